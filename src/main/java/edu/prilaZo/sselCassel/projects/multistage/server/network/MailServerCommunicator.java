package edu.prilaZo.sselCassel.projects.multistage.server.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GamePingPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.PingPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.util.Hashtable;

import org.apache.log4j.Category;

/**
 * This class is responsible for transferring all information from a server to its connected clients.
 * <p>Instant message, ping, request and response packets are sent out through this module.</p>
 * <p>Uses mailboxes instead of direct RMI objects to send and receive information to and from clients.</P>
 * @see MSConstants
 * @see ServerCommunicator
 */

public class MailServerCommunicator implements ServerCommunicator, MSConstants{
	
	/**
	 * Marks the hashtables used to store and organize mailbox data.
	 */
	
	private Hashtable pingInboxes, pingOutboxes, messageOutboxes, messageInboxes, chatOutboxes, chatInboxes, outboxes, inboxes;
		
	/**
	 * Marks the number of clients connected to the server.
	 */
	
	private int numPlayers;
	
	/**
	 * Marks the ping packets used on the server-side to constantly check clients to make sure connections are still alive.
	 */
	
	private PingPacket [] pingers;
	
	/**
	 * Creates an initializes a new mailservercommunicator for a given amount of clients.
	 * <p>Also initializes the ping data system for checking if clients are still connected and kicking.</p>
	 * @param numPlayers the number of clients to be handled by this communicator
	 * @param outboxes the hashtable of main server->client mailboxes
	 * @param inboxes the hashtable of main client->server mailboxes
	 * @param pingInboxes the hashtable of incoming ping mailboxes
	 * @param pingOutboxes the hashtable of outgoing ping mailboxes
	 * @param messageOutboxes the hashtable of outgoing instant messaging mailboxes
	 * @param messageInboxes the hashtable of incoming instant messaging mailboxes
	 * @param chatOutboxes the hashtable of outgoing chat messaging mailboxes
	 * @param chatInboxes the hashtable of incoming chat messaging mailboxes
	 */
	
	public MailServerCommunicator(int numPlayers, Hashtable outboxes, Hashtable inboxes, Hashtable pingInboxes,Hashtable pingOutboxes,Hashtable messageOutboxes, Hashtable messageInboxes, Hashtable chatOutboxes, Hashtable chatInboxes){
		try{
			// The Hashtables are stored as given, not copied, so changes the authenticator makes
			// to them are seen here.
			this.numPlayers = numPlayers;
			this.outboxes = outboxes;
			this.inboxes = inboxes;
			this.pingInboxes = pingInboxes;
			this.pingOutboxes = pingOutboxes;
			this.messageOutboxes = messageOutboxes;
			this.messageInboxes = messageInboxes;
			this.chatOutboxes = chatOutboxes;
			this.chatInboxes = chatInboxes;
			// pingers must be allocated before getPingPackets fills it by client index.
			pingers = new PingPacket[numPlayers];
			getPingPackets();
		}
		catch(Exception e){
			log.error("Failed to create the mail communicator for server with numPlayers: "+numPlayers, e);	
		}	
	}
	
	/**
	 * Attemps to send a request to the specified client.
	 * @param client the number of the client
	 * @param req the request to be sent
	 */
	
	public void sendRequest(int client, Request req){
		while(true){
		try{
			// An id with no mailbox gives null here; the resulting exception is logged and the
			// request is dropped.
			Mailbox serverOut = (Mailbox)outboxes.get(new Integer(client));
			serverOut.deposit(req);
			log.debug("Server has sent request to client id: "+client);
			return;
		}
		catch(ConnectException e){
			// Connection failures are retried at once by the loop, with no delay and no limit.
			// Any other exception drops the request.
			log.warn("Server failed to establish an outgoing connection to client "+client+" using the main communication channel -- retrying");
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
		}
		catch(Exception e){
			log.error("Failed to send request to client "+client+" using mail communicator with numPlayers: "+numPlayers+" and server->client hashmap: "+outboxes, e);
			return;
		}
		}
	}
	
	/**
	 * Attempts to send a message to the specified client through the instant messaging client mailboxes.
	 * @param client the number of the client
	 * @param mes the message to be sent
	 */
	
	public void sendMessage(int client, Message mes){
		while(true){
		try{
			Mailbox serverOut = (Mailbox)messageOutboxes.get(new Integer(client));
			serverOut.deposit(mes);
			log.debug("Server has sent message to client id: "+client);
			return;
		}
		catch(ConnectException e){
			// Connection failures are retried at once by the loop, with no delay and no limit.
			// Any other exception drops the message, and its stack trace is not logged.
			log.warn("Server failed to establish an outgoing connection to client "+client+" using the message communication channel -- retrying");
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
		}
		catch(Exception e){
			log.error("Failed to send message to client "+client+" using mail communicator with numPlayers: "+numPlayers);
			return;
		}
		}
	}
	
	/**
	 * Attempts to retrieve game data from clients passed in from Response objects.
	 * <p>Returns a request packet that stores all the client's game data in one enclosed object.</p>
	 * @param client the number of the client
	 * @see RequestPacket
	 */
	
	public RequestPacket getResponse(int client){
		try{
			Mailbox serverIn = (Mailbox)inboxes.get(new Integer(client));
			// receive waits until the client's response arrives. A connection failure starts the
			// wait again on the same inbox.
			Response res = (Response)serverIn.receive();
			log.debug("Server has received response from client "+client);
			// Unwrapping is done separately so that a connection failure there retries on this
			// same response instead of taking another one from the inbox.
			return getRequestPacket(res);
		}
		catch(ConnectException e){
			log.warn("Server failed to establish an incoming connection to client "+client+" using the main communication channel -- retrying");
			return getResponse(client);
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
			return getResponse(client);	
		}
		catch(Exception e){
			log.error("Failed to get response from client "+client+" using mail communicator", e);
		}
		return null;
	}
	
	/**
	 * Attempts to retrieve the request packet enclosed in a response object.
	 * @param res the response to be opened and retrieve the request packet
	 * @return the enclosed request packet
	 * @see RequestPacket
	 */
	
	private RequestPacket getRequestPacket(Response res){
		try{
			// This call can throw RMI connection exceptions; those are retried on the same
			// response. Any other failure returns null.
			return res.getRequestPacket();
		}
		catch(ConnectException e){
			log.warn("Server failed to retrieve data from response using the main communication channel due to network error -- retrying");
			return getRequestPacket(res);
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
			return getRequestPacket(res);	
		}
		catch(Exception e){
			log.error("Failed to retrieve data from response using the main communication channel", e);
		}
		return null;
	}
	
	/**
	 * Attempts to retrieve an instant message from a specified client through the instant message mailboxes.
	 * @param client the number of the client
	 * @return the message retrieved
	 * @see MessagePacket
	 */
	
	public MessagePacket getMessage(int client){
		try{
			Mailbox messageIn = (Mailbox)messageInboxes.get(new Integer(client));
			Message mes = (Message)messageIn.receive();
			log.debug("Server has received an instant message from client "+client);
			return getMessagePacket(mes);
		}
		catch(ConnectException e){
			log.warn("Server failed to establish an incoming connection to client "+client+" using the message communication channel -- retrying");
			return getMessage(client);
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
			return getMessage(client);	
		}
		catch(Exception e){
			log.error("Failed to get an instant message from client "+client+" using mail communicator", e);
		}
		return null;
	}
	
	/**
	 * Attempts to retieve the message packet enclosed in the message object passed through the instant message or chat mailboxes.
	 * @param mes the message object
	 * @return the enclosed message packet
	 * @see MessagePacket
	 */
	
	private MessagePacket getMessagePacket (Message mes){
		try{
			// This call can throw RMI connection exceptions; those are retried on the same
			// message. Any other failure returns null.
			return mes.getMessagePacket();
		}
		catch(ConnectException e){
			log.warn("Server failed to retrieve data from message using the message or chat communication channel due to network error -- retrying");
			return getMessagePacket(mes);
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
			return getMessagePacket(mes);	
		}
		catch(Exception e){
			log.error("Failed to retrieve data from message using the message or chat communication channel", e);
		}
		return null;
	}
	
	/**
	 * Attempts to flush a client's instant message mailbox, effectively clearing it for reuse.
	 * @param client the number of the client
	 * @see Mailbox
	 */
	
	public void flushIncomingMessages(int client){
		try{
			Mailbox messageIn = (Mailbox)messageInboxes.get(new Integer(client));
			// A retry after a connection failure starts the loop again from the beginning.
			for(int i = 0; i < messageIn.capacity(); i++){
				messageIn.receiveIfPossible();
			}
		}
		catch(ConnectException e){
			log.warn("Server failed to establish an incoming connection to client "+client+" using the message communication channel -- retrying");
			flushIncomingMessages(client);
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
			flushIncomingMessages(client);	
		}
		catch(Exception e){
			log.error("Failed to flush message inbox for client "+client+" using mail communicator", e);
		}
	}
	
	/**
	 * Attempts to send an internal message to a client's instant messaging mailbox.
	 * Used to insert a message into the mailbox from within the server.
	 * @param client the number of the client
	 * @param mes the message to be sent
	 */
	
	public void sendInternalMessage(int client, MessagePacket mes){
		try{
			Mailbox messageIn = (Mailbox)messageInboxes.get(new Integer(client));
			// The packet is wrapped and placed in the client's incoming box, so the next
			// getMessage for this client returns it as if the client had sent it.
			messageIn.deposit(new GameMessage(mes));
			return;
		}
		catch(Exception e){
			log.error("Failed to send an internal message to the message inbox of client "+client,e);
		}
	}
	
	/**
	 * Attmepts to instantiate the ping packet system for each connected client at the beginnning of an instance.
	 */
	
	private void getPingPackets(){
		try{
			log.debug("Getting ping packets for server-side client connection verification system...");
			// Clients are handled strictly in order. Each receive waits for that client's ping
			// reply before the next client is started. One failure stops the loop, leaving the
			// remaining pingers null, which checkConnection reports as disconnected.
			for (int i = 0; i < numPlayers; i++){
				Mailbox pingOut = (Mailbox)pingOutboxes.get(new Integer(i));
				Mailbox pingIn = (Mailbox)pingInboxes.get(new Integer(i));
				pingOut.deposit(new GamePingPacket(CONNECTION_REQUEST));
				pingers[i] = (PingPacket)pingIn.receive();
			}
			log.info("Server-side client connection verification system initialized and running");
		}
		catch(Exception e){
			log.error("Failed to initialize the client connection verification system", e);
		}
	}
	
	/**
	 * Attempts to renew a ping packet after an event such as reauthentication furnishes the old ping disconnected and in need of replacement.
	 * @param client the number of the client
	 */
	
	public synchronized void getPingPacket(int client){
		try{
			int attempt = 0;
			PingPacket received = null;
			Mailbox pingOut = (Mailbox)pingOutboxes.get(new Integer(client));
			Mailbox pingIn = (Mailbox)pingInboxes.get(new Integer(client));
			pingOut.deposit(new GamePingPacket(CONNECTION_REQUEST));
			// This polls up to 10 times with 500 ms waits, so it gives up after about 5 seconds.
			// wait releases this object's monitor while it waits, and the synchronized method
			// guarantees the monitor is held.
			while(attempt < 10){
				received = (PingPacket)pingIn.receiveIfPossible();
				if(received != null) break;
				wait(500);
				attempt++;
			}
			// On timeout the previous pinger is kept, or stays null if checkConnection had cleared
			// it.
			if(received != null){
				pingers[client] = received;
				log.info("Server has re-initialized the client verification system for client " + client);
			}
			if(received == null){
				log.info("Server failed to re-initialize the client verification system for client " + client);
			}
			return;
		}
		catch(Exception e){
			log.warn("Failed to re-initialize the client verification system for client "+client,e);
		}
	}
	
	/**
	 * Verifies that a client is still connected to the server.
	 * @param client the number of the client
	 * @return true if the client is still connected to the server or false if the server cannot establish a connection with the client
	 */
	
	public boolean checkConnection(int client){
		try{
			// Only a status of exactly 1 counts as connected. A null pinger or a failing getStatus
			// call also ends in the catch block.
			if(pingers[client].getStatus() != CONNECTION_VERIFIED){
				throw new Exception();
			}
			return true;
		}
		catch(Exception e){
			log.warn("Server failed to verify connection of client "+client+" - this client is now set to disconnected status");
			// Clearing the pinger makes every later check for this client fail until getPingPacket
			// stores a new one.
			pingers[client] = null;
			return false;
		}
	}
	
	/**
	 * Attemps to send a chat message to a client at the other end of a chat mailbox.
	 * @param client the number of the client
	 * @param mes the message to be sent
	 */
	
	public void sendChat(int client, Message mes){
		while(true){
		try{
			Mailbox serverOut = (Mailbox)chatOutboxes.get(new Integer(client));
			serverOut.deposit(mes);
			log.debug("Server has sent chat message to client id: "+client);
			return;
		}
		catch(ConnectException e){
			// Connection failures are retried at once by the loop, with no delay and no limit.
			// Any other exception drops the chat message.
			log.warn("Server failed to establish an outgoing connection to client "+client+" using the message communication channel -- retrying");
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
		}
		catch(Exception e){
			log.error("Failed to send chat message to client "+client+" using mail communicator with numPlayers: "+numPlayers, e);
			return;
		}
		}
	}
	
	/**
	 * Attempts to retrieve a chat message from a client.
	 * @param client the number of the client
	 * @return the message retrieved
	 */
	
	public MessagePacket getChat(int client){
		try{
			Mailbox chatIn = (Mailbox)chatInboxes.get(new Integer(client));
			// receive waits for the next chat message. A connection failure starts the wait again
			// on the same inbox.
			Message mes = (Message)chatIn.receive();
			log.debug("Server has received a chat message from client "+client);
			return getMessagePacket(mes);
		}
		catch(ConnectException e){
			log.warn("Server failed to establish an incoming connection to client "+client+" using the message communication channel -- retrying");
			return getChat(client);
		}
		catch(ConnectIOException e){
			log.warn("Input / Output error while establishing connection using communication channel -- retrying");
			return getChat(client);	
		}
		catch(Exception e){
			log.error("Failed to get a chat message from client "+client+" using mail communicator", e);
		}
		return null;
	}
	
	/**
	 * Attmepts to send an internal message to a client's chat mailbox from within the server.
	 * @param client the number of the client
	 * @param mes the message to be sent
	 */
	
	public void sendInternalChat (int client, MessagePacket mes){
		try{
			Mailbox chatIn = (Mailbox)chatInboxes.get(new Integer(client));
			// The packet goes into the client's incoming chat box, so the next getChat for this
			// client returns it.
			chatIn.deposit(new GameMessage(mes));
		}
		catch(Exception e){
			log.error("Failed to send an internal message to the message inbox of client "+client,e);
		}
	}

	/**
	 * Sends an internal response to a client's main incoming mailbox.
	 * @param client the number of the client
	 * @param res the response to be sent
	 */
	
	public void sendInternalResponse(int client, Response res) {
		try{
			Mailbox in = (Mailbox)inboxes.get(new Integer(client));
			// res is placed in the client's main incoming box, so the next getResponse for this
			// client returns it.
			in.deposit(res);
		}
		catch(Exception e){
			log.error("Failed to send an internal message to the main inbox of client "+client,e);
		}
	}
	
	/**
	 * Logging class for this module.
	 */
	
	private static Category log = Category.getInstance(MailServerCommunicator.class);

}
