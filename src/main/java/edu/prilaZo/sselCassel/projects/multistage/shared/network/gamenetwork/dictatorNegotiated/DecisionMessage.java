/*
 * A DNMessage that adds two accept flags, one for "you" and one for the other party; the role and
 * type given to the constructor go straight to DNMessage.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.dictatorNegotiated;

public class DecisionMessage extends DNMessage {
    /**
     * Both flags are false until their setters are called.
     */
    private boolean youAccept;
    private boolean otherAccept;
    public DecisionMessage(int role, DNMessage.Type type) {
        super(role, type);
    }

    public boolean isYouAccept() {
        return youAccept;
    }

    public void setYouAccept(boolean youAccept) {
        this.youAccept = youAccept;
    }

    public boolean isOtherAccept() {
        return otherAccept;
    }

    public void setOtherAccept(boolean otherAccept) {
        this.otherAccept = otherAccept;
    }
}
