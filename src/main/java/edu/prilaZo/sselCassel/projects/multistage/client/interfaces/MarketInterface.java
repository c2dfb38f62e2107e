package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The base of the client market panels: a JPanel that the subclass fills from the
 * Information of each round.
 */
public abstract class MarketInterface extends JPanel {

	/**
	 * @param numMarkets	the number of markets shown
	 * @param index	the index of this player in the market
	 * @param cgui	the controlling ClientGUI
	 * @param info	the Information object containing data for this component
	 * @param auxComponents	additional components, one per market (may be null)
	 */
	public MarketInterface(int numMarkets, int index, ClientGUI cgui, Information info, JComponent[] auxComponents) {
		super();
	}

	/** Minutes and seconds padded to two digits: 125 gives "2:05". */
	public final static String formatTime(int secs) {
		return ("" + (secs / 60) + ":" + ((secs % 60 < 10) ? "0" : "") + (secs % 60));
	}
}
