package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork;

import java.io.Serializable;

/**
 * Message carrying the decisions, draws and points of one round.
 */
public class WarPeaceMessage implements Serializable{
	/**
	 * Values for msgType.
	 */
	public static final int Decision_Msg = 0;
	public static final int Payoff_Msg = 1;
	
	/**
	 * FLIP and SPLIT index DECISIONS, CONT and STOP index DIE_TOSSES, and BLUE and RED index
	 * COIN_TOSSES. DECISIONS[2], "-", has no constant of its own.
	 */
	public static final int FLIP = 0, SPLIT = 1;
	public static final int CONT = 0, STOP = 1;
	public static final String[] COIN_TOSSES = {"Blue", "Red"};
	public static final String[] DIE_TOSSES = {"Continue","Stop"};
	public static final String[] DECISIONS = {"Flip", "Split", "-"};
	public static final int BLUE = 0, RED = 1;
	
	
	/*--------------------instance fields-------------------------------------*/
	private int msgType;
	// current round number
	private int roundNum;
	
	// if players' decsions are both split, will need to continue or stop by tossing a die
	private float continueProb;
	private float continueDraw;
	
	// assign probability to the outcome of the coin flip
	private float flipProb;
	
	// the draw compared against flipProb
	private float flipDraw;
	
	// record the decision made each round
	private String[] decisions;
	
	// record the points earned in each round
	private float[] points;
	
	// record the total points earned per participant in a given match
	private float[] totalPoints;
	
	// record endowment
	private int endowment;
	
	// record standard fee
	private int stdFee;
	
	// record flipping fee
	private int flippingFee;
	
	// record true if the server split
	private boolean serverSplit;
	
	private boolean firstFlip;
	
	
	/**
	 * totalPoints is copied into a new two-element array, so later changes to the caller's array
	 * do not show here, and that array must hold at least two entries. decisions and points are
	 * kept by reference.
	 */
	public WarPeaceMessage(int type, int round, String[] decisions,float[] points, float[] totalPoints, float contProb, float contDraw, float flipProb, float flipDraw,
			boolean firstFlip, int endowment, int stdFee, int flippingFee, boolean serverSplit){
		this.msgType = type;
		this.roundNum = round;
		this.decisions = decisions;
		this.points = points;
		this.totalPoints = new float[2];
		this.totalPoints[0] = totalPoints[0];
		this.totalPoints[1] = totalPoints[1];
		this.continueProb = contProb;
		this.continueDraw = contDraw;
		this.flipProb = flipProb;
		this.flipDraw = flipDraw;
		this.firstFlip = firstFlip;
		
		this.endowment = endowment;
		this.stdFee = stdFee;
		this.flippingFee = flippingFee;
		this.serverSplit = serverSplit;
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
	 * Returns true if during a round, there are no flips (just splits) and the continues. False otherwise 
	 * @return boolean
	 */
	public boolean isContinue(){
		// both players split and the continue draw is within the continue probability -> true
		if((getContinueDraw() <= getContinueProb()) 
				&& decisions[0].equalsIgnoreCase(DECISIONS[SPLIT]) && decisions[1].equalsIgnoreCase(DECISIONS[SPLIT])){
			// The bound is inclusive: with continueProb 0.75, a draw of exactly 0.75 still
			// continues. Both decisions must exist and are matched against "Split" without regard
			// to case.
			return true;
		}
		else return false;
	}
	
	/**
	 * Returns the color return from the coin flip based on flip Draw
	 * @return COIN_TOSSES[BLUE] if blue is drawn
	 * @return COIN_TOSSES[RED] if red is drawn
	 * @return - if no flip took place
	 */
	public String getCoinFlipWinner(){
		// A negative flipDraw, or firstFlip false, means no flip is reported and "-" is returned.
		if(flipDraw >= 0 && firstFlip){
			// coin flip winner is blue
			if(flipDraw <= flipProb){
				// The bound is inclusive: with flipProb 0.5, a flipDraw of 0.3 or 0.5 gives Blue
				// and 0.6 gives Red.
				return COIN_TOSSES[BLUE];
			}
			else return COIN_TOSSES[RED];
		}
		else return "-";
	}
	/**
	 * Returns the outcome of the die based on the continueDraw
	 * @return DIE_TOSSES[CONT] if continue is drawn
	 * @return DIE_TOSSES[STOP] if stop is drawn
	 */
	public String getDieOutcome(){
		// Only the draw is checked, not the decisions, so this reports Continue even in a round
		// where someone flipped. With continueProb 0.9, a draw of 0.95 gives Stop.
		if(continueDraw <= continueProb){
			return DIE_TOSSES[CONT];
		}
		else return DIE_TOSSES[STOP];
	}

	/**
	 * Returns the round number
	 * @return int
	 */
	public int getRoundNum() {
		return roundNum;
	}

	/**
	 * Sets the round number
	 * @param roundNum the roundNum to set
	 */
	public void setRoundNum(int roundNum) {
		this.roundNum = roundNum;
	}

	public float getContinueProb() {
		return continueProb;
	}

	public void setContinueProb(float continueProb) {
		this.continueProb = continueProb;
	}

	public float getContinueDraw() {
		return continueDraw;
	}

	public void setContinueDraw(float continueDraw) {
		this.continueDraw = continueDraw;
	}

	public float getFlipProb() {
		return flipProb;
	}

	public void setFlipProb(float flipProb) {
		this.flipProb = flipProb;
	}

	public float getFlipDraw() {
		return flipDraw;
	}

	public void setFlipDraw(float flipDraw) {
		this.flipDraw = flipDraw;
	}

	public String[] getDecsions() {
		return decisions;
	}

	public void setDecsions(String[] decsions) {
		this.decisions = decsions;
	}
	public float[] getPoints() {
		return points;
	}

	public void setPoints(float[] points) {
		this.points = points;
	}

	public float[] getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(float[] totalPoints) {
		this.totalPoints = totalPoints;
	}
	
	public String toString(){
		StringBuffer b = new StringBuffer();
		// Writes a comma-separated record that ends with a trailing comma. msgType, firstFlip and
		// serverSplit are not written. decisions and points need at least two entries each.
		b.append(roundNum).append(",").append(decisions[0]).append(",").append(decisions[1]).append(",")
			.append(continueProb).append(",").append(continueDraw).append(",")
			.append(flipProb).append(",").append(flipDraw).append(",").append(endowment).append(",")
			.append(stdFee).append(",").append(flippingFee).append(",")
			.append(points[0]).append(",").append(points[1]).append(",")
			.append(totalPoints[0]).append(",").append(totalPoints[1]).append(",");
				
		return b.toString();
	}

	/**
	 * @return the serverSplit
	 */
	public boolean isServerSplit() {
		return serverSplit;
	}

	/**
	 * @param serverSplit the serverSplit to set
	 */
	public void setServerSplit(boolean serverSplit) {
		this.serverSplit = serverSplit;
	}
	
}
