package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.VoteMultiMarketsMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Category;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.DefaultXYDataset;

/**
 * MarketController is a class to control markets in different rounds of multi-stage games.
 * It processes bids for the VoteMultiMarkets games.
 */
public class MarketController
{
	private int groupSize;
	private int numMarkets;
	private int elapsedTime;
	private volatile int timeSinceAction;
	private int maxInaction;
	private int allBids;
	private int[][] unitsBought, unitsSold, netCosts, netGains, holdings;
	private int[] numTrades;
	private Timer timer;
	private volatile String mode = "market";
	private static Category log = Category.getInstance(MarketController.class);
	private long baselineTime,startTime;
	private int roundNum, maxBid, minBid, maxTrades, timeLimit;
	/**
	 * Per-market stacks. The top of bids is the highest bid and the top of offers is the lowest
	 * offer, because a new entry is only pushed when it beats the current top. The histories keep
	 * every accepted post, in order, for the charts.
	 */
	private Stack[] bids, offers, bidHistories, offerHistories, transactions;
	private boolean shallowBooks;
	private ServerControl control;
	private Information[] info;
	private DefaultXYDataset[] datasets;

	/**
	 * MarketController constructor creates an object to control markets for VoteMultiMarkets rounds in
	 * multi-stage games.
	 *
	 * @param serverControl a reference to the ServerControl
	 * @param inf the information to be viewed by the players
	 */
	public MarketController(ServerControl serverControl, Information[] inf)
	{
		control = serverControl;
		info = inf;

		groupSize = serverControl.getIntProperty("groupSize");
		numMarkets = serverControl.getIntProperty("numMarkets");
		maxInaction = serverControl.getIntProperty("maxInaction");
		timeLimit = serverControl.getIntProperty("timeLimit");
		minBid = serverControl.getIntProperty("minBid");
		maxBid = serverControl.getIntProperty("maxBid");
		maxTrades = serverControl.getIntProperty("maxTrades");

		bids = new Stack[numMarkets];
		offers = new Stack[numMarkets];
		bidHistories = new Stack[numMarkets];
		offerHistories = new Stack[numMarkets];
		transactions = new Stack[numMarkets];

		for (int i=0;i<numMarkets;i++)
		{
			bids[i] = new Stack();
			offers[i] = new Stack();
			bidHistories[i] = new Stack();
			offerHistories[i] = new Stack();
			transactions[i] = new Stack();
		}

		// holdings is never reset, so positions carry over between rounds. The other four arrays
		// are zeroed at the start of every round.
		holdings = new int[groupSize][numMarkets];
		unitsBought = new int[groupSize][numMarkets];
		unitsSold = new int[groupSize][numMarkets];
		netCosts = new int[groupSize][numMarkets];
		netGains = new int[groupSize][numMarkets];

		// ticks once a second; ends the market after too long without any action
		timer = new Timer(1000,new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// javax.swing.Timer runs this on the Swing event thread, not the thread
						// looping in processRound.
						elapsedTime++;
						synchronized (MarketController.this) { timeSinceAction++; }
						// The round ends on the first tick past maxInaction. For example, with
						// maxInaction 30, that is the 31st second without a post or accept.
						// Message 7 is resent to everyone on each tick until the timer stops.
						if (timeSinceAction > maxInaction)
						{
							// The mode changes before the 7 goes out, so an answer to it ends the loop.
							mode = "after";
							for (int i=0;i<groupSize;i++)
							{
								control.send(i,new VoteMultiMarketsMessage(7));
							}
							System.out.println("timeSinceAction > maxInaction, ==" + timeSinceAction);
						}
					}
					catch(Exception ex)
					{
						log.error("Failed to create asynchronous timer\n" + ex);
					}
				}
			});
	}

	/**
	 * Method processRound processes the roundNum-th round.
	 *
	 * @param mproc MessageProcessor for receiving messages from clients
	 * @return Information returned
	 */
	public Information[] processRound(MessageProcessor mproc)
		throws AbortRoundException
	{
		try
		{
			// reset unitsBought, unitsSold, netCosts, netGains to 0
			for (int m=0; m<numMarkets; m++)
			{
				for (int i=0; i<groupSize; i++)
				{
					unitsBought[i][m] = 0;
					unitsSold[i][m] = 0;
					netCosts[i][m] = 0;
					netGains[i][m] = 0;
				}
			}
			if (roundNum == 0)
			{
				// The baseline is set only in the first round, so timeProcessed keeps growing
				// across rounds.
				baselineTime = System.currentTimeMillis();
			}
			startTime = System.currentTimeMillis();
			mode = "market";
			synchronized (this) { timeSinceAction = 0; }
			timer.start();
			info = new Information[groupSize];
			for (int i=0;i<groupSize;i++)
			{
				info[i] = new Information();
				info[i].addInfo("highBid", new Integer(0));
				info[i].addInfo("unitsBought",unitsBought[i]);
				info[i].addInfo("unitsSold",unitsSold[i]);
				info[i].addInfo("netCost",netCosts[i]);
				info[i].addInfo("netGain",netGains[i]);
			}

			datasets = new DefaultXYDataset[numMarkets];
			// Every new series starts as a single point at (0,0) until the first post replaces it.
			double[][] empty = new double[2][1];
			empty[0][0]=0;
			empty[1][0]=0;
			for (int i=0;i<numMarkets;i++)
			{
				if ((datasets == null) || (datasets[i] == null))
				{
					datasets[i] = new DefaultXYDataset();
					datasets[i].addSeries("Bids",empty);
					datasets[i].addSeries("Offers",empty);
					datasets[i].addSeries("Transactions",empty);
				}
				else
				{
					if (datasets[i].indexOf("Bids") > 0)
					{
						datasets[i].removeSeries("Bids");
					}
					if (datasets[i].indexOf("Offers") > 0)
					{
						datasets[i].removeSeries("Offers");
					}
					if (datasets[i].indexOf("Transactions") > 0)
					{
						datasets[i].removeSeries("Transactions");
					}
				}

				// Each round opens one chart window per market.
				JFrame chart = new JFrame();
				chart.setTitle("Performance graph...");
				JFreeChart scatter = ChartFactory.createScatterPlot("Market "+i, "Elapsed Time (ms)", "Price", datasets[i], PlotOrientation.VERTICAL, true, false, false);
				XYPlot p = scatter.getXYPlot();
				ValueAxis domain = p.getDomainAxis();
				// The x axis is in milliseconds. For example, a timeLimit of 120 gives 0 to
				// 120000.
				domain.setRange(0.0,(0.0+timeLimit*1000));
				p.setDomainAxis(domain);
				ValueAxis range = p.getRangeAxis();
				range.setRange((0.0+minBid), (0.0+maxBid));
				p.setRangeAxis(range);
				ChartPanel chartPanel = new ChartPanel(scatter);
				chart.getContentPane().add(chartPanel);
				chart.pack();
				chart.setVisible(true);
			}

			// The trade count is per market and per round, and it is compared with maxTrades.
			numTrades = new int[numMarkets];
			for (int i=0;i<numMarkets;i++)
			{
				numTrades[i] = 0;
			}
			if (roundNum == 0)
			{
				// allBids is reset only in the first round, so transaction.<n> output keys stay
				// unique across rounds.
				allBids = 0;
			}
			

			// mode is only checked between messages, so a change made by the timer takes effect
			// once the next message has been received.
			while (mode.equalsIgnoreCase("market"))
			{
				MessagePacket mes = mproc.receive();
				int source = mes.getSource();
				int type = mes.getType();
				// client asynchronous message
				if (type == MSConstants.CLIENT_ASYNC_MESSAGE)
				{
					System.out.println("message received by server...");
					VoteMultiMarketsMessage m = (VoteMultiMarketsMessage)mes.getObject();
					System.out.println("message received from source==" + source + ", action==" + m.getAction() + ", amount==" + m.getAmount());
					log.debug("message received from source==" + source + ", action==" + m.getAction() + ", amount==" + m.getAmount() + ", id==" + m.getId());
					inputMarketMessage(m,source);
				}
				else
				{
					log.debug("message received that wasn't of type MSConstants.CLIENT_ASYNC_MESSAGE");
				}
			}
			System.out.println("mode!='market'... returning...(mode==" + mode);
			timer.stop();
			roundNum++;
		}
		catch (Exception e)
		{
			timer.stop();
			e.printStackTrace();
			log.error("Failed to process an VoteMultiMarketsControl round" + MSConstants.newline + e);
			// Any failure in the round is reported as AbortRoundException. The partial info is not
			// returned.
			throw(new AbortRoundException());
		}
		return info;
	}

	/**
	 * Method inputMarketMessage inputs a message from a subject, updates the bid and offer books or
	 * performs the trade it asks for, records it in the output and sends the result to all buyers/sellers.
	 *
	 * @param m VoteMultiMarketsMessage to be inputed
	 * @param source int representing the source client from which the message came
	 */
	private void inputMarketMessage(VoteMultiMarketsMessage m, int source) throws AbortRoundException
	{
		int action = m.getAction();
		System.out.println("action==" + action);

		// messages that refer to a market must name one of the markets of this round
		if (((action >= 0) && (action <= 5)) || (action == 8))
		{
			if ((m.getMarketNum() < 0) || (m.getMarketNum() >= numMarkets))
			{
				log.debug("message ignored, marketNum out of range:  source==" + source + ", action==" + action + ", marketNum==" + m.getMarketNum());
				return;
			}
		}

		// bids and offers must lie within the allowed price range
		if ((action == 0) || (action == 1))
		{
			if ((m.getAmount() < minBid) || (m.getAmount() > maxBid))
			{
				log.debug("message ignored, amount out of range:  source==" + source + ", action==" + action + ", amount==" + m.getAmount());
				return;
			}
		}

		// a seller posts an offer
		if (action == 0)
		{
			int sellOffer = m.getAmount();
			int marketNum = m.getMarketNum();
			synchronized (this) { timeSinceAction = 0; }

			int buyer = -1;
			// maxBid+1 lies above every amount that passed the range check, and -1 means no
			// seller. Together they mark an empty book.
			int lowSell = maxBid+1;
			int lowSeller = -1;

			// look for an existing offer in the market
			if (!offers[marketNum].empty())
			{
				lowSell = ((VoteMultiMarketsMessage)offers[marketNum].peek()).getAmount();
				lowSeller = ((VoteMultiMarketsMessage)offers[marketNum].peek()).getPlayer2();
			}

			// if an offer exists and the new offer is not lower than it,
			// send an error message to the client
			if ((lowSeller >= 0) && (sellOffer >= lowSell))
			{
				System.out.println("seller_bid else:  source==" + source + ", sellOffer==" + sellOffer + ", but existing lowSell==" + lowSell);
				log.debug("seller_bid else:  source==" + source + ", sellOffer==" + sellOffer + ", but existing lowSell==" + lowSell);
				VoteMultiMarketsMessage errMes = new VoteMultiMarketsMessage(marketNum, 10,-1,-1,sellOffer);
				control.send(source,errMes);
			}
			else
			{
				// for each client (both buyers and sellers)
				// send them a message displaying the seller, the offer and the marketNum
				lowSell = sellOffer;
				lowSeller = source;
				m.setPlayer(buyer);
				m.setPlayer2(source);
				m.setId(allBids);
				int timeProcessed = (int)(System.currentTimeMillis() - baselineTime);
				m.setTimeProcessed(timeProcessed);

				// in a shallowBook environment, only the latest offer is kept
				if (shallowBooks && !offers[marketNum].empty())
					offers[marketNum].pop();
				offers[marketNum].push(m);
				offerHistories[marketNum].add(m);
				// DefaultXYDataset.addSeries replaces a series that already has the same key. Each
				// call therefore redraws the whole offer history rather than adding a duplicate
				// series.
				datasets[marketNum].addSeries("Offers",generateDatasetArray(offerHistories[marketNum]));


				VoteMultiMarketsMessage outMes = new VoteMultiMarketsMessage(marketNum,
					action, buyer, lowSeller, sellOffer);

				control.addOutput("transaction." + allBids + ".time", "" + (System.currentTimeMillis() - startTime));
				control.addOutput("transaction." + allBids + ".marketNum", "" + marketNum);
				control.addOutput("transaction." + allBids + ".seller", "" + lowSeller);
				control.addOutput("transaction." + allBids + ".bid", "" + m.getAmount());
				// The same allBids value is the stored entry's id and the output key, and it is
				// only incremented after the entry is recorded. For example, with allBids 7, the
				// keys are transaction.7.* and outMes gets id 7 while allBids becomes 8.
				allBids++;

				outMes.setTimeProcessed(timeProcessed);
				outMes.setId(allBids-1);
				for (int i=0;i<groupSize;i++)
				{
					control.send(i,outMes);
				}
			}
		}

		// a buyer posts a bid
		else if (action == 1)
		{
			// grab message amount (the buyer bid) as well as the market number
			int buyBid = m.getAmount();
			int marketNum = m.getMarketNum();
			synchronized (this) { timeSinceAction = 0; }

			int seller = -1;
			// minBid-1 lies below every allowed amount, and -1 means no buyer. Together they mark
			// an empty bid book.
			int highBuy = minBid-1;
			int highBuyer = -1;

			if (!bids[marketNum].empty())
			{
				highBuy = ((VoteMultiMarketsMessage)bids[marketNum].peek()).getAmount();
				highBuyer = ((VoteMultiMarketsMessage)bids[marketNum].peek()).getPlayer();
			}

			// The new bid must be strictly higher. For example, with a best bid of 40, a bid of 40
			// is rejected with action 9 to the sender only.
			if ((highBuyer >= 0) && (buyBid <= highBuy))
			{
				System.out.println("buyer_bid else:  source==" + source + ", buyBid==" + buyBid + ", but existing highBuy==" + highBuy);
				log.debug("buyer_bid else:  source==" + source + ", buyBid==" + buyBid + ", but existing highBuy==" + highBuy);
				VoteMultiMarketsMessage errMes = new VoteMultiMarketsMessage(marketNum, 9,-1,-1,buyBid);
				control.send(source,errMes);
			}
			else
			{
				// for each client (both buyers and sellers)
				// send them a message displaying the buyer, the bid and the marketNum
				highBuy = buyBid;
				highBuyer = source;
				m.setPlayer(source);
				m.setPlayer2(seller);
				m.setId(allBids);
				int timeProcessed = (int)(System.currentTimeMillis() - baselineTime);
				m.setTimeProcessed(timeProcessed);

				if (shallowBooks && !bids[marketNum].empty())
					bids[marketNum].pop();
				bids[marketNum].push(m);
				bidHistories[marketNum].add(m);
				datasets[marketNum].addSeries("Bids",generateDatasetArray(bidHistories[marketNum]));

				VoteMultiMarketsMessage outMes = new VoteMultiMarketsMessage(marketNum,
					action, highBuyer, seller, highBuy);

				control.addOutput("transaction." + allBids + ".time", "" + (System.currentTimeMillis() - startTime));
				control.addOutput("transaction." + allBids + ".marketNum", "" + marketNum);
				control.addOutput("transaction." + allBids + ".bidder", "" + highBuyer);
				control.addOutput("transaction." + allBids + ".bid", "" + m.getAmount());
				allBids++;
				outMes.setId(allBids-1);

				outMes.setTimeProcessed(timeProcessed);
				for (int i=0;i<groupSize;i++)
				{
					control.send(i,outMes);
				}
			}
		}
		// a buyer accepts the current offer
		else if (action == 2)
		{
			synchronized (this) { timeSinceAction = 0; }

			int marketNum = m.getMarketNum();
			int lowSell = maxBid+1;
			int lowSeller = -1;

			if (!offers[marketNum].empty())
			{
				lowSell = ((VoteMultiMarketsMessage)offers[marketNum].peek()).getAmount();
				lowSeller = ((VoteMultiMarketsMessage)offers[marketNum].peek()).getPlayer2();
			}

			int highBuy = minBid-1;
			int highBuyer = -1;

			highBuyer = source;

			// record the trade price and the parties
			info[0].addIntInfo("price",lowSell);
			info[0].addIntInfo("highBuyer",highBuyer);
			info[0].addIntInfo("lowSeller",lowSeller);

			// A trade happens only if an offer exists. The price is the offer's amount, not
			// anything the buyer sent.
			if (lowSeller >= 0)
			{
				// holdings of buyer goes up on this market, and seller's down
				holdings[highBuyer][marketNum]++;
				holdings[lowSeller][marketNum]--;
				unitsBought[highBuyer][marketNum]++;
				unitsSold[lowSeller][marketNum]++;
				netCosts[highBuyer][marketNum] += lowSell;
				netGains[lowSeller][marketNum] += lowSell;


                control.addOutput("transaction." + allBids + ".bidder", "" + highBuyer);
                control.addOutput("transaction." + allBids + ".bid", "" + lowSell);
                control.addOutput("transaction." + allBids + ".marketNum", "" + marketNum);
                control.addOutput("transaction." + allBids + ".time", "" + (System.currentTimeMillis() - startTime));
                control.addOutput("transaction." + allBids + ".seller", "" + lowSeller);
				allBids++;
				numTrades[marketNum]++;

				VoteMultiMarketsMessage outMes = new VoteMultiMarketsMessage(marketNum,
					action, highBuyer, lowSeller, lowSell);
				outMes.setId(allBids-1);

				// Reaching maxTrades in any single market ends the round for all markets.
				if (numTrades[marketNum] >= maxTrades)
				{
					outMes.setFinalTrade(true);
					System.out.println("final trade reached, setting mode to 'after'");
					mode = "after";
				}
				// add this transaction to the transactions stack and update its chart series
				outMes.setTimeProcessed((int)(System.currentTimeMillis() - baselineTime));
				transactions[marketNum].add(outMes);
				datasets[marketNum].addSeries("Transactions", generateDatasetArray(transactions[marketNum]));

				// the accepted offer leaves the book
				VoteMultiMarketsMessage popped = (VoteMultiMarketsMessage)offers[marketNum].pop();
				control.addOutput("transaction." + (allBids-1) + ".transacted", "" + popped.getId());

				for (int i=0;i<groupSize;i++)
				{
					control.send(i,outMes);
				}
			}
			else
			{
				System.out.println("seller_accept else:  lowSeller[" + marketNum + "]==" + lowSeller + ", lowSell[x]==" + lowSell);

				log.debug("seller_accept else:  lowSeller[" + marketNum + "]==" + lowSeller + ", lowSell[x]==" + lowSell + ", source==" + source + ", id==" + m.getId());
			}
		}
		// a seller accepts the current bid
		else if (action == 3)
		{
			synchronized (this) { timeSinceAction = 0; }

			int marketNum = m.getMarketNum();
			int lowSell = maxBid+1;
			int lowSeller = -1;

			if (!offers[marketNum].empty())
			{
				lowSell = ((VoteMultiMarketsMessage)offers[marketNum].peek()).getAmount();
				lowSeller = ((VoteMultiMarketsMessage)offers[marketNum].peek()).getPlayer2();
			}

			int highBuy = minBid-1;
			int highBuyer = -1;

			if (!bids[marketNum].empty())
			{
				highBuy = ((VoteMultiMarketsMessage)bids[marketNum].peek()).getAmount();
				highBuyer = ((VoteMultiMarketsMessage)bids[marketNum].peek()).getPlayer();
			}
			// The seller is the sender, not the owner of the top offer. The offer values read
			// above are not used for the trade.
			lowSeller = source;
			info[0].addIntInfo("price",highBuy);
			info[0].addIntInfo("highBuyer",highBuyer);
			info[0].addIntInfo("lowSeller",lowSeller);

			// A trade happens only if a bid exists. The price is the best bid.
			if (highBuyer >= 0)
			{
				// holdings of buyer goes up on this market, and seller's down
				holdings[highBuyer][marketNum]++;
				holdings[lowSeller][marketNum]--;
				unitsBought[highBuyer][marketNum]++;
				unitsSold[lowSeller][marketNum]++;
				netCosts[highBuyer][marketNum] += highBuy;
				netGains[lowSeller][marketNum] += highBuy;

                control.addOutput("transaction." + allBids + ".bidder", "" + highBuyer);
                control.addOutput("transaction." + allBids + ".bid", "" + highBuy);
                control.addOutput("transaction." + allBids + ".marketNum", "" + marketNum);
                control.addOutput("transaction." + allBids + ".time", "" + (System.currentTimeMillis() - startTime));
                control.addOutput("transaction." + allBids + ".seller", "" + lowSeller);
				allBids++;
				numTrades[marketNum]++;

				VoteMultiMarketsMessage outMes = new VoteMultiMarketsMessage(marketNum,
					action, highBuyer, lowSeller, highBuy);
				outMes.setId(allBids-1);

				if (numTrades[marketNum] >= maxTrades)
				{
					outMes.setFinalTrade(true);
					System.out.println("final trade reached, setting mode to 'after'");
					mode = "after";
				}
				// add this transaction to the transactions stack and update its chart series
				outMes.setTimeProcessed((int)(System.currentTimeMillis() - baselineTime));
				transactions[marketNum].add(outMes);
				datasets[marketNum].addSeries("Transactions", generateDatasetArray(transactions[marketNum]));

				// the accepted bid leaves the book
				VoteMultiMarketsMessage popped = (VoteMultiMarketsMessage)bids[marketNum].pop();
				control.addOutput("transaction." + (allBids-1) + ".transacted", "" + popped.getId());

				for (int i=0;i<groupSize;i++)
				{
					control.send(i,outMes);
				}
			}
			else
			{
				System.out.println("buyer_accept else:  highBuyer[" + marketNum + "]==" + highBuyer + ", highBuy[x]==" + highBuy);
				log.debug("buyer_accept else:  highBuyer[" + marketNum + "]==" + highBuyer + ", highBuy[x]==" + highBuy + ", source==" + source + ", id==" + m.getId());
			}


		}
		// remove an offer from the sell book
		else if (action == 4)
		{
			int marketNum = m.getMarketNum();
			Stack discards = new Stack();
			discards.clear();
			m.setAction(0);
			while (!offers[marketNum].empty())
			{
				// if the analyzed message is the same as the removed message, then...
				// return the stack to normal, skipping over the offer which needs to be removed...
				// then, send the message back out to all clients (removal of this offer)
				if (((VoteMultiMarketsMessage)offers[marketNum].peek()).equals(m))
				{
					offers[marketNum].pop();
					while (!discards.empty())
						offers[marketNum].push(discards.pop());
					m.setAction(4);
					for (int i=0;i<groupSize;i++)
					{
						control.send(i,m);
					}
				}
				else
					discards.push(offers[marketNum].pop());
			}
			while (!discards.empty())
				offers[marketNum].push(discards.pop());

			int highBuyer = source;
			int lowSeller = source;

			// This record is written whether or not a matching offer was found, and it consumes an
			// allBids number either way.
			control.addOutput("transaction." + allBids + ".bidder", "" + highBuyer);
			control.addOutput("transaction." + allBids + ".bid", "" + m.getAmount());
			control.addOutput("transaction." + allBids + ".marketNum", "" + marketNum);
			control.addOutput("transaction." + allBids + ".time", "" + (System.currentTimeMillis() - startTime));
			control.addOutput("transaction." + allBids + ".seller", "" + lowSeller);
			allBids++;
		}
		// remove a bid from the buy book
		else if (action == 5)
		{
			int marketNum = m.getMarketNum();
			Stack discards = new Stack();
			discards.clear();
			m.setAction(1);
			while (!bids[marketNum].empty())
			{
				// if the analyzed message is the same as the removed message, then...
				// return the stack to normal, skipping over the bid which needs to be removed...
				// then, send the message back out to all clients (removal of this bid)
				if (((VoteMultiMarketsMessage)bids[marketNum].peek()).equals(m))
				{
					bids[marketNum].pop();
					while (!discards.empty())
						bids[marketNum].push(discards.pop());
					m.setAction(5);
					for (int i=0;i<groupSize;i++)
					{
						control.send(i,m);
					}
				}
				else
					discards.push(bids[marketNum].pop());
			}
			while (!discards.empty())
				bids[marketNum].push(discards.pop());
			int highBuyer = source;
			int lowSeller = source;

			// Written whether or not a matching bid was found.
			control.addOutput("transaction." + allBids + ".bidder", "" + highBuyer);
			control.addOutput("transaction." + allBids + ".bid", "" + m.getAmount());
			control.addOutput("transaction." + allBids + ".marketNum", "" + marketNum);
			control.addOutput("transaction." + allBids + ".time", "" + (System.currentTimeMillis() - startTime));
			control.addOutput("transaction." + allBids + ".seller", "" + lowSeller);
			allBids++;
		}
		// cancel all bids and offers of this subject
		else if (action == 8)
		{
			// get the marketNum, make a temporary stack which will later contain all non-canceled entries
			int marketNum = m.getMarketNum();
			Stack discards = new Stack();
			discards.clear();
			// flag which indicates whether any bid or offer was canceled
			boolean cancelsPerformed = false;

			// cancel out all buy offers from this subject
			while (!bids[marketNum].empty())
			{
				// if the source is this subject, don't return him to the stack, but note that a cancel
				// was performed, otherwise push the bid into discards (in reverse order)
				if (((VoteMultiMarketsMessage)bids[marketNum].peek()).getPlayer() == source)
				{
					bids[marketNum].pop();
					cancelsPerformed = true;

					int highBuyer = source;
					int lowSeller = source;

					control.addOutput("transaction." + allBids + ".bidder", "" + highBuyer);
					control.addOutput("transaction." + allBids + ".bid", "" + m.getAmount());
					control.addOutput("transaction." + allBids + ".marketNum", "" + marketNum);
					control.addOutput("transaction." + allBids + ".time", "" + (System.currentTimeMillis() - startTime));
					control.addOutput("transaction." + allBids + ".seller", "" + lowSeller);
					allBids++;
				}
				else
				{
					discards.push(bids[marketNum].pop());
				}
			}
			// the discarded bids are put back onto the stack in their original order,
			// without the cancelled ones
			while (!discards.empty())
				bids[marketNum].push(discards.pop());

			discards.clear();

			// cancel out all sell offers from this subject
			while (!offers[marketNum].empty())
			{
				// if the source is this subject, don't return him to the stack, but note that a cancel
				// was performed, otherwise push the offer into discards (in reverse order)
				if (((VoteMultiMarketsMessage)offers[marketNum].peek()).getPlayer2() == source)
				{
					offers[marketNum].pop();
					cancelsPerformed = true;

					int highBuyer = source;
					int lowSeller = source;

					control.addOutput("transaction." + allBids + ".bidder", "" + highBuyer);
					control.addOutput("transaction." + allBids + ".bid", "" + m.getAmount());
					control.addOutput("transaction." + allBids + ".marketNum", "" + marketNum);
					control.addOutput("transaction." + allBids + ".time", "" + (System.currentTimeMillis() - startTime));
					control.addOutput("transaction." + allBids + ".seller", "" + lowSeller);
					allBids++;
				}
				else
				{
					discards.push(offers[marketNum].pop());
				}
			}
			// the discarded offers are put back onto the stack in their original order,
			// without the cancelled ones
			while (!discards.empty())
				offers[marketNum].push(discards.pop());

			// if any cancels were performed at all... send the cancellation to all clients
			if (cancelsPerformed)
			{
				m.setPlayer(source);
				m.setPlayer2(source);
				for (int i=0;i<groupSize;i++)
				{
					control.send(i,m);
				}
			}
		}
		
		// the market is finished
		if (action == 7)
		{
			for (int i=0;i<groupSize;i++)
			{
				info[i].addInfo("unitsBought",unitsBought[i]);
				info[i].addInfo("unitsSold",unitsSold[i]);
				info[i].addInfo("netCost",netCosts[i]);
				info[i].addInfo("netGain",netGains[i]);
				control.send(i,info[i]);
				control.send(i,new VoteMultiMarketsMessage(7));
			}
			System.out.println("message received, action==MARKET_FINISHED, setting mode to 'after'");
			mode = "after";
			timer.stop();
		}
		log.debug("message from " + source + " input completely...");
	}

	/**
	 * Converts a Collection of VoteMultiMarketsMessage objects into a double vector for use by JFreeChart.
	 * @param c Collection of VoteMultiMarketsMessage objects
	 * @return double[][] vector in proper format
	 */
	private double[][] generateDatasetArray(Collection c)
	{
		double[][] rval = new double[2][c.size()];
		for (int i=0;i<c.size();i++)
		{
			rval[1][i] = ((VoteMultiMarketsMessage)c.toArray()[i]).getAmount();
			rval[0][i] = ((VoteMultiMarketsMessage)c.toArray()[i]).getTimeProcessed();
		}
		return rval;
	}

}
