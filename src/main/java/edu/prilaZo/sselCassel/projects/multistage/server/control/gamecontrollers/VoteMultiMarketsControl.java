package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.server.control.MarketController;
import edu.prilaZo.sselCassel.projects.multistage.server.control.MessageProcessor;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

/**
 * The VoteMultiMarkets game: numMarkets double auctions run by MarketController in a timed
 * asynchronous round, shown on the clients by VoteMultiMarketsGUI. One MarketController plays every
 * round of the match. The control keeps each subject's units per market and cash across rounds
 * (starting from match properties holdings[.p] and cashHoldings[.p]) and pays per round the change
 * of the subject's cash plus units valued at unitValues[.p].
 */
public class VoteMultiMarketsControl extends GameControlBase {

	/** Texts of the market panel, each from the match property of the same name. */
	static final String[] LABELS = {"buyerHeader", "sellerHeader", "graphDomainLabel", "graphRangeLabel",
			"bidButtonLabel", "offerButtonLabel", "bidPriceLabel", "offerPriceLabel", "numLabelText",
			"cancelAllButtonLabel", "holdingsTableTitle", "tableSubjectLabel", "commitmentTitle",
			"commitmentPriceLabel", "commitmentNumLabel", "acceptBidButtonLabel", "acceptOfferButtonLabel",
			"cancelButtonLabel", "marketHoldingsText", "cannotTradeLabel", "cashLabel", "rejectedBidError",
			"rejectedOfferError", "tooManyOffersError", "invalidBidError", "cashThresholdError", "bidTooLowError",
			"bidTooHighError", "noQuantitySelectedError", "invalidQuantitySelectedError", "invalidOfferError",
			"offerTooHighError", "offerTooLowError", "notEnoughVotesError", "selfBidError", "selfOfferError"};

	protected MarketController market;
	protected int numMarkets;
	protected String[] marketNames;
	/** Units by [partner][market], cash by partner, unit values by [partner][market]. */
	protected int[][] holdings, values;
	protected int[] cash;

	public void initialize() {
		numMarkets = getIntProperty("numMarkets");
		marketNames = stringList("marketNames", null);
		int n = players.length;
		holdings = new int[n][];
		values = new int[n][];
		cash = new int[n];
		for (int p = 0; p < n; p++) {
			holdings[p] = intList("holdings." + p, intList("holdings", new int[numMarkets]));
			values[p] = intList("unitValues." + p, intList("unitValues", new int[numMarkets]));
			cash[p] = getIntProperty("cashHoldings." + p, getIntProperty("cashHoldings", 0));
		}
	}

	public void runSequence() throws AbortRoundException {
		startMatch();
		if (market == null)
			market = new MarketController(this, null);
		int n = players.length;
		Information[] infos = new Information[n];
		for (int p = 0; p < n; p++)
			infos[p] = marketInfo(p);

		Information[] res = askAsynchronous(infos, (getIntProperty("timeLimit") + 5) * 1000L);

		// Read before the next round: the engine zeroes these arrays in place.
		for (int p = 0; p < n; p++) {
			int[] bought = (int[]) res[p].getInfo("unitsBought");
			int[] sold = (int[]) res[p].getInfo("unitsSold");
			int[] netCost = (int[]) res[p].getInfo("netCost");
			int[] netGain = (int[]) res[p].getInfo("netGain");
			int payoff = 0;
			for (int m = 0; m < numMarkets; m++) {
				holdings[p][m] += bought[m] - sold[m];
				cash[p] += netGain[m] - netCost[m];
				payoff += netGain[m] - netCost[m] + (bought[m] - sold[m]) * values[p][m];
				addOutput(p, "holdings." + m, "" + holdings[p][m]);
			}
			addOutput(p, "cash", "" + cash[p]);
			addPayoff(p, payoff);
		}

		if (isLastRound())
			endMatch();
	}

	protected Information[] processRound(MessageProcessor mproc) throws AbortRoundException {
		return market.processRound(mproc);
	}

	/** What BlockTradeMarketInterface reads: single units, bids and offers in every market. */
	protected Information marketInfo(int p) {
		Information info = new Information();
		info.addIntInfo("maxRounds", match.getNumRounds());
		info.addIntInfo("roundNum", roundNum);
		info.addIntInfo("timeLimit", getIntProperty("timeLimit"));
		info.addIntInfo("minBid", getIntProperty("minBid"));
		info.addIntInfo("maxBid", getIntProperty("maxBid"));
		info.addIntInfo("cashHoldings", cash[p]);
		info.addIntInfo("cashThreshold", getIntProperty("cashThreshold", 0));
		boolean[] allow = new boolean[numMarkets];
		int[][] byMarket = new int[numMarkets][players.length];
		for (int m = 0; m < numMarkets; m++) {
			allow[m] = true;
			for (int q = 0; q < players.length; q++)
				byMarket[m][q] = holdings[q][m];
		}
		info.addInfo("allowBidding", allow);
		info.addInfo("allowOffers", allow);
		info.addInfo("holdings", byMarket);
		info.addInfo("marketNames", marketNames);
		info.addInfo("graphTitles", stringList("graphTitles", marketNames));
		info.addInfo("historyTitles", stringList("historyTitles", marketNames));
		info.addBooleanInfo("allowRestocking", false);
		info.addBooleanInfo("allowMultipleUnits", false);
		info.addBooleanInfo("allowBlockTrades", false);
		info.addBooleanInfo("cancelBidsBetweenRounds", getBooleanProperty("cancelBidsBetweenRounds"));
		info.addBooleanInfo("clearMarketPanelsBetweenRounds", getBooleanProperty("clearMarketPanelsBetweenRounds"));
		for (int i = 0; i < LABELS.length; i++)
			info.addStringInfo(LABELS[i], getStringProperty(LABELS[i], ""));
		return info;
	}
}
