package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork;

import java.io.Serializable;

/**
 * Carries either a decision or interest levels, chosen by msgType.
 */
public class SocialPreferenceMessage implements Serializable{

	/**
	 * Values for msgType. Any other value, such as -1 after reset, makes both isDecisionMsg and
	 * isInterestMsg false.
	 */
	public static final int Decision_Msg = 0;
	public static final int Interest_Msg = 1;
	
	/*------------------------------instance fields-----------------------------------*/
	private int msgType;
	// if msgType is Decision_Msg, then decision records its decision. 
	private int decision;	
	
	// if msgType is Interest_Msg, then isInterested records interest level in other received
	// payoffs
	private int[] interestedPayoff = null;
	
	// indicate the decision maker
	private int decisionMakerNum;
	
	// indicate whether social interest table can be show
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
	 * @return the decisionMakerNum
	 */
	public int getDecisionMakerNum() {
		return decisionMakerNum;
	}

	/**
	 * @param decisionMakerNum the decisionMakerNum to set
	 */
	public void setDecisionMakerNum(int decisionMakerNum) {
		this.decisionMakerNum = decisionMakerNum;
	}
	
	/**
	 * Puts every field back in its unset state: -1 for the numbers, null for the payoff array and
	 * false for showInterest.
	 */
	public void reset(){
		this.decision = -1;
		this.decisionMakerNum = -1;
		this.interestedPayoff = null;
		this.msgType = -1;
		this.showInterest = false;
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
	
}
