/*
 * Waits on its own thread for one player's reply and lets another thread cancel that wait. run
 * blocks on the communicator, counts the packet as a move under the object's lock unless it is a
 * SERVER_INITIATED_ABORT, then invalidates the request and updates the status display. abortRound
 * takes the same lock, refuses once a move is counted, and otherwise records the abort and posts
 * an abort packet so the blocked wait returns. getResponse then either throws AbortRoundException
 * carrying the display flag or returns the packet.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameResponse;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;

import org.apache.log4j.Category;

/**
 * This is a utility class used by thread objects that need to manipulate the
 * client's response.  An AbortRoundException is thrown when the class is
 * asked to abort the round.
 * 
 */

public class ResponseControl extends ServerVariables implements Runnable {
	
	private Request lastRequest;
	private int playerNum;
	private RequestPacket res;
	private boolean abortRound;
	private boolean displayMessage;
	private boolean receivedMove;
	

	public ResponseControl(int playerNum, Request lastRequest) {
		this.playerNum = playerNum;
		this.lastRequest = lastRequest;
		abortRound = false;
		receivedMove = false;
	}
	
	public void run() {
		try {
			ui.updateClientStatus(playerNum, "Waiting for Response");
			// Blocks until the communicator yields a packet for this player, which is either the
			// client's reply or the abort packet that abortRound sends.
			res = com.getResponse(playerNum);
			synchronized(this) {
				if( res.getType() != Response.SERVER_INITIATED_ABORT)
					receivedMove = true;
			}
			lastRequest.invalidate();
			ui.updateClientStatus(playerNum, "Received Response");
		} catch(Exception e) {
			log.error("Failed to get a response from the communicator for player " 
				+ playerNum + " in ResponseControl", e);
		}
	}
		
	public RequestPacket getResponse() throws AbortRoundException {
		if(abortRound == true) {
			AbortRoundException e = new AbortRoundException(AbortRoundException.MANUAL_ABORTION);
			e.setDisplayMessage(displayMessage);
			throw e;
		}
		return res;
	}
		
	public boolean abortRound(boolean displayMessage) {
		try {
			synchronized(this) {
				if(receivedMove == true)
					return false;
				this.displayMessage = displayMessage;
				abortRound = true;
			}
			com.sendInternalResponse(playerNum, new GameResponse(Response.SERVER_INITIATED_ABORT));
			return true;
		} 
		catch(Exception e) {
			log.error("Failed to get ResponseControl of player " + playerNum +
				" set up for round abortion", e);
			return false;
		}
	}
	
	public boolean receivedMove() {
		return receivedMove;
	}
	
	public static Category log = Category.getInstance(ResponseControl.class);
}
