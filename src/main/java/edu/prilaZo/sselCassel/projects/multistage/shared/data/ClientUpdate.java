package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

/**
 * What one round (match, round) changed in a subject's ClientData on the server, sent to the
 * client with the next request and applied there to its copy. With installMatchInfo it also
 * carries the group of a new match.
 */
public class ClientUpdate implements Serializable
{
	private int match;
	private int round;
	private int numRounds = -1;
	private boolean payoffSet;
	private float payoff;
	/** Object[] {Integer match, column, data, color} for this update's round */
	private Vector clientColumns = new Vector();
	/** the same for the round after it (added before this update was sent) */
	private Vector futureColumns = new Vector();
	/** Object[] {Integer match, column, Boolean visible} */
	private Vector visibility = new Vector();

	private boolean matchUpdate;
	private int partnerNum;
	private int[] partners;
	private int groupId;
	private float exchangeRate;
	private boolean practice;

	public ClientUpdate(int match, int round)
	{
		this.match = match;
		this.round = round;
	}

	public void setNumRounds(int count)
	{
		numRounds = count;
	}

	public void setPayoff(float payoff)
	{
		this.payoff = payoff;
		payoffSet = true;
	}

	public void addColumnData(int match, String column, String data, Color color)
	{
		clientColumns.add(new Object[] {new Integer(match), column, data, color});
	}

	public void setColumnVisible(int match, String column, boolean visible)
	{
		visibility.add(new Object[] {new Integer(match), column, Boolean.valueOf(visible)});
	}

	public Vector getClientColumns()
	{
		return clientColumns;
	}

	public void setFutureClientColumns(Vector columns)
	{
		futureColumns = new Vector(columns);
	}

	public void resetClientColumns()
	{
		clientColumns = new Vector();
	}

	/** Copies the group and match settings of this update's match from the server's copy. */
	public void installMatchInfo(ClientData cdata)
	{
		matchUpdate = true;
		partnerNum = cdata.getPartnerNum();
		partners = cdata.getPartners();
		groupId = cdata.getGroupId();
		MatchHistory history = (MatchHistory) cdata.getMatchHistory().get(new Integer(match));
		exchangeRate = history == null ? 1f : history.exchangeRate;
		practice = history != null && history.practice;
	}

	public boolean isMatchUpdate()
	{
		return matchUpdate;
	}

	/** Starts this update's match in cdata with the installed match information. */
	public ClientData updateMatchData(ClientData cdata)
	{
		cdata.setPartnerNum(partnerNum);
		cdata.setPartners(partners);
		cdata.addPartnersToHistory(match, partners);
		cdata.setGroupId(groupId);
		cdata.setGroupId(match, groupId);
		cdata.setExchangeRate(match, exchangeRate);
		cdata.setPracticeMatch(match, practice);
		cdata.setNumRounds(match, round + 2);
		return cdata;
	}

	/** Applies the round's payoff, round count, columns and column visibility to cdata. */
	public ClientData updateRoundData(ClientData cdata)
	{
		if (payoffSet)
			cdata.addPayoffToHistory(match, round, payoff);
		if (numRounds >= 0)
			cdata.setNumRounds(match, numRounds);
		addColumns(cdata, clientColumns, round);
		addColumns(cdata, futureColumns, round + 1);
		for (int i = 0; i < visibility.size(); i++)
		{
			Object[] v = (Object[]) visibility.get(i);
			cdata.setColumnVisible(((Integer) v[0]).intValue(), (String) v[1], ((Boolean) v[2]).booleanValue());
		}
		return cdata;
	}

	private static void addColumns(ClientData cdata, Vector columns, int round)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			Object[] c = (Object[]) columns.get(i);
			cdata.addColumnData(((Integer) c[0]).intValue(), round, (String) c[1], (String) c[2], (Color) c[3]);
		}
	}
}
