/*
 * A DNMessage that adds an integer decision and a flag marking the offer as final; the type given
 * to the constructor is stored as passed.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.dictatorNegotiated;

public class OfferMessage extends DNMessage{
    /**
     * Stays 0 until setDecision is called.
     */
    private int decision;
    private boolean finalDecision;

    public OfferMessage(int role, DNMessage.Type type) {
        super(role, type);
    }

    public int getDecision() {
        return decision;
    }

    public void setDecision(int decision) {
        this.decision = decision;
    }


    public boolean isFinalDecision() {
        return finalDecision;
    }

    public void setFinalDecision(boolean finalDecision)
    {
        this.finalDecision = finalDecision;
    }
}
