package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork;

import java.io.Serializable;

/**
 * An order or market event of the VoteMultiMarkets game (server side: MarketController).
 * Actions: 0 offer, 1 bid, 2 accept the best offer, 3 accept the best bid, 4/5 remove an
 * offer/bid, 7 market finished, 8 cancel all of the sender's orders in a market, 9/10 bid/offer
 * rejected. player is the buyer and player2 the seller (-1 for none); amount is the price.
 * Equal by value, since the engine removes the book entry equal to the copy a client sends back.
 */
public class VoteMultiMarketsMessage implements Serializable {

	private int marketNum = -1;
	private int action;
	private int player = -1;
	private int player2 = -1;
	private int amount;
	private int id = -1;
	private int timeProcessed;
	private boolean finalTrade;

	public VoteMultiMarketsMessage(int action) {
		this.action = action;
	}

	public VoteMultiMarketsMessage(int marketNum, int action, int player, int player2, int amount) {
		this.marketNum = marketNum;
		this.action = action;
		this.player = player;
		this.player2 = player2;
		this.amount = amount;
	}

	public int getMarketNum() { return marketNum; }
	public int getAction() { return action; }
	public void setAction(int action) { this.action = action; }
	public int getPlayer() { return player; }
	public void setPlayer(int player) { this.player = player; }
	public int getPlayer2() { return player2; }
	public void setPlayer2(int player2) { this.player2 = player2; }
	public int getAmount() { return amount; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getTimeProcessed() { return timeProcessed; }
	public void setTimeProcessed(int timeProcessed) { this.timeProcessed = timeProcessed; }
	public boolean getFinalTrade() { return finalTrade; }
	public void setFinalTrade(boolean finalTrade) { this.finalTrade = finalTrade; }

	public boolean equals(Object o) {
		if (!(o instanceof VoteMultiMarketsMessage))
			return false;
		VoteMultiMarketsMessage m = (VoteMultiMarketsMessage) o;
		return marketNum == m.marketNum && action == m.action && player == m.player && player2 == m.player2
				&& amount == m.amount && id == m.id && timeProcessed == m.timeProcessed && finalTrade == m.finalTrade;
	}

	public int hashCode() {
		return ((marketNum * 31 + action) * 31 + id) * 31 + amount;
	}

	public String toString() {
		return "VoteMultiMarketsMessage[market=" + marketNum + ", action=" + action + ", player=" + player
				+ ", player2=" + player2 + ", amount=" + amount + ", id=" + id + "]";
	}
}
