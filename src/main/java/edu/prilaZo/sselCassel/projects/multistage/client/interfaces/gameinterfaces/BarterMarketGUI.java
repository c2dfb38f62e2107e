package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.BarterMarketInterface;
import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.ClientGUI;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.BarterMarketMessage;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Client of BarterMarketControl: hosts one BarterMarketInterface for the whole match, starts its
 * market on each request and passes it the control's BarterMarketMessages. The panel's side column
 * shows the subject's goods (marketHoldingsText with %holdings%), renewed by the panel's listener.
 */
public class BarterMarketGUI extends ClientGUI {

	public static Category log = Category.getInstance(BarterMarketGUI.class);

	private JPanel contentPanel;
	private BarterMarketInterface market;
	private JLabel holdingsLabel = new JLabel();
	private String[] goods;
	private String holdingsText;
	private final Object lock = new Object();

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
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						goods = (String[]) info.getInfo("securityNames");
						holdingsText = info.getStringInfo("marketHoldingsText");
						if (market == null) {
							market = new BarterMarketInterface(goods.length, partnerNum, BarterMarketGUI.this, info, holdingsLabel);
							market.addListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									showHoldings();
								}
							});
							contentPanel.add(market);
						}
						market.initialize(info);
						market.startMarket();
						if (!isVisible())
							setSize(Toolkit.getDefaultToolkit().getScreenSize());
						validate();
						setVisible(true);
					}
				});
				lock.notifyAll();
			} catch (Exception e) {
				log.error("Failed to construct the barter market layout", e);
			}
		}
	}

	private void showHoldings() {
		int[] own = market.getHoldings()[partnerNum];
		String list = "";
		for (int g = 0; g < goods.length; g++)
			list += (g > 0 ? ", " : "") + own[g] + " " + goods[g];
		holdingsLabel.setText(parseString(holdingsText.replaceAll("%holdings%", list)));
	}

	protected void constructWaitingLayout(Information info) {
	}

	/** The control's messages go to the panel; anything else is not shown. */
	public void respond(Object obj) {
		if (!(obj instanceof BarterMarketMessage))
			return;
		synchronized (lock) {
			// a message may come before the first request has been read
			while (market == null)
				try {
					lock.wait();
				} catch (InterruptedException e) {
					return;
				}
			market.respond(obj);
		}
	}

	public void testingProcedures() {
	}

	public void reauthenticate() {
	}

	public void close() {
	}
}
