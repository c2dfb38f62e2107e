/*
 * Holds only constants: column header names for the experiment, match, client, game and round
 * tables, three int codes, and the platform's line and file separators.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice;

public interface OutputBuilderCommons
{
	public static final String NEWLINE = System.getProperty("line.separator");

	/**
	 * Every header array begins with "expId", so rows of any table carry their experiment's id.
	 */
	public static final String[] EXPHEADERS = { "expId", "expTime", "numOfMatches", "numOfSubjects" };

	public static final String[] MATCHHEADERS = {"expId", "matchId", "type", "groupSize", "maxRounds", "exchangRate", "numOfGames", "practice", "matching", "repetitions" };

	public static final String[] CLIENTHEADERS = {
		"expId", "clientId", "clientName", "totalPayOff"};

	public static final String[] GAMEHEADERS = {
		"expId", "matchId", "gameId", "choices", "next"};

	public static final String[] ROUNDHEADERS = {
		"expId", "matchId", "roundId", "groupId", "clientId", "gameId", "choice", "value", "payoff"};

	public static final int MATCH = 0;
	public static final int GAME = 1;
	public static final int ROUND = 2;

	/**
	 * Same value as NEWLINE; both read the line.separator property once, when the interface is
	 * initialized.
	 */
	public static final String LINESEP = System.getProperty("line.separator");
	public static final String FILESEP = System.getProperty("file.separator");
}
