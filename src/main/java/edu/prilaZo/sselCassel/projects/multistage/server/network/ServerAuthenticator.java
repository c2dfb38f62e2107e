/*
 * Collects the set of clients for a session before it starts, over a transport that subclasses
 * supply through the abstract methods. getClients polls for join requests on the caller's thread
 * and lists each accepted one in clients and an AuthStatusView. confirmClients,
 * cancelAuthentication and dropClient change that list or the shared state from outside the loop.
 * Either ending starts a background thread that turns away late joiners until close() is called.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.network;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.interfaces.AuthStatusView;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.AuthorizationPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.util.Vector;

import org.apache.log4j.Category;

public abstract class ServerAuthenticator implements MSConstants {

	protected int numClients;

	private int clientsSoFar;
	
	private int[] assignments;
	
	protected Vector clients;
	
	/**
	 * Written by confirmClients and cancelAuthentication without the lock and read by the
	 * getClients loop, hence volatile; it starts at 0, which equals AUTH_IN_PROCESS.
	 */
	private volatile int state;
	
	protected Vector clientData;
	
	/**
	 * initServer runs inside this constructor, so a subclass override executes before that
	 * subclass's own field initializers and constructor body.
	 */
	public ServerAuthenticator(int numClients) {
		this.numClients = numClients;
		initServer();
	}
	
	// This takes care of setting up whatever is needed 
	// to set up the communication link
	public abstract void initServer();
	
	// This attempts to see if there are any requests waiting;
	// if so, it returns them; if not, Null is returned
	public abstract AuthorizationPacket receiveAuthRequestIfPossible();

	public abstract AuthorizationPacket receiveAuthRequest();
	
	public abstract void sendAuthMessage(String name, AuthorizationPacket auth_message_out);
	
	public abstract void recycleAuthPacket(AuthorizationPacket auth_recycle_packet);
	
	public abstract ServerCommunicator getCommunicator();
	
	public abstract boolean reauthenticate(int clID);

	public abstract void shutdown();
	
	private static int AUTH_IN_PROCESS = 0;
	
	private static int AUTH_CANCELED = 1;
	
	private static int AUTH_SUCCESS = 2;
	
	private AuthStatusView authView;
	
	/**
	 * Returns true once confirmClients sets success, and false on cancellation or any exception.
	 * After a received request it loops again at once. Only an empty poll waits, and wait(500)
	 * releases this monitor so the synchronized dropClient can run meanwhile.
	 */
	public synchronized boolean getClients() {
		clients = new Vector();
		authView = new AuthStatusView(ServerVariables.ui, numClients, this);
		authView.setVisible(true);
		clientsSoFar = 0;
		while (true) {
			try {
				AuthorizationPacket auth_request = receiveAuthRequestIfPossible();
				if (auth_request != null) {
					// type 0: a new client asking to join
					if ((auth_request.getType() == 0) &&
						(clientsSoFar < numClients)) { 
						authorizeClient(auth_request);
					} else {
						recycleAuthPacket(auth_request);
					}
				}
				// Both outcomes start the rejection thread before returning, so joins arriving
				// after the list is fixed still get an answer.
				if (state == AUTH_SUCCESS) {
					rejectRemainingClients(); return true;
				} 
				else if (state == AUTH_CANCELED) {
					rejectRemainingClients(); return false;
				}
				if (auth_request == null) {
					wait(500);
				}
			} catch (Exception e) {
				log.error("Failed to collect the client list in the mail authenticator", e);
				return false;
			}
		}
	}
	
	private void rejectRemainingClients() {
		// Runs in its own thread, blocking on receiveAuthRequest, answering each type 0 join with
		// a type 5 packet addressed to the requester and recycling every other type.
		Runnable rejector = new Runnable() {
			public void run() {
				log.info("Authenticator is rejecting all new client connections");
				while (true) {
					AuthorizationPacket auth_request = receiveAuthRequest();
					if (auth_request != null) {
						// type 6 is the close signal sent by close()
						if (auth_request.getType() == 6) {
							log.debug("Authenticator no longer rejecting new client conenctions -- shutting down rejection thread");
							return;
						} else if (auth_request.getType() == 0) { 
							sendAuthMessage(auth_request.getName(),
									new AuthorizationPacket(auth_request.getName(), 5));
										
						} else {
							recycleAuthPacket(auth_request);
						}
					}
				}
			}
		};
		Thread thr = new Thread(rejector);
		thr.start();
	}
	
	/**
	 * getClients notices the new state on its next check, within about 500 ms when no requests
	 * arrive.
	 */
	public void cancelAuthentication() {
		authView.destroy();
		state = AUTH_CANCELED;
	}
	
	/**
	 * A failed or throwing verification still adds the client, only marked INVALID in the view.
	 * Exceptions are logged and not rethrown, so getClients keeps polling.
	 */
	private void authorizeClient(AuthorizationPacket auth_request) {
		try {
			int position = authView.addConnected(auth_request.getName());
			String name = auth_request.getName();
			if (position == -1) { log.error("Client not added - no more connections accepted"); return; }
			log.debug("Received authentication request, creating ID "+position);
						
			if (ServerVariables.verifier != null) {
				try {
					if (!ServerVariables.verifier.verify(name)) {
						log.warn("Client "+name+" failed to pass verification test - setting to invalid");
						authView.setStatus(position, AuthStatusView.STATUS_INVALID);
					} else {
						log.debug("Client "+name+" passed authentication verification test");
					}
				} catch (Exception e) {
					log.error("Client "+name+" caused a verification system error - setting to invalid");
					authView.setStatus(position, AuthStatusView.STATUS_INVALID);
				}
			}
			
			ClientData client = new ClientData(position, name, true);
			log.debug("Created new ClientData object with name "+name+" and temporary position holder: "+client.getId());
			clients.add(client);
			clientsSoFar++;
			
			log.debug("There are now "+clientsSoFar+" clients. "+numClients+" clients are needed to begin");
			authView.submitIfTesting();
		} catch (Exception e) {
			log.error("Authentication system fialure: Failed to authenticate client with name: "+auth_request.getName()+newline+e);
		}
	}
	
	/**
	 * Acts only when checkDoneStatus(numClients) is true. It then replaces the temporary view
	 * positions with IDs 0..n-1 in list order, so clients at positions 2 and 0 become 0 and 1.
	 * Each client gets a type 4 packet with its new ID.
	 */
	public void confirmClients() {
		try {
			if (authView.checkDoneStatus(numClients)) {
				authView.destroy();
				
				for (int j = 0; j < clients.size(); j++) {
					ClientData client = (ClientData)(clients.get(j));
					client.setId(j);
					sendAuthMessage(client.getName(), new AuthorizationPacket(client.getName(),
							4, j));
				}
				clientData = clients;
				log.debug("Client list has been confirmed and validated");
				state = AUTH_SUCCESS;
			} else {
				log.debug("Client list has NOT been confirmed");
			}
		} catch (Exception e) {
			log.error("Failed to confirm client list and send out authentication confirmations", e);
		}
	}
	
	/**
	 * dropID is matched against client IDs, which are view positions at this stage. A match is
	 * removed and its slot reset to waiting. With no match the slot held no client, so one fewer
	 * is required, e.g. numClients 4 becomes 3.
	 */
	public synchronized void dropClient(int dropID) {
		authView.setStatus(dropID, AuthStatusView.STATUS_DROPPED);
		boolean dropHolder = true;
		for (int i = 0; i < clients.size(); i++) {
			ClientData client  = (ClientData)(clients.get(i));
			int position = client.getId();
			if (position == dropID) {
				clients.remove(i);
				clientsSoFar--;
				authView.setStatus(dropID, AuthStatusView.STATUS_WAITING);
				authView.setName(dropID, "Client "+dropID);
				dropHolder = false;
				log.debug("Dropping client with name "+client.getName()+" at position "+position);
				break;
			}
		}
		log.debug("Finished dropping a client");
		if (dropHolder) {
			numClients--;
			authView.setNumClients(numClients);
		}
		log.debug("There are now "+clientsSoFar+" clients. "+numClients+" clients are needed to begin");
	}
	
	/**
	 * The type 6 packet is handed over before shutdown is called.
	 */
	public void close() {
		recycleAuthPacket(new AuthorizationPacket("none", 6));
		shutdown();
	}
	
	public Vector getClientData() {
		return clientData;
	}

	private static Category log = Category.getInstance(ServerAuthenticator.class);
	
}
