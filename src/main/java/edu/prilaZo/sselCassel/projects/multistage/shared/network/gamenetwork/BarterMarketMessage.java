package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork;

import java.io.Serializable;

/**
 * A bid or market event of BarterMarketInterface. Actions: 1 bid (player gives player1Gives in
 * exchange for player1Receives), 3 player2 accepts bid acceptsId, 5 cancel bid id, 7 market
 * finished, 8 cancel all of player's bids, 9 rejected, 11 asks for a 7. The amount arrays have one
 * entry per good.
 */
public class BarterMarketMessage implements Serializable {

	private int action;
	private int player = -1;
	private int player2 = -1;
	private int id = -1;
	private int acceptsId = -1;
	private int[] player1Gives;
	private int[] player1Receives;
	private boolean finalTrade;

	public BarterMarketMessage(int action) {
		this.action = action;
	}

	public BarterMarketMessage(int action, int player, int player2, int[] player1Gives, int[] player1Receives) {
		this.action = action;
		this.player = player;
		this.player2 = player2;
		this.player1Gives = player1Gives;
		this.player1Receives = player1Receives;
	}

	public int getAction() { return action; }
	public void setAction(int action) { this.action = action; }
	public int getPlayer() { return player; }
	public void setPlayer(int player) { this.player = player; }
	public int getPlayer2() { return player2; }
	public void setPlayer2(int player2) { this.player2 = player2; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getAcceptsId() { return acceptsId; }
	public void setAcceptsId(int acceptsId) { this.acceptsId = acceptsId; }
	public int[] getPlayer1Gives() { return player1Gives; }
	public void setPlayer1Gives(int[] player1Gives) { this.player1Gives = player1Gives; }
	public int[] getPlayer1Receives() { return player1Receives; }
	public void setPlayer1Receives(int[] player1Receives) { this.player1Receives = player1Receives; }
	public boolean getFinalTrade() { return finalTrade; }
	public void setFinalTrade(boolean finalTrade) { this.finalTrade = finalTrade; }

	public String getGiveString() {
		return amounts(player1Gives);
	}

	public String getReceiveString() {
		return amounts(player1Receives);
	}

	/** The amounts comma separated, e.g. "2,0,1". */
	private static String amounts(int[] a) {
		if (a == null)
			return "";
		String s = "";
		for (int i = 0; i < a.length; i++)
			s += (i > 0 ? "," : "") + a[i];
		return s;
	}
}
