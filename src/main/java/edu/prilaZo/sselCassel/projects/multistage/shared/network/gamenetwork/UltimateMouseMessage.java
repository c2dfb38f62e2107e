package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork;

import java.io.Serializable;

/**
 * This class wraps decision and interest in decision and interest table
 */
public class UltimateMouseMessage implements Serializable{

	/**
	 * Values for msgType. Any other value makes both isDecisionMsg and isInterestMsg false, and
	 * interestedPayoff stays null until it is set.
	 */
	public static final int Decision_Msg = 0;
	public static final int Interest_Msg = 1;
	
	/*------------------------------instance fields-----------------------------------*/
	private int msgType;
	// if msgType is Decision_Msg, then decision records its decision. 
	private int decision;	
	
	// subjId indicates the subject this message is about
	private int subjId;

	// this subj is testing interest of other subject's claim (table)
	private int interestedTableIdx;
	// if msgType is Interest_Msg, then isInterested records interest level in other received
	// payoffs
	private int[] interestedPayoff = null;
	
	// indicate the state of interest table: hidden or shown
	private boolean showInterest;
	
	
	/*----------------------------getters and setters--------------------------------*/
	
	/**
	 * @return the decision
	 */
	public int getDecision() {
		return decision;
	}

	/**
	 * @param decision the decision to set
	 */
	public void setDecision(int decision) {
		this.decision = decision;
	}

	/**
	 * @return whether this is a decision message
	 */
	public boolean isDecisionMsg() {
		return this.msgType == Decision_Msg;
	}


	/**
	 * @return whether this is an interest message
	 */
	public boolean isInterestMsg() {
		return this.msgType == Interest_Msg;
	}

	/**
	 * @return the interestedPayoff
	 */
	public int[] getInterestedPayoff() {
		return interestedPayoff;
	}

	/**
	 * @param interestedPayoff the interestedPayoff to set
	 */
	public void setInterestedPayoff(int[] interestedPayoff) {
		this.interestedPayoff = interestedPayoff;
	}

	/**
	 * @return the msgType
	 */
	public int getType() {
		return msgType;
	}

	/**
	 * @param msgType the msgType to set
	 */
	public void setType(int msgType) {
		this.msgType = msgType;
	}


	/**
	 * @return the showInterest
	 */
	public boolean isShowInterest() {
		return showInterest;
	}

	/**
	 * @param showInterest the showInterest to set
	 */
	public void setShowInterest(boolean showInterest) {
		this.showInterest = showInterest;
	}

	/**
	 * @return the subjId
	 */
	public int getSubjId() {
		return subjId;
	}

	/**
	 * @param subjId the subjId to set
	 */
	public void setSubjId(int subjId) {
		this.subjId = subjId;
	}

	/**
	 * @return the interestedTableIdx
	 */
	public int getInterestedTableIdx() {
		return interestedTableIdx;
	}

	/**
	 * @param interestedTableIdx the interestedTableIdx to set
	 */
	public void setInterestedTableIdx(int interestedTableIdx) {
		this.interestedTableIdx = interestedTableIdx;
	}

	/**
	 * Only the type and the decision are written. subjId, the table index and the interest fields
	 * are left out of the text.
	 */
	@Override
	public String toString(){
		return "Type: "+ this.getType()+" Decision: "+this.getDecision();
	}

	
}
