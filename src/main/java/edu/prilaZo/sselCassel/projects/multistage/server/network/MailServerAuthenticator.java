package edu.prilaZo.sselCassel.projects.multistage.server.network;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.interfaces.ReauthView;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.AuthorizationPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.QueuedMailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.SimpleObjectRegistry;

import java.util.Hashtable;

import org.apache.log4j.Category;

/**
 * Provides the server with the ability to perform authentication and reauthentication services with the client.
 * <p>Uses a system of mailboxes stored in a registry for successful authentication and information delivery and retrieval between server and client.</p>
 * @see ServerAuthenticator
 * @see MSConstants
 */

public class MailServerAuthenticator extends ServerAuthenticator implements MSConstants{
	
	/**
	 * Marks the authentication mailboxes used to receive and send authentication information to/from client.
	 */
	
	private Mailbox auth_out, auth_in;
	
	/**
	 * Marks the traversable main mailboxes hashmaps that store main and ping packets associated with each client connection.
	 */
	
	private Hashtable outboxMap, inboxMap;
	
	/**
	 * Marks the traversable mailboxes hashmaps dedicated to specialized communication support: chats, messages, and ping checks.
	 */
	
	private Hashtable pingInMap, pingOutMap, messageOutMap, messageInMap, chatOutMap, chatInMap;
	
	/**
	 * Marks the registry instance that houses mailboxes and resides on the server.
	 */
	
	private SimpleObjectRegistry registry;
	
	/**
	 * Marks the class that handles all communications from server to client.
	 */
	
	private MailServerCommunicator com;
	
	/**
	 * Creates and initializes a mailservertauthenticator for the available number of clients that can be supported by the server.
	 * @param numClients the number of clients the server is expecting to connect to
	 */
	
	public MailServerAuthenticator(int numClients){
		// numClients is used below to size the authentication mailboxes and to create one set of
		// mailboxes per client.
		super(numClients);
	}
	
	/**
	 * Creates the registry and populates it with the mailboxes that will be used in authentications and other communications between server and client.
	 */
	
	public void initServer(){
		try{
			//create and store authentication mailboxes in registry
			
			registry = new SimpleObjectRegistry();
			// The shared authentication boxes hold two slots per client plus 100; for example, 10
			// clients give 120 slots each.
			auth_out = new QueuedMailbox((numClients*2)+100);
			auth_in = new QueuedMailbox((numClients*2+100));
			
			// These registry names, and the per-client names below, are the keys under which the
			// mailboxes are bound; renaming one changes what a lookup under the old name finds.
			registry.rebind("auth_inbox", auth_in);
			registry.rebind("auth_outbox", auth_out);
			inboxMap = new Hashtable();
			outboxMap = new Hashtable();	
			pingInMap = new Hashtable();
			pingOutMap = new Hashtable();
			messageOutMap = new Hashtable();
			messageInMap = new Hashtable();
			chatOutMap = new Hashtable();
			chatInMap = new Hashtable();
			
			//create and store each communication mailboxes for each client in registry to be used in communicator class
			
			for(int i = 0; i < numClients; i++){
				Mailbox outbox = new QueuedMailbox(30);
				Mailbox inbox = new QueuedMailbox(30);
				Mailbox pingIn = new QueuedMailbox(60);
				Mailbox pingOut = new QueuedMailbox(60);
				Mailbox messageOut = new QueuedMailbox(60);
				Mailbox messageIn = new QueuedMailbox(60);
				Mailbox chatOut = new QueuedMailbox(60);
				Mailbox chatIn = new QueuedMailbox(60);
				
				// Keys are Integer client ids; the communicator and reauthenticate look boxes up
				// with the same Integer keys.
				outboxMap.put(new Integer(i), outbox);
				inboxMap.put(new Integer(i), inbox);
				pingInMap.put(new Integer(i), pingIn);
				pingOutMap.put(new Integer(i), pingOut);
				messageOutMap.put(new Integer(i), messageOut);
				messageInMap.put(new Integer(i), messageIn);
				chatOutMap.put(new Integer(i), chatOut);
				chatInMap.put(new Integer(i), chatIn);
				
				registry.rebind("inbox-"+i, inbox);
				registry.rebind("outbox-"+i, outbox);
				registry.rebind("pingIn-"+i, pingIn);
				registry.rebind("pingOut-"+i, pingOut);
				registry.rebind("messageOut-"+i, messageOut);
				registry.rebind("messageIn-"+i, messageIn);
				registry.rebind("chatOut-"+i, chatOut);
				registry.rebind("chatIn-"+i, chatIn);
			}
			log.info("Successfully binded authentication and communication mailboxes to the registry on port "+registry.port());
			
		//otherwise log exception
			
		}
		catch(Exception e){
			// Any failure is only logged, so fields not yet assigned stay null and later calls on
			// them fail inside their own catch blocks.
			log.error("Failed to initialize the server for the mail authenticator", e);
		}
	}
	
	/**
	 * Attempts to retrieve an authentication request from clients if possible.
	 * @return the authentication request received
	 * @see AuthorizationPacket
	 */
	
	public AuthorizationPacket receiveAuthRequestIfPossible(){
		try{
			// Any exception here, including a failed cast, gives null to the caller.
			return (AuthorizationPacket)auth_in.receiveIfPossible();
		}
		catch(Exception e){
			log.error("Failed to receive an authentication request", e);
			return null;
		}
	}
	
	/**
	 * Attempts to retrieve an authentication request from clients
	 * @return the authentication request received
	 * @see AuthorizationPacket
	 */
	
	public AuthorizationPacket receiveAuthRequest(){
		try{
			// Any exception here, including a failed cast, gives null to the caller.
			return (AuthorizationPacket)auth_in.receive();
		}
		catch(Exception e){
			log.error("Failed to receive an authentication request", e);
			return null;
		}
	}
	
	/**
	 * Attempts to send an authentication message, retrying until the outgoing authentication mailbox accepts it.
	 * @param name client name
	 * @param auth_packet the authentication packet being sent
	 */
	
	public void sendAuthMessage(String name, AuthorizationPacket auth_packet){
		try{
			// On a full mailbox this retries every 300 ms in a loop, with no limit on the
			// number of attempts. An exception ends the attempt with only a log entry.
			while(!auth_out.depositIfPossible(auth_packet)){
				Thread.sleep(300);
			}
		}
		catch(Exception e){
			log.error("Failed to send out an authentication confirmation message", e);
		}
	}
	
	/**
	 * Attempts to put an authentication packet back into the incoming authentication mailbox.
	 * @param auth_request the authentication packet
	 */
	
	public void recycleAuthPacket(AuthorizationPacket auth_request){
		try{
			// The result of depositIfPossible is not checked, so if the inbox is full the packet
			// is not put back.
			auth_in.depositIfPossible(auth_request);
		}
		catch(Exception e){
			log.error("Failed to recycle an authentication packet", e);
		}
	}
	
	/**
	 * Returns this server's communication module that handles all outgoing communication.
	 * @see MailServerCommunicator
	 */
	
	public ServerCommunicator getCommunicator(){
		// A new communicator is built on every call and replaces com. It receives the same
		// Hashtable objects, so outboxes swapped in by reauthenticate are the ones it uses. Its
		// constructor waits for a ping reply from every client before this returns.
		com = new MailServerCommunicator(numClients,outboxMap, inboxMap, pingInMap, pingOutMap, messageOutMap, messageInMap, chatOutMap, chatInMap);
		log.debug("Created new server mail communicator for "+numClients+" clients");
		return com;
	}
	
	/**
	 * Reauthenticates a client by rebuilding its communication mailboxes, re-initializing its ping packet, and handling other administrative tasks.
	 * <p>The client's incoming mailboxes are flushed and a new set of outgoing communication mailboxes is created for the client and binded to the registry.</p>
	 * <p>When a reauthentication request from the client arrives, it is accepted and the reauthentication view is marked as connected.</p>
	 * <p>If the reauthentication is confirmed, the client is told of the success and its ping packet is re-initialized.</p>
	 * <p>If the reauthentication is canceled, a connected client is told to terminate the connection.</p>
	 * @param client the client id number
	 * @return true if the client has passed the reauthentication process, otherwise false
	 * @see AuthorizationPacket
	 * @see MailServerCommunicator
	 * @see ReauthView
	 */
	
	public synchronized boolean reauthenticate(int client){
		try{
			//get a nice name for the client for reauthentication
			
			String clientName = ((ClientData)clients.get(client)).getName();
			
			//flush the main communication, ping and communication inboxes for the client
			
			Mailbox com_in = (Mailbox)inboxMap.get(new Integer(client));
			Mailbox ping_in = (Mailbox)pingInMap.get(new Integer(client));
			Mailbox message_in = (Mailbox)messageInMap.get(new Integer(client));
			Mailbox chat_in = (Mailbox)chatInMap.get(new Integer(client));
			
			flushBox(com_in);
			flushBox(ping_in);
			flushBox(message_in);
			flushBox(chat_in);
			
			//remove and re-initialize the communication mailboxes that are used by the server to communicate with the client
			
			Mailbox com_out = new QueuedMailbox(30);
			Mailbox ping_out = new QueuedMailbox(60);
			Mailbox message_out = new QueuedMailbox(60);
			Mailbox chat_out = new QueuedMailbox(60);
			
			outboxMap.remove(new Integer(client));		
			pingOutMap.remove(new Integer(client));
			messageOutMap.remove(new Integer(client));
			chatOutMap.remove(new Integer(client));
			// Because the maps are shared with the communicator, these puts redirect its later
			// sends for this client to the new boxes.
			outboxMap.put(new Integer(client), com_out);
			pingOutMap.put(new Integer(client), ping_out);
			messageOutMap.put(new Integer(client), message_out);
			chatOutMap.put(new Integer(client), chat_out);
			
			//bind the client's mailboxes to the registry under the reauthentication names
			
			registry.rebind("reauth_com_in", com_in);
			registry.rebind("reauth_com_out", com_out);
			registry.rebind("reauth_ping_in", ping_in);
			registry.rebind("reauth_ping_out", ping_out);
			registry.rebind("reauth_message_out", message_out);
			registry.rebind("reauth_message_in", message_in);
			registry.rebind("reauth_chat_out", chat_out);
			registry.rebind("reauth_chat_in", chat_in);
			
			//attempt to reauthenticate the client
			
			boolean reconnected;
			ReauthView reauthView = null;
			reconnected = false;
			// ReauthView is given auth_in itself, not a copy.
			reauthView = new ReauthView(ServerVariables.ui, client, clientName, auth_in);
			while(true){
				// This blocks until a packet arrives. Every packet for any client passes through
				// this loop while a reauthentication is in progress.
				AuthorizationPacket authPacket = (AuthorizationPacket)auth_in.receive();
				
				//reauthentication request from this client: accept it
				if(authPacket.getType() == 1 && authPacket.getName().equals(clientName)){
					log.info("Reauthentication request received from client " + client + " with name " + clientName);
					// The reply carries the client id, so the client learns which slot it was
					// reattached to.
					auth_out.deposit(new AuthorizationPacket(clientName,2,client));
					reauthView.setConnected();
					reconnected = true;
				}
				//reauthentication canceled
				else if(authPacket.getType() == 3){
					// A client that never sent a type 1 request is not sent anything before the
					// method returns false.
					if(reconnected){
						auth_out.deposit(new AuthorizationPacket(clientName,7, client));
					}
					log.info("Reauthentication for client " + client + " with name " + clientName + " has been canceled");
					return false;
				}
				//reauthentication confirmed
				else if(authPacket.getType() == 2){
					log.info("Server has confirmed the reauthentication request from client "+ client + " with name " + clientName);
					
					//send confirmation and renew the ping packet of the client
					
					if(reconnected){
						auth_out.deposit(new AuthorizationPacket(clientName,8, client));
						// com is only set by getCommunicator; if it was never called this throws,
						// the catch block logs it, and the method returns false.
						com.getPingPacket(client);
					}
					return true;
				}
				//not meant for this reauthentication, put it back
				else{
					// The packet goes back to the end of auth_in and may be read again on a later
					// pass of this loop.
					auth_in.deposit(authPacket);
				}
			}
		}
		
		//otherwise log exception
		
		catch(Exception e){
			log.error("Failed to reauthenticate client " + client, e);
		}
		return false;
	}
	
	/**
	 * Attempts to remove all messages from a specified mailbox.
	 * @param box the mailbox in question
	 */
	
	private void flushBox(Mailbox box) throws Exception{
		// This makes one non-blocking receive per slot, which is enough to empty a box holding up
		// to capacity items.
		for(int i = 0; i < box.capacity(); i++) box.receiveIfPossible();
	}
	
	/**
	 * Closes the authentication mailboxes and the registry.
	 */
	
	public void shutdown(){
		try{
			// If one close throws, the closes after it are skipped.
			auth_out.close();
			auth_in.close();
			registry.close();
			log.debug("Registry has been closed in the MailAuthenticator");
		}
		catch(Exception e){
			log.error("Failed to fully shut down mailbox resources and disconnect server", e);
		}
	}
	
	/**
	 * Logging class for this class.
	 */
	
	private static Category log = Category.getInstance(MailServerAuthenticator.class);

}
