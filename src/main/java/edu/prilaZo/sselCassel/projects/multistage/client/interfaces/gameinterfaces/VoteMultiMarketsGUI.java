package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.BlockTradeMarketInterface;
import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.ClientGUI;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.BlockTradeMarketMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.VoteMultiMarketsMessage;

import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Client of VoteMultiMarketsControl: shows the markets in a BlockTradeMarketInterface (single
 * units) and translates between the panel's BlockTradeMarketMessages and the engine's
 * VoteMultiMarketsMessages. It mirrors the engine's books (the top of a book is its last entry),
 * so that a trade names the order it consumed, a withdrawal (14) goes back as the engine's own
 * entry (4/5) and a cancel-all echo (8) becomes one withdrawal per order. The engine keeps its
 * books across rounds, so each round's panel is given the open orders again. One 7 per round goes
 * to the engine: the panel's when its clock runs out, else the answer to the engine's 7.
 */
public class VoteMultiMarketsGUI extends ClientGUI {

	public static Category log = Category.getInstance(VoteMultiMarketsGUI.class);

	private JPanel contentPanel;
	private BlockTradeMarketInterface market;
	/** Open offers and bids by market, as the engine echoed them. */
	private Vector[][] books;
	private final Object lock = new Object();
	private boolean live, sent7;

	public void initialize() {
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		contentPanel = new JPanel();
		getContentPane().add(contentPanel);
		getContentPane().add(clientHistory);
		getContentPane().add(clientStatus);
		getContentPane().add(clientMessages);
	}

	protected void constructLayout(final Information info, ClientData clientData) {
		synchronized (lock) {
			try {
				final int numMarkets = ((String[]) info.getInfo("marketNames")).length;
				if (books == null) {
					books = new Vector[numMarkets][2];
					for (int m = 0; m < numMarkets; m++)
						books[m] = new Vector[] {new Vector(), new Vector()};
				}
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						if (market == null) {
							market = new BlockTradeMarketInterface(numMarkets, partnerNum, VoteMultiMarketsGUI.this, info, null);
							market.setShowSchedule(true);
							contentPanel.add(market);
						}
						market.initialize(info);
					}
				});
				Vector open = new Vector();
				synchronized (books) {
					sent7 = false;
					for (int m = 0; m < books.length; m++)
						for (int a = 0; a < 2; a++)
							for (int i = 0; i < books[m][a].size(); i++)
								open.add(toPanel((VoteMultiMarketsMessage) books[m][a].get(i), a));
				}
				for (int i = 0; i < open.size(); i++)
					market.respond(open.get(i));
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						market.startMarket();
						if (!isVisible())
							setSize(Toolkit.getDefaultToolkit().getScreenSize());
						validate();
						setVisible(true);
					}
				});
				live = true;
				lock.notifyAll();
			} catch (Exception e) {
				log.error("Failed to construct the market layout", e);
			}
		}
	}

	protected void constructWaitingLayout(Information info) {
	}

	/** Engine messages to the panel; Information and text from the engine are not shown. */
	public void respond(Object obj) {
		if (!(obj instanceof VoteMultiMarketsMessage))
			return;
		VoteMultiMarketsMessage v = (VoteMultiMarketsMessage) obj;
		int a = v.getAction();
		int m = v.getMarketNum();
		Vector out = new Vector();
		boolean reply = false;
		synchronized (lock) {
			// an engine message may come before the first request has been read
			while (books == null)
				try {
					lock.wait();
				} catch (InterruptedException e) {
					return;
				}
			synchronized (books) {
				if (a == 0 || a == 1) {
					books[m][a].add(v);
					out.add(toPanel(v, a));
				} else if (a == 2 || a == 3) {
					// 2 consumes the best offer, 3 the best bid
					Vector book = books[m][a - 2];
					BlockTradeMarketMessage trade = toPanel(v, a);
					trade.setAcceptsId(((VoteMultiMarketsMessage) book.remove(book.size() - 1)).getId());
					out.add(trade);
					if (v.getFinalTrade()) {
						out.add(new BlockTradeMarketMessage(7));
						sent7 = true;
					}
				} else if (a == 4 || a == 5 || a == 8) {
					for (int b = 0; b < 2; b++)
						for (int i = books[m][b].size() - 1; i >= 0; i--) {
							VoteMultiMarketsMessage o = (VoteMultiMarketsMessage) books[m][b].get(i);
							int owner = b == 0 ? o.getPlayer2() : o.getPlayer();
							if ((a == 8 && owner == v.getPlayer()) || (a == b + 4 && o.getId() == v.getId())) {
								books[m][b].remove(i);
								BlockTradeMarketMessage w = new BlockTradeMarketMessage(m, 14);
								w.setId(o.getId());
								out.add(w);
							}
						}
				} else if (a == 9 || a == 10) {
					out.add(toPanel(v, a));
				} else if (a == 7 && live) {
					out.add(new BlockTradeMarketMessage(7));
					reply = !sent7;
					sent7 = true;
				}
			}
			for (int i = 0; live && i < out.size(); i++) {
				BlockTradeMarketMessage b = (BlockTradeMarketMessage) out.get(i);
				market.respond(b);
				live = b.getAction() != 7;
			}
		}
		if (reply)
			super.send(new VoteMultiMarketsMessage(7));
	}

	/** Panel messages to the engine. */
	protected void send(Object obj) {
		if (!(obj instanceof BlockTradeMarketMessage)) {
			super.send(obj);
			return;
		}
		BlockTradeMarketMessage b = (BlockTradeMarketMessage) obj;
		int a = b.getAction();
		int m = b.getMarketNum();
		VoteMultiMarketsMessage v = null;
		synchronized (books) {
			if (a == 7 && !sent7) {
				sent7 = true;
				v = new VoteMultiMarketsMessage(7);
			} else if (a == 14) {
				for (int k = 0; k < 2; k++)
					for (int i = 0; i < books[m][k].size(); i++) {
						VoteMultiMarketsMessage o = (VoteMultiMarketsMessage) books[m][k].get(i);
						if (o.getId() == b.getId()) {
							v = new VoteMultiMarketsMessage(m, k + 4, o.getPlayer(), o.getPlayer2(), o.getAmount());
							v.setId(o.getId());
							v.setTimeProcessed(o.getTimeProcessed());
						}
					}
			} else if (a <= 3 || a == 8) {
				v = new VoteMultiMarketsMessage(m, a, -1, -1, b.getAmount());
			}
		}
		if (v != null)
			super.send(v);
	}

	private BlockTradeMarketMessage toPanel(VoteMultiMarketsMessage v, int action) {
		BlockTradeMarketMessage b = new BlockTradeMarketMessage(v.getMarketNum(), action, v.getPlayer(), v.getPlayer2(), v.getAmount());
		b.setId(v.getId());
		b.setTimeProcessed(v.getTimeProcessed());
		b.setFinalTrade(v.getFinalTrade());
		return b;
	}

	public void testingProcedures() {
	}

	public void reauthenticate() {
	}

	public void close() {
	}
}
