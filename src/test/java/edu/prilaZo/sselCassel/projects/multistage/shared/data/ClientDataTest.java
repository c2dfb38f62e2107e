package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * A subject's record on the server, and the client's copy kept up to date by ClientUpdates,
 * driven in the order ServerControl makes the calls.
 */
public class ClientDataTest extends TestCase
{
	/** What RMI does to a ClientData or ClientUpdate on its way to the client. */
	private static Object copy(Object o) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	public void testPayoffsAndHistoryPerMatchAndRound()
	{
		ClientData cdata = new ClientData(0, "ann", true);
		cdata.setExchangeRate(0, 0.5f);
		cdata.setExchangeRate(1, 2f);
		cdata.addPayoffToHistory(0, 0, 1.5f);
		cdata.addPayoffToHistory(0, 1, 2.5f);
		cdata.addPayoffToHistory(1, 0, 3.333f);
		assertEquals(2.5f, cdata.getPayoff(0, 1), 0f);
		assertEquals(0f, cdata.getPayoff(1, 1), 0f);
		assertEquals(4f, cdata.getMatchPayoff(0), 0f);
		assertEquals(7.333f, cdata.getTotalPayoff(), 1e-4f);
		assertEquals(2f + 6.666f, cdata.getTotalPayoffExchanged(), 1e-4f);
		assertEquals(8.67f, cdata.getTotalPayoffExchangedAndRounded(), 1e-4f);
		assertEquals(2, cdata.getNumMatches());

		// ServerControl.setSingularMatchPayoff
		cdata.clearPayoffs(1);
		assertEquals(0f, cdata.getMatchPayoff(1), 0f);
		assertEquals(4f, cdata.getTotalPayoff(), 0f);
		cdata.clearAllPayoffs();
		assertEquals(0f, cdata.getTotalPayoff(), 0f);

		// history columns as GlobalHistoryView reads them
		assertNull(cdata.getColumnData(0));
		cdata.addColumnData(0, 0, "Choice", "A", Color.black);
		cdata.addColumnData(0, 1, "Choice", "B", null);
		cdata.setColumnVisible(0, "Choice", false);
		Vector columns = cdata.getColumnData(0);
		assertEquals(1, columns.size());
		Hashtable column = (Hashtable) columns.get(0);
		assertEquals("Choice", column.get("title"));
		assertEquals("A", column.get(new Integer(0)));
		assertEquals("B", column.get(new Integer(1)));
		assertEquals(Boolean.FALSE, column.get("visible"));
		assertNull(cdata.getColumnData(1));

		assertEquals(MatchHistory.ROUND_UNPLAYED, cdata.getRoundStatus(0, 4));
		cdata.setRoundStatus(0, 0, MatchHistory.ROUND_ABORTED);
		assertEquals(MatchHistory.ROUND_ABORTED, cdata.getRoundStatus(0, 0));
		assertEquals("reading a match does not record it", 2, cdata.getNumMatches());
	}

	public void testClientUpdatesGiveTheClientTheServersValues() throws Exception
	{
		ClientData server = new ClientData(0, "ann", true);
		int[] group0 = {0, 1};
		server.setPartnerNum(0);
		server.setPartners(group0);
		server.addPartnersToHistory(0, group0);
		server.setGroupId(0, 0);
		server.setExchangeRate(0, 0.5f);

		// match 0, round 0: the first request carries the whole ClientData
		server.setNumRounds(0, 1);
		ClientUpdate round0 = new ClientUpdate(0, 0);
		ClientData client = (ClientData) copy(server);
		round0.resetClientColumns();
		assertEquals(0, client.getCurrentRound());
		server.addPayoffToHistory(0, 0, 2f);
		round0.setPayoff(2f);
		server.addColumnData(0, 0, "Choice", "A", Color.black);
		round0.addColumnData(0, "Choice", "A", Color.black);
		round0.setNumRounds(2);

		// round 1: the request carries round 0's update and the columns added so far in round 1
		server.setNumRounds(0, 2);
		ClientUpdate round1 = new ClientUpdate(0, 1);
		round1.addColumnData(0, "Choice", "B", Color.black);
		round0.setFutureClientColumns(round1.getClientColumns());
		ClientUpdate sent = (ClientUpdate) copy(round0);
		round1.resetClientColumns();
		assertFalse(sent.isMatchUpdate());
		client = sent.updateRoundData(client);
		assertEquals(server.getPayoff(0, 0), client.getPayoff(0, 0), 0f);
		assertEquals(server.getNumRounds(0), client.getNumRounds(0));
		assertEquals(1, client.getCurrentRound());
		Hashtable column = (Hashtable) client.getColumnData(0).get(0);
		assertEquals("A", column.get(new Integer(0)));
		assertEquals("B", column.get(new Integer(1)));
		assertTrue("sent columns are not sent again", round1.getClientColumns().isEmpty());

		// match 1 starts with new partners, carried by a match update
		int[] group1 = {1, 0};
		server.setPartnerNum(1);
		server.setPartners(group1);
		server.addPartnersToHistory(1, group1);
		server.setGroupId(3);
		server.setGroupId(1, 3);
		server.setExchangeRate(1, 2f);
		ClientUpdate start = new ClientUpdate(1, -1);
		start.installMatchInfo(server);
		server.setNumRounds(1, 1);
		sent = (ClientUpdate) copy(start);
		assertTrue(sent.isMatchUpdate());
		client = sent.updateRoundData(sent.updateMatchData(client));
		assertEquals(1, client.getCurrentMatch());
		assertEquals(0, client.getCurrentRound());
		assertEquals(server.getNumRounds(1), client.getNumRounds(1));
		assertEquals(1, client.getPartnerNum());
		assertEquals(1, client.getPartnerHistory(1)[0]);
		assertEquals(3, client.getGroupId(1));
		assertEquals(2f, client.getExchangeRate(1), 0f);

		// the last round's update comes with the end-of-match request
		ClientUpdate last = new ClientUpdate(1, 0);
		server.addPayoffToHistory(1, 0, 3f);
		last.setPayoff(3f);
		client = ((ClientUpdate) copy(last)).updateRoundData(client);
		assertEquals(1, client.getNumRounds(1));
		assertEquals(server.getTotalPayoff(), client.getTotalPayoff(), 0f);
		assertEquals(server.getTotalPayoffExchanged(), client.getTotalPayoffExchanged(), 0f);
		assertEquals(6f, client.getLastMatchPayoffExchanged(), 0f);
	}
}
