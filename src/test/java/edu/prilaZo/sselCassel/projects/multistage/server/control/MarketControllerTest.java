package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.VoteMultiMarketsMessage;

import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * The market engine's rules: the price ladder and its rejections, a trade moving units and cash,
 * and the ends of a round (7, maxTrades, inaction), with one engine playing two rounds.
 */
public class MarketControllerTest extends TestCase {

	/** Records what the engine sends and writes; properties from a table. */
	static class Control extends ServerControl {
		Hashtable props = new Hashtable();
		Vector sent = new Vector();
		Hashtable out = new Hashtable();
		boolean failNext;

		public void initialize() {
		}

		public void runSequence() {
		}

		protected Information[] processRound(MessageProcessor mproc) {
			return null;
		}

		protected int getIntProperty(String key) {
			return ((Integer) props.get(key)).intValue();
		}

		protected void send(int p, Object obj) throws AbortRoundException {
			if (failNext) {
				failNext = false;
				throw new AbortRoundException();
			}
			if (obj instanceof VoteMultiMarketsMessage)
				sent.add(p + ":" + ((VoteMultiMarketsMessage) obj).getAction() + ":" + ((VoteMultiMarketsMessage) obj).getAmount());
		}

		protected void addOutput(String key, String value) {
			out.put(key, value);
		}
	}

	private Control control;
	private MessageProcessor mproc;

	protected void setUp() {
		control = new Control();
		String[] keys = {"groupSize", "numMarkets", "maxInaction", "timeLimit", "minBid", "maxBid", "maxTrades"};
		int[] values = {2, 2, 100, 60, 1, 100, 10};
		for (int i = 0; i < keys.length; i++)
			control.props.put(keys[i], new Integer(values[i]));
		mproc = new MessageProcessor(new int[] {0, 1});
	}

	protected void tearDown() {
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			w[i].dispose();
	}

	private void post(int source, int market, int action, int amount) {
		mproc.addMessage(new MessagePacket(new VoteMultiMarketsMessage(market, action, -1, -1, amount), 22, source));
	}

	private static int[] ints(Information info, String key) {
		return (int[]) info.getInfo(key);
	}

	public void testPriceLadderAndTrade() throws Exception {
		MarketController market = new MarketController(control, null);
		post(0, 0, 1, 40);
		post(1, 0, 1, 40);   // does not beat 40: rejected to the sender
		post(1, 0, 1, 45);
		post(0, 0, 0, 60);
		post(1, 0, 0, 60);   // does not beat 60
		post(0, 0, 0, 150);  // above maxBid: dropped
		post(0, 0, 3, 0);    // the seller takes the best bid, 45 of subject 1
		post(1, 0, 2, 0);    // the buyer takes the best offer, 60 of subject 0
		post(1, -1, 7, 0);
		Information[] res = market.processRound(mproc);

		assertTrue(control.sent.contains("1:9:40"));
		assertTrue(control.sent.contains("1:10:60"));
		assertFalse(control.sent.contains("0:9:40"));
		assertFalse(control.sent.contains("0:0:150"));
		assertTrue(control.sent.contains("0:3:45"));
		assertTrue(control.sent.contains("0:2:60"));
		assertEquals(2, ints(res[1], "unitsBought")[0]);
		assertEquals(105, ints(res[1], "netCost")[0]);
		assertEquals(2, ints(res[0], "unitsSold")[0]);
		assertEquals(105, ints(res[0], "netGain")[0]);
		assertEquals(0, ints(res[0], "unitsSold")[1]);
		// posts are numbered 0-2; the trades (3, 4) consumed the bid 45 and the offer 60
		assertEquals("1", control.out.get("transaction.3.transacted"));
		assertEquals("2", control.out.get("transaction.4.transacted"));
		// times are ms from the round's start
		assertTrue(Long.parseLong((String) control.out.get("transaction.4.time")) < 60000);
	}

	public void testRoundEndsAndNextRound() throws Exception {
		control.props.put("maxTrades", new Integer(1));
		control.props.put("maxInaction", new Integer(0));
		MarketController market = new MarketController(control, null);
		post(0, 1, 0, 50);
		post(1, 1, 2, 0);    // the maxTrades-th trade ends the round without a 7
		post(1, 1, 1, 30);   // left for the next round
		market.processRound(mproc);
		assertTrue(control.sent.contains("0:2:50"));
		assertFalse(control.sent.contains("0:7:0"));

		// the same engine plays the next round; numbers run on
		final MarketController engine = market;
		final Information[][] round = new Information[1][];
		Thread play = new Thread() {
			public void run() {
				try {
					round[0] = engine.processRound(mproc);
				} catch (Exception e) {
				}
			}
		};
		play.start();
		// no action for maxInaction: the engine sends 7, and one answer to it ends the round
		while (!control.sent.contains("0:7:0"))
			Thread.yield();
		mproc.addMessage(new MessagePacket(null, 19, -2));
		play.join(5000);
		Information[] res = round[0];
		assertNotNull("the answer to the 7 ends the round", res);
		assertTrue(control.sent.contains("1:1:30"));
		assertEquals("30", control.out.get("transaction.2.bid"));
		assertEquals(0, ints(res[0], "unitsSold")[1]);
	}

	public void testFailedRoundStopsTimer() throws Exception {
		control.props.put("maxInaction", new Integer(0));
		MarketController market = new MarketController(control, null);
		control.failNext = true;   // the echo of the bid cannot be sent: the round fails
		post(0, 0, 1, 40);
		try {
			market.processRound(mproc);
			fail("the round is aborted");
		} catch (AbortRoundException e) {
		}
		Thread.sleep(2500);
		assertFalse("no end message after the failed round", control.sent.contains("0:7:0"));
	}
}
