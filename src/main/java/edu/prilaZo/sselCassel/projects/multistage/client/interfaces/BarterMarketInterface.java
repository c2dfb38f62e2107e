package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.BarterMarketMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The client-side GUI component for the barter market, allowing players to make
 * bids and offers, and to accept same.
 * 
 */
public class BarterMarketInterface extends JPanel 
{
	protected BarterMarketPanel marketPanel ;
	private ClientGUI gui;
	
	private Vector bids;
	
	private int numSecurities;
	private int index;

	private int timeLimit;
	private int initialTimeLimit;
	private Timer timer ;
	
	private String buyerHeader;
	private String sellerHeader;

	private String bidButtonLabel;
	private String cancelButtonLabel;
	private String invalidBidError;
	private String cashThresholdError;
	private String bidTooLowError;
	private String bidLowError;
	private String bidTooHighError;
	private String alreadyLowSellerError;
	private String bidHigherThanCurrentSellOfferError;
	private String invalidOfferError;
	private String offerTooHighError;
	private String offerHighError;
	private String offerTooLowError;
	private String alreadyHighBidderError;
	private String bidHighError;
	private String notEnoughVotesError;
	private String selfBidError;
	private String acceptBidButtonLabel;
	private String selfOfferError;
	private String numLabelText;
	private String signalType;
	private String scheduleTitleLabel;
	private String cancelAllButtonLabel;
	private String marketHoldingsText;
	private String orderCancelConfirmation;
	private String initialTopLabel;
	private String rejectedBidError;
	private String rejectedOfferError;
	private String cannotTradeLabel;
	private String cashLabel;
	private String bidPriceLabel;
	private String offerPriceLabel;
	private String graphDomainLabel;
	private String graphRangeLabel;
	private String restockButtonLabel;
	private String tooManyOffersError;
	private String offerText;
	private String inExchangeForText;
	private String cantGiveAndReceiveError;
	private String allZeroBidError;
	/** array of names of goods available for trading, in index order */
	private String[] securityNames;
	
	private int minBid;
	private int maxBid;
	private int roundNum;
	private int maxRounds;
	
	private boolean cancelBidsBetweenRounds;
	private boolean clearMarketPanelsBetweenRounds;
	private boolean allowRestocking;
	private boolean allowBidding;

	/**
	 * the number of goods held by each player, in the form of
	 * holdings[player_index][security_index], e.g. holdings[j][k] is the amount of the
	 * k'th good currently held by the j'th player 
	 */
	private int[][] holdings;
	
	private boolean testingMode = false;
	
	private Hashtable openRows;
	private Hashtable cancelledRows;
	private Hashtable transactedRows;
	
	/**
	 * For storing the offers made in the course of the state.
	 * stored by index of the round
	 */
	private Vector[] transactions, bidHistories, offerHistories;
	private JComponent auxPanel;

	private JLabel clockLabel;
	private JButton restockButton;

	private boolean running;
	
	private Vector listeners;
	
	/**
	 * Constructor.
	 * 
	 * @param ns	the number of goods available for trading
	 * @param index	the index of this player in the barter market
	 * @param cgui	the controlling ClientGUI
	 * @param info	the Information object containing data for this component
	 * @param auxPanel	an additional panel containing additional information, to be placed
	 * in the side panel of the GUI component
	 */
	public BarterMarketInterface(int ns, int index, ClientGUI cgui, Information info, JComponent auxPanel) {
		gui = cgui;
		numSecurities = ns;
		this.index = index;
		// A null auxPanel leaves the field null; the side panel adds it only when non-null.
		if (auxPanel!=null) this.auxPanel = auxPanel;
		bids = new Stack();
		
		maxRounds = info.getIntInfo("maxRounds");
		
		// History arrays are sized once from maxRounds. roundNum must stay in [0, maxRounds) or
		// indexing them throws.
		transactions = new Vector[maxRounds];
		bidHistories = new Vector[maxRounds];
		offerHistories = new Vector[maxRounds];
		
		listeners = new Vector();
		
		for (int j = 0; j < maxRounds; j++) {
			transactions[j] = new Vector();
			bidHistories[j] = new Vector();
			offerHistories[j] = new Vector();
		}
		
		
		openRows = new Hashtable();
		cancelledRows = new Hashtable();
		transactedRows = new Hashtable();
		
		// Ticks once a second. While timeLimit is positive each tick decrements and redraws; the
		// first tick at 0 sends message 7 and stops. Example: timeLimit 3 shows 2, 1, 0, and the
		// fourth tick sends 7.
		timer = new Timer(1000,
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						if(timeLimit > 0) updateClock();
						else {
							// time is up: tell the server
							gui.send(new BarterMarketMessage(7));
							timer.stop();
						}
					}
		});
	}
	
	/**
	 * Initializes this component based on the data in the given Information object.
	 * @param info	the Information object in use
	 */
	public void initialize(Information info) {
		System.out.println("initialize called...");
		int i;
		
		// get values for parameters from the Information object
		timeLimit = info.getIntInfo("timeLimit");
		initialTimeLimit = timeLimit;
		System.out.println("timeLimit=="+timeLimit);
		buyerHeader = info.getStringInfo("buyerHeader");
		sellerHeader = info.getStringInfo("sellerHeader");
		securityNames = (String[])info.getInfo("securityNames");
		
		allowBidding = info.getBooleanInfo("allowBidding");
		
		graphDomainLabel = info.getStringInfo("graphDomainLabel");
		graphRangeLabel = info.getStringInfo("graphRangeLabel");
		
		bidButtonLabel = info.getStringInfo("bidButtonLabel");
		bidPriceLabel = info.getStringInfo("bidPriceLabel");
		offerPriceLabel = info.getStringInfo("offerPriceLabel");
		
		
		// Re-reading maxRounds here does not resize the history arrays allocated in the
		// constructor.
		maxRounds = info.getIntInfo("maxRounds");
		minBid = info.getIntInfo("minBid");
		maxBid = info.getIntInfo("maxBid");
		
		
		invalidBidError = info.getStringInfo("invalidBidError");
		cashThresholdError = info.getStringInfo("cashThresholdError");
		bidTooLowError = info.getStringInfo("bidTooLowError");
		bidLowError = info.getStringInfo("bidLowError");
		bidTooHighError = info.getStringInfo("bidTooHighError");
		alreadyLowSellerError = info.getStringInfo("alreadyLowSellerError");
		bidHigherThanCurrentSellOfferError = info.getStringInfo("bidHigherThanCurrentSellOfferError");
		invalidOfferError = info.getStringInfo("invalidOfferError");
		offerTooHighError = info.getStringInfo("offerTooHighError");
		offerHighError = info.getStringInfo("offerHighError");
		offerTooLowError = info.getStringInfo("offerTooLowError");
		alreadyHighBidderError = info.getStringInfo("alreadyHighBidderError");
		bidHighError = info.getStringInfo("bidHighError");
		notEnoughVotesError = info.getStringInfo("notEnoughVotesError");
		selfBidError = info.getStringInfo("selfBidError");
		
		holdings = (int[][])info.getInfo("holdings");
		
		acceptBidButtonLabel = info.getStringInfo("acceptBidButtonLabel");
		cancelButtonLabel = info.getStringInfo("cancelButtonLabel");
		selfOfferError = info.getStringInfo("selfOfferError");
		numLabelText = info.getStringInfo("numLabelText");
		signalType = info.getStringInfo("signalType");
		scheduleTitleLabel = info.getStringInfo("scheduleTitleLabel");
		cancelAllButtonLabel = info.getStringInfo("cancelAllButtonLabel");
		marketHoldingsText = info.getStringInfo("marketHoldingsText");
		orderCancelConfirmation = info.getStringInfo("orderCancelConfirmation");
		initialTopLabel = info.getStringInfo("initialTopLabel");
		rejectedBidError = info.getStringInfo("rejectedBidError");
		rejectedOfferError = info.getStringInfo("rejectedOfferError");
		cannotTradeLabel = info.getStringInfo("cannotTradeLabel");
		cashLabel = info.getStringInfo("cashLabel");
		roundNum = info.getIntInfo("roundNum");
		tooManyOffersError = info.getStringInfo("tooManyOffersError");
		offerText = info.getStringInfo("offerText");
		inExchangeForText = info.getStringInfo("inExchangeForText");
		cantGiveAndReceiveError = info.getStringInfo("cantGiveAndReceiveError");
		allZeroBidError = info.getStringInfo("allZeroBidError");
		
		cancelBidsBetweenRounds = info.getBooleanInfo("cancelBidsBetweenRounds");
		clearMarketPanelsBetweenRounds = info.getBooleanInfo("clearMarketPanelsBetweenRounds");
		System.out.println("cancelBidsBetweenRounds=="+cancelBidsBetweenRounds);
		System.out.println("clearMarketPanelsBetweenRounds=="+clearMarketPanelsBetweenRounds);
		// if it's the first round, or if the spec says to clear off market panels...
		if (roundNum==0 || clearMarketPanelsBetweenRounds) {
			// create the market panel
			marketPanel = new BarterMarketPanel();	
		}
		
		// if it's the first round, or if the spec says to clear off market panels...
		if (roundNum==0 || clearMarketPanelsBetweenRounds) {
			// constructMarkets adds marketPanel, so on round 0 it must follow the panel's
			// creation. The panel constructor reads the labels, securityNames, allowBidding and
			// numSecurities loaded earlier in this method, so creation must come after them.
			constructMarkets();
		}
		
		// if the spec says to cancel orders between rounds
		// and if this is not the first round...
		if (cancelBidsBetweenRounds && roundNum!=0) {
			// Message 8 is sent directly. The bids are removed when the server's reply arrives in
			// respond, not here.
			gui.send(new BarterMarketMessage(8));
		}
		
		marketPanel.updateMarketButtons();
		
		// Listeners are told after every initialize, with event id 0.
		for(i = 0; i < listeners.size(); i++) {
			((ActionListener)listeners.get(i)).actionPerformed(new ActionEvent(this, 0, ""));
		}
	}
	
	/**
	 * Constructs the graphical components of this component, called by <code>initialize()</code>
	 */
	protected void constructMarkets()
	{
		// remove all existing stuff
		removeAll();
				
		setLayout(new GridBagLayout());
		GridBagConstraints mc = new GridBagConstraints();
		clockLabel = new JLabel();
		
		clockLabel.setFont(new Font("Terminal", Font.BOLD, 20));
		clockLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		clockLabel.setHorizontalAlignment(JLabel.RIGHT);
		System.out.println("aa");
		// add the clock (above market panel)
		mc.gridx = 0;
		mc.gridy = 1;
		mc.gridwidth = 2;
		mc.gridheight = 1;
		mc.weighty = 0;
		mc.weightx = 1;
		mc.anchor = GridBagConstraints.CENTER;
		add(clockLabel, mc);
		
		// blank panel above clock
		JPanel titlePanel = new JPanel();
		mc.gridx = 0;
		mc.gridy = 0;
		mc.gridwidth = 2;
		mc.gridheight = 1;
		mc.anchor = GridBagConstraints.CENTER;
		add(titlePanel, mc);
		System.out.println("cc");
		
		// get screen dimensions
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		
		// add the market panel
		mc.gridy = 2;
		mc.gridx = 0;
		mc.fill = GridBagConstraints.NONE;
		mc.gridwidth = 1;
		System.out.println("dd");
		add(marketPanel, mc);
	}
	
	public void updateClock(){
		String timeString = "";

		// The check keeps the count from being decremented below -1; the timer only calls this
		// while timeLimit is positive. At 10 seconds or less the time is shown in red. Example: 75
		// becomes 74 and shows "1:14".
		if(timeLimit >= 0){
			timeLimit--;
		}
		if (timeLimit > 10){
			timeString = "<html>Time: " + formatTime(timeLimit);
		}
		else{
			timeString = "<html>Time: " + "<font color=red>"+ formatTime(timeLimit) + "</font>";
		}
		if (timeLimit==0) {
			timeString = "<html>Time: " + "<font color=red>"+ formatTime(timeLimit) + "</font>";
		}
		clockLabel.setText(timeString);
		clockLabel.repaint();
	}
	
	public void addListener(ActionListener e) {
		listeners.add(e);
	}
	
	public void removeListener(ActionListener e) {
		int i;
		for (i = 0; i < listeners.size(); i++) {
			if (((ActionListener)listeners.get(i)).equals(e)) {
				listeners.remove(i);
			}
		}
	}
	
	public final static String formatTime(int secs)
	{
		// Minutes, then seconds padded to two digits. Example: 125 gives "2:05", 60 gives "1:00".
		return ("" + (secs / 60) + ":" + ((secs % 60 < 10) ? "0" : "") + (secs % 60));
	}
	
	public void respond(Object obj) {
		BarterMarketMessage mes = (BarterMarketMessage)obj;
		final int id = mes.getId();
		final int player = mes.getPlayer();
		final int player2 = mes.getPlayer2();
		final int action = mes.getAction();
		final int amount = 0;
		final boolean finalTrade = mes.getFinalTrade();
		if (action == 1) {
			// a new bid
			synchronized(bids) {
				bids.add(mes);
			}
			bidHistories[roundNum].add(mes);
			try {
				final int[] give = mes.getPlayer1Gives();
				final int[] receive = mes.getPlayer1Receives();

            	final Runnable doUpdate = new Runnable() {
            	    	public void run() {

							marketPanel.updateAcceptBidButtonLabel(acceptBidButtonLabel);
							marketPanel.updateMarketPanel(id, action, give, receive, player, player2);
							marketPanel.repaint();
            	          }
            	      };

            	      // invokeAndWait blocks until the new row is on screen, so respond must be
            	      // called from a thread other than the Swing event dispatch thread. On that
            	      // thread invokeAndWait throws an Error instead of running the update.
            	      SwingUtilities.invokeAndWait(doUpdate);	
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if(action == 3) {
			// a bid was accepted
			try{

				Iterator it = bids.iterator();
				Vector toRemove = new Vector();
				while(it.hasNext()){
					BarterMarketMessage next = (BarterMarketMessage)it.next();
					System.out.println("looking to accept bid with id="+mes.getAcceptsId()+", comparing to id=="+next.getId());
					if(next.getId() == mes.getAcceptsId()){
						// Player gains what they receive and loses what they give; player2 takes
						// the mirror image. Example with gives {2,0} and receives {0,3}: player
						// changes by {-2,+3}, player2 by {+2,-3}.
						for(int s = 0; s < numSecurities; s++){
							holdings[player][s] += mes.getPlayer1Receives()[s];
							holdings[player][s] -= mes.getPlayer1Gives()[s];
							
							holdings[player2][s] -= mes.getPlayer1Receives()[s];
							holdings[player2][s] += mes.getPlayer1Gives()[s];
						}

						toRemove.add(next);
						
						// Listeners get the accepted bid's id as the event id; initialize sends 0
						// instead.
						for(int i = 0; i < listeners.size(); i++) {
							((ActionListener)listeners.get(i)).actionPerformed(new ActionEvent(this, next.getId(), ""));
						}
						
						transactions[roundNum].add(mes);

						final int mid = mes.getAcceptsId();
						try{
							final Runnable doUpdate = new Runnable() {
								public void run() {
									marketPanel.updateAcceptBidButtonLabel(acceptBidButtonLabel);
									// The same row object is stored under the accepted bid's id in
									// both maps. It stays in openRows and on screen, painted
									// green, rather than being removed.
									transactedRows.put("" + mid, openRows.get("" + mid));
									marketPanel.transactMarketPanelRow((MarketPanelRow)openRows.get("" + mid), player2);
									marketPanel.repaint();
								}
							};

							SwingUtilities.invokeAndWait(doUpdate);
						} catch(Exception e){
							e.printStackTrace();
						}
					}
					mes.getPlayer1Gives();
					mes.getPlayer1Receives();
				}
				// Matching bids are removed only after the iterator is done. Removing from the
				// Vector inside the loop would make the next call to next() throw
				// ConcurrentModificationException.
				for(int i = 0; i < toRemove.size(); i++){
					bids.remove(toRemove.elementAt(i));
				}

				Runnable doUpdate = new Runnable() {
					public void run() {
						if(finalTrade){ 
							System.out.println("finalTrade is true - calling endMarketStage()");
							endMarketStage();
						}
					}
				};
				SwingUtilities.invokeAndWait(doUpdate);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else if (action == 5) {
			// a single bid was cancelled
			mes.setAction(1);
			Vector toRemove = new Vector();
			Iterator it = bids.iterator();
			while(it.hasNext()){
				BarterMarketMessage next = (BarterMarketMessage)it.next();
				System.out.println("looking to cancel a bid with id="+mes.getId()+", comparing to existing bid with id=" + next.getId());
				if (next.getId() == mes.getId()) {
					toRemove.add(next);
				}
			}
			
			try {
				final Runnable doUpdate = new Runnable() {
					public void run() {
						marketPanel.removeMarketPanelRow(marketPanel.BookPanel, (MarketPanelRow)openRows.get("" + id));
					}
				};

				SwingUtilities.invokeAndWait(doUpdate);
			} catch(Exception e){
				e.printStackTrace();
			}
			marketPanel.updateAcceptBidButtonLabel(acceptBidButtonLabel);
			marketPanel.repaint();
			
			for(int i = 0; i < toRemove.size(); i++){
				bids.remove(toRemove.elementAt(i));
			}
		} else if(action == 8){
			// all bids of a player were cancelled
			Iterator it = bids.iterator();
			Vector toRemove = new Vector();
			while(it.hasNext()){
				BarterMarketMessage next = (BarterMarketMessage)it.next();
				// Removes every bid posted by the player named in the message, including bids from
				// other rounds still in bids.
				if(next.getPlayer() == mes.getPlayer()){
					toRemove.add(next);
					System.out.println("CANCEL_ALL message found to cancel:  id=="+ next.getId());
					
					final int fid = next.getId();
					
					try {
						final Runnable doUpdate = new Runnable() {
							public void run() {
								marketPanel.removeMarketPanelRow(marketPanel.BookPanel, (MarketPanelRow)openRows.get("" + fid));
							}
						};

						SwingUtilities.invokeAndWait(doUpdate);
					} catch(Exception e){
						e.printStackTrace();
					}
				}
				marketPanel.updateAcceptBidButtonLabel(acceptBidButtonLabel);
				marketPanel.repaint();
			}
			for(int i = 0; i < toRemove.size(); i++){
				bids.remove(toRemove.elementAt(i));
			}
		} else if(action == 9){
			if(! testingMode){
			}
		} else if(action == 11){
			// Message 11 is answered with message 7; no button refresh follows for 11.
			gui.send(new BarterMarketMessage(7));
		}
		if(action == 7){
			System.out.println("MARKET_FINISHED message received, calling endMarketStage()....");
			// disable the market controls
			Runnable doUpdate = new Runnable() {
				public void run() {
					endMarketStage();
				}
			};

			try {
				SwingUtilities.invokeAndWait(doUpdate);
			} catch(Exception e){
				e.printStackTrace();
			}
		} else if(action != 11){
			marketPanel.updateMarketButtons();
		}
	}
	
	private void endMarketStage(){			
		// This touches Swing components; callers run it on the event dispatch thread through
		// invokeAndWait.
		marketPanel.bidButton.setEnabled(false);
		marketPanel.acceptBidButton.setEnabled(false);
		for(int i = 0; i < numSecurities; i++){
			marketPanel.giveText[i].setEnabled(false);
			marketPanel.receiveText[i].setEnabled(false);
		}

		marketPanel.cancelAllButton.setEnabled(false);

		// a row with action -1 marks the end of the market
		int blank[] = new int[2];
		blank[0] = -1;
		blank[1] = -1;
		// The arrays only feed labels that the -1 row removes at once, so their length does not
		// matter.
		marketPanel.updateMarketPanel(-1, -1, blank, blank, -1, -1);

		if(allowRestocking){
			System.out.println("turning off restockButton....");
			restockButton.setEnabled(false);
		}
		
		timer.stop();
		running = false;
		
		for (int i = 0; i<=roundNum; i++) {
			for (int j = 0; j<numSecurities; j++) {
				System.out.println("bidHistories["+i+"].size()=="+bidHistories[i].size());
				System.out.println("offerHistories["+i+"].size()=="+offerHistories[i].size());
				System.out.println("transactions["+i+"].size()=="+transactions[i].size());
				
			}
		}
	}
	
	/**
	 * True from startMarket until endMarketStage.
	 */
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Cancels all bids and offers.
	 */
	public void cancelAllBids() {
		// doClick only fires the listener while the button is enabled. So message 8 is sent only
		// if the last updateMarketButtons run found an open bid by this player. Otherwise nothing
		// is sent.
		marketPanel.cancelAllButton.doClick();
		marketPanel.updateMarketButtons();
	}
	
	/**
	 * Starts the market.
	 *
	 */
	public void startMarket() {
		// timeLimit is not reset here, so initialize must run before each start.
		if (cancelBidsBetweenRounds) marketPanel.cancelAllButton.doClick();
		marketPanel.bidButton.setEnabled(allowBidding);
		marketPanel.updateMarketButtons();
		timer.start();
		running = true;
	}
	
	/**
	 * Returns the current holdings of goods in this barter market.
	 * @return	the current holdings of goods in this barter market.
	 */
	public int[][] getHoldings() {
		// This is the live array that accepted trades update, not a copy.
		return holdings;
	}
	
	/**
	 * The panel used for the barter market.
	 * 
	 *
	 */
	protected class BarterMarketPanel extends JPanel {
		
		private JScrollPane DataPanel;
		private JPanel BookPanel;
		private JPanel HeaderPanel;
		private JPanel ButtonPanel;
		private JPanel dp;
		private JPanel mp;
		private JTextField[] giveText;
		private JTextField[] receiveText;
		private JButton bidButton;
		private JButton acceptBidButton;
		private JButton cancelButton;
		private JButton cancelAllButton;
		private JLabel holdingsLabel;
		private JPanel FillerPanel;
		
		private int marketWidth = 800;
		private int marketHeight = 800;
		
		private MarketPanelRow selectedRow;

		public BarterMarketPanel()
		{
			super();
			setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.BLUE));

			removeAll();
			System.out.println("1");
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			
			// The book is half the screen height tall and 800 px wide.
			marketHeight = (int)(screen.height*0.50);

			mp = new JPanel();
			mp.setMaximumSize(new Dimension(marketWidth, marketHeight));
			mp.setPreferredSize(new Dimension(marketWidth, marketHeight));
			mp.setMinimumSize(new Dimension(marketWidth, marketHeight));
			mp.setLayout(new BorderLayout());
			
			HeaderPanel = new JPanel();
			HeaderPanel.removeAll();
			// 2n+3 columns: buyer header, n good names, a blank, n good names, seller header.
			// MarketPanelRow uses the same count so its cells line up under these headers.
			HeaderPanel.setLayout(new GridLayout(1, 3 + numSecurities*2));
			System.out.println("2");
			JLabel buyerHeaderLabel = new JLabel(buyerHeader);
			buyerHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
			HeaderPanel.add(buyerHeaderLabel);
			for(int i = 0; i < numSecurities; i++) {
				JLabel head = new JLabel("" + securityNames[i], JLabel.CENTER);
				HeaderPanel.add(head);
			}
			HeaderPanel.add(new JLabel(" "));
			for(int i = 0; i < numSecurities; i++){
				JLabel head = new JLabel("" + securityNames[i], JLabel.CENTER);
				HeaderPanel.add(head);
			}
			JLabel sellerHeaderLabel = new JLabel(sellerHeader);
			sellerHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
			HeaderPanel.add(sellerHeaderLabel);
			mp.add(HeaderPanel, BorderLayout.NORTH);

			System.out.println("3");
			BookPanel = new JPanel();
			BookPanel.removeAll();
			BookPanel.setLayout(new BoxLayout(BookPanel, BoxLayout.Y_AXIS));


			FillerPanel = new JPanel();
			BookPanel.add(FillerPanel);


			DataPanel = new JScrollPane();
			DataPanel.setViewportView(BookPanel);
			DataPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			mp.add(DataPanel, BorderLayout.CENTER);

			

			System.out.println("4");
			giveText = new JTextField[numSecurities];
			for(int i = 0; i < giveText.length; i++){
				giveText[i] = new JTextField(2);
				giveText[i].setBorder(BorderFactory.createLineBorder(Color.BLACK));
				giveText[i].setFont(new Font(giveText[i].getFont().getFontName(), Font.BOLD, 16));
				
				if (!allowBidding) giveText[i].setEnabled(false);
			}
			receiveText = new JTextField[numSecurities];
			for(int i = 0; i < receiveText.length; i++){
				receiveText[i] = new JTextField(2);
				receiveText[i].setBorder(BorderFactory.createLineBorder(Color.BLACK));
				receiveText[i].setFont(new Font(giveText[i].getFont().getFontName(), Font.BOLD, 16));
				
				if (!allowBidding) receiveText[i].setEnabled(false);
			}
			ButtonPanel = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			ButtonPanel.removeAll();
			System.out.println("5");
			JLabel offerLabel = new JLabel(offerText, JLabel.CENTER);
			c.gridy = 0;
			c.gridx = 1;
			c.gridwidth = numSecurities;
			ButtonPanel.add(offerLabel, c);

			JLabel inExchangeLabel = new JLabel(inExchangeForText, JLabel.CENTER);
			c.gridy = 0;
			c.gridx = numSecurities + 2;
			c.gridwidth = numSecurities;
			ButtonPanel.add(inExchangeLabel, c);
			
			
			
			
			JLabel indexLabel = new JLabel("" + (index + 1), JLabel.CENTER);
			indexLabel.setFont(new Font(indexLabel.getFont().getFontName(), Font.BOLD, 16));
			c.gridy = 1;
			c.gridx = 0;
			c.gridwidth = 1;
			c.gridheight = 2;
			c.insets = new Insets(10,10,10,10);
			c.anchor = GridBagConstraints.CENTER;
			ButtonPanel.add(indexLabel, c);
			
			// Give fields sit in columns 1..n and receive fields in n+2..2n+1. Column 0 holds the
			// player number and column n+1 is a gap. Example n=3: gives 1-3, receives 5-7, buttons
			// span 8 columns.
			for(int i = 0; i < giveText.length; i++){
				c.gridy = 2;
				c.gridx = i + 1;
				c.gridheight = 1;

				if(i == giveText.length - 1) c.insets = new Insets(0,0,0,10);
				else c.insets = new Insets(0,0,0,0);	
				
				ButtonPanel.add(giveText[i], c);
				
				c.gridy = 1;
				ButtonPanel.add(new JLabel(securityNames[i], JLabel.CENTER), c);
			}
			for(int i = 0; i < receiveText.length; i++){
				c.gridy = 2;
				c.gridx = i + numSecurities + 2;

				if(i == 0) c.insets = new Insets(0,10,0,0);
				else c.insets = new Insets(0,0,0,0);

				ButtonPanel.add(receiveText[i], c);
				
				c.gridy = 1;
				ButtonPanel.add(new JLabel(securityNames[i], JLabel.CENTER), c);
				
			}
			bidButton = new JButton(bidButtonLabel);
			bidButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					int[] giveAmount = new int[numSecurities];
					int[] receiveAmount = new int[numSecurities];

					int highBuy = minBid - 1;
					int highBuyer = -1;
					if(! bids.isEmpty()) ;

					int lowSell = maxBid + 1;
					int lowSeller = -1;
					
					// goods already promised by this player's open bids
					int[] commitments = new int[numSecurities];
					
					for (int b=0; b<bids.size(); b++) {
						BarterMarketMessage mes = (BarterMarketMessage)bids.elementAt(b);
						if (mes.getPlayer()==index) {
							for (int i = 0; i<commitments.length; i++) {
								commitments[i]+=mes.getPlayer1Gives()[i];
							}
						}
					}
					
					int curr = 0;
					for(int i = 0; i < giveText.length; i++){
						try{
							// Blank fields are written back as "0" so a partly filled bid parses.
							if (giveText[i].getText().trim().equalsIgnoreCase("")) {
								giveText[i].setText("0");
							}
							giveAmount[i] = Integer.parseInt(giveText[i].getText().trim());
							// In testing mode negative and over-holding amounts are let through
							// without a dialog. The same-good and all-zero checks still reject,
							// only silently.
							if (giveAmount[i]<0 && !gui.testingMode) {
								JOptionPane.showMessageDialog(null, gui.parseString(invalidBidError),
										"Invalid Bid", JOptionPane.ERROR_MESSAGE);
								return;
							}
							
							// The amount still free is holdings minus what this player's open bids
							// already give. Example: holding 5 of a good with open bids giving 3,
							// a new bid may give at most 2.
							if (giveAmount[i]>holdings[index][i]-commitments[i] && !gui.testingMode) {
								JOptionPane.showMessageDialog(null, gui.parseString(bidHighError),
											"Invalid Bid", JOptionPane.ERROR_MESSAGE);
								return;
							}
						} catch(Exception err){
							if (!gui.testingMode) JOptionPane.showMessageDialog(null, gui.parseString(invalidBidError),
								"Invalid Bid", JOptionPane.ERROR_MESSAGE);
							
							giveText[i].setText("");
							return;
						}
					}
					
					for(int i = 0; i < receiveText.length; i++){
						try{
							System.out.println("receiveText["+i+"]=="+receiveText[i].getText());
							if (receiveText[i].getText().trim().equalsIgnoreCase("")) {
								receiveText[i].setText("0");
							}
							receiveAmount[i] = Integer.parseInt(receiveText[i].getText().trim());
							// A bid may not give and receive the same good.
							if (receiveAmount[i]>0 && giveAmount[i]>0) {
								// can't ask for a thing and give a thing in the same security
								if (!gui.testingMode) JOptionPane.showMessageDialog(null, 
										gui.parseString(cantGiveAndReceiveError),
											"Invalid Bid", JOptionPane.ERROR_MESSAGE);
								return;
							}
							
							if (receiveAmount[i]<0 && !gui.testingMode) {
								JOptionPane.showMessageDialog(null, gui.parseString(invalidBidError),
										"Invalid Bid", JOptionPane.ERROR_MESSAGE);
								return;
							}
							
						} catch(Exception err){
							if (!gui.testingMode) JOptionPane.showMessageDialog(null, gui.parseString(invalidBidError),
								"Invalid Bid", JOptionPane.ERROR_MESSAGE);
							
							receiveText[i].setText("");
							return;
						}
					}
					
					boolean allZeroGives = true;
					boolean allZeroReceives = true;
					for(int i = 0; i < numSecurities; i++){
						if(giveAmount[i] != 0) allZeroGives = false; 
						if(receiveAmount[i] != 0) allZeroReceives = false;
					}
					// A bid needs at least one nonzero amount on each side.
					if(allZeroGives || allZeroReceives){
						if (!gui.testingMode) JOptionPane.showMessageDialog(null, gui.parseString(allZeroBidError),
								"Invalid Bid", JOptionPane.ERROR_MESSAGE);
						return;
					}
					// The second player is -1 until someone accepts. The bid is not added to bids
					// here; it appears when the server echoes message 1 back to respond.
					BarterMarketMessage m = new BarterMarketMessage(1, 
							index, -1, giveAmount, receiveAmount);
					
					System.out.println("sending a bid: gives=="
							+ m.getGiveString() + ", receives="+m.getReceiveString());
					gui.send(m);
					
					// Fields are cleared only after a successful send; a rejected bid returns
					// earlier and keeps the text.
					for(int i = 0; i < giveText.length; i++){
						giveText[i].setText("");
					}
					for(int i = 0; i < receiveText.length; i++){
						receiveText[i].setText("");
					}						
				}

			});

			c.gridy = 3;
			c.gridx = 0;
			c.gridheight = 1;
			c.gridwidth = 2*numSecurities + 2;
			c.fill = GridBagConstraints.NONE;
			bidButton.setEnabled(allowBidding);
			ButtonPanel.add(bidButton, c);

			System.out.println("acceptBidButtonLabel=="+acceptBidButtonLabel);
			acceptBidButton = new JButton(acceptBidButtonLabel.replaceAll("%currBid%", "N/A"));
			acceptBidButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// This handler assumes selectedRow is set; updateMarketButtons disables this
					// button when no row is selected.
					if(index == selectedRow.player1) {
						if (!gui.testingMode) JOptionPane.showMessageDialog(null, 
								gui.parseString(selfBidError),
								"Self Bid", JOptionPane.ERROR_MESSAGE);
						return;
					}
					for (int i = 0; i<numSecurities; i++) {
						// use a temp numCommittedByBids variable to record the index i player's
						// total committed gives for this security, so that in the event we must
						// follow up with a pop-up error message, we have that information available
						int numCommittedByBids = 0;
						for (int b=0; b<bids.size(); b++) {
							BarterMarketMessage m = (BarterMarketMessage)bids.elementAt(b);
							if (m.getPlayer()==index) numCommittedByBids+=m.getPlayer1Gives()[i];
						}
						
						// The accepting player must supply what the bidder receives, from holdings
						// not tied up in their own open bids. Example: holding 4, open bids giving
						// 1, the row asks for 4 and is rejected.
						if (holdings[index][i]-numCommittedByBids<selectedRow.receives[i]) {
							if (!gui.testingMode) JOptionPane.showMessageDialog(null, 
									gui.parseString(notEnoughVotesError),
									"Not Enough Votes", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}

					// player1 is the bidder and player2 is this player. The server matches the bid
					// through the accepts id.
					BarterMarketMessage out = new BarterMarketMessage(3,
							selectedRow.player1, index,
							selectedRow.gives,
							selectedRow.receives);
					out.setAcceptsId(selectedRow.getId());
					gui.send(out);
					setSelectedRow(null);
					updateMarketButtons();
				}

			});
			acceptBidButton.setEnabled(false);
			c.gridy = 4;
			c.gridx = 0;
			c.gridwidth = 2*numSecurities + 2;
			c.fill = GridBagConstraints.NONE;
			ButtonPanel.add(acceptBidButton, c);

			System.out.println("8");
			cancelButton = new JButton(cancelButtonLabel);
			cancelButton.setEnabled(false);
			cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{

					// Only this player's own bids can be cancelled. The message carries the row's
					// id, players and amounts.
					if(selectedRow != null && selectedRow.player1 == index){
						BarterMarketMessage m = new BarterMarketMessage(5);
						m.setId(selectedRow.getId());
						m.setPlayer(selectedRow.player1);
						m.setPlayer2(selectedRow.player2);
						m.setPlayer1Gives(selectedRow.gives);
						m.setPlayer1Receives(selectedRow.receives);
						gui.send(m);
						setSelectedRow(null);
						updateMarketButtons();
					}
				}

			});
			
			c.gridy = 5;
			ButtonPanel.add(cancelButton, c);

			JButton[] buttons = {bidButton, acceptBidButton, cancelButton};
			uniformButtonSize(buttons);
			mp.add(ButtonPanel, BorderLayout.SOUTH);

			

			add(mp);

			System.out.println("9");
			dp = new JPanel();
			dp.setLayout(new GridBagLayout());
			GridBagConstraints dpc = new GridBagConstraints();
			
				

			dp.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.GREEN));
			dp.setPreferredSize(new Dimension((int)(marketWidth*.4), marketHeight ));
			
			dp.setBackground(new Color(199,199,199));
			System.out.println("10");


			JLabel numLabel = new JLabel(gui.parseString(numLabelText));
			numLabel.setHorizontalAlignment(SwingConstants.CENTER);
			numLabel.setVerticalAlignment(SwingConstants.TOP);

					
			cancelAllButton  = new JButton(cancelAllButtonLabel);
			cancelAllButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Sent without an id; respond later removes every bid whose player matches the
					// reply.
					gui.send(new BarterMarketMessage(8));
				}

			});
			cancelAllButton.setEnabled(false);

			System.out.println("11");
			dpc.gridx = 0;
			dpc.gridy = 0;
			dpc.weighty = .1;
			dpc.anchor = GridBagConstraints.NORTH;
			dp.add(numLabel, dpc);
			
			System.out.println("12");
			dpc.gridy = 2;

			dpc.gridy = 3;
			
			if(auxPanel != null) dp.add(auxPanel, dpc);			
			
			dpc.gridy = 4;
			
			System.out.println("13");
			dpc.anchor = GridBagConstraints.SOUTH;
			dpc.insets = new Insets(0,0,5,0);
			dp.add(cancelAllButton, dpc);

			add(dp);

		}
		
		
		/**
		 * Transacts a MarketPanelRow (a bid or offer) which has been accepted.
		 * 
		 * @param r	the MarketPanelRow which has been accepted
		 * @param id	the index of the accepting player
		 */
		private void transactMarketPanelRow(MarketPanelRow r, int id){
			r.setBackground(Color.GREEN);
			r.transacted = true;
			// Player indices are shown 1-based.
			r.player2L.setText(""+(id+1));
			r.repaint();
		}
		
		/**
		 * Sets the selectedRow for this component to r's value.  Change color and other
		 * values of the given MarketPanelRow to reflect that it has been selected, and change
		 * other selected font colors so that they are deselected, and update buttons
		 * appropriately.
		 * 
		 * @param r	the MarketPanelRow to be marked as selected
		 */
		public void setSelectedRow(MarketPanelRow r){
			if(r != null){
				if(selectedRow != null){
					selectedRow.setSelected(false);
				}
				selectedRow = r;
				selectedRow.setSelected(true);
				// The bid button is disabled while a row is selected and enabled again on
				// deselect.
				bidButton.setEnabled(false);
			}
			else{
				if(selectedRow != null){
					selectedRow.setSelected(false);
				}
				selectedRow = r;
				bidButton.setEnabled(allowBidding && running);
			}
			updateMarketButtons();
		}

		/**
		 * Returns the currently selected row.
		 * @return the currently selected row
		 */
		public MarketPanelRow getSelectedRow(){
			return selectedRow;
		}
		
		/**
		 * Makes a list of buttons all of the same size (the size of the largest)
		 * @param buttons	array of JButtons to set to the same dimension
		 * 
		 */
		public void uniformButtonSize(JButton[] buttons){
			int biggestHeight = 0;
			int biggestWidth = 0;
			
			for(int i = 0; i < buttons.length; i++){
				Dimension size = buttons[i].getPreferredSize();
				if(size.height > biggestHeight) biggestHeight = size.height;
				if(size.width > biggestWidth) biggestWidth = size.width;
			}
			Dimension size = new Dimension(biggestWidth, biggestHeight);
			for(int i = 0; i < buttons.length; i++){
				buttons[i].setPreferredSize(size);
			}
		}
		
		private void updateMarketButtons(){
			int highBuyer = -1;
			int highBuy = minBid - 1;
			if(! bids.isEmpty()) ;
				
			int lowSeller = -1;
			int lowSell = maxBid + 1;
			int lsr = lowSeller;
			
			final Vector bidV = new Stack();
			try {
				
				Runnable doUpdate = new Runnable() {
					public void run() {
						if(selectedRow != null && selectedRow.player1 != index){
							cancelButton.setEnabled(false);
							boolean allow = true;
							for(int i = 0; i < numSecurities; i++){
								// This check uses raw holdings without subtracting open bids. The
								// accept handler subtracts them again when the button is clicked.
								if(holdings[index][i] < selectedRow.receives[i]) allow = false;
							}
							marketPanel.acceptBidButton.setEnabled(allow);
						}
						if(selectedRow == null){
							marketPanel.acceptBidButton.setEnabled(false);
						}
						if(selectedRow != null && selectedRow.player1 == index){
							cancelButton.setEnabled(true);
							acceptBidButton.setEnabled(false);
						}
						else cancelButton.setEnabled(false);
						
						for(int i = 0; i < numSecurities; i++){
							giveText[i].setEnabled(allowBidding);
							receiveText[i].setEnabled(allowBidding);
						}
						
						// look for a bid by this person; if found, turn on cancelAllButton, otherwise turn it off
						boolean bidFound = false;
						for (int i=0; i<bids.size() && !bidFound; i++) {
							if (((BarterMarketMessage)bids.elementAt(i)).getPlayer()==index) bidFound = true;
						}
						cancelAllButton.setEnabled(bidFound);
						
					}
				};
				
				// Runs later on the event dispatch thread, so it can be called from any thread.
				// Button states lag until the queued task runs.
				SwingUtilities.invokeLater(doUpdate);
				
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
		/**
		 * The label text changes only when the book is empty.
		 */
		public void updateAcceptBidButtonLabel(String s){
			if(bids.isEmpty()){

				System.out.println("bids.size()=="+bids.size());
				acceptBidButton.setText(s.replaceAll("%currBid%", "N/A"));
			} 
		}
		
		private void fixLayout(JPanel bp, MarketPanelRow bidPanel) {

			// FillerPanel is kept as the last child so rows stack from the top of the book. While
			// it is taller than 40 px it shrinks by the new row's height. Example: filler 300 and
			// a 25 px row leaves 275.
			int height = FillerPanel.getSize().height;
			int deltaHeight = bidPanel.getPreferredSize().height;
			bp.remove(FillerPanel);
			bp.add(bidPanel);
			
			if(height > 40){
				FillerPanel.setPreferredSize(new Dimension(mp.getPreferredSize().width, height - deltaHeight));
			}
				
			bp.add(FillerPanel);
			// Scrolls to the bottom so the newest row is visible.
			DataPanel.getVerticalScrollBar().setValue(bp.getHeight());
			validate();
			repaint();
		}

		
		/**
		 * Adds a new row to the market panel
		 * @param ident	id of the new row
		 * @param act	type of message (BID, ACCEPT_BID, CANCEL_BID, etc.)
		 * @param gives	amounts given by player 1
		 * @param receives	amounts received by player 1
		 * @param p		id of player 1
		 * @param p2	id of player 2
		 */
		private void updateMarketPanel(int ident, int act, int gives[], int receives[], int p, int p2) {
			final int id = ident;
			final int action = act;
			final int player = p;
			final int player2 = p2;
			// Rows are keyed by the id as a string; a later row with the same id replaces the
			// earlier map entry. The closing row is stored under "-1".
			final MarketPanelRow r = new MarketPanelRow(id, action, gives, receives, player, player2);
			openRows.put("" + id, r);

			fixLayout(BookPanel, r);
		}
		
		/**
		 * Removes a row from the market panel
		 * @param bp	the market center panel
		 * @param r		the row to remove
		 */
		private void removeMarketPanelRow(JPanel bp, MarketPanelRow r){	
			// Selection is cleared first, so the accept and cancel buttons cannot act on a row
			// that has left the book.
			if(selectedRow == r) setSelectedRow(null);
			int height = FillerPanel.getSize().height;
			int deltaHeight = r.getSize().height;			
			bp.remove(FillerPanel);
			bp.remove(r);
			
			// The inverse of fixLayout: the filler grows back by the removed row's height, again
			// only while taller than 40 px.
			if(height > 40){
				FillerPanel.setPreferredSize(new Dimension(mp.getPreferredSize().width, height + deltaHeight));
			}
			
			bp.add(FillerPanel);
			DataPanel.getVerticalScrollBar().setValue(bp.getHeight());
			validate();
			repaint();
		}
		
		public void updateCancelButton(String s, boolean activate){
			cancelButton.setText(s);
			cancelButton.setEnabled(activate);
		}
		
		public void updateCancelButtonLabel(String s){
			cancelButton.setText(s);
		}
	}

	/**
	 * Stores a single row of the market panel, including a bid, an accept-bid order, etc.
	 *
	 *
	 */
	protected class MarketPanelRow extends JPanel{
		private int action;
		private int player1;
		private int player2;
		private int id;
		/** the amounts given in this row, by index of good */
		private int[] gives;
		/** the amounts received in this row, by index of good*/
		private int[] receives;

		private JPanel bidPanel;
		private JLabel blankL;
		private JLabel blankL2;
		private JLabel playerL;
		private JLabel player2L;
		private JLabel[] giveL;
		private JLabel[] receiveL;

		/** whether this row, if a bid or offer, has been accepted and should be struck through */
		private boolean strikeThrough;

		private boolean topBorder;
		
		private boolean selected = false;
		private boolean transacted = false;

		private boolean clickable = true;

		private final Color originalBackground;

		/**
		 * Sets the value of the 'strike through' flag, which determines if this row
		 * is struck through, i.e. a line is drawn across it, as when a bid or offer
		 * is accepted and thus done.
		 * 
		 * @param b	value for the 'strike through' flag
		 */
		public void setStrikeThrough(boolean b){
			strikeThrough = b;
		}
		
		/**
		 * Returns the value of the 'strike through' flag for this row, indicating
		 * whether this row is struck-through.
		 * 
		 * @return the 'strike through' flag for this row
		 */
		public boolean isStrikeThrough(){
			return strikeThrough;
		}
		
		@Override
		protected void paintComponent(Graphics g){
			super.paintComponent(g);

			// Two adjacent lines give a 2-pixel divider through the middle column, the blank
			// between gives and receives.
			g.drawLine(getSize().width/2 - 1, 0, getSize().width/2 - 1, getSize().height);
			g.drawLine(getSize().width/2, 0, getSize().width/2, getSize().height);

			if(strikeThrough){
				
				g.setColor(Color.GRAY);
				// Strike-through is likewise two pixels high, drawn across the middle of the row.
				g.drawLine(0, (getSize().height / 2) + 1, getSize().width - 1, (getSize().height / 2) + 1);
				g.drawLine(0, getSize().height / 2, getSize().width - 1, getSize().height / 2);
			}
		}
		
		/** 
		 * Gets the ID of this row.
		 * @return the ID of this row.
		 */
		public int getId(){
			return this.id;
		}
		
		/**
		 * Constructor.
		 * 
		 * @param id	the ID of this row
		 * @param act	the type of row (BID, ACCEPT_BID, etc.)
		 * @param give	array of the amount of each good given
		 * @param receive	array of the amount of each good received
		 * @param p1	the ID of player 1
		 * @param p2	the ID of player 2
		 */
		public MarketPanelRow(int id, int act, int[] give, int[] receive, int p1, int p2){

			this.id = id;
			action = act;
			
			
			gives = give;
			receives = receive;

			
			player1 = p1;
			player2 = p2;

			// Column count matches HeaderPanel: player, n gives, blank, n receives, second player.
			setLayout(new GridLayout(1, (2*numSecurities)+3));

			// Captured before any selection colour is applied, so deselecting restores the look
			// the row was created with.
			originalBackground = getBackground();
			blankL = new JLabel(" ");
			blankL.setHorizontalAlignment(SwingConstants.CENTER);
			blankL.setFont(new Font("Normal", Font.BOLD, 14));
			
			blankL2 = new JLabel(" ");
			blankL2.setHorizontalAlignment(SwingConstants.CENTER);
			blankL2.setFont(new Font("Normal", Font.BOLD, 14));
			
			giveL = new JLabel[gives.length];
			for(int i = 0; i < giveL.length; i++){
				giveL[i] = new JLabel(""+gives[i], JLabel.CENTER);
				giveL[i].setFont(new Font("Normal", Font.BOLD, 14));
			}
			receiveL = new JLabel[receives.length];
			for(int i = 0; i < receiveL.length; i++){
				receiveL[i] = new JLabel(""+receives[i], JLabel.CENTER);
				receiveL[i].setFont(new Font("Normal", Font.BOLD, 14));
			}
			
			playerL = new JLabel("" + (player1 + 1));
			playerL.setHorizontalAlignment(SwingConstants.CENTER);
			playerL.setFont(new Font("Normal", Font.BOLD, 14));
			
			player2L = new JLabel("" + (player2 + 1));
			player2L.setHorizontalAlignment(SwingConstants.CENTER);
			player2L.setFont(new Font("Normal", Font.BOLD, 14));
			
			
			
			final MarketPanelRow curr = this;
			
			addMouseListener(new MouseListener(){
				public void mouseExited(MouseEvent e){
					// Hover borders appear only on bid rows; topBorder restores the closing row's
					// black line.
					if(action == 1) {
						setBorder(BorderFactory.createLineBorder(getBackground()));
						if(topBorder)
							setBorder(BorderFactory.createMatteBorder(2,0,0,0, Color.BLACK));
					}
				}
				
				public void mouseEntered(MouseEvent e){
					if(action == 1) 
						setBorder(BorderFactory.createLineBorder(Color.BLACK));
				}
				
				public void mouseReleased(MouseEvent e){
					
				}
				
				public void mousePressed(MouseEvent e){
					
				}
				
				public void mouseClicked(MouseEvent e){
					// Clicking toggles selection; transacted or unclickable rows do nothing.
					if (clickable && !transacted) {
						if(selected){
							
							marketPanel.setSelectedRow(null);
						}
						else{
							
							marketPanel.setSelectedRow(curr);
						}	
					}
				}
				
			});
			setBorder(BorderFactory.createLineBorder(getBackground()));
			
			removeAll();
			add(playerL);
			for(int i = 0; i < giveL.length; i++){
				add(giveL[i]);
			}
			add(blankL);
			for(int i = 0; i < receiveL.length; i++){
				add(receiveL[i]);
			}
			// transacted is always false in the constructor, so the second-player cell starts
			// blank. It is filled in only by transactMarketPanelRow.
			if(! transacted) player2L.setText("");
			add(player2L);
			
			// action -1 marks the closing row of the market
			if(action == -1){
				removeAll();
				topBorder = true;
				setBorder(BorderFactory.createMatteBorder(2,0,0,0, Color.BLACK));
			}
		}
		
		public void setSelected(boolean b){
			Color selectedBackground = new Color(239, 252, 148);
			// Transacted rows ignore selection changes and keep their green background.
			if(! transacted){
				selected = b;
				if(selected) setBackground(selectedBackground);
				else setBackground(originalBackground);

				// Selecting or deselecting one of this player's own bid rows turns the cancel
				// button on or off.
				if(action == 1 && index == player1){
					marketPanel.updateCancelButton(cancelButtonLabel, selected);
				}	
			}
		}
		
		public boolean getSelected(){
			return selected;
		}
	}

	
	
	/**
	 * The component used to display event schedule information (signals, number of questions, etc.)
	 */
	public class SchedulePanel extends JPanel{

		JLabel[] ls;
		JLabel[] rs;
		int marketNum;
		
		/**
		 * Constructor.
		 * 
		 */
		public SchedulePanel(){
		}
		
		/**
		 * Constructor.
		 * 
		 * @param schedule	the schedule being displayed
		 * @param label		the label to display on the panel
		 * @param mn		the index of the relevant market
		 */
		public SchedulePanel(int[] schedule, String label, int mn){		
			super();
			marketNum = mn;
			setOpaque(false);
			
			setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			JLabel title = new JLabel(gui.parseString(label));
			c.gridy = 0;
			c.gridx = 0;
			c.gridwidth = 2;
			add(title, c);
			
			ls = new JLabel[schedule.length];
			rs = new JLabel[schedule.length];
			
			for(int i = 0; i < schedule.length; i++){
				
				c.gridy = i+1;
				c.gridx = 0;
				c.ipadx = 10;
				c.gridwidth = 1;
				c.weightx = 2;
				ls[i] = new JLabel("" + (i + 1));
				add(ls[i], c);
				
				rs[i] = new JLabel("" + schedule[i]);
				
				c.gridx = 1;
				c.weightx = 1;
				add(rs[i], c);
			}
			updateColors();
		}
		
		/**
		 * Updates the colors of this SchedulePanel (currently all black).
		 *
		 */
		public void updateColors(){
			for(int i = 0; i < ls.length; i++){
				ls[i].setForeground(Color.BLACK);
				rs[i].setForeground(Color.BLACK);
			}
		}
	}	
}
