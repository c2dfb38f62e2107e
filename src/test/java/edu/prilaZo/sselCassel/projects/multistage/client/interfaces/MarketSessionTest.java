package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces.BarterMarketGUI;
import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces.VoteMultiMarketsGUI;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.BarterMarketMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.BlockTradeMarketMessage;
import edu.prilaZo.sselCassel.projects.multistage.test.TestControl;
import edu.prilaZo.sselCassel.projects.multistage.test.TestGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.AbstractButton;

import junit.framework.TestCase;

/**
 * Both market games on their shipped example files (shorter rounds) through ServerAdmin and
 * testing-mode Clients, as the integrated test runs them. The test sends each subject's orders the
 * way the market panel's buttons do.
 */
public class MarketSessionTest extends TestCase {

	private Properties output;
	private Thread session;

	protected void setUp() throws Exception {
		// The registry port is fixed; wait while another program's session holds it.
		for (int i = 0; i < 600; i++) {
			try {
				new java.net.ServerSocket(1099).close();
				break;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
	}

	protected void tearDown() {
		Window[] w = Window.getWindows();
		for (int i = 0; i < w.length; i++)
			w[i].dispose();
	}

	/** Starts the session of the example file with the given changes. */
	private void start(String params, String[] changes) throws Exception {
		Properties p = new Properties();
		p.load(getClass().getResourceAsStream("/" + params));
		for (int i = 0; i < changes.length; i += 2)
			p.setProperty(changes[i], changes[i + 1]);
		final File in = File.createTempFile("market", ".params");
		final File out = File.createTempFile("market", ".txt");
		in.deleteOnExit();
		out.deleteOnExit();
		new File(out.getPath() + ".persist").deleteOnExit();
		FileOutputStream o = new FileOutputStream(in);
		p.store(o, null);
		o.close();
		output = new Properties();
		session = new Thread() {
			public void run() {
				TestControl control = new TestControl(new TestGUI());
				control.init(1, in.getPath(), out.getPath());
				control.startTest();
			}
		};
		session.start();
		output.setProperty("file", out.getPath());
	}

	private Properties finish() throws Exception {
		session.join(60000);
		FileInputStream in = new FileInputStream(output.getProperty("file"));
		Properties out = new Properties();
		out.load(in);
		in.close();
		return out;
	}

	/**
	 * The window of the partner, once its market runs. The server empties the mailboxes just after
	 * it sends the round's requests, so the test waits a moment as a subject would.
	 */
	private ClientGUI window(Class type, int partner) throws Exception {
		for (int i = 0; i < 600; i++) {
			Window[] w = Window.getWindows();
			for (int k = 0; k < w.length; k++)
				if (type.isInstance(w[k]) && ((ClientGUI) w[k]).getPartnerNum() == partner && running((Container) w[k])) {
					Thread.sleep(500);
					return (ClientGUI) w[k];
				}
			Thread.sleep(50);
		}
		fail("no running market for partner " + partner);
		return null;
	}

	private static boolean running(Container c) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof BlockTradeMarketInterface && ((BlockTradeMarketInterface) cs[i]).isRunning())
				return true;
			if (cs[i] instanceof BarterMarketInterface && ((BarterMarketInterface) cs[i]).isRunning())
				return true;
			if (cs[i] instanceof Container && running((Container) cs[i]))
				return true;
		}
		return false;
	}

	/** Output key prefix of the subject's rounds (client ids and partner numbers differ). */
	private static String key(ClientGUI gui) {
		return "match.0.client." + gui.cdata.getId() + ".round.";
	}

	private static BlockTradeMarketMessage order(int market, int action, int price) {
		BlockTradeMarketMessage m = new BlockTradeMarketMessage(market, action);
		m.setAmount(price);
		return m;
	}

	/**
	 * Round 0: subject 1 offers 30 in market 0 and 50 in market 1 and withdraws the latter; subject 0
	 * bids 20, buys at the best offer, cancels his bid and finds no offer left in market 1. The round
	 * ends after maxInaction. Round 1 ends the same way; units and cash carry over.
	 */
	public void testVoteMultiMarketsSession() throws Exception {
		start("vote-multi-markets.params", new String[] {"match.0.timeLimit", "20", "match.0.maxInaction", "2"});
		ClientGUI s0 = window(VoteMultiMarketsGUI.class, 0);
		ClientGUI s1 = window(VoteMultiMarketsGUI.class, 1);
		assertSame(s1.getContentPane(), s1.clientMessages.getParent());
		assertSame(s1.getContentPane(), s1.clientStatus.getParent());
		assertNotNull(ClientSessionTest.find(s0, AbstractButton.class, "Cancel all"));
		s1.send(order(0, 0, 30));
		s1.send(order(1, 0, 50));
		Thread.sleep(500);
		BlockTradeMarketMessage withdraw = new BlockTradeMarketMessage(1, 14, -1, 1, 50);
		withdraw.setId(1);
		s1.send(withdraw);
		Thread.sleep(500);
		s0.send(order(0, 1, 20));
		s0.send(order(0, 2, 0));
		s0.send(order(0, 8, 0));
		s0.send(order(1, 2, 0));
		while (running(s0))
			Thread.sleep(50);
		window(VoteMultiMarketsGUI.class, 0);
		Properties out = finish();

		String c0 = key(s0), c1 = key(s1);
		for (int r = 0; r < 2; r++) {
			assertEquals("OK", out.getProperty("match.0.round." + r + ".status"));
			assertEquals("170", out.getProperty(c0 + r + ".cash"));
			assertEquals("4", out.getProperty(c0 + r + ".holdings.0"));
			assertEquals("3", out.getProperty(c0 + r + ".holdings.1"));
			assertEquals("230", out.getProperty(c1 + r + ".cash"));
			assertEquals("2", out.getProperty(c1 + r + ".holdings.0"));
			assertEquals("3", out.getProperty(c1 + r + ".holdings.1"));
		}
		// the unit is worth 40 to subject 0 and 10 to subject 1
		assertEquals("10.0", out.getProperty(c0 + "0.payoff"));
		assertEquals("20.0", out.getProperty(c1 + "0.payoff"));
		assertEquals("0.0", out.getProperty(c0 + "1.payoff"));
		String t = "match.0.group.0.round.0.transaction.";
		assertEquals("30", out.getProperty(t + "4.bid"));
		assertEquals("0", out.getProperty(t + "4.transacted"));
		assertEquals("0", out.getProperty(t + "5.bidder"));
		assertNull(out.getProperty(t + "6.bid"));
	}

	/**
	 * Round 0: subject 0 posts two bids and cancels the second, subject 1 accepts the first (2
	 * apples for 2 pears) and this maxTrades-th trade ends the round. Round 1: subject 1 posts a
	 * bid and cancels all his bids; the clock ends the round. Goods carry over.
	 */
	public void testBarterMarketSession() throws Exception {
		start("barter-market.params", new String[] {"match.0.timeLimit", "3", "match.0.maxTrades", "1"});
		ClientGUI s0 = window(BarterMarketGUI.class, 0);
		ClientGUI s1 = window(BarterMarketGUI.class, 1);
		assertSame(s1.getContentPane(), s1.clientMessages.getParent());
		assertSame(s1.getContentPane(), s1.clientStatus.getParent());
		s0.send(new BarterMarketMessage(1, 0, -1, new int[] {2, 0}, new int[] {0, 2}));
		s0.send(new BarterMarketMessage(1, 0, -1, new int[] {1, 0}, new int[] {0, 3}));
		BarterMarketMessage cancel = new BarterMarketMessage(5);
		cancel.setId(1);
		s0.send(cancel);
		Thread.sleep(500);
		BarterMarketMessage accept = new BarterMarketMessage(3, 0, 1, new int[] {2, 0}, new int[] {0, 2});
		accept.setAcceptsId(0);
		s1.send(accept);
		while (running(s0) || running(s1))
			Thread.sleep(50);

		s1 = window(BarterMarketGUI.class, 1);
		assertTrue(ClientSessionTest.find(s1, AbstractButton.class, "Post bid").isEnabled());
		s1.send(new BarterMarketMessage(1, 1, -1, new int[] {0, 1}, new int[] {1, 0}));
		s1.send(new BarterMarketMessage(8));
		Properties out = finish();

		String c0 = key(s0), c1 = key(s1);
		for (int r = 0; r < 2; r++) {
			assertEquals("OK", out.getProperty("match.0.round." + r + ".status"));
			assertEquals("4", out.getProperty(c0 + r + ".holdings.0"));
			assertEquals("2", out.getProperty(c0 + r + ".holdings.1"));
			assertEquals("2", out.getProperty(c1 + r + ".holdings.0"));
			assertEquals("4", out.getProperty(c1 + r + ".holdings.1"));
		}
		// apples are worth 1 and pears 3 to subject 0
		assertEquals("4.0", out.getProperty(c0 + "0.payoff"));
		assertEquals("0.0", out.getProperty(c0 + "1.payoff"));
		String t = "match.0.group.0.round.";
		assertEquals("0", out.getProperty(t + "0.transaction.3.transacted"));
		assertEquals("1", out.getProperty(t + "0.transaction.3.seller"));
		assertEquals("1", out.getProperty(t + "1.transaction.5.seller"));
	}
}
