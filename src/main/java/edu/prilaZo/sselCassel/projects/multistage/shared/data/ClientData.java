package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.awt.Color;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One subject's record: identity, current group and, per match (a MatchHistory under the
 * Integer match index, 0-based), partners, rounds, payoffs, round statuses, history columns
 * and output. The server keeps the master copy; the client gets a full copy once and then
 * ClientUpdates.
 */
public class ClientData implements Serializable
{
	private int id;
	private String name;
	private boolean active;
	private int partnerNum;
	private int[] partners;
	private int groupId;
	private Hashtable matchHistory = new Hashtable();

	public ClientData(int id, String name, boolean active)
	{
		this.id = id;
		this.name = name;
		this.active = active;
	}

	/** The history of that match, made on first use. */
	MatchHistory history(int match)
	{
		Integer key = new Integer(match);
		MatchHistory mh = (MatchHistory) matchHistory.get(key);
		if (mh == null)
		{
			mh = new MatchHistory();
			matchHistory.put(key, mh);
		}
		return mh;
	}

	/** The history of that match for reading; an empty one (not stored) if there is none. */
	MatchHistory read(int match)
	{
		MatchHistory mh = (MatchHistory) matchHistory.get(new Integer(match));
		return mh == null ? new MatchHistory() : mh;
	}

	public String getName() { return name; }

	public int getId() { return id; }

	public void setId(int id) { this.id = id; }

	public int getPartnerNum() { return partnerNum; }

	public void setPartnerNum(int partnerNum) { this.partnerNum = partnerNum; }

	public int[] getPartners() { return partners; }

	public void setPartners(int[] partners) { this.partners = partners; }

	public int getGroupId() { return groupId; }

	public void setGroupId(int groupId) { this.groupId = groupId; }

	public int getGroupId(int match) { return read(match).groupId; }

	public void setGroupId(int match, int groupId) { history(match).groupId = groupId; }

	public int[] getPartnerHistory(int match) { return read(match).partners; }

	public void addPartnersToHistory(int match, int[] partners) { history(match).partners = partners; }

	/** Integer match -> MatchHistory */
	public Hashtable getMatchHistory() { return matchHistory; }

	public float getExchangeRate(int match) { return read(match).exchangeRate; }

	public void setExchangeRate(int match, float rate) { history(match).exchangeRate = rate; }

	public boolean isPracticeMatch(int match) { return read(match).practice; }

	public void setPracticeMatch(int match, boolean practice) { history(match).practice = practice; }

	/** Number of matches recorded (highest match index + 1). */
	public int getNumMatches()
	{
		int num = 0;
		for (Enumeration e = matchHistory.keys(); e.hasMoreElements();)
			num = Math.max(num, ((Integer) e.nextElement()).intValue() + 1);
		return num;
	}

	public int getNumRounds(int match) { return read(match).numRounds; }

	public void setNumRounds(int match, int count) { history(match).numRounds = count; }

	public int getFinalRound(int match) { return getNumRounds(match) - 1; }

	public int getCurrentMatch() { return getNumMatches() - 1; }

	public int getCurrentRound() { return getFinalRound(getCurrentMatch()); }

	public void addPayoffToHistory(int match, int round, float payoff)
	{
		history(match).payoffs.put(new Integer(round), new Float(payoff));
	}

	/** The payoff of that round, 0 if none was recorded. */
	public float getPayoff(int match, int round)
	{
		Float p = (Float) read(match).payoffs.get(new Integer(round));
		return p == null ? 0f : p.floatValue();
	}

	public float getMatchPayoff(int match)
	{
		float sum = 0f;
		for (Enumeration e = read(match).payoffs.elements(); e.hasMoreElements();)
			sum += ((Float) e.nextElement()).floatValue();
		return sum;
	}

	/** The in-game total over all matches. */
	public float getTotalPayoff()
	{
		float sum = 0f;
		for (int m = 0; m < getNumMatches(); m++)
			sum += getMatchPayoff(m);
		return sum;
	}

	/** The total over all matches, each match payoff times its exchange rate. */
	public float getTotalPayoffExchanged()
	{
		float sum = 0f;
		for (int m = 0; m < getNumMatches(); m++)
			sum += getMatchPayoff(m) * getExchangeRate(m);
		return sum;
	}

	/** getTotalPayoffExchanged rounded to cents. */
	public float getTotalPayoffExchangedAndRounded()
	{
		return Math.round(getTotalPayoffExchanged() * 100f) / 100f;
	}

	public float getLastMatchPayoffExchanged()
	{
		int m = getCurrentMatch();
		return getMatchPayoff(m) * getExchangeRate(m);
	}

	public boolean isPracticeLastMatch() { return isPracticeMatch(getCurrentMatch()); }

	public void clearAllPayoffs()
	{
		for (Enumeration e = matchHistory.elements(); e.hasMoreElements();)
			((MatchHistory) e.nextElement()).payoffs.clear();
	}

	public void clearPayoffs(int match) { history(match).payoffs.clear(); }

	/** Sets a history-tab cell; a null color leaves the cell's color unset. */
	public void addColumnData(int match, int round, String column, String data, Color color)
	{
		Hashtable col = history(match).getColumn(column);
		Integer key = new Integer(round);
		col.put(key, data);
		if (color != null)
			((Hashtable) col.get("colors")).put(key, color);
	}

	public void setColumnVisible(int match, String column, boolean visible)
	{
		history(match).getColumn(column).put("visible", Boolean.valueOf(visible));
	}

	/** The match's columns (see MatchHistory.columns), or null if it has none. */
	public Vector getColumnData(int match)
	{
		Vector columns = read(match).columns;
		return columns.isEmpty() ? null : columns;
	}

	public void addRoundOutput(int match, int round, String[] nameValue)
	{
		Hashtable out = history(match).roundOutput;
		Vector v = (Vector) out.get(new Integer(round));
		if (v == null)
		{
			v = new Vector();
			out.put(new Integer(round), v);
		}
		v.add(nameValue);
	}

	/** The {name, value} pairs of that round, or null. */
	public Vector getRoundOutput(int match, int round)
	{
		return (Vector) read(match).roundOutput.get(new Integer(round));
	}

	public void addMatchOutput(int match, String[] nameValue)
	{
		MatchHistory mh = history(match);
		if (mh.matchOutput == null)
			mh.matchOutput = new Vector();
		mh.matchOutput.add(nameValue);
	}

	/** The {name, value} pairs of that match, or null. */
	public Vector getMatchOutput(int match) { return read(match).matchOutput; }

	/** One of MatchHistory.ROUND_*; ROUND_UNPLAYED if none was set. */
	public int getRoundStatus(int match, int round)
	{
		Integer s = (Integer) read(match).roundStatus.get(new Integer(round));
		return s == null ? MatchHistory.ROUND_UNPLAYED : s.intValue();
	}

	public void setRoundStatus(int match, int round, int status)
	{
		history(match).roundStatus.put(new Integer(round), new Integer(status));
	}

	public boolean getMatchFinished(int match) { return read(match).finished; }

	public void setMatchFinished(int match, boolean finished) { history(match).finished = finished; }
}
