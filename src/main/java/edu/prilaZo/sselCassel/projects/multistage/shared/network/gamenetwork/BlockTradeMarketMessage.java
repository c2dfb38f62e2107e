package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork;

import java.io.Serializable;

/**
 * An order or market event of BlockTradeMarketInterface. Actions: 0 offer, 1 bid, 2/3 one unit
 * committed to the offer/bid acceptsId, 7 market finished, 8 cancel all, 9/10 bid/offer rejected,
 * 11 asks for a 7, 12 restock, 13 bundle sale, 14 withdraw order id, 15 withdraw commitment id.
 * player is the buyer and player2 the seller (-1 for none); amount is the price. An order is one
 * unit unless a block size is set, and it is open for as many units as are outstanding.
 */
public class BlockTradeMarketMessage implements Serializable {

	private int marketNum = -1;
	private int action;
	private int player = -1;
	private int player2 = -1;
	private int amount;
	private int id = -1;
	private int acceptsId = -1;
	private int blockSize = 1;
	private int outstanding = 1;
	private int timeProcessed;
	private boolean finalTrade;

	public BlockTradeMarketMessage(int action) {
		this.action = action;
	}

	public BlockTradeMarketMessage(int marketNum, int action) {
		this.marketNum = marketNum;
		this.action = action;
	}

	public BlockTradeMarketMessage(int marketNum, int action, int player, int player2, int amount) {
		this(marketNum, action);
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
	public void setAmount(int amount) { this.amount = amount; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getAcceptsId() { return acceptsId; }
	public void setAcceptsId(int acceptsId) { this.acceptsId = acceptsId; }
	public int getBlockSize() { return blockSize; }
	public void setBlockSize(int blockSize) { this.blockSize = blockSize; }
	public int getOutstanding() { return outstanding; }
	public void setOutstanding(int outstanding) { this.outstanding = outstanding; }
	public int getTimeProcessed() { return timeProcessed; }
	public void setTimeProcessed(int timeProcessed) { this.timeProcessed = timeProcessed; }
	public boolean getFinalTrade() { return finalTrade; }
	public void setFinalTrade(boolean finalTrade) { this.finalTrade = finalTrade; }
}
