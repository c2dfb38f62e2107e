package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork;

import java.io.Serializable;

/**
 * Message exchanged during the matching game; msgType decides which of the other fields carry
 * meaning.
 */
public class ShapleyMatchingMessage implements Serializable{

	public static final int PROPOSAL = 0;		// proposal
	public static final int ACCEPTANCE = 1;		// acceptance
	public static final int REJECTION = 2;		// rejection
	public static final int UPDATE_MATCHING = 3;// update matching information
	public static final int CHANGE_TURN = 4;	// re-start the clock, and change turn
	public static final int RESET_CLOCK = 5;	// re-start the clock mid-turn
	public static final int END = 6;			// end the game
	public static final int REAUTH = 7;			// re-authentication
	
	
	/**
	 * Indexed by the type constants above, so the order here must follow PROPOSAL through REAUTH
	 * (0 to 7).
	 */
	public static final String[] MSG_TYPES = {"Proposal","Transaction","Rejection","Update Matching",
		"Change Turn","RESET_CLOCK","End Game","REAUTH"};
	
	/**
	 * Indexed by proposerType and receiverType: 0 is Fruit, 1 is Color.
	 */
	public static final String[] P_TYPES = {"Fruit","Color"};	// two types
	
	
	/*-----------------------------------instance fields------------------------------*/
	// message type
	private int msgType;
	
	// sender : 0-Fruit, 1-Color (type); idx - idx in each category
	private int proposerType;
	private int proposerIdx;
	
	// one receiver from the other category:
	// 0-Fruit, 1-Color (type); idx - idx in that category
	private int receiverType;
	private int receiverIdx;
	
	// the new matchings, each entry pairs matchings[i][0] with matchings[i][1]
	private int[][] matchings;
	
	// flags for the entries that have rejected this proposer
	private boolean[] rejectList;
	
	// turn information
	private boolean myTurn;
	
	// use for re-auth only
	private boolean fruitTurn;
	
	
	/**********getters and setters ***************/
	
	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int[][] getMatchings() {
		return matchings;
	}

	public void setMatchings(int[][] matchings) {
		this.matchings = matchings;
	}
	
	/**
	 * -1 marks the type and both indices as unset. proposerType, receiverType, rejectList and both
	 * turn flags keep their previous values.
	 */
	public void reset(){
		msgType = -1;
		matchings = null;
		proposerIdx= -1;
		receiverIdx = -1;
	}

	public int getProposerType() {
		return proposerType;
	}

	public void setProposerType(int proposerType) {
		this.proposerType = proposerType;
	}

	public int getProposerIdx() {
		return proposerIdx;
	}

	public void setProposerIdx(int proposerIdx) {
		this.proposerIdx = proposerIdx;
	}


	public int getReceiverType() {
		return receiverType;
	}

	public void setReceiverType(int receiverType) {
		this.receiverType = receiverType;
	}

	public int getReceiverIdx() {
		return receiverIdx;
	}

	public void setReceiverIdx(int receiverIdx) {
		this.receiverIdx = receiverIdx;
	}
	
	/**
	 * The time is read when toString runs, not when the message was built. An unrecognised type,
	 * including -1 after reset, yields an empty string.
	 */
	public String toString(){
		StringBuffer b = new StringBuffer();
		long time = System.currentTimeMillis();
		switch(msgType){
		case PROPOSAL:
		case ACCEPTANCE:
		case REJECTION:
			b.append(MSG_TYPES[msgType]+","+proposerType+","+proposerIdx+","+receiverType+","+receiverIdx+","+time);
			break;
		// Needs matchings to be non-null, with each row holding at least two entries.
		case UPDATE_MATCHING:
			b.append("matching update: "+matchings.length+" ; details: ");
			for (int[] m:matchings){
				b.append(m[0]+" matched with "+ m[1]).append(",");
			}
			break;
		case CHANGE_TURN:
			b.append("Change turn "+this.isMyTurn());
			break;
		case RESET_CLOCK:
			b.append("Reset clock");
			break;
		case END:
			b.append("game ended");
			break;
		case REAUTH:
			b.append("Re-authentication");
			break;
		
		}
		return b.toString();
	}

	/**
	 * @return the myTurn
	 */
	public boolean isMyTurn() {
		return myTurn;
	}

	/**
	 * @param isTurn the myTurn to set
	 */
	public void setMyTurn(boolean isTurn) {
		this.myTurn = isTurn;
	}

	/**
	 * @return the rejectList
	 */
	public boolean[] getRejectList() {
		return rejectList;
	}

	/**
	 * @param rejectList the rejectList to set
	 */
	public void setRejectList(boolean[] rejectList) {
		this.rejectList = rejectList;
	}

	/**
	 * @return the fruitTurn
	 */
	public boolean isFruitTurn() {
		return fruitTurn;
	}

	/**
	 * @param fruitTurn the fruitTurn to set
	 */
	public void setFruitTurn(boolean fruitTurn) {
		this.fruitTurn = fruitTurn;
	}
	

}
