package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.server.control.MessageProcessor;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.BarterMarketMessage;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * The barter game of BarterMarketInterface (client: BarterMarketGUI), a timed asynchronous round
 * in which subjects post bids "give these goods for those" and accept each other's bids. The
 * control keeps every subject's goods (from match properties holdings[.p]), numbers and echoes the
 * bids, and carries out an accepted bid with the panel's own arithmetic when it is still open, not
 * the acceptor's own, and both sides hold the goods. Open bids stay across rounds, as on the panel.
 * The round ends on the first 7 (a panel's clock), at the time limit, or on the maxTrades-th trade.
 * Each round pays the change of the subject's goods valued at unitValues[.p].
 */
public class BarterMarketControl extends GameControlBase {

	private static Category log = Category.getInstance(BarterMarketControl.class);

	static final String[] LABELS = {"buyerHeader", "sellerHeader", "bidButtonLabel", "acceptBidButtonLabel",
			"cancelButtonLabel", "cancelAllButtonLabel", "numLabelText", "offerText", "inExchangeForText",
			"invalidBidError", "bidHighError", "cantGiveAndReceiveError", "allZeroBidError", "selfBidError",
			"notEnoughVotesError", "marketHoldingsText"};

	protected String[] goods;
	/** Goods by [partner][good] and their values. */
	protected int[][] holdings, values;
	/** Open bids (BarterMarketMessage as echoed). */
	protected Vector bids = new Vector();
	/** Number of the next bid or output record; runs on across rounds. */
	protected int next;

	public void initialize() {
		goods = stringList("securityNames", null);
		int n = players.length;
		holdings = new int[n][];
		values = new int[n][];
		for (int p = 0; p < n; p++) {
			holdings[p] = intList("holdings." + p, intList("holdings", new int[goods.length]));
			values[p] = intList("unitValues." + p, intList("unitValues", new int[goods.length]));
		}
	}

	public void runSequence() throws AbortRoundException {
		startMatch();
		int n = players.length;
		int[][] start = new int[n][];
		Information[] infos = new Information[n];
		for (int p = 0; p < n; p++) {
			start[p] = (int[]) holdings[p].clone();
			infos[p] = new Information();
			infos[p].addIntInfo("maxRounds", match.getNumRounds());
			infos[p].addIntInfo("roundNum", roundNum);
			infos[p].addIntInfo("timeLimit", getIntProperty("timeLimit"));
			infos[p].addInfo("securityNames", goods);
			infos[p].addInfo("holdings", copy(holdings));
			infos[p].addBooleanInfo("allowBidding", getBooleanProperty("allowBidding", true));
			infos[p].addBooleanInfo("cancelBidsBetweenRounds", getBooleanProperty("cancelBidsBetweenRounds"));
			infos[p].addBooleanInfo("clearMarketPanelsBetweenRounds", getBooleanProperty("clearMarketPanelsBetweenRounds"));
			for (int i = 0; i < LABELS.length; i++)
				infos[p].addStringInfo(LABELS[i], getStringProperty(LABELS[i], ""));
		}

		askAsynchronous(infos, (getIntProperty("timeLimit") + 5) * 1000L);

		for (int p = 0; p < n; p++) {
			int payoff = 0;
			for (int g = 0; g < goods.length; g++) {
				payoff += (holdings[p][g] - start[p][g]) * values[p][g];
				addOutput(p, "holdings." + g, "" + holdings[p][g]);
			}
			addPayoff(p, payoff);
		}
		if (isLastRound())
			endMatch();
	}

	protected Information[] processRound(MessageProcessor mproc) throws AbortRoundException {
		long startTime = System.currentTimeMillis();
		int maxTrades = getIntProperty("maxTrades", Integer.MAX_VALUE);
		int trades = 0;
		boolean running = true;
		while (running) {
			MessagePacket mes = mproc.receive();
			if (mes.getType() == TIME_ELAPSED_MESSAGE) {
				sendAll(new BarterMarketMessage(7));
				break;
			}
			if (mes.getType() != CLIENT_ASYNC_MESSAGE || !(mes.getObject() instanceof BarterMarketMessage))
				continue;
			BarterMarketMessage b = (BarterMarketMessage) mes.getObject();
			int source = mes.getSource();
			int action = b.getAction();
			String time = "" + (System.currentTimeMillis() - startTime);
			BarterMarketMessage bid = find(action == 3 ? b.getAcceptsId() : b.getId());
			if (action == 1) {
				b.setPlayer(source);
				b.setPlayer2(-1);
				b.setId(next);
				bids.add(b);
				record(time, source, -1, b);
				sendAll(b);
			} else if (action == 3) {
				if (bid == null || bid.getPlayer() == source || !holds(bid.getPlayer(), bid.getPlayer1Gives())
						|| !holds(source, bid.getPlayer1Receives())) {
					log.debug("accept of bid " + b.getAcceptsId() + " by " + source + " rejected");
					send(source, new BarterMarketMessage(9));
					continue;
				}
				for (int g = 0; g < goods.length; g++) {
					int change = bid.getPlayer1Receives()[g] - bid.getPlayer1Gives()[g];
					holdings[bid.getPlayer()][g] += change;
					holdings[source][g] -= change;
				}
				bids.remove(bid);
				BarterMarketMessage out = new BarterMarketMessage(3, bid.getPlayer(), source, bid.getPlayer1Gives(), bid.getPlayer1Receives());
				out.setAcceptsId(bid.getId());
				addOutput("transaction." + next + ".transacted", "" + bid.getId());
				record(time, bid.getPlayer(), source, bid);
				trades++;
				out.setFinalTrade(trades >= maxTrades);
				running = trades < maxTrades;
				sendAll(out);
			} else if (action == 5 && bid != null && bid.getPlayer() == source) {
				bids.remove(bid);
				record(time, source, source, bid);
				sendAll(b);
			} else if (action == 8) {
				b.setPlayer(source);
				boolean any = false;
				for (int i = bids.size() - 1; i >= 0; i--)
					if (((BarterMarketMessage) bids.get(i)).getPlayer() == source) {
						record(time, source, source, (BarterMarketMessage) bids.remove(i));
						any = true;
					}
				if (any)
					sendAll(b);
			} else if (action == 7) {
				sendAll(new BarterMarketMessage(7));
				running = false;
			}
		}
		return null;
	}

	/** Output record number next: a bid (seller -1), trade, or cancel (bidder = seller). */
	private void record(String time, int bidder, int seller, BarterMarketMessage bid) {
		addOutput("transaction." + next + ".time", time);
		addOutput("transaction." + next + ".bidder", "" + bidder);
		addOutput("transaction." + next + ".seller", "" + seller);
		addOutput("transaction." + next + ".gives", bid.getGiveString());
		addOutput("transaction." + next + ".receives", bid.getReceiveString());
		next++;
	}

	private BarterMarketMessage find(int id) {
		for (int i = 0; i < bids.size(); i++)
			if (((BarterMarketMessage) bids.get(i)).getId() == id)
				return (BarterMarketMessage) bids.get(i);
		return null;
	}

	private boolean holds(int p, int[] amounts) {
		for (int g = 0; g < goods.length; g++)
			if (holdings[p][g] < amounts[g])
				return false;
		return true;
	}

	private void sendAll(Object obj) throws AbortRoundException {
		for (int p = 0; p < players.length; p++)
			send(p, obj);
	}

	private static int[][] copy(int[][] a) {
		int[][] c = new int[a.length][];
		for (int i = 0; i < a.length; i++)
			c[i] = (int[]) a[i].clone();
		return c;
	}
}
