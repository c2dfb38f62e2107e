package edu.prilaZo.sselCassel.projects.multistage.server.data;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Encapsulates the properties of a single match.
 */

public class Match {
	private int numRounds;
	private String gameType;
	private int groupSize;
	private float exchangeRate;
	private boolean practice;
	private int matchingType;
	private String matchFile;
	private int historyNumber;
	private boolean showTotalPayoff;
	private boolean enableChat;
	private String chatIdentifier;
	private boolean preserve;
	private boolean displayFinishedInfo;
	private boolean optionChat;
	private String [][] chatOptions;
	private String defaultView;
    private boolean viewSwitchable;
    private int asyncReauthMode;
    private Hashtable roundOutput;
    private Hashtable matchOutput;
    private int roundAdvancement;
	private String packageName;    

	/**
	 * Parameter order differs from field order: packageName comes third, before gameType, so
	 * callers passing positional values must follow this list, not the field declarations.
	 */
	public Match (
	int numRounds, 
	int groupSize, 
	String packageName,
	String gameType, 
	float exchangeRate, 
	boolean practice, 
	int matchingType, 
	String matchFile, 
	int historyNumber, 
	boolean showTotalPayoff,
	boolean enableChat,
	String chatIdentifier, 
	boolean preserve, 
	boolean displayFinishedInfo, 
	boolean optionChat, 
	String[][] chatOptions, 
	String defaultView, 
	boolean viewSwitchable, 
	int asyncReauthMode,
	int roundAdvancement) {
		this.groupSize = groupSize;
		this.gameType = gameType;
		this.numRounds = numRounds;
		this.exchangeRate = exchangeRate;
		this.practice = practice;
		this.matchingType = matchingType;
		this.matchFile = matchFile;
		this.historyNumber = historyNumber;
		this.showTotalPayoff = showTotalPayoff;
		this.enableChat = enableChat;
		this.chatIdentifier = chatIdentifier;
		this.preserve = preserve;
		this.displayFinishedInfo = displayFinishedInfo;		
		this.optionChat = optionChat;		
		this.chatOptions = chatOptions;		
		this.defaultView = defaultView;		
		this.viewSwitchable = viewSwitchable;
		this.asyncReauthMode = asyncReauthMode;
		this.roundAdvancement = roundAdvancement;
		this.packageName = packageName;
		// Both output tables always start empty; they are filled only through addRoundOutput and
		// addMatchOutput, never through this constructor's arguments.
		roundOutput = new Hashtable();
		matchOutput = new Hashtable();
	}
	
	/**
	 * Each value is read from m through its getter. The arrays and tables of m are not touched
	 * here.
	 */
	public Match (Match m) {
		
		this.groupSize = m.getGroupSize();
		this.gameType = m.getGameType();
		this.numRounds = m.getNumRounds();
		this.exchangeRate = m.getExchangeRate();
		this.practice = m.isPracticeMatch();
		this.historyNumber = m.getHistoryNumber();
		this.showTotalPayoff = m.getShowTotalPayoff();
		this.enableChat = m.getEnableChat();
		this.chatIdentifier = m.getChatIdentifier();
		this.preserve = m.getPreserve();
		this.matchingType = m.getMatchingType();
		this.matchFile = m.getMatchFile();
		this.displayFinishedInfo = m.getDisplayFinishedInfo();
		this.optionChat = m.getOptionChat();
		this.chatOptions = m.getChatOptions();
		this.defaultView = m.getDefaultView();
		this.viewSwitchable = m.getViewSwitchable();
		this.asyncReauthMode = m.getAsyncReauthMode();
		this.roundAdvancement = m.getRoundAdvancement();
		this.packageName = m.getPackageName();
		roundOutput = new Hashtable();
		matchOutput = new Hashtable();
	}

	/**
	 * @return the number of rounds in this match
	 */
	public int getNumRounds() {
		return this.numRounds;
	}

	/**
	 * Sets the number of rounds in this match. -1 indicates that the
	 * number of rounds is unbounded
	 * @param numRounds the number of rounds to the match
	 */

	public void setNumRounds(int numRounds) {
		this.numRounds = numRounds;
	}

	/**
	 * @return an String indicating the class of game
	 *  participants are playing this match (ie, multistage, public goods)
	 */

	public String getGameType() {
		return this.gameType;
	}

	/**
	 * Sets the game being played in this match
	 * @param gameType an String indicating the class of game
	 *         participants are playing this match 
	 *        (ie, multistage, public goods)
	 */
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	/**
	 * @return the number of members in the match group
	 */

	public int getGroupSize() {
		return this.groupSize;
	}

	/**
	 * Sets the number of people in the match group
	 * @param groupSize the number of people in the match group
	 */

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	/**
	 * @return the exchange rate for this match
	 */

	public float getExchangeRate() {
		return this.exchangeRate;
	}

	/**
	 * Sets the exchange rate for this match
	 * @param exchangeRate the exchange rate for this match
	 */

	public void setExchangeRate(float exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	/**
	 * @return true if this match is a practice match, false otherwise
	 */

	public boolean isPracticeMatch() {
		return this.practice;
	}

	/**
	 * Sets whether this match is a practice match
	 * @param b true if this match is a practice match
	 */

	public void setPracticeMatch(boolean b) {
		practice=b;
	}

	/**
	 * @return an int indicating the matching type to use between
	 *          group assignments
	 */

	public int getMatchingType() {
		return this.matchingType;
	}

	/**
	 * Sets the type of matching to use between groups
	 * @param matchingType an int indicating the matching type to use 
	 *                 between group assignments
	 */

	public void setMatchingType(int matchingType) {
		this.matchingType = matchingType;
	}	


	/**
	 * @return a String containing the path of the matchFile to use
	 *         for this match
	 */

	public String getMatchFile() {
		return this.matchFile;
	}

	/**
	 * Sets the path of the matchFile to use for this match
	 * @param matchFile a String containing the path of the matchFile 
	 *           to use for this match
	 */

	public void setMatchFile(String matchFile) {
		this.matchFile = matchFile;
	}

	/**
	 * @return an int indicating the number of rounds of historical
	 *         data to display to participants in this match
	 */

	public int getHistoryNumber() {
		return this.historyNumber;
	}

	/**
	 * Sets the number of rounds of history to be displayed
	 * to participants in this match
	 * @param historyNumber an int indicating the number of rounds of 
	 * historical data to display to participants in this match
	 */

	public void setHistoryNumber(int historyNumber) {
		this.historyNumber = historyNumber;
	}	

	/**
	 * @return a boolean indicating whether the clients should display
	 *              the total payoff
	 */

	public boolean getShowTotalPayoff() {
		return this.showTotalPayoff;
	}

	/**
	 * Sets whether clients should display the total payoff
	 * @param showTotalPayoff a boolean indicating whether clients
	 *                        should display the total payoff
	 */

	public void setShowTotalPayoff(boolean showTotalPayoff) {		
		this.showTotalPayoff = showTotalPayoff;
	}

	/**
	 * @return a boolean indicating whether the client should allow chat
	 *         between group members
	 */

	public boolean getEnableChat() {
		return this.enableChat;
	}

	/**
	 * Sets whether clients should enable Chat between group members
	 * @param enableChat a boolean indicating whether clients
	 *                        should enable chat between group members
	 */

	public void setEnableChat(boolean enableChat) {
		this.enableChat = enableChat;
	}
	
	/**
	 * @return a String containing the path of the identifier to use for chat
	 *         participants in this match
	 */

	public String getChatIdentifier() {		
		return chatIdentifier;
	}

	/**
	 * Sets how chat participants should be identified in this match
	 * @param chatIdentifier a String containing the path of the identifier 
	 *           to use for chat participants in this match
	 */

	public void setChatIdentifier(String chatIdentifier) {
		this.chatIdentifier = chatIdentifier;
	}

	/**
	 * @return a boolean indicating whether this match should be archived
	 */

	public boolean getPreserve() {		
		return preserve;
	}

	/**
	 * Sets whether this match should be stored in the archive
	 * @param preserve a boolean indicating whether the match should be stored
	 *          in the archive
	 */

	public void setPreserve(boolean preserve) {
		this.preserve = preserve;
	}
	/**
	 * @return a boolean indicating whether the match finished information
	 *         has to be displayed
	 */

	public boolean getDisplayFinishedInfo() {		
		return displayFinishedInfo;
	}

	/**
	 * Sets whether the match finished information has to be displayed
	 * @param displayFinishedInfo a boolean indicating whether the match 
	 * finished information has to be displayed or not.
	 */

	public void setDisplayFinishedInfo(boolean displayFinishedInfo) {
		this.displayFinishedInfo = displayFinishedInfo;
	}
	
	
	/**
	 * @return a boolean indicating whether this match option chat is enabled or disabled
	 */

	public boolean getOptionChat() {		
		return optionChat;
	}

	/**
	 * Sets whether this match should have option chat or not.
	 * @param optionChat a boolean indicating whether the preformated or loadable
	 *          option chat is enabled or not
	 */

	public void setOptionChat(boolean optionChat) {
		this.optionChat = optionChat;
	}
	
	
	/**
	 * @return the loadable chat options
	 */

	public String[][] getChatOptions() {		
		// Returns the same array that was passed in; no copy is made in either direction.
		return chatOptions;
	}

	/**
	 * Sets the loadable chat options.  
	 * @param chatOptions of type String[][] providing list of options.
	 */

	public void setChatOptions(String[][] chatOptions) {
		// Stores the reference as given, so later changes to the caller's array show through
		// getChatOptions.
		this.chatOptions = chatOptions;
	}
	
	
	/**
	 * @return a string containing detail information of the default 
	 * view that is to loaded for this match.
	 */

	public String getDefaultView() {		
		return defaultView;
	}

	/**
	 * Sets the default user interface for this match. 
	 * @param defaultView a String specifying the default user interface to be loaded onto the 
	 * 			participant client upon first join.
	 */

	public void setDefaultView(String defaultView) {
		this.defaultView = defaultView;
	}
	
	
	/**
	 * @return a boolean value indicating whether a user can switch among the
	 * 	         modules in a match he is part of.
	 */

	public boolean getViewSwitchable() {		
		return viewSwitchable;
	}

	/**
	 * Sets whether a user can switch modules in the view or not.  
	 * @param viewSwitchable a boolean value indicating whether the user
	 * 			can switch the modules in a user interface in the match
	 * 			he is part of.
	 */

	public void setViewSwitchable(boolean viewSwitchable) {
		this.viewSwitchable = viewSwitchable;
	}
	
	/**
	 * @return an int specifying what mode is used for handling a reauth request
	 */

	public int getAsyncReauthMode() {		
		return asyncReauthMode;
	}

	/**
	 * Sets the mode for handling a reauth request.  
	 * @param asyncReauthMode an int indicating the mode for handling 
	 * 			a reauth request.
	 */

	public void setAsyncReauthMode(int asyncReauthMode) {
		this.asyncReauthMode = asyncReauthMode;
	}
	
	/**
	 * @return a roundAdvancement on which how each of the rounds should advance.
	 */

	public int getRoundAdvancement() {		
		return roundAdvancement;
	}

	/**
	 * Sets the round advancement type for this match.  
	 * @param roundAdvancement an int indicating the different round advancement types. 
	 */

	public void setRoundAdvancement(int roundAdvancement) {
		this.roundAdvancement = roundAdvancement;
	}
	
	
	/**
	 * Adds the given string array, representing output from the server used for game calculations.
	 * @param groupNum  group number
	 * @param roundNum  round number for which the output is being stored.
	 * @param output   the output array to be added.
	 */
	public void addRoundOutput(int groupNum, int roundNum, String[] output) {
		// roundOutput is two levels deep: round number to a Hashtable, which maps group number to
		// a Vector of String[]. Inner tables and vectors are created on first use, so any int,
		// including 0 or negatives, is a valid key.
		Hashtable round = (Hashtable) roundOutput.get(new Integer(roundNum));
		if (round == null) {
			round = new Hashtable();
			roundOutput.put(new Integer(roundNum), round);
		}
		Vector group = (Vector) round.get(new Integer(groupNum));
		if (group == null) {
			group = new Vector();
			round.put(new Integer(groupNum), group);
		}
		// Arrays are appended in call order and never replaced, so repeated adds for the same
		// round and group accumulate. A null array is stored as an element and counts toward the
		// size.
		group.add(output);
	}
	
	/**
	 * Adds the given string array, representing output from the server used for game calculations.
	 * @param groupNum  group number
	 * @param output   the output array to be added.
	 */
	public void addMatchOutput(int groupNum, String[] output) {
		// matchOutput maps group number straight to a Vector of String[]; unlike round output
		// there is no round level.
		Vector out= (Vector) matchOutput.get(new Integer(groupNum));
		if (out == null) {
			out = new Vector();
			matchOutput.put(new Integer(groupNum), out);
		}
		out.add(output);
	}
	
	
	/**
	 * Returns a vector containing all of the string arrays in the round output for the given round and group number.
	 * @param groupNum  group number
	 * @param roundNum  round number for which the output was stored.
	 * @return	the output vector as described.
	 */
	public Vector getRoundOutput(int groupNum, int roundNum) {
		// When output exists, the stored Vector itself is returned, so changes to it alter this
		// match. When nothing was stored, a new empty Vector is returned; adding to it stores
		// nothing.
		Hashtable round = (Hashtable) roundOutput.get(new Integer(roundNum));
		if (round == null) {
			return new Vector();
		}
		// A round with output for some groups still yields an empty Vector for any other group.
		Vector group = (Vector) round.get(new Integer(groupNum));
		if (group == null) {
			return new Vector();
		}
		return group;
	}
	
	/**
	 * Returns a vector containing all of the string arrays in the match output for the given group number.
	 * @param group  group number
	 * @return	the output vector as described.
	 */
	public Vector getMatchOutput(int group) {
		// Same rule as getRoundOutput: the live Vector if the group has output, otherwise a fresh
		// empty one that is not kept.
		Vector goutput = (Vector) matchOutput.get(new Integer(group));
		if (goutput == null) {
			return new Vector();
		}
		return goutput;
	}
	/**
	 * @return the name of the package containing the classes for the GameData and Parameter classes.
	 */
	public String getPackageName() { return packageName; }
	
	/**
	* @param packageName the name of the package containing the classes for the GameData and Parameter classes.
	*/
	public void setPackageName(String packageName) { this.packageName = packageName; }
	
}
