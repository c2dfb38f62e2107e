/*
 * Serializable base message for the dictator-negotiated game, holding a Type tag, the sender's
 * role number and a round number; OfferMessage and DecisionMessage extend it with their own
 * fields.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.dictatorNegotiated;

import java.io.Serializable;

public class DNMessage implements Serializable {
    private Type type;
    private int myRole;
    /**
     * The constructor does not set this, so it stays 0 until setRoundNum is called.
     */
    private int roundNum;

    public enum Type
    {
        offer,
        decision,
        chat
    }

    public DNMessage(int role, Type type)
    {
        this.myRole = role;
        this.type = type;
    }

    public int getMyRole()
    {
        return myRole;
    }

    public void setMyRole(int myRole)
    {
        this.myRole = myRole;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public Type getType()
    {
        return type;
    }

    public int getRoundNum() {
        return roundNum;
    }

    public void setRoundNum(int roundNum) {
        this.roundNum = roundNum;
    }
}
