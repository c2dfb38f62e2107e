/*
 * Declares the per-client channel the server uses once clients are authenticated, with
 * ServerAuthenticator.getCommunicator returning an implementation. Requests go out and come back
 * as RequestPackets, and messages and chats go both ways. The sendInternal methods feed the host's
 * own traffic in, and all of it is keyed by a client ID.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;

public interface ServerCommunicator {

	public void sendRequest(int clID, Request req);
	
	public void sendMessage(int clID, Message msg);
	
	public void sendChat(int ID, Message msg);
		
	public RequestPacket getResponse(int clID);
	
	public MessagePacket getMessage(int clID);

	public MessagePacket getChat(int clID);
	
	public void flushIncomingMessages(int clID);
	
	// Adds a Message to a queue for processing - used for host's own messages
	public void sendInternalMessage(int clID, MessagePacket pkt);
	
	public void sendInternalChat(int clID, MessagePacket pkt);
	
	public void sendInternalResponse(int clID, Response res);
	
	public boolean checkConnection(int clID);
	
}
