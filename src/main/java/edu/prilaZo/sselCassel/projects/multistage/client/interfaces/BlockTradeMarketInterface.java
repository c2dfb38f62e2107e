/*
 * Builds and runs the client-side trading screen for a set of block-trade markets. Each market
 * gets a panel with an order book, a price field, a quantity selector and buttons to post, accept
 * or cancel orders, plus scatter charts of bid and offer prices over time. User actions are only
 * sent to the server as BlockTradeMarketMessage objects through the ClientGUI; the local books,
 * holdings and cash change only when respond() handles the messages that come back. The expected
 * order is: construct, call initialize(info) for each round, which builds the panels and that
 * round's charts, then call startMarket() to start the one-second clock. The inner MarketPanel,
 * MarketPanelRow, CommitmentPanel and SchedulePanel classes read the outer class's shared vectors,
 * the openRows map, holdings and cash, and Swing work is handed to the event thread.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.BlockTradeMarketMessage;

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
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;

/**
* The block trade market interface makes up the client-side display for a
* particular block trade market.
*
*/

public class BlockTradeMarketInterface extends MarketInterface {
	/**
	 * @uml.property  name="marketPanels"
	 * @uml.associationEnd  multiplicity="(0 -1)" elementType="edu.prilaZo.sselCassel.projects.multistage.client.interfaces.BlockTradeMarketInterface$MarketPanel"
	 */
	//Various state and layout variables/objects for the market
	protected MarketPanel marketPanels[];
	/**
	 * Used both to send messages to the server and to resolve display strings through parseString.
	 */
	private ClientGUI gui;
	/**
	 * Per market, the open bid messages (action 1) received from the server; an entry leaves when
	 * its last outstanding unit is filled or the order is cancelled.
	 */
	private Vector bids[];
	private Vector offers[];
	/**
	 * Per market, acceptances (action 3 messages) of bids that are not yet fully filled; they wait
	 * here until the bid's last unit is taken, and then all acceptances for that bid are settled
	 * together.
	 */
	private Vector bidCommitments[];
	private Vector offerCommitments[];
	private int numMarkets;
	/**
	 * Local player's index, compared with the player fields of incoming messages to decide whose
	 * orders, units and cash are affected.
	 */
	private int index;
	/**
	 * Seconds left in the round; updateClock counts it down, and the timer watches for zero.
	 */
	private int timeLimit;
	/**
	 * Full round length, kept because timeLimit counts down; it sizes the chart x-axes and offsets
	 * each round on the history chart.
	 */
	private int initialTimeLimit;
	private Timer timer;
	private String buyerHeader;
	private String sellerHeader;
	private String bidButtonLabel;
	private String offerButtonLabel;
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
	private String acceptOfferButtonLabel;
	private String selfOfferError;
	private String numLabelText;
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

	private String bundleSaleButtonLabel;
	private String tooManyOffersError;
	private String cancelButtonLabel;
	private String commitmentTitle;
	private String commitmentPriceLabel;
	private String commitmentNumLabel;

	private String tableSubjectLabel;
	private String holdingsTableTitle;
	private String noQuantitySelectedError;
	private String invalidQuantitySelectedError;
	private String signalType;

	private String marketNames[];
	private String graphTitles[];
	private String historyTitles[];
	/**
	 * Lowest and highest allowed price; the bid and offer buttons reject prices outside this
	 * range, and the charts use it as their y-range.
	 */
	private int minBid;
	private int maxBid;
	/**
	 * Cash below cashThreshold turns off bidding and accepting offers and switches the cash label
	 * to the cannot-trade text.
	 */
	private int cashHoldings;
	private int cashThreshold;
	private int roundNum;
	private int maxRounds;
	private int restockPrice;
	private int bundleSalePrice;
	private int minUnits;
	private int maxUnits;
	private boolean cancelBidsBetweenRounds;
	private boolean clearMarketPanelsBetweenRounds;
	private boolean allowRestocking;
	private boolean allowMultipleUnits;
	private boolean allowBlockTrades;
	private boolean allowBundleSales;
	private boolean allowBidding[];
	private boolean allowOffers[];
	/**
	 * Units held, indexed [market][player] for every player; replaced from info each round and
	 * changed locally on settled trades and restocks.
	 */
	private int[][] holdings;
	private boolean testingMode=false;
	private boolean showSchedule;
	private boolean showCommitments;

	/**
	 * Maps the string form of a message id to the MarketPanelRow showing it; lookups by id in
	 * respond, updateBlockRow and cancelBlockRow depend on the row having been registered here
	 * first.
	 */
	private Hashtable openRows;
	private Hashtable cancelledRows;
	private Hashtable transactedRows;


	//Various cumulative data variables
	private Vector transactions[][];
	/**
	 * Indexed [round][market]; every bid received in a round stays here after it leaves the book,
	 * so the chart series can be rebuilt from the full history.
	 */
	private Vector bidHistories[][];
	private Vector offerHistories[][];
	/**
	 * Per round and market, the chart data with series named Bids, Offers and Transactions.
	 */
	private DefaultXYDataset[][] datasets;
	/**
	 * One history dataset per market spanning all rounds; created only in round 0.
	 */
	private DefaultXYDataset[] completeData;
	private JFreeChart[][] scatter;
	private JFreeChart[] completeScatter;
	private ChartPanel[][] chartPanels;
	private ChartPanel[] completeChartPanels;
	private JComponent[] auxPanels;

	private JLabel clockLabel;
	private JLabel cashHoldingsLabel;
	private JButton restockButton;
    private JButton bundleSaleButton;

    private CommitmentPanel[] commitPanels;
	private SchedulePanel[] schedule;
	/**
	 * Set by startMarket and cleared by endMarketStage; it gates the cancel button and whether
	 * restock can be re-enabled.
	 */
	private boolean running;

	/**
	 *  Instantiates the block trade market interface, and creates the necessary
	 * 	components and sub-components for the interface.
	 */
	public BlockTradeMarketInterface(int nm, int index, ClientGUI cgui,Information info, JComponent[] auxComponents) {
		// maxRounds must already be in info here, because every [round][market] array is sized
		// from it and initialize indexes them by roundNum.
		super(nm,index,cgui,info, auxComponents);
		int i, j;
		gui = cgui;

		// Determine market parameters and set up internal data structures.
		numMarkets = nm;
		this.index = index;
		// Left null when no auxiliary components are given; MarketPanel checks for null before
		// adding one.
		if(auxComponents!=null)
			auxPanels = auxComponents;
		bids = new Vector[numMarkets];
		offers = new Vector[numMarkets];
		bidCommitments = new Vector[numMarkets];
		offerCommitments = new Vector[numMarkets];
		maxRounds = info.getIntInfo("maxRounds");
		transactions = new Vector[maxRounds][numMarkets];
		bidHistories = new Vector[maxRounds][numMarkets];
		offerHistories = new Vector[maxRounds][numMarkets];
		scatter = new JFreeChart[maxRounds][numMarkets];
		datasets = new DefaultXYDataset[maxRounds][numMarkets];
		chartPanels = new ChartPanel[maxRounds][numMarkets];
		completeData = new DefaultXYDataset[numMarkets];
		completeScatter = new JFreeChart[numMarkets];
		completeChartPanels = new ChartPanel[numMarkets];
		// Every market and round gets empty vectors up front, so respond and the chart generators
		// never meet a null list.
		for (i = 0; i < numMarkets; i++) {
			bids[i] = new Vector();
			offers[i] = new Vector();
			bidCommitments[i] = new Vector();
			offerCommitments[i] = new Vector();
			for (j = 0; j < maxRounds; j++) {
				transactions[j][i] = new Vector();
				bidHistories[j][i] = new Vector();
				offerHistories[j][i] = new Vector();
			}
		}


		openRows = new Hashtable();
		cancelledRows = new Hashtable();
		transactedRows = new Hashtable();

		//Initialize clock
		timer = new Timer(1000, new ActionListener() {
			// Runs on the Swing event thread once per second. While time remains it ticks the
			// clock; at zero it sends message 7 on this and every later tick until endMarketStage
			// stops the timer.
			public void actionPerformed(ActionEvent e) {
				//decrement timer
				if (timeLimit > 0)
					updateClock();
				else {
					//time runs out!
					gui.send(new BlockTradeMarketMessage(7));
				}
			}
		});
	}

	/**
	 * Must be set before initialize builds the panels, because the MarketPanel constructor decides
	 * then whether to create the schedule table that later updates call.
	 */
	public void setShowSchedule(boolean ss) {
		this.showSchedule=ss;
	}

	/**
	 * Same rule as setShowSchedule: set it before initialize, since MarketPanel creates
	 * commitPanels entries only when this flag is on.
	 */
	public void setShowCommitments(boolean sc) {
		this.showCommitments=sc;
	}


	/**
	 * Called once per round with that round's settings. It reads every label and rule, builds new
	 * market panels or reuses the old ones, empties the local books, optionally requests
	 * cancel-all, and creates the charts for the slot given by roundNum.
	 */
	public void initialize(Information info) {

		// initialTimeLimit is overwritten each round from the fresh timeLimit, so chart axes
		// follow the current round's length.
		timeLimit = info.getIntInfo("timeLimit");
		initialTimeLimit=timeLimit;
		buyerHeader = info.getStringInfo("buyerHeader");
		sellerHeader = info.getStringInfo("sellerHeader");
		// Indexed by market number, so these arrays need at least numMarkets entries; MarketPanel
		// reads them in its constructor.
		allowBidding = (boolean[])info.getInfo("allowBidding");
		allowOffers = (boolean[])info.getInfo("allowOffers");


		marketNames = (String[])info.getInfo("marketNames");
		graphTitles = (String[])info.getInfo("graphTitles");
		historyTitles = (String[])info.getInfo("historyTitles");

		graphDomainLabel=info.getStringInfo("graphDomainLabel");
		graphRangeLabel=info.getStringInfo("graphRangeLabel");

		bidButtonLabel = info.getStringInfo("bidButtonLabel");
		offerButtonLabel = info.getStringInfo("offerButtonLabel");

		bidPriceLabel = info.getStringInfo("bidPriceLabel");
		offerPriceLabel = info.getStringInfo("offerPriceLabel");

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
		noQuantitySelectedError = info.getStringInfo("noQuantitySelectedError");
		invalidQuantitySelectedError = info.getStringInfo("invalidQuantitySelectedError");

		invalidOfferError = info.getStringInfo("invalidOfferError");
		offerTooHighError = info.getStringInfo("offerTooHighError");
		offerHighError = info.getStringInfo("offerHighError");
		offerTooLowError = info.getStringInfo("offerTooLowError");
		alreadyHighBidderError = info.getStringInfo("alreadyHighBidderError");
		bidHighError = info.getStringInfo("bidHighError");
		notEnoughVotesError = info.getStringInfo("notEnoughVotesError");
		selfBidError = info.getStringInfo("selfBidError");

		// The server's holdings replace whatever this client accumulated locally during the
		// previous round.
		holdings = (int[][])info.getInfo("holdings");

		cashHoldings = info.getIntInfo("cashHoldings");
		cashThreshold = info.getIntInfo("cashThreshold");

		acceptBidButtonLabel = info.getStringInfo("acceptBidButtonLabel");
		acceptOfferButtonLabel = info.getStringInfo("acceptOfferButtonLabel");
		selfOfferError = info.getStringInfo("selfOfferError");

		numLabelText = info.getStringInfo("numLabelText");
		scheduleTitleLabel = info.getStringInfo("scheduleTitleLabel");
		cancelButtonLabel = info.getStringInfo("cancelButtonLabel");
		cancelAllButtonLabel = info.getStringInfo("cancelAllButtonLabel");
		marketHoldingsText = info.getStringInfo("marketHoldingsText");
		orderCancelConfirmation = info.getStringInfo("orderCancelConfirmation");
		initialTopLabel = info.getStringInfo("initialTopLabel");
		rejectedBidError = info.getStringInfo("rejectedBidError");
		rejectedOfferError = info.getStringInfo("rejectedOfferError");
		cannotTradeLabel = info.getStringInfo("cannotTradeLabel");
		cashLabel = info.getStringInfo("cashLabel");
    tableSubjectLabel = info.getStringInfo("tableSubjectLabel");
    holdingsTableTitle = info.getStringInfo("holdingsTableTitle");
    // Restock and bundle values are read only when enabled; otherwise restockButton is never
    // created, and every use of it below is guarded by allowRestocking.
    allowRestocking = info.getBooleanInfo("allowRestocking");
    if(allowRestocking) {
        restockPrice = info.getIntInfo("restockPrice");
        restockButtonLabel = info.getStringInfo("restockButtonLabel");
    }
    allowBundleSales = info.getBooleanInfo("allowBundleSales");
    if(allowBundleSales) {
        bundleSalePrice = info.getIntInfo("bundleSalePrice");
        bundleSaleButtonLabel = info.getStringInfo("bundleSaleButtonLabel");
    }
    // minUnits and maxUnits are read only in multi-unit mode, where they set the choices in the
    // quantity combo box.
    allowMultipleUnits = info.getBooleanInfo("allowMultipleUnits");
    allowBlockTrades = info.getBooleanInfo("allowBlockTrades");
    if(allowMultipleUnits) {
        minUnits = info.getIntInfo("minUnits");
        maxUnits = info.getIntInfo("maxUnits");
    }
    roundNum = info.getIntInfo("roundNum");
    tooManyOffersError = info.getStringInfo("tooManyOffersError");
    cancelBidsBetweenRounds = info.getBooleanInfo("cancelBidsBetweenRounds");
    commitmentTitle = info.getStringInfo("commitmentTitle");
    commitmentPriceLabel = info.getStringInfo("commitmentPriceLabel");
    commitmentNumLabel = info.getStringInfo("commitmentNumLabel");

    clearMarketPanelsBetweenRounds = info.getBooleanInfo("clearMarketPanelsBetweenRounds");
    // Panels are built fresh in round 0 or when clearing is configured; otherwise the previous
    // round's panels, with their book rows, stay in place. This has to come after all the reads
    // above, because the MarketPanel constructor reads those labels and flags.
    if(roundNum==0||clearMarketPanelsBetweenRounds) {
			marketPanels = new MarketPanel[numMarkets];
			schedule= new SchedulePanel[numMarkets];
			commitPanels=new CommitmentPanel[numMarkets];
			for (int i=0;i<marketPanels.length;i++) {
				marketPanels[i]=new MarketPanel(i);
			}
		}

    // In later rounds the local bid and offer books and both commitment lists are emptied, the
    // side tables show the new holdings, and any row selection is cleared.
    if(roundNum!=0){
        for(int i=0;i<numMarkets;i++){
            if (bids != null&& bids[i] != null)
                bids[i].clear();
						if (bidCommitments != null&& bidCommitments[i] != null)
                bidCommitments[i].clear();
            if (offers != null&& offers[i] != null)
                offers[i].clear();
						if (offerCommitments != null&& offerCommitments[i] != null)
                offerCommitments[i].clear();
						if(showSchedule) schedule[i].updateSchedule(holdings[i]);
						if(showCommitments) commitPanels[i].update();
						marketPanels[i].setSelectedRow(null);
        }
    }


    // With reused panels only the cash label, side tables and quantity combo are refreshed.
    // Otherwise constructMarkets lays out the new panels and also creates clockLabel and
    // cashHoldingsLabel, which updateClock and updateCashHoldingsLabel need; round 0 always takes
    // this path.
    if(roundNum!=0&&!clearMarketPanelsBetweenRounds) {
        cashHoldings=info.getIntInfo("cashHoldings");
        updateCashHoldingsLabel(cashHoldings);
        for(int m=0;m<numMarkets;m++){
					if(showSchedule) schedule[m].updateSchedule(holdings[m]);
					marketPanels[m].bidQuantity.setEnabled(true);
					if(showCommitments) commitPanels[m].update();
					}
    }
    else {
        //remove old components from a previous round
        constructMarkets();
    }

		// A cancel-all request is sent per market; nothing is removed locally here.
		if(cancelBidsBetweenRounds){
			// Sent once for each market index, from 0 to numMarkets - 1.
			for(int i=0;i<numMarkets;i++){
				gui.send(new BlockTradeMarketMessage(i,8));
			}
		}

		// Button states are recomputed after the books were reset; each call queues its update on
		// the event thread.
		for(int i=0;i<numMarkets;i++){
			marketPanels[i].updateMarketButtons();
		}




        // Set up the charts for this round.
        int k;
        // A single point at (0,0) seeds every series until the first real bid or offer.
        // DefaultXYDataset.addSeries with an existing key replaces that series, which is how
        // respond later swaps in the full arrays.
        double[][] empty = new double[2][1];
        empty[0][0] = 0;
        empty[1][0] = 0;

        for (k = 0; k < numMarkets; k++){
            datasets[roundNum][k] = new DefaultXYDataset();
            datasets[roundNum][k].addSeries("Bids", empty);
            datasets[roundNum][k].addSeries("Offers", empty);
            datasets[roundNum][k].addSeries("Transactions", empty);

            // Scatter chart with a legend and no tooltips or URLs, one per market for the current
            // round.
            scatter[roundNum][k] = ChartFactory.createScatterPlot(graphTitles[k],
                                               graphDomainLabel, graphRangeLabel, datasets[roundNum][k],
                                               PlotOrientation.VERTICAL, true, false, false);

            XYPlot p = scatter[roundNum][k].getXYPlot();

            ValueAxis domain = p.getDomainAxis();
            // The x-axis runs from 0 to the round length in seconds, matching the seconds-based
            // x-values from generateDatasetArray.
            domain.setRange(0, 0 + initialTimeLimit);
            p.setDomainAxis(domain);

            // Relies on the renderer ChartFactory gives scatter plots being an
            // XYLineAndShapeRenderer. Bid and offer points are hollow, and transaction points are
            // filled black.
            XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) p.getRenderer();

            // Disable line drawing
            renderer.setBaseLinesVisible(false);

            // Red series
            renderer.setSeriesShapesFilled(0, false);

            // Blue series
            renderer.setSeriesShapesFilled(1, false);

            // Transactions series
            renderer.setSeriesShapesFilled(2, true);
            renderer.setSeriesPaint(2, Color.BLACK);


            ValueAxis range = p.getRangeAxis();
            // Fixed y-range, so the scale does not jump as prices arrive.
            range.setRange(0 + minBid, 0 + maxBid);
            p.setRangeAxis(range);

            chartPanels[roundNum][k] = new ChartPanel(scatter[roundNum][k]);
            // ratio * width equals the panel's height, so the chart's preferred size is the
            // panel's size turned sideways: a 500-wide, 250-high panel gives a chart 250 wide and
            // 500 high.
            Dimension cpSize = marketPanels[k].getPreferredSize();
            double ratio = (double) (0 + cpSize.height) / (double) cpSize.width;
            chartPanels[roundNum][k].setPreferredSize(new Dimension((int) (ratio * cpSize.width), cpSize.width));
            // Disable popup menus and zooming
            chartPanels[roundNum][k].setPopupMenu(null);
            chartPanels[roundNum][k].setDomainZoomable(false);
            chartPanels[roundNum][k].setRangeZoomable(false);

            // The history charts are built only in round 0, one per market, and later rounds keep
            // adding to the same datasets.
            if(roundNum==0){
                completeData[k] = new DefaultXYDataset();
                completeData[k].addSeries("Bids", empty);
                completeData[k].addSeries("Offers", empty);
                completeData[k].addSeries("Transactions", empty);

                completeScatter[k] = ChartFactory.createScatterPlot(historyTitles[k],
															graphDomainLabel, graphRangeLabel, completeData[k],
															PlotOrientation.VERTICAL, true, false, false);

                XYPlot p2 = completeScatter[k].getXYPlot();
								ValueAxis domain2 = p2.getDomainAxis();
								// The history x-axis covers all rounds back to back. For example,
								// 3 rounds of 120 s give 0 to 360.
								domain2.setRange(0, 0 + maxRounds*initialTimeLimit);
								domain2.getRange().getLowerBound();
								domain2.getRange().getUpperBound();
								// The candidate tick sizes are i * initialTimeLimit for each i
								// below maxRounds, so the axis picks a tick spacing from multiples
								// of the round length.
								TickUnits units=new TickUnits();
								for(int i=0;i<maxRounds;i++) {
									units.add(new NumberTickUnit(0+i*initialTimeLimit));
								}
								domain2.setStandardTickUnits(units);


								XYLineAndShapeRenderer renderer2 = (XYLineAndShapeRenderer) p2.getRenderer();

								// Disable line drawing
								renderer2.setBaseLinesVisible(false);

								// Red series
								renderer2.setSeriesShapesFilled(0, false);

								// Blue series
								renderer2.setSeriesShapesFilled(1, false);

								// Transactions series
								renderer2.setSeriesShapesFilled(2, true);
								renderer2.setSeriesPaint(2, Color.BLACK);


								ValueAxis range2 = p2.getRangeAxis();
								range2.setRange(0 + minBid, 0 + maxBid);
								p2.setRangeAxis(range2);

								completeChartPanels[k] = new ChartPanel(completeScatter[k]);
								Dimension cpSize2 = marketPanels[k].getPreferredSize();
								double ratio2 = (double) (0 + cpSize2.height) / (double) cpSize2.width;
								// History chart sized from the market panel: width equals the
								// panel's height and height is 1.5 times its width, for example
								// 250 by 750 for a 500-by-250 panel.
								completeChartPanels[k].setPreferredSize(new Dimension((int) (ratio2 * cpSize2.width), (int) (cpSize2.width*1.5)));
								// Disable popup menus and zooming
								completeChartPanels[k].setPopupMenu(null);
								completeChartPanels[k].setDomainZoomable(false);
								completeChartPanels[k].setRangeZoomable(false);
            }


        }

				for(int i=0;i<=roundNum;i++){
					for(int j=0;j<numMarkets;j++){
					}
				}

  }



	/**
	 * Clears this component and lays it out on a GridBagLayout: the cash label in row 0, the clock
	 * in row 1, one market panel per column in row 2, and the optional restock and bundle buttons
	 * in row 3 spanning every market. marketPanels must already be built.
	 */
	protected void constructMarkets() {
    removeAll();
	setLayout(new GridBagLayout());

	//Display clock label and cash label.
    GridBagConstraints mc = new GridBagConstraints();

    clockLabel = new JLabel();
    clockLabel.setFont(new Font("Terminal", Font.BOLD, 20));
    clockLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    clockLabel.setHorizontalAlignment(JLabel.RIGHT);
    mc.gridx=0;
		mc.gridy=1;
		mc.gridwidth=2;
		mc.gridheight=1;
		mc.weighty=0;
		mc.weightx=1.0;
		mc.anchor=GridBagConstraints.CENTER;
    add(clockLabel,mc);

		JPanel titlePanel=new JPanel();
		cashHoldingsLabel = new JLabel();
		// Both templates get %cashHoldings% replaced by the current cash before parseString; the
		// cannot-trade text is used while cash is below the threshold.
		if (cashHoldings < cashThreshold)
			cashHoldingsLabel.setText(gui.parseString(cannotTradeLabel.replaceAll("%cashHoldings%", "" + cashHoldings)));
		else
			cashHoldingsLabel.setText(gui.parseString(cashLabel.replaceAll("%cashHoldings%", "" + cashHoldings)));

		cashHoldingsLabel.setFont(new Font("Terminal", Font.BOLD, 16));
		cashHoldingsLabel.setHorizontalAlignment(JLabel.RIGHT);
		titlePanel.add(cashHoldingsLabel);

		mc.gridx=0;
		mc.gridy=0;
		mc.gridwidth=2;
		mc.gridheight=1;
		mc.anchor=GridBagConstraints.CENTER;
    add(titlePanel,mc);



	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	int tableWidth=125+28*numMarkets;
	int availableWidth=screen.width-tableWidth-20;
	int marketWidth=marketPanels[0].getPreferredSize().width;
	int fitInWidth=availableWidth/marketWidth;

	//layout markets and trading interfaces.
	for (int k = 0; k < numMarkets; k++) {
    // All panels share row 2, each in its own column, so the markets sit side by side.
    mc.gridy = 2;
    mc.gridx = k;
		mc.fill=GridBagConstraints.NONE;
    mc.gridwidth = 1;
    add(marketPanels[k], mc);
	}

	JPanel buttonPanel = new JPanel();

	// Both buttons only send a request (12 or 13). For restock, holdings and cash change when
	// respond later receives action 12.
	if (allowRestocking) {
          restockButton = new JButton(gui.parseString(restockButtonLabel));
          restockButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              gui.send(new BlockTradeMarketMessage(12));
            }
          });
	  buttonPanel.add(restockButton);
        }
        if (allowBundleSales) {
          bundleSaleButton = new JButton(gui.parseString(bundleSaleButtonLabel));
          bundleSaleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              gui.send(new BlockTradeMarketMessage(13));
            }
          });
          buttonPanel.add(bundleSaleButton);
        }
	// The button row is added only when at least one of the two buttons exists.
	if (allowRestocking||allowBundleSales){
		mc.gridy = 3;
		mc.gridx = 0;
		mc.gridwidth = numMarkets;
		add(buttonPanel, mc);
	}



	}



	public ChartPanel[][] getChartPanels() {
		return chartPanels;
	}

	public ChartPanel[] getCompleteChartPanels() {
		return completeChartPanels;
	}

	/**
	 * Returns round rn's charts, one per market.
	 */
	public ChartPanel[] getChartPanels(int rn) {
		return chartPanels[rn];
	}

	// Update the market clock. Called every second by the timer.
	public void updateClock() {
		// Called from the timer only while timeLimit is above zero, so the shown value stops at 0.
		String timeString = "";

		//Decrement timer
		if (timeLimit >= 0)
			timeLimit -= 1;

		// More than ten seconds left shows plain text; ten or fewer shows red. For example, 11 is
		// plain and 10 is red.
		if (timeLimit > 10)
			timeString = "<html>Time: " + formatTime(timeLimit);
		else
			timeString = "<html>Time: <font color=red>" + formatTime(timeLimit) +
						 "</font>";

		if (timeLimit == 0)
			timeString = "<html>Time: <font color=red>" + formatTime(timeLimit) +
						 "</font>";

		//Set text for clock label.
		clockLabel.setText(timeString);

		//Update repaint
		clockLabel.repaint();
	}

  /**
   * Updates the display based on the action of a received market message.
   *
   * @param obj a BlockTradeMarketMessage
   */
	public void respond(Object obj) {
		// Branches on the message's action: 0 offer posted, 1 bid posted, 3 bid accepted, 2 offer
		// accepted, 14 order cancelled, 15 one acceptance withdrawn, 9 and 10 rejections, 11
		// answered with a 7, 12 restock, and 7 end of stage. Afterwards the buttons and side
		// tables are refreshed for the message's market, or for every market when marketNum is -1.
		BlockTradeMarketMessage mes = (BlockTradeMarketMessage) obj;
		//Get id, amount, and user id of update market message.
		int id = mes.getId();
		int marketNum = mes.getMarketNum();

		int player = mes.getPlayer();
		int player2 = mes.getPlayer2();

		//Get action of update market message.
		int action = mes.getAction();

		//Get amount of update market message.
		int amount = mes.getAmount();

		//Get trade status.
		mes.getFinalTrade();

		int blockSize=mes.getBlockSize();
		// Units already taken from the block. For example, a block of 5 with 2 outstanding shows
		// as 3/5.
		int fulfilled=blockSize-mes.getOutstanding();

		//Based on action, make apporpriate update.
		if (action == 0) { //user made offer.
			//Add offer to offer vector.
			synchronized (offers[marketNum])
			{
				// The offer enters the open book; the history list below keeps it for the charts
				// even after it leaves the book.
				offers[marketNum].add(mes);
			}
			offerHistories[roundNum][marketNum].add(mes);
			try {
				// invokeAndWait blocks until the row is built and registered in openRows, so a
				// later acceptance or cancel for this id can find its row.
				Runnable doUpdate = new Runnable() {
					public void run() {
						marketPanels[marketNum].updateAcceptOfferButtonLabel(acceptOfferButtonLabel.replaceAll( "%currOffer%", ""+amount));
						marketPanels[marketNum].updateMarketPanel(id,action,amount,player,player2,marketNum,blockSize,fulfilled);
						// The Offers series is replaced with arrays rebuilt from the whole round
						// and from every round, not just extended by one point.
						datasets[roundNum][marketNum].addSeries("Offers", generateDatasetArray(offerHistories[roundNum][marketNum]));
						completeData[marketNum].addSeries("Offers", generateCompleteDatasetArray(offerHistories,marketNum));
						marketPanels[marketNum].repaint();
					}
				};
				SwingUtilities.invokeAndWait(doUpdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (action == 1) { //user made bid.
			//Add bid to bid vector.
			synchronized (bids[marketNum])
			{
				bids[marketNum].add(mes);
			}
			bidHistories[roundNum][marketNum].add(mes);
			try {
				Runnable doUpdate = new Runnable() {
					public void run() {
						marketPanels[marketNum].updateAcceptBidButtonLabel(acceptBidButtonLabel.replaceAll( "%currBid%", ""+amount));
						marketPanels[marketNum].updateMarketPanel(id,action,amount,player,player2,marketNum,blockSize,fulfilled);
						datasets[roundNum][marketNum].addSeries("Bids", generateDatasetArray(bidHistories[roundNum][marketNum]));
						completeData[marketNum].addSeries("Bids", generateCompleteDatasetArray(bidHistories,marketNum));
						marketPanels[marketNum].repaint();
					}
				};
				SwingUtilities.invokeAndWait(doUpdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (action == 3) { //a bid was accepted.
			// Finds the bid this acceptance names through acceptsId. Each acceptance is kept as a
			// commitment, and only when the bid's last outstanding unit is taken are all its
			// commitments settled.
			Iterator it=bids[marketNum].iterator();
			Vector toRemove=new Vector();
			while(it.hasNext()){
				BlockTradeMarketMessage next=(BlockTradeMarketMessage)it.next();
				if(next.getId()==mes.getAcceptsId()){
					bidCommitments[marketNum].add(mes);
					// Worked example: a bid at 40 with outstanding 3 receives three one-unit
					// acceptances. The first two drop outstanding to 2 and then 1 and only bump
					// the row's count. The third sees 1 and settles all three: the buyer gains 3
					// units, each seller loses 1, the buyer's cash falls by 120 if local, and each
					// local seller gains 40.
					if(next.getOutstanding()==1){
						//Process Transaction
						Iterator it2=bidCommitments[marketNum].iterator();
						Vector toRemove2=new Vector();
						while(it2.hasNext()){
							BlockTradeMarketMessage next2=(BlockTradeMarketMessage)it2.next();
							if(next2.getAcceptsId()==next.getId()) {
								int buyer=next.getPlayer();
								int seller=next2.getPlayer2();
								int price=next.getAmount();

								// Units move by each commitment's own block size, while the price
								// is always the bid's amount.
								holdings[marketNum][buyer]+=next2.getBlockSize();
								holdings[marketNum][seller]-=next2.getBlockSize();
								if(index==buyer){
									cashHoldings-=(price*next2.getBlockSize());
								}
								else if(index==seller){
									cashHoldings+=(price*next2.getBlockSize());
								}
								toRemove2.add(next2);
							}
						}
						for(int i=0;i<toRemove2.size();i++){
							bidCommitments[marketNum].remove(toRemove2.elementAt(i));
						}
						// After settlement the row is counted, turned green and marked transacted,
						// so clicks on it are ignored from then on.
						int mid=next.getId();
						next.setOutstanding(next.getOutstanding()-1);
						try {
							Runnable doUpdate = new Runnable() {
								public void run() {
									marketPanels[marketNum].updateBlockRow(mid);
									marketPanels[marketNum].updateAcceptBidButtonLabel(acceptBidButtonLabel);
									//Fix trading interface
									marketPanels[marketNum].transactMarketPanelRow((MarketPanelRow)openRows.get(""+mid));
									// Cash is checked again after settlement; below the threshold,
									// bidding and accepting offers are disabled in every market.
									if(cashHoldings<cashThreshold) {
										cashHoldingsLabel.setText(gui.parseString(cannotTradeLabel.replaceAll("%cashHoldings%", "" + cashHoldings)));
										for(int i=0;i<marketPanels.length;i++) {
											marketPanels[i].bidButton.setEnabled(false);
											marketPanels[i].acceptOfferButton.setEnabled(false);
											if (allowRestocking)
												restockButton.setEnabled(false);
											marketPanels[marketNum].repaint();
										}
										cashHoldingsLabel.repaint();
									}
									else {
										cashHoldingsLabel.setText(gui.parseString(cashLabel.replaceAll("%cashHoldings%", "" + cashHoldings)));
										if(allowRestocking)
											restockButton.setEnabled(true);
									}
									cashHoldingsLabel.repaint();
									marketPanels[marketNum].repaint();
									// Clears the selection if it pointed at the settled row, so no
									// button stays bound to it.
									if(marketPanels[marketNum].selectedRow!=null&&marketPanels[marketNum].selectedRow.id==mid){
										marketPanels[marketNum].setSelectedRow(null);
									}
								}
							};
							SwingUtilities.invokeAndWait(doUpdate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Removals are collected and applied after the loop, because removing from
						// a Vector while iterating it would throw ConcurrentModificationException.
						toRemove.add(next);

					}
					else {
						// Partial fill: outstanding drops by one and only the row's fulfilled
						// count changes; no units or cash move yet.
						next.setOutstanding(next.getOutstanding()-1);
						updatePartialFill(marketNum, next.getId());
					}
				}
			}
			for(int i=0;i<toRemove.size();i++){
				bids[marketNum].remove(toRemove.elementAt(i));
			}
		}
		else if (action == 2) { //an offer was accepted.
			// Mirror of the bid case for offers: the buyer is each acceptance's player, the seller
			// is the offer's player2, and the price is the offer's amount.
			Iterator it=offers[marketNum].iterator();
			Vector toRemove=new Vector();
			while(it.hasNext()){
				BlockTradeMarketMessage next=(BlockTradeMarketMessage)it.next();
				if(next.getId()==mes.getAcceptsId()){
					offerCommitments[marketNum].add(mes);
					if(next.getOutstanding()==1){
						Iterator it2=offerCommitments[marketNum].iterator();
						Vector toRemove2=new Vector();
						while(it2.hasNext()){
							BlockTradeMarketMessage next2=(BlockTradeMarketMessage)it2.next();
							if(next2.getAcceptsId()==next.getId()) {
								int buyer=next2.getPlayer();
								int seller=next.getPlayer2();
								int price=next.getAmount();

								holdings[marketNum][buyer]+=next2.getBlockSize();
								holdings[marketNum][seller]-=next2.getBlockSize();
								if(index==buyer){
									cashHoldings-=(price*next2.getBlockSize());
								}
								else if(index==seller){
									cashHoldings+=(price*next2.getBlockSize());
								}
								toRemove2.add(next2);
							}
						}
						for(int i=0;i<toRemove2.size();i++){
							offerCommitments[marketNum].remove(toRemove2.elementAt(i));
						}
						next.setOutstanding(next.getOutstanding()-1);
						int mid=next.getId();

						try {
							Runnable doUpdate = new Runnable() {
								public void run() {
									marketPanels[marketNum].updateAcceptOfferButtonLabel(acceptOfferButtonLabel);
									marketPanels[marketNum].updateBlockRow(mid);
									//Fix trading interface
									marketPanels[marketNum].transactMarketPanelRow((MarketPanelRow)openRows.get(""+mid));

									if(cashHoldings<cashThreshold) {
										cashHoldingsLabel.setText(gui.parseString(cannotTradeLabel.replaceAll("%cashHoldings%", "" + cashHoldings)));
										for(int i=0;i<marketPanels.length;i++) {
											marketPanels[i].bidButton.setEnabled(false);
											marketPanels[i].acceptOfferButton.setEnabled(false);
											if (allowRestocking)
												restockButton.setEnabled(false);
											marketPanels[marketNum].repaint();
										}
										cashHoldingsLabel.repaint();
									}
									else {
										cashHoldingsLabel.setText(gui.parseString(cashLabel.replaceAll("%cashHoldings%", "" + cashHoldings)));
										if(allowRestocking)
											restockButton.setEnabled(true);
									}
									cashHoldingsLabel.repaint();
									marketPanels[marketNum].repaint();
									if(marketPanels[marketNum].selectedRow!=null&&marketPanels[marketNum].selectedRow.id==mid){
										marketPanels[marketNum].setSelectedRow(null);
									}
								}
							};
							SwingUtilities.invokeAndWait(doUpdate);
						} catch (Exception e) {
							e.printStackTrace();
						}
						toRemove.add(next);
					}
					else {
						next.setOutstanding(next.getOutstanding()-1);
						updatePartialFill(marketNum, next.getId());
					}
				}
			}
			for(int i=0;i<toRemove.size();i++){
				offers[marketNum].remove(toRemove.elementAt(i));
			}
		}
		//Cancellation of order was received.
		else if (action == 14) { //user canceled an order.
			//Find cancelled bid or offer and remove it.

			boolean found=false;
			// Searches offers first and then bids; found stops the bid search once the id matched
			// an offer. Commitments tied to the cancelled order are dropped and marked 14 without
			// settlement, so no units or cash change.
			Iterator it=offers[marketNum].iterator();
			Vector toRemove=new Vector();
			while(it.hasNext()&&!found){
				BlockTradeMarketMessage next=(BlockTradeMarketMessage)it.next();
				if(mes.getId()==next.getId()){
					found=true;
					Iterator it2=offerCommitments[marketNum].iterator();
					Vector toRemove2=new Vector();
					while(it2.hasNext()){
						BlockTradeMarketMessage next2=(BlockTradeMarketMessage)it2.next();
						if(next2.getAcceptsId()==next.getId()) {
							toRemove2.add(next2);
							next2.setAction(14);
						}
					}
					for(int i=0;i<toRemove2.size();i++){
						offerCommitments[marketNum].remove(toRemove2.elementAt(i));
					}
					toRemove.add(next);
					next.setAction(14);
				}
			}
			for(int i=0;i<toRemove.size();i++){
				offers[marketNum].remove(toRemove.elementAt(i));
				try {
					int tid=mes.getId();
					Runnable doUpdate = new Runnable() {
						public void run() {
							if(marketPanels[marketNum].selectedRow!=null&&marketPanels[marketNum].selectedRow.id==tid){
								marketPanels[marketNum].setSelectedRow(null);
							}
							// The row is looked up by the cancelled order's id and removed from
							// the book, and the filler grows back.
							marketPanels[marketNum].removeMarketPanelRow(marketPanels[marketNum].BookPanel, (MarketPanelRow)openRows.get(""+tid));
							marketPanels[marketNum].updateMarketButtons();
						}
					};
					SwingUtilities.invokeAndWait(doUpdate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Same removal for a cancelled bid, searched only if no offer matched.
			it=bids[marketNum].iterator();
			toRemove=new Vector();
			while(it.hasNext()&&!found){
				BlockTradeMarketMessage next=(BlockTradeMarketMessage)it.next();
				if(mes.getId()==next.getId()){
					found=true;
					Iterator it2=bidCommitments[marketNum].iterator();
					Vector toRemove2=new Vector();
					while(it2.hasNext()){
						BlockTradeMarketMessage next2=(BlockTradeMarketMessage)it2.next();
						if(next2.getAcceptsId()==next.getId()) {
							toRemove2.add(next2);
							next2.setAction(14);
						}
					}
					for(int i=0;i<toRemove2.size();i++){
						bidCommitments[marketNum].remove(toRemove2.elementAt(i));
					}
					toRemove.add(next);
					next.setAction(14);
				}
			}
			for(int i=0;i<toRemove.size();i++){
				bids[marketNum].remove(toRemove.elementAt(i));
				try {
					int tid=mes.getId();
					Runnable doUpdate = new Runnable() {
						public void run() {
							if(marketPanels[marketNum].selectedRow!=null&&marketPanels[marketNum].selectedRow.id==tid){
								marketPanels[marketNum].setSelectedRow(null);
							}
							marketPanels[marketNum].removeMarketPanelRow(marketPanels[marketNum].BookPanel, (MarketPanelRow)openRows.get(""+tid));
							marketPanels[marketNum].updateMarketButtons();
						}
					};
					SwingUtilities.invokeAndWait(doUpdate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if (action == 15) { //user canceled a commitment.
			  //Find cancelled commitment, remove it and reopen its unit on the order.

			boolean found=false;
			// Withdraws one acceptance, found by its own id in bidCommitments first and then
			// offerCommitments. The order it named gets one outstanding unit back, and the row's
			// count drops by one, for example from 2/5 to 1/5.
			Iterator it=bidCommitments[marketNum].iterator();
			Vector toRemove=new Vector();
			while(it.hasNext()&&!found){
				BlockTradeMarketMessage next=(BlockTradeMarketMessage)it.next();
				if(next.getId()==mes.getId()){
					found=true;
					toRemove.add(next);
					next.setAction(15);
					Iterator it2=bids[marketNum].iterator();
					boolean found2=false;
					while(it2.hasNext()&&!found2){
						BlockTradeMarketMessage next2=(BlockTradeMarketMessage)it2.next();
						if(next2.getId()==next.getAcceptsId())
						{
							found2=true;
							next2.setOutstanding(next2.getOutstanding()+1);
						}
					}
				}
			}
			for(int i=0;i<toRemove.size();i++){
				bidCommitments[marketNum].remove(toRemove.elementAt(i));
				try {
					// tid is the order's id, not the acceptance's, so the row update and the
					// selection check refer to the order's row.
					int tid=mes.getAcceptsId();
					Runnable doUpdate = new Runnable() {
						public void run() {
							marketPanels[marketNum].cancelBlockRow(tid);
							marketPanels[marketNum].updateMarketButtons();
							if(marketPanels[marketNum].selectedRow!=null&&marketPanels[marketNum].selectedRow.id==tid){
								marketPanels[marketNum].setSelectedRow(null);
							}
						}
					};
					SwingUtilities.invokeAndWait(doUpdate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			it=offerCommitments[marketNum].iterator();
			toRemove=new Vector();
			while(it.hasNext()&&!found){
				BlockTradeMarketMessage next=(BlockTradeMarketMessage)it.next();
				if(next.getId()==mes.getId()){
					found=true;
					toRemove.add(next);
					next.setAction(15);
					Iterator it2=offers[marketNum].iterator();
					boolean found2=false;
					while(it2.hasNext()&&!found2){
						BlockTradeMarketMessage next2=(BlockTradeMarketMessage)it2.next();
						if(next2.getId()==next.getAcceptsId())
						{
							found2=true;
							next2.setOutstanding(next2.getOutstanding()+1);
						}
					}
				}
			}
			for(int i=0;i<toRemove.size();i++){
				offerCommitments[marketNum].remove(toRemove.elementAt(i));
				try {
					int tid=mes.getAcceptsId();
					Runnable doUpdate = new Runnable() {
						public void run() {
							marketPanels[marketNum].cancelBlockRow(tid);
							marketPanels[marketNum].updateMarketButtons();
							if(marketPanels[marketNum].selectedRow!=null&&marketPanels[marketNum].selectedRow.id==tid){
								marketPanels[marketNum].setSelectedRow(null);
							}
						}
					};
					SwingUtilities.invokeAndWait(doUpdate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if(action==8){

		}
		else if (action == 9) {//bid was rejected.
			// A rejection shows a dialog with %price% filled in, unless testingMode is on; nothing
			// else changes.
			if(!testingMode)
				JOptionPane.showMessageDialog(null, rejectedBidError.replaceAll("%price%",""+mes.getAmount()),"Bid Rejected",JOptionPane.ERROR_MESSAGE);
		}
		else if (action == 10) {//offer was rejected.
			if(!testingMode)
				JOptionPane.showMessageDialog(null, rejectedOfferError.replaceAll("%price%",""+mes.getAmount()),"Offer Rejected",JOptionPane.ERROR_MESSAGE);
		}
		else if (action == 11) {
			// Action 11 is answered by sending message 7 to the server, and the button refresh
			// below is skipped.
			gui.send(new BlockTradeMarketMessage(7));
		}
		else if (allowRestocking&&action==12) {
        	//add lots to the holdings AND UPDATE LABEL
        	for(int i=0;i<numMarkets;i++) {
				// Restock adds one unit for the local player in every market and charges
				// restockPrice once, then refreshes the cash label and its threshold logic.
				holdings[i][index]+=1;
			}
			cashHoldings-=restockPrice;
			updateCashHoldingsLabel(cashHoldings);
		}
		if(action==7) {

			// The stage ends on the event thread, and this call waits for it to finish.
			try {
				Runnable doUpdate = new Runnable() {
					public void run() {
						endMarketStage();
					}
				};
				SwingUtilities.invokeAndWait(doUpdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(action!=11){
			// marketNum of -1 marks a message not tied to one market, so every market's buttons
			// are refreshed.
			if(marketNum!=-1)
				marketPanels[marketNum].updateMarketButtons();
			else{
				for(int i=0;i<numMarkets;i++){
					marketPanels[i].updateMarketButtons();
				}
			}

		}

		// Runs for every action, including 7 and 11, so commitment lists and holdings tables
		// always match the books after a message.
		try {
			Runnable doUpdate = new Runnable() {
				public void run() {
					if(marketNum!=-1){
						if(showCommitments) commitPanels[marketNum].update();
						if(showSchedule) schedule[marketNum].updateSchedule(holdings[marketNum]);
					}else{
						for(int i=0;i<numMarkets;i++){
							if(showCommitments) commitPanels[i].update();
							if(showSchedule) schedule[i].updateSchedule(holdings[i]);
						}
					}
				}
			};
			SwingUtilities.invokeAndWait(doUpdate);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Below the threshold, shows the cannot-trade text and disables bidding and accepting offers
	 * in every market, plus restock. At or above it, shows the normal text and re-enables restock
	 * only while the market is running; bid buttons are left to updateMarketButtons.
	 */
	public void updateCashHoldingsLabel(int c) {
		if (c < cashThreshold) {
			cashHoldingsLabel.setText(gui.parseString(cannotTradeLabel.replaceAll("%cashHoldings%", "" + c)));
			for(int i=0;i<marketPanels.length;i++) {
				marketPanels[i].bidButton.setEnabled(false);
				marketPanels[i].acceptOfferButton.setEnabled(false);
				if (allowRestocking)
					restockButton.setEnabled(false);
				marketPanels[i].repaint();
			}
			cashHoldingsLabel.repaint();
		}
		else {
			cashHoldingsLabel.setText(gui.parseString(cashLabel.replaceAll("%cashHoldings%", "" + c)));
			if(allowRestocking&&running)
				restockButton.setEnabled(true);
			cashHoldingsLabel.repaint();
		}
	}



	/**
	 * Disables every input in every market, adds a separator row, blocks clicks on all rows,
	 * disables restock and stops the clock. running becomes false, which also blocks the cancel
	 * button.
	 */
	private void endMarketStage() {

		//Disable Market Panels....
		for (int i = 0; i < numMarkets; i++) {
			if(marketPanels==null)
				System.out.println("ALL MARKETPANELS ARE NULL");
			if(marketPanels[i]==null)
				System.out.println("marketPanels[i]==null!");
			marketPanels[i].bidButton.setEnabled(false);
			marketPanels[i].offerButton.setEnabled(false);
			marketPanels[i].acceptBidButton.setEnabled(false);
			marketPanels[i].acceptOfferButton.setEnabled(false);
			marketPanels[i].bidText.setEnabled(false);
			marketPanels[i].bidQuantity.setEnabled(false);
			marketPanels[i].cancelAllButton.setEnabled(false);
			// The -1 arguments build a MarketPanelRow with action -1, an empty row with a black
			// top border that marks the round's end in the book.
			marketPanels[i].updateMarketPanel(-1,-1,-1,-1,-1,-1,-1,-1);
			marketPanels[i].disableMarketPanelRows();
		}
		if (allowRestocking)
			restockButton.setEnabled(false);
		// Stopping the timer also ends the repeated message-7 sends from the timer's listener.
		timer.stop();
		running=false;

		for(int i=0;i<=roundNum;i++){
			for(int j=0;j<numMarkets;j++){

			}
		}


	}

	/**
	 * True between startMarket and endMarketStage.
	 */
	public boolean isRunning(){
		return running;
	}

	/**
	 * Clicks each market's cancel-all button programmatically, so its listener sends that market's
	 * cancel-all request.
	 */
	public void cancelAllBids(){
		for(int i=0;i<numMarkets;i++){
			marketPanels[i].cancelAllButton.doClick();
			marketPanels[i].updateMarketButtons();
		}
	}

	/**
	 * A partial fill changes only the order's row; it is updated on the event thread.
	 */
	private void updatePartialFill(final int marketNum, final int id) {
		// Waits for the row's count to change before the next message is handled, so counts stay
		// in step with the message order.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					marketPanels[marketNum].updateBlockRow(id);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the two-row array DefaultXYDataset expects: row 0 holds the x-values (time processed
	 * divided by 1000) and row 1 the prices, one column per message in collection order.
	 */
	private double[][] generateDatasetArray(Collection c) {
		double[][] rval = new double[2][c.size()];
		for (int i = 0; i < c.size(); i++) {
			rval[1][i] = ( (BlockTradeMarketMessage) c.toArray()[i]).getAmount();
			rval[0][i] = ( (BlockTradeMarketMessage) c.toArray()[i]).getTimeProcessed() / 1000;
		}
		return rval;
	}

	/**
	 * Concatenates every round's messages for market mn into one array. Each x-value is shifted by
	 * r * initialTimeLimit seconds, so rounds sit end to end. For example, with 120 s rounds, a
	 * bid processed at 30000 in round index 1 lands at (30000 + 120000) / 1000 = 150.
	 */
	private double[][] generateCompleteDatasetArray(Collection[][] data, int mn) {
		int numPoints=0;
		for(int r=0;r<maxRounds;r++){
			numPoints+=data[r][mn].size();
		}
		double[][] rval = new double[2][numPoints];
		int ind=0;
		for(int r=0;r<maxRounds;r++){
			Collection c=data[r][mn];
			for (int i = 0; i < c.size(); i++) {
				rval[1][ind] = ( (BlockTradeMarketMessage) c.toArray()[i]).getAmount();
				rval[0][ind] = ( ( (BlockTradeMarketMessage) c.toArray()[i]).getTimeProcessed()+r*initialTimeLimit*1000)/1000;
				ind++;
			}
		}
		return rval;
	}



	//Update market information in market panels and start clock!
	public void startMarket() {

		// If configured, every market's cancel-all button is pressed again at the start of
		// trading.
		if(cancelBidsBetweenRounds){
			for(int i=0;i<numMarkets;i++) {
				marketPanels[i].cancelAllButton.doClick();
			}
		}
		for(int i=0;i<numMarkets;i++){
			marketPanels[i].updateMarketButtons();
		}

		// Must come after initialize, because each tick writes to the clockLabel that
		// constructMarkets creates.
		timer.start();
		running=true;
	}



	/**
	 * One market's column: the book (headers, scrolling rows, entry controls) on the left and an
	 * information strip on the right with the market name, holdings, optional commitment and
	 * schedule tables, an optional extra component and a cancel-all button.
	 */
	protected class MarketPanel extends JPanel {
		private JScrollPane DataPanel;
		private JPanel BookPanel;
		private JPanel HeaderPanel;
		private JPanel ButtonPanel;
		private JPanel dp;
		private JPanel mp;
		private JPanel infoPanel1;
		private JPanel infoPanel2;
		private JTextArea bidText;
		private JComboBox bidQuantity;
		private String quantStrings[];
		private JButton bidButton;
		private JButton acceptBidButton;
		private JButton offerButton;
		private JButton acceptOfferButton;
		private JButton cancelAllButton;
		private JButton cancelButton;
		private JLabel valueLabel;
		private JLabel holdingsLabel;
		private JPanel FillerPanel;
		private JPanel bidPanel;
		private JPanel lastPanel;
		/**
		 * The book area is a fixed 500 pixels wide; the constructor sets its height to half the
		 * screen height.
		 */
		private int marketWidth = 500;
		private int marketHeight = 600;
		private int marketNum;
		private MarketPanelRow selectedRow;


		public MarketPanel(int mn) {
			marketNum = mn;
			setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3,
							   Color.BLUE));

			removeAll();


			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			marketHeight = (int) (screen.height * 0.5);

			mp = new JPanel();
			mp.setMaximumSize(new Dimension(marketWidth, marketHeight));
			mp.setPreferredSize(new Dimension(marketWidth, marketHeight));
			mp.setMinimumSize(new Dimension(marketWidth, marketHeight));
			mp.setLayout(new BorderLayout());


			//Initialize labels and buttons
			HeaderPanel = new JPanel();
			HeaderPanel.removeAll();
			// With one row fixed, GridLayout ignores the column count and makes one column per
			// header, six here, lining up with the six cells of each MarketPanelRow.
			HeaderPanel.setLayout(new GridLayout(1,4));

			JLabel header1= new JLabel(buyerHeader);
			header1.setHorizontalAlignment(JLabel.CENTER);
			HeaderPanel.add(header1);

			JLabel header2 = new JLabel(bidPriceLabel);
			header2.setHorizontalAlignment(JLabel.CENTER);
			HeaderPanel.add(header2);

			JLabel header3= new JLabel("Buyer Fulfilled");
			header3.setHorizontalAlignment(JLabel.CENTER);
			HeaderPanel.add(header3);

			JLabel header4= new JLabel("Seller Fulfilled");
			header4.setHorizontalAlignment(JLabel.CENTER);
			HeaderPanel.add(header4);

			JLabel header5 = new JLabel(offerPriceLabel);
			header5.setHorizontalAlignment(JLabel.CENTER);
			HeaderPanel.add(header5);


			JLabel header6= new JLabel(sellerHeader);
			header6.setHorizontalAlignment(JLabel.CENTER);
			HeaderPanel.add(header6);

			mp.add(HeaderPanel, BorderLayout.NORTH);


			// The rows stack vertically; FillerPanel is kept as the last child, so new rows always
			// land above it.
			BookPanel = new JPanel();
			BookPanel.removeAll();
			BookPanel.setLayout(new BoxLayout(BookPanel, BoxLayout.Y_AXIS));

			FillerPanel = new JPanel();
			BookPanel.add(FillerPanel);

			DataPanel = new JScrollPane();
			DataPanel.setViewportView(BookPanel);
			DataPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			mp.add(DataPanel, BorderLayout.CENTER);


			bidText = new JTextArea();
			bidText.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			bidText.setFont(new Font(bidText.getFont().getFontName(),
									 Font.BOLD,
									 16));


			if (allowBidding != null && allowOffers == null)
				;
			// When the market allows neither bids nor offers, the price field is disabled.
			if (!allowBidding[marketNum] && !allowOffers[marketNum])
				bidText.setEnabled(false);

			bidText.setPreferredSize(new Dimension(45, 25));
			bidText.setMinimumSize(new Dimension(30, 25));



			ButtonPanel = new JPanel(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			ButtonPanel.removeAll();
			c.gridx=0;
			c.gridy=0;
			c.gridheight=2;
			ButtonPanel.add(bidText,c);

			// Cancels what the local player has on the selected row. If they own the order, it
			// sends 14 with the order's id; otherwise, if they hold an acceptance on it, it sends
			// 15 with the acceptance's id and acceptsId set to the order. It does nothing when the
			// market is not running or the row is struck through.
			cancelButton = new JButton(cancelButtonLabel.replaceAll("%curr%","N/A"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(isRunning()&&!selectedRow.strikeThrough){
						// Each returns the local player's acceptance id on this order, or -1 when
						// there is none.
						int bidCommitmentId=selectedRow.playerHasBidCommitments(selectedRow.id,index);
						int offerCommitmentId=selectedRow.playerHasOfferCommitments(selectedRow.id,index);
						if((selectedRow.action==1&&selectedRow.player1==index)||(selectedRow.action==0&&selectedRow.player2==index)){
							BlockTradeMarketMessage outMes=new BlockTradeMarketMessage(selectedRow.market,14,selectedRow.player1,selectedRow.player2,selectedRow.amount);
							outMes.setId(selectedRow.id);
							gui.send(outMes);
							selectedRow.setSelected(false);
							updateMarketButtons();
						}
						else if(selectedRow.action==1&&bidCommitmentId>=0){
							BlockTradeMarketMessage outMes=new BlockTradeMarketMessage(selectedRow.market,15,selectedRow.player1,selectedRow.player2,selectedRow.amount);
							outMes.setId(bidCommitmentId);
							outMes.setAcceptsId(selectedRow.id);
							gui.send(outMes);
							selectedRow.setSelected(false);
							updateMarketButtons();
						}
						else if(selectedRow.action==0&&offerCommitmentId>=0){
							BlockTradeMarketMessage outMes=new BlockTradeMarketMessage(selectedRow.market,15,selectedRow.player1,selectedRow.player2,selectedRow.amount);
							outMes.setId(offerCommitmentId);
							outMes.setAcceptsId(selectedRow.id);
							gui.send(outMes);
							selectedRow.setSelected(false);
							updateMarketButtons();
						}
					}
				}
			});
			c.gridy=0;
			c.gridx=4;
			c.gridheight=2;
			cancelButton.setEnabled(false);
			ButtonPanel.add(cancelButton,c);

			// Checks the typed price in order (a number, cash at or above the threshold, within
			// range, a valid quantity) and then sends. A failed check shows a dialog unless
			// gui.testingMode is on and returns without sending. With block trades it sends one
			// bid for the whole block; otherwise it sends one single-unit bid per unit, so a
			// quantity of 3 sends three messages.
			bidButton = new JButton(bidButtonLabel);
			bidButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					BlockTradeMarketMessage mes;
					int bidAmount=-1;

					int highBuy = minBid-1;
					int highBuyer = -1;
					int lowSell = maxBid+1;
					int lowSeller = -1;

					//Parse bid amount
					try {
						bidAmount = Integer.parseInt(bidText.getText().trim());
					}
					catch (Exception err) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(invalidBidError),
													  "Invalid Bid",
													  JOptionPane.ERROR_MESSAGE);
						// The text is cleared only when the number cannot be parsed; other
						// failures leave it for editing.
						bidText.setText("");
						return;
					}

					// Cash must be at least the threshold.
					if(cashHoldings<cashThreshold) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(cashThresholdError),
													  "Cannot Bid",
													  JOptionPane.ERROR_MESSAGE);
						return;
					}

					//Check if bid was too low or too high.
					if (bidAmount < minBid) { //bidding too low
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(bidTooLowError),
													  "Bid Too Low",
													  JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (bidAmount<=highBuy&&!allowMultipleUnits){
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(bidLowError),
											  "Bid Low",
											  JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (bidAmount > maxBid) { //bidding too high
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(bidTooHighError),
													  "Bid Too High",
													  JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (bidAmount >= lowSell&&lowSell>=minBid) { //bidding at seller's offer.
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(bidHigherThanCurrentSellOfferError),
													  "Offer Conflict",
													  JOptionPane.ERROR_MESSAGE);
						return;
					}
					// The combo box is editable, so an index of -1 means the typed text matches no
					// entry; index 0 is the "--" placeholder.
					if(allowMultipleUnits&&bidQuantity.getSelectedIndex()<0) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(invalidQuantitySelectedError),
												"Invalid Quantity Selected",
												JOptionPane.ERROR_MESSAGE);
						return;
					}
					if(allowMultipleUnits&&bidQuantity.getSelectedIndex()==0) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(noQuantitySelectedError),
												"No Quantity Selected",
												JOptionPane.ERROR_MESSAGE);
						return;
					}
					if(allowMultipleUnits) {
						// Quantity comes from the list entry at the selected index. For example,
						// minUnits 1 and maxUnits 5 give "--","1",…,"5", and index 3 means 3
						// units.
						int quantity=Integer.parseInt(quantStrings[bidQuantity.getSelectedIndex()]);
						if(allowBlockTrades) {
							mes = new BlockTradeMarketMessage(marketNum, 1);
							mes.setAmount(bidAmount);
							mes.setBlockSize(quantity);
							gui.send(mes);
						}
						else {
							for(int i=0;i<quantity;i++){
								mes = new BlockTradeMarketMessage(marketNum, 1);
								mes.setAmount(bidAmount);
								gui.send(mes);

							}
						}
					}
					else {
						mes = new BlockTradeMarketMessage(marketNum, 1);
						mes.setAmount(bidAmount);
						gui.send(mes);
					}



					//Clear bid text.
					bidText.setText("");
					// After sending, the quantity resets to the placeholder, so the next order
					// must choose again.
					if(allowMultipleUnits)
						bidQuantity.setSelectedIndex(0);
				}
			});

			// Multi-unit mode lists "--" followed by every count from minUnits to maxUnits;
			// otherwise there is a single entry "1".
			if(allowMultipleUnits)
				quantStrings=createComboBoxStrings(minUnits,maxUnits);
			else{
				quantStrings=new String[1];
				quantStrings[0]="1";
			}

			bidQuantity=new JComboBox(quantStrings);
			bidQuantity.setEditable(true);
			bidQuantity.setEnabled(true);

			c.gridy=0;
			c.gridx=1;
			c.gridheight=2;
			// The combo box is shown only in multi-unit mode; single-unit orders never read it.
			if(allowMultipleUnits)
				ButtonPanel.add(bidQuantity,c);
			if (!allowBidding[marketNum] && !allowOffers[marketNum])
				bidQuantity.setEnabled(false);

			bidQuantity.setPreferredSize(new Dimension(35, 25));

			c.gridy=0;
			c.gridx=2;
			c.gridheight=1;
			c.fill = GridBagConstraints.BOTH;
			bidButton.setEnabled(allowBidding[marketNum]);

			ButtonPanel.add(bidButton,c);

			// Same flow as the bid button with offer checks: the price within range and at least
			// one unit held. In multi-unit mode, the units already tied up must also leave room
			// for the new quantity.
			offerButton = new JButton(offerButtonLabel);
			offerButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//Parse offer amount
					BlockTradeMarketMessage mes;
					int offerAmount=-1;
					int highBuy = minBid - 1;
					int highBuyer = -1;
					int lowSell = maxBid + 1;
					int lowSeller = -1;

					try {
						offerAmount = Integer.parseInt(bidText.getText().trim());
					}
					catch (Exception err) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(invalidOfferError),
													  "Invalid Offer",
													  JOptionPane.ERROR_MESSAGE);
						bidText.setText("");
						return;
					}

					//Check if offer was too low or too high.
					if (offerAmount > maxBid) { //offering above max
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(offerTooHighError),
													  "Offer Too High",
													  JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (offerAmount >= lowSell&&!allowMultipleUnits) { //offering higher than another guy's offer.
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(offerHighError),
											  "Offer High",
											  JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (offerAmount < minBid) { //offering below min
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(offerTooLowError),
											  "Offer Too Low",
											  JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if (offerAmount <= highBuy&&highBuy<=maxBid) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(bidHighError),
											  "Bid High",
											  JOptionPane.ERROR_MESSAGE);
						return;
					}
					// At least one unit must be held in this market to offer.
					if (holdings[marketNum][index] < 1) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(notEnoughVotesError),
											  "Not Enough Holdings",
											  JOptionPane.ERROR_MESSAGE);
						return;
					}
					if(allowMultipleUnits&&bidQuantity.getSelectedIndex()<0) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(invalidQuantitySelectedError),
												"Invalid Quantity Selected",
												JOptionPane.ERROR_MESSAGE);
						return;
					}
					if(allowMultipleUnits&&bidQuantity.getSelectedIndex()==0) {
						if(!gui.testingMode)
							JOptionPane.showMessageDialog(null, gui.parseString(noQuantitySelectedError),
												"No Quantity Selected",
												JOptionPane.ERROR_MESSAGE);
						return;
					}


					if(allowMultipleUnits){
						int quantity=Integer.parseInt(quantStrings[bidQuantity.getSelectedIndex()]);
						// Tied-up units are the local player's open offers plus their acceptances
						// of other players' bids, summed by block size.
						int numOutstandingOffers=0;
						int numBidCommitments=0;

						if(allowMultipleUnits){
							for(int i=0;i<offers[marketNum].size();i++) {
								if(((BlockTradeMarketMessage)offers[marketNum].get(i)).getPlayer2()==index)
									numOutstandingOffers+=((BlockTradeMarketMessage)offers[marketNum].get(i)).getBlockSize();
							}
							for(int i=0;i<bidCommitments[marketNum].size();i++) {
								BlockTradeMarketMessage m=(BlockTradeMarketMessage)bidCommitments[marketNum].get(i);
								if(m.getPlayer2()==index)
									numBidCommitments+=m.getBlockSize();
							}
							// Worked example: holdings 5, open offers totalling 2, one bid
							// acceptance of 1 unit; %numAllowed% becomes 2, so asking for 3 is
							// refused.
							if(holdings[marketNum][index]<(quantity+numOutstandingOffers+numBidCommitments)) {
								if(!gui.testingMode) {
									String es=tooManyOffersError.replaceAll("%holdings%",""+holdings[marketNum][index]);
									es=es.replaceAll("%numOutstandingOffers%",""+numOutstandingOffers);
									es=es.replaceAll("%numBidCommitments%",""+numBidCommitments);
									es=es.replaceAll("%numAllowed%",""+(holdings[marketNum][index] - numOutstandingOffers - numBidCommitments));
									JOptionPane.showMessageDialog(null, gui.parseString(es),
												"Too Many Offers",
												JOptionPane.ERROR_MESSAGE);
								}
								return;
							}
						}

						if(allowBlockTrades) {
							mes = new BlockTradeMarketMessage(marketNum, 0);
							mes.setAmount(offerAmount);
							mes.setBlockSize(quantity);
							gui.send(mes);
						}
						else {
							for(int i=0;i<quantity;i++){
								mes = new BlockTradeMarketMessage(marketNum, 0);
								mes.setAmount(offerAmount);

								gui.send(mes);
							}
						}
					}
					else {
						mes = new BlockTradeMarketMessage(marketNum, 0);
						mes.setAmount(offerAmount);
						gui.send(mes);
					}


					//Clear offer text.
					bidText.setText("");
					if(allowMultipleUnits)
						bidQuantity.setSelectedIndex(0);
				}
			});

			c.gridx=2;
			c.gridy=1;

			offerButton.setEnabled(allowOffers[marketNum]);
			ButtonPanel.add(offerButton,c);
			if (holdings != null && holdings[marketNum] == null)
				;
			// With no units held in this market, the offer button starts disabled.
			if (holdings[marketNum][index] < 1)
				offerButton.setEnabled(false);

			// Sells one unit into the selected bid: it refuses the player's own bid and an empty
			// holding, then sends action 3 with block size 1 and acceptsId set to the row. Nothing
			// changes locally until respond handles the server's message.
			acceptBidButton = new JButton(acceptBidButtonLabel.replaceAll("%currBid%","N/A"));
			acceptBidButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//Get high bidder
					int highBuy = selectedRow.amount;
					int highBuyer = selectedRow.player1;
					if (index == highBuyer) { //trying to sell to self.
						if (!gui.testingMode) {
							JOptionPane.showMessageDialog(null, gui.parseString(selfBidError),
													  "Self Bid",
													  JOptionPane.ERROR_MESSAGE);
						}
						return;
					}
					else if (holdings[marketNum][index] <= 0) { //is not enough holdings.
						if (!gui.testingMode) {
							JOptionPane.showMessageDialog(null, gui.parseString(notEnoughVotesError),
													  "Not Enough Votes",
													  JOptionPane.ERROR_MESSAGE);
						}
						return;
					}

					// Carries the bid's price so the server knows which price was accepted.
					BlockTradeMarketMessage out = new BlockTradeMarketMessage(marketNum, 3);
					out.setAmount(highBuy);
					out.setAcceptsId(selectedRow.getId());
					out.setBlockSize(1);
					gui.send(out);
					setSelectedRow(null);

				}
			});

			acceptBidButton.setEnabled(false);
			c.gridy=1;
			c.gridx=3;
			ButtonPanel.add(acceptBidButton,c);

			// Buys one unit from the selected offer; only the own-offer check happens here, and
			// the cash limit is enforced by disabling this button elsewhere.
			acceptOfferButton = new JButton(acceptOfferButtonLabel.replaceAll("%currOffer%","N/A"));
			acceptOfferButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//Get low seller
					int lowSell = selectedRow.amount;
					int lowSeller =selectedRow.player2;

					if (index == lowSeller) { //trying to buy from self.
						if (!gui.testingMode) {
							JOptionPane.showMessageDialog(null, gui.parseString(selfOfferError),
													  "Self Bid",
													  JOptionPane.ERROR_MESSAGE);
						}
						return;
					}

					// Action 2 message with block size 1, acceptsId pointing at the selected offer
					// row.
					BlockTradeMarketMessage out = new BlockTradeMarketMessage(marketNum, 2);
					out.setAmount(lowSell);
					out.setBlockSize(1);
					out.setAcceptsId(selectedRow.getId());
					gui.send(out);
					setSelectedRow(null);
				}
			});

			acceptOfferButton.setEnabled(false);
			c.gridy=0;
			c.gridx=3;
			ButtonPanel.add(acceptOfferButton,c);
			mp.add(ButtonPanel, BorderLayout.SOUTH);
			add(mp);


			//Add info panel to markets!
			dp = new JPanel();
			dp.setLayout(new GridBagLayout());
			GridBagConstraints dpc=new GridBagConstraints();
			dp.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0,
					Color.GREEN));



			// Information strip, 150 pixels wide and as tall as the book.
			dp.setPreferredSize(new Dimension(150, marketHeight));
			dp.setBackground(new Color(51, 204, 255));

			// %marketNum% is shown 1-based and %marketName% comes from marketNames by index.
			JLabel numLabel=new JLabel(parseMarketString(numLabelText));
			numLabel.setHorizontalAlignment(JLabel.CENTER);
			numLabel.setVerticalAlignment(JLabel.TOP);

			// Sends action 8 for this market only; the local books change only through later
			// messages handled by respond.
			cancelAllButton= new JButton(cancelAllButtonLabel);
			cancelAllButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					gui.send(new BlockTradeMarketMessage(marketNum,8));
				}
			});
			cancelAllButton.setEnabled(false);

			dpc.gridx=0;
			dpc.gridy=0;
			dpc.weighty=0.1;
			dpc.anchor=GridBagConstraints.NORTH;
			dp.add(numLabel,dpc);

			holdingsLabel=new JLabel();
			if(marketHoldingsText!=null)
				holdingsLabel.setText(gui.parseString(marketHoldingsText.replaceAll("%holdings%",""+(holdings[marketNum][index]))));
			holdingsLabel.setHorizontalAlignment(JLabel.CENTER);
			holdingsLabel.setForeground(Color.black);
			holdingsLabel.setFont(new Font("Terminal", Font.BOLD, 14));
			dpc.gridy=1;
			dpc.weighty=1;
			dp.add(holdingsLabel,dpc);

			// gridy increments so the optional commitment table, schedule, extra component and
			// cancel-all button stack in that order. The commitPanels and schedule arrays must
			// already exist, which initialize ensures.
			if(showCommitments) {
				dpc.gridy++;
				dpc.anchor=GridBagConstraints.NORTH;
				commitPanels[marketNum]=new CommitmentPanel(marketNum);
				dp.add(commitPanels[marketNum],dpc);
			}

			if(showSchedule) {
				dpc.gridy++;
				schedule[marketNum]=new SchedulePanel(holdings[marketNum],holdingsTableTitle,marketNum);
				dp.add(schedule[marketNum],dpc);
			}

			dpc.gridy++;
			// The extra component for this market is shown only when one was supplied.
			if(auxPanels!=null&&auxPanels[marketNum]!=null){

				dp.add(auxPanels[marketNum],dpc);
			}

			dpc.gridy++;
			dpc.anchor=GridBagConstraints.SOUTH;
			dpc.insets=new Insets(0, 0, 5, 0);
			dp.add(cancelAllButton,dpc);
			add(dp);

		}

		/**
		 * Counts the local player's units by block size: open offers (player2), open bids
		 * (player), acceptances of others' bids (player2) and acceptances of others' offers
		 * (player). It then sets every button from those counts, cash, holdings and the selected
		 * row.
		 */
		private void updateMarketButtons(){
			int numOutstandingOffers=0;
			int numBidCommitments=0;
			int numOutstandingBids=0;
			int numOfferCommitments=0;
			for(int i=0;i<offers[marketNum].size();i++) {
				if(((BlockTradeMarketMessage)offers[marketNum].get(i)).getPlayer2()==index)
					numOutstandingOffers+=((BlockTradeMarketMessage)offers[marketNum].get(i)).getBlockSize();
			}
			for(int i=0;i<bids[marketNum].size();i++) {
				if(((BlockTradeMarketMessage)bids[marketNum].get(i)).getPlayer()==index)
					numOutstandingBids+=((BlockTradeMarketMessage)bids[marketNum].get(i)).getBlockSize();
			}
			for(int i=0;i<bidCommitments[marketNum].size();i++) {
				BlockTradeMarketMessage m=(BlockTradeMarketMessage)bidCommitments[marketNum].get(i);
				if(m.getPlayer2()==index)
					numBidCommitments+=m.getBlockSize();
			}
			for(int i=0;i<offerCommitments[marketNum].size();i++){
				BlockTradeMarketMessage m=(BlockTradeMarketMessage)offerCommitments[marketNum].get(i);
				if(m.getPlayer()==index)
					numOfferCommitments+=m.getBlockSize();
			}


			// The counts are copied into final locals because the queued Runnable reads them later
			// as a snapshot.
			final int numCommitted=numOutstandingOffers+numBidCommitments;
			final int nbc=numBidCommitments;
			final int noc=numOfferCommitments;
			final int nob=numOutstandingBids;
			final int noo=numOutstandingOffers;
			try {
				Runnable doUpdate = new Runnable() {
					public void run() {

						//Activate/deactivate buttons based on the updated state.
						if(allowBidding[marketNum]) {
							// Strictly greater: with a threshold of 10 and cash of 10, the bid
							// button is off.
							if(cashHoldings>cashThreshold) {
								bidButton.setEnabled(true);
								if(selectedRow!=null&&selectedRow.action==0&&selectedRow.player2!=index){
									acceptOfferButton.setEnabled(true);
								}
								else{
									acceptOfferButton.setEnabled(false);
								}
							}
							else {
								bidButton.setEnabled(false);
							}
						}
						if(allowOffers[marketNum]) {
							// Offering stays possible while holdings exceed committed units. For
							// example, holdings 3 with 2 offered and 1 accepted gives 3 committed,
							// so offering is disabled.
							if(holdings[marketNum][index]>numCommitted) {
								offerButton.setEnabled(true);
								if(selectedRow!=null&&selectedRow.action==1&&selectedRow.player1!=index){
									acceptBidButton.setEnabled(true);
								}
								else{
									acceptBidButton.setEnabled(false);
								}
							}
							else
								offerButton.setEnabled(false);
						}

						// Cancel-all is enabled only while the player has any open order or
						// acceptance in this market.
						if(nbc==0&&noc==0&&nob==0&&noo==0){
							cancelAllButton.setEnabled(false);
						}
						else{
							cancelAllButton.setEnabled(true);
						}

						// Cancel is enabled for the player's own order or for an order they hold
						// an acceptance on, matching the three cases in the cancel listener.
						if(selectedRow!=null&&((selectedRow.action==1&&selectedRow.player1==index)||(selectedRow.action==0&&selectedRow.player2==index))){
							cancelButton.setEnabled(true);
						}
						else if(selectedRow!=null&&selectedRow.action==1&&selectedRow.playerHasBidCommitments(selectedRow.id,index)>=0){
							cancelButton.setEnabled(true);
						}
						else if(selectedRow!=null&&selectedRow.action==0&&selectedRow.playerHasOfferCommitments(selectedRow.id,index)>=0){
							cancelButton.setEnabled(true);
						}
						else{
							cancelButton.setEnabled(false);
						}


						//Update holdings label.
						holdingsLabel.setText(gui.parseString(marketHoldingsText.replaceAll("%holdings%",""+(holdings[marketNum][index]))));


						if(!allowBidding[marketNum]&&!allowOffers[marketNum]) {
							bidText.setEnabled(false);
						}
						else {
							bidText.setEnabled(true);
						}

						// With nothing selected, all three row-specific buttons show N/A and are
						// off.
						if(selectedRow==null) {
							acceptBidButton.setEnabled(false);
							acceptBidButton.setText(acceptBidButtonLabel.replaceAll("%currBid%","N/A"));
							cancelButton.setEnabled(false);
							cancelButton.setText(cancelButtonLabel.replaceAll("%curr%","N/A"));
							acceptOfferButton.setEnabled(false);
							acceptOfferButton.setText(acceptOfferButtonLabel.replaceAll("%currOffer%","N/A"));
						}


					}
				};

				// invokeLater does not block, so this method can be called from the event thread
				// itself, for example from a row click through setSelectedRow.
				SwingUtilities.invokeLater(doUpdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A null template passes through unchanged.
		 */
		private String parseMarketString(String ms) {
			if(ms!=null) {
				ms=gui.parseString(ms);
				ms=ms.replaceAll("%marketNum%",""+(marketNum+1));
				ms=ms.replaceAll("%marketName%",marketNames[marketNum]);
			}
			return ms;
		}


		public void updateAcceptOfferButtonLabel(String s) {
			acceptOfferButton.setText(s);
		}

		/**
		 * These setters are called from MarketPanelRow.setSelected to label and enable buttons for
		 * the selected row.
		 */
		public void updateAcceptOfferButton(String s, boolean activate) {
			acceptOfferButton.setText(s);
			acceptOfferButton.setEnabled(activate);
		}

		public void updateAcceptBidButton(String s, boolean activate) {
			acceptBidButton.setText(s);
			acceptBidButton.setEnabled(activate);
		}

		public void updateCancelButton(String s, boolean activate) {
			cancelButton.setText(s);
			cancelButton.setEnabled(activate);
		}

		public void updateCancelButtonLabel(String s) {
			cancelButton.setText(s);
		}

		public void updateAcceptBidButtonLabel(String s) {
			acceptBidButton.setText(s);
		}

		/**
		 * Always returns false.
		 */
		private boolean checkBidsForIndex(int marketNum, int idx) {
			boolean rval = false;
			Stack historyClone = new Stack();
			return rval;
		}

		/**
		 * Always returns false.
		 */
		private boolean checkOffersForIndex(int marketNum, int idx) {
			boolean rval = false;
			Stack historyClone = new Stack();
			return rval;
		}



		/**
		 * Method fixes the layout on the Market panels. If there are many items, scrollbar will
		 * automatically appear.
		 */
		private void fixLayout(JPanel bp,
							   MarketPanelRow bidPanel) {

			//remove fill panel and append new entryPanel
			int height = FillerPanel.getSize().height;
			// The new row is inserted above the filler, and the filler shrinks by the row's height
			// while it is taller than 40 px, so rows fill from the top. For example, a 300 px
			// filler and a 25 px row leave 275.
			int deltaHeight = bidPanel.getPreferredSize().height;

			bp.remove(FillerPanel);
			bp.add(bidPanel);
			if (height > 40) {
				FillerPanel.setPreferredSize(new Dimension(mp.getPreferredSize().width, height - deltaHeight));
			}
			bp.add(FillerPanel);

			// Scrolls to the bottom so the newest row is visible.
			DataPanel.getVerticalScrollBar().setValue(bp.getHeight());
			validate();
			repaint();
		}

		/**
		 * Looks up the row by the string form of the id; it must have been registered by
		 * updateMarketPanel.
		 */
		private void updateBlockRow(int id){
			((MarketPanelRow)openRows.get(""+id)).incrementFulfilled();
		}

		/**
		 * Reverses one incrementFulfilled when an acceptance is withdrawn.
		 */
		private void cancelBlockRow(int id){
			((MarketPanelRow)openRows.get(""+id)).decrementFulfilled();
		}


		/**
		 * Builds a row from the message fields, registers it in openRows under its id and appends
		 * it to the book. A repeated id replaces the map entry.
		 */
		private void updateMarketPanel(int ident,int act,int amt,int p,int p2,int mkt, int bs, int flf) {

			int id=ident;
			int action=act;
			int amount=amt;
			int player=p;
			int player2=p2;
			int market=mkt;
			int fulfilled=flf;
			int blockSize=bs;
			MarketPanelRow r=new MarketPanelRow(id,action,amount,player,player2,market,blockSize,fulfilled,this);
			openRows.put(""+id,r);
			fixLayout(BookPanel, r);
		}

		/**
		 * openRows belongs to the outer class and holds rows of every market, so this disables
		 * clicks on all of them.
		 */
		private void disableMarketPanelRows() {
			Enumeration keys=openRows.keys();
			while(keys.hasMoreElements()){
				MarketPanelRow r=(MarketPanelRow)openRows.get(keys.nextElement());
				r.disableClicks();
			}
		}

		/**
		 * Mirror of fixLayout: the row leaves the book and the filler grows back by the row's
		 * actual height.
		 */
		private void removeMarketPanelRow(JPanel bp,
							   MarketPanelRow r) {

			int height = FillerPanel.getSize().height;
			int deltaHeight = r.getSize().height;

			bp.remove(FillerPanel);
			bp.remove(r);
			if (height > 40) {
				FillerPanel.setPreferredSize(new Dimension(mp.getPreferredSize().width, height + deltaHeight));
			}
			bp.add(FillerPanel);


			DataPanel.getVerticalScrollBar().setValue(bp.getHeight());
			validate();
			repaint();
		}



		/**
		 * A green background marks the settled row, and the transacted flag makes setSelected and
		 * clicks ignore it.
		 */
		private void transactMarketPanelRow(MarketPanelRow r) {
				r.setBackground(Color.GREEN);
				r.transacted=true;
				r.repaint();

		}

		/**
		 * The array holds max - min + 2 entries, "--" followed by min through max. For example, 1
		 * and 4 give "--","1","2","3","4". The local index is a write position and hides the outer
		 * player index.
		 */
		private String[] createComboBoxStrings(int min,int max){
			String[] rval=new String[(max-min)+2];
			rval[0]="--";
			int index=1;
			for(int i=min;i<=max;i++){
				rval[index]=""+i;
				index++;
			}
			return rval;
		}

		/**
		 * The previous row is deselected first, so at most one row is highlighted; passing null
		 * clears the selection. Buttons are refreshed in both cases.
		 */
		public void setSelectedRow(MarketPanelRow r){
			if(r!=null) {
				if(selectedRow!=null)
					selectedRow.setSelected(false);
				selectedRow=r;
				selectedRow.setSelected(true);
			}
			else {
				if(selectedRow!=null)
					selectedRow.setSelected(false);
				selectedRow=r;
			}
			updateMarketButtons();
		}

		public MarketPanelRow getSelectedRow() {
			return selectedRow;
		}

	}

	/**
	 * One line of the book. Bids fill the left half (buyer, price, fulfilled), offers the right
	 * half (fulfilled, price, seller). Action 2 and 3 rows are drawn white on blue, and action -1
	 * is the end-of-round separator.
	 */
	protected class MarketPanelRow extends JPanel {
		private int action;
		private int amount;
		private int player1;
		private int player2;
		private int id;
		private int market;
		private int blockSize;
		private int fulfilled;
		private JPanel bidPanel;
		private JLabel fulfilledLabel;
		private boolean strikeThrough;
		private boolean topBorder;
		private boolean selected=false;
		private boolean transacted=false;
		private MarketPanel marketPanel;
		/**
		 * Captured in the constructor before any action-specific colour is set, and restored on
		 * deselection.
		 */
		private final Color originalBackground;
		private boolean clickable=true;

		public void setStrikeThrough(boolean b){

			strikeThrough=b;
		}

		public boolean isStrikeThrough() {
			return strikeThrough;
		}

		/**
		 * Draws a two-pixel vertical line down the middle, splitting the bid half from the offer
		 * half; struck-through rows also get a grey horizontal line.
		 */
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.drawLine(getSize().width/2-1,0,getSize().width/2-1,getSize().height);
			g.drawLine(getSize().width/2,0,getSize().width/2,getSize().height);
			if(strikeThrough) {
				g.setColor(Color.GRAY);
				g.drawLine(0,getSize().height/2+1,getSize().width-1,getSize().height/2+1);
				g.drawLine(0,getSize().height/2,getSize().width-1,getSize().height/2);
			}
		}

		public int getId() {
			return id;
		}

		/**
		 * The label shows fulfilled/blockSize, for example 3/5.
		 */
		public void incrementFulfilled() {
			fulfilled++;
			fulfilledLabel.setText(""+fulfilled+"/"+blockSize);
			validate();
			repaint();
		}

		public void decrementFulfilled(){
			fulfilled--;
			fulfilledLabel.setText(""+fulfilled+"/"+blockSize);
			validate();
			repaint();
		}

		/**
		 * Called at the end of a stage; after this, clicks no longer change the selection.
		 */
		public void disableClicks() {
			clickable=false;
		}

		public MarketPanelRow(int ident,int act,int amt,int p1,int p2,int mkt,int bs,int flf, MarketPanel mp) {


			id=ident;
			action=act;
			amount=amt;
			player1=p1;
			player2=p2;
			market=mkt;
			blockSize=bs;
			fulfilled=flf;
			marketPanel=mp;

			// With one row set, GridLayout makes one column per added cell; each order row adds
			// six, lining up with the six headers.
			setLayout(new GridLayout(1, 7));
			originalBackground=getBackground();

			JLabel blankL = new JLabel(" ");
			blankL.setHorizontalAlignment(JLabel.CENTER);
			blankL.setFont(new Font("Normal", Font.BOLD, 14));

			JLabel blankL2 = new JLabel(" ");
			blankL2.setHorizontalAlignment(JLabel.CENTER);
			blankL2.setFont(new Font("Normal", Font.BOLD, 14));

			JLabel blankL3 = new JLabel(" ");
			blankL3.setHorizontalAlignment(JLabel.CENTER);
			blankL3.setFont(new Font("Normal", Font.BOLD, 14));

			JLabel blankL4 = new JLabel(" ");
			blankL4.setHorizontalAlignment(JLabel.CENTER);
			blankL4.setFont(new Font("Normal", Font.BOLD, 14));



			JLabel amountL = new JLabel("" + amount);
			amountL.setHorizontalAlignment(JLabel.CENTER);
			amountL.setFont(new Font("Normal", Font.BOLD, 14));

			JLabel playerL = new JLabel("" + (player1 + 1));
			playerL.setHorizontalAlignment(JLabel.CENTER);
			playerL.setFont(new Font("Normal", Font.BOLD, 14));

			JLabel player2L= new JLabel("" + (player2 + 1));
			player2L.setHorizontalAlignment(JLabel.CENTER);
			player2L.setFont(new Font("Normal", Font.BOLD, 14));

			JLabel quantity= new JLabel(""+blockSize);
			quantity.setHorizontalAlignment(JLabel.CENTER);
			quantity.setFont(new Font("Normal", Font.BOLD, 14));

			fulfilledLabel= new JLabel(""+fulfilled+"/"+blockSize);
			fulfilledLabel.setHorizontalAlignment(JLabel.CENTER);
			fulfilledLabel.setFont(new Font("Normal", Font.BOLD, 14));

			// Self reference for the anonymous listener, where this means the listener.
			final MarketPanelRow curr=this;
			addMouseListener(new MouseListener(){
				public void mouseExited(MouseEvent e) {
					// Hover borders apply only to order rows (actions 0 and 1). On exit, the
					// separator's black top border is restored if topBorder is set.
					if(action==0||action==1) {
						setBorder(BorderFactory.createLineBorder(getBackground()));
						if(topBorder)
							setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0,Color.BLACK));
					}
				}
				public void mouseEntered(MouseEvent e) {
					if(action==0||action==1) {
						setBorder(BorderFactory.createLineBorder(Color.BLACK));
					}
				}

				public void mouseReleased(MouseEvent e){}
				public void mousePressed(MouseEvent e){}
				// A click toggles this row's selection through the panel; clicks are ignored after
				// disableClicks or once the row is transacted.
				public void mouseClicked(MouseEvent e) {
					if(clickable&&!transacted) {
						if(selected)
							marketPanel.setSelectedRow(null);
						else
							marketPanel.setSelectedRow(curr);
					}
				}
			});
			setBorder(BorderFactory.createLineBorder(getBackground()));
			// Offer rows leave the three left cells blank and show fulfilled, price and seller in
			// red under the seller-side headers.
			if(action==0){
				player2L.setForeground(Color.red);
				amountL.setForeground(Color.red);
				quantity.setForeground(Color.red);
				fulfilledLabel.setForeground(Color.red);
				add(blankL);
				add(blankL2);
				add(blankL3);
				amountL.setHorizontalAlignment(JLabel.CENTER);
				add(fulfilledLabel);
				add(amountL);
				add(player2L);

			}
			else if(action==1){
				// Bid rows show buyer, price and fulfilled in blue on the left and leave the right
				// three cells blank.
				playerL.setForeground(Color.blue);
				amountL.setForeground(Color.blue);
				quantity.setForeground(Color.blue);
				fulfilledLabel.setForeground(Color.blue);
				add(playerL);
				amountL.setHorizontalAlignment(JLabel.CENTER);
				add(amountL);
				add(fulfilledLabel);
				add(blankL);
				add(blankL2);
				add(blankL3);

			}
			else if(action==3){
				// Action 3 and 2 rows show both players in white on blue.
				playerL.setForeground(Color.white);
				player2L.setForeground(Color.white);
				amountL.setForeground(Color.white);
				quantity.setForeground(Color.white);
				fulfilledLabel.setForeground(Color.white);
				setBackground(Color.blue);
				removeAll();
				add(playerL);
				add(amountL);
				add(fulfilledLabel);
				add(blankL);
				add(blankL2);
				add(player2L);

			}
			else if(action==2){
				playerL.setForeground(Color.white);
				player2L.setForeground(Color.white);
				amountL.setForeground(Color.white);
				quantity.setForeground(Color.white);
				fulfilledLabel.setForeground(Color.white);
				setBackground(Color.blue);
				removeAll();
				add(playerL);
				add(blankL);
				add(blankL2);
				add(fulfilledLabel);
				add(amountL);
				add(player2L);

			}
			else if(action==-1) {
				// Separator row: no cells, just a black top border.
				removeAll();
				topBorder=true;
				setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0,Color.BLACK));

			}


		}

		public void setSelected(boolean b) {
			java.awt.Color selectedBackground=new Color(239,252,148);
			// Transacted rows ignore selection. Selected rows turn pale yellow and unselected ones
			// return to the saved background.
			if(!transacted) {
				selected=b;
				if(selected)
					setBackground(selectedBackground);
				else
					setBackground(originalBackground);


				// For a bid, the owner gets the cancel button labelled with the price and enabled
				// while selected; another player gets the same only if they hold an acceptance on
				// it, and the accept-bid label always shows the price.
				if(action==1) {
					if(index==player1){
						marketPanel.updateCancelButton(cancelButtonLabel.replaceAll("%curr%",""+amount),selected);
					}
					else{
						if(playerHasBidCommitments(id,index)>=0)
							marketPanel.updateCancelButton(cancelButtonLabel.replaceAll("%curr%",""+amount),selected);
						int numOutstandingOffers=0;
						int numBidCommitments=0;
						for(int i=0;i<offers[market].size();i++) {
							if(((BlockTradeMarketMessage)offers[market].get(i)).getPlayer2()==index)
								numOutstandingOffers+=((BlockTradeMarketMessage)offers[market].get(i)).getBlockSize();
						}
						for(int i=0;i<bidCommitments[market].size();i++) {
							BlockTradeMarketMessage m=(BlockTradeMarketMessage)bidCommitments[market].get(i);
							if(m.getPlayer2()==index)
								numBidCommitments+=m.getBlockSize();
						}
						marketPanel.updateAcceptBidButtonLabel(acceptBidButtonLabel.replaceAll("%currBid%","" +amount));
					}
				}
				else if(action==0) {
					// For an offer, only the labels are set; enabling is left to
					// updateMarketButtons, which setSelectedRow calls next.
					if(index==player2){
						marketPanel.updateCancelButtonLabel(cancelButtonLabel.replaceAll("%curr%",""+amount));
					}
					else{
						if(playerHasOfferCommitments(id,index)>=0)
							marketPanel.updateCancelButtonLabel(cancelButtonLabel.replaceAll("%curr%",""+amount));
					}
					marketPanel.updateAcceptOfferButtonLabel(acceptOfferButtonLabel.replaceAll("%currOffer%",""+amount));

				}
			}
		}

		public boolean getSelected() {
			return selected;
		}

		/**
		 * Returns the id of the first acceptance of this bid made by the given player as seller
		 * (player2), or -1 if there is none.
		 */
		protected int playerHasBidCommitments(int acceptingId,int acceptingPlayer) {
			boolean rval=false;
			Iterator it=bidCommitments[market].iterator();
			while(it.hasNext()&&!rval){
				BlockTradeMarketMessage next=(BlockTradeMarketMessage)it.next();
				if(next.getAcceptsId()==acceptingId&&next.getPlayer2()==acceptingPlayer) {
					rval=true;
					return next.getId();
				}
			}
			return -1;
		}

		/**
		 * Returns the id of the first acceptance of this offer made by the given player as buyer
		 * (player), or -1 if there is none.
		 */
		protected int playerHasOfferCommitments(int id,int index) {
			boolean rval=false;
			Iterator it=offerCommitments[market].iterator();
			while(it.hasNext()&&!rval){
				BlockTradeMarketMessage next=(BlockTradeMarketMessage)it.next();
				if(next.getAcceptsId()==id&&next.getPlayer()==index) {
					rval=true;
					return next.getId();
				}
			}
			return -1;
		}


	}

	/**
	 * Lists, for one market, the local player's open offers and their acceptances of other
	 * players' bids as price and units. These are the same units the offer check and
	 * updateMarketButtons count as tied up.
	 */
	public class CommitmentPanel extends JPanel {
		int marketNum;
		JLabel priceLabel;
		JLabel numLabel;
		JPanel content;
		public CommitmentPanel() {
		}

		/**
		 * The price and count headers are created once and re-added on each update.
		 */
		public CommitmentPanel(int mn) {
			marketNum=mn;
			setOpaque(false);
			content=new JPanel();
			content.setOpaque(false);
			content.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			JLabel title=new JLabel(commitmentTitle,JLabel.CENTER);
			c.gridy=0;
			c.gridx=0;
			c.gridwidth=2;
			content.add(title,c);
			priceLabel =new JLabel(commitmentPriceLabel,JLabel.CENTER);
			numLabel =new JLabel(commitmentNumLabel,JLabel.CENTER);
			c.gridwidth=1;
			c.gridy=1;
			c.gridx=0;
			c.ipadx=10;
			content.add(priceLabel,c);
			c.gridx=1;
			content.add(numLabel,c);
			add(content);
		}

		/**
		 * Rebuilds the whole list from the current books each time it is called.
		 */
		public void update() {
			content.removeAll();
			GridBagConstraints c = new GridBagConstraints();

			JLabel title = new JLabel(commitmentTitle);
			c.gridy = 0;
			c.gridx = 0;
			c.gridwidth = 2;
			content.add(title, c);
			c.gridwidth = 1;
			c.gridy = 1;
			c.gridx = 0;
			c.ipadx = 10;
			content.add(priceLabel, c);
			c.gridx = 1;
			content.add(numLabel, c);
			// Entries start at grid row 3, under the title and headers.
			int row = 3;
			for (int i = 0; i < offers[marketNum].size(); i++) {
				BlockTradeMarketMessage m = (BlockTradeMarketMessage) offers[marketNum].elementAt(i);
				if (m.getPlayer2() == index) {
					c.gridwidth=1;
					c.gridy = row;
					c.gridx = 0;
					JLabel l = new JLabel("" + m.getAmount(), JLabel.CENTER);
					content.add(l, c);
					JLabel r = new JLabel("" + m.getBlockSize(), JLabel.CENTER);
					c.gridx = 1;
					content.add(r, c);
					row++;
				}
			}
			// Only acceptances where the local player is the seller are listed.
			for (int i = 0; i < bidCommitments[marketNum].size(); i++) {
				BlockTradeMarketMessage m = (BlockTradeMarketMessage) bidCommitments[marketNum].elementAt(i);
				if (m.getPlayer2() == index) {
					c.gridy=row;
					c.gridx=0;
					JLabel l = new JLabel("" + m.getAmount(), JLabel.CENTER);
					content.add(l,c);
					JLabel r = new JLabel("" + m.getBlockSize(), JLabel.CENTER);
					c.gridx=1;
					content.add(r,c);
					row++;
				}
			}


		}

    public void updateColors() {

    }
	}


	/**
	 * Holdings table for one market, one line per player with a 1-based label from
	 * tableSubjectLabel's %m%. The local player's line is highlighted in the same pale yellow as
	 * selected rows.
	 */
	public class SchedulePanel extends JPanel {
		JLabel[] ls;
		JLabel[] rs;
		int marketNum;
		public SchedulePanel() {
		}
		/**
		 * schedule is holdings[marketNum], so its length sets the number of player lines.
		 */
		public SchedulePanel(int[] schedule,String label,int mn) {
			marketNum=mn;
			setOpaque(false);
			setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			JLabel title=new JLabel(gui.parseString(label));
			c.gridy=0;
			c.gridx=0;
			c.gridwidth=2;
			add(title,c);
			ls=new JLabel[schedule.length];
			rs=new JLabel[schedule.length];
			for(int i=0;i<schedule.length;i++) {
				ls[i]=new JLabel(tableSubjectLabel.replaceAll("%m%",""+(i+1)),JLabel.CENTER);
				if(i==index){
					ls[i].setBackground(new Color(239,252,148));
					ls[i].setOpaque(true);
				}
				c.gridy=i+1;
				c.gridx=0;
				c.ipadx=10;
				c.gridwidth=1;
				c.weightx=2.0;
				add(ls[i],c);
				rs[i]=new JLabel(""+schedule[i],JLabel.CENTER);
				if(i==index){
					rs[i].setBackground(new Color(239,252,148));
					rs[i].setOpaque(true);
				}
				c.gridx=1;
				c.weightx=1.0;
				add(rs[i],c);
			}
		}
		public void updateColors() {
			for(int i=0;i<ls.length;i++) {
				ls[i].setForeground(Color.BLACK);
				rs[i].setForeground(Color.BLACK);
			}
		}
		/**
		 * The new array must not be longer than the one the panel was built with, since rs was
		 * sized then.
		 */
		public void updateSchedule(int[] schedule) {
			for(int i=0;i<schedule.length;i++) {
				rs[i].setText(""+schedule[i]);
			}
		}
	}

}
