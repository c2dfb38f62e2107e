package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.AuthorizationPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import org.apache.log4j.Category;

/**
 * Runs the connect handshake over a transport chosen by the subclass, which supplies the send,
 * receive and initialisation steps.
 */
public abstract class ClientAuthenticator implements MSConstants {


    /**
     * Constructor
     * @param host The server host to connect to.
     * @param name The user name assigned to this client.
     */
    public ClientAuthenticator(String host, String name) {
        this.host = host;
        this.name = name;
        // This runs before the subclass's own field initializers. A subclass field that has an
        // initializer would overwrite any value initAuthenticator put in it.
        this.initAuthenticator();
    }

    /**
     * Method authenticating the user with the server.
     *
     */
    public boolean connect() {
        // A null packet from receiveAuthResponse, or any exception from the subclass hooks, ends
        // here as a logged false.
        try {
            // Create an authorization packet of type connect.
            AuthorizationPacket packet = new AuthorizationPacket(name, 0);
            log.debug("Client " + name + " is sending authorization request to server");
            sendAuthRequest(packet);

            // Packets of any other type are skipped and the loop waits again, so connect blocks
            // until the server accepts or rejects.
            while (true)                    // Forever loop
            {
                packet = receiveAuthResponse();

                // New client confirmation received
                if (packet.getType() == 4) {
                  // Store the given id.
                  id = packet.getId();
                  log.info("Client " + name + " has received ID " + id + " from the server: " + host);
                  // The communicator is set up for the new id before connect returns true, so
                  // getCommunicator is usable right after a successful connect.
                  initCommunicator(id);
                  break;
                }

                // Rejection received
                else if (packet.getType() == 5) {
                  log.info("Client " + name + " has been rejected by the server");
                  return false;
                }

            }

        }catch(Exception e) {
          log.error("Error while trying to connect to server", e);
          return false;
        }
        return true;
    }

    /**
     * Sends an authorization request to the server. This method should be overridden by subclasses
     * to send through the appropriate medium used to access the server. For example, a
     * MulticastClientAuthenticator would override this method to send an authorization request
     * to the server multicast group. A MailClientAuthenticator would send the authorization
     * request to a mailbox thus extracting the mailbox away from the surface of the class.
     *
     * @param packet The AuthorizationPacket to send the authorization request.
     */
    public abstract void sendAuthRequest(AuthorizationPacket packet);

    /**
     * Receives an authorization request from the server. This method should be overridden by subclasses
     * to receive in an authorization request through the inbox that was initialized in the
     * initAuthenticator method. One may choose to override the initAuthenticator method to get an
     * inbox that will be used in this method. An alternative method exists as a MulticastClientAuthenticator
     * for example, which uses the Multicastsocket only to pass messages, thus the method would not be
     * overloaded (Call the method receiveAuthResponse in the mail thread, and then call receive in the
     * multicast thread. The overloaded initAuthenticator method would create a thread that continuously
     * deposits authorization packets it receives into a mailbox. This way the receiveAuthResponse method
     * would only have to be overloaded in the thread retrieving from the mailbox).
     */
    public abstract AuthorizationPacket receiveAuthResponse();

    /**
     * Initializes the authenticator that is used to communicate packets between the client and the
     * server. In this method, the authenticator type and settings should be set up (For example, for a
     * MulticastClientAuthenticator, a MulticastSocket should be set up to join the server multicast
     * group).
     */
    public abstract void initAuthenticator();

    /**
     * Initializes the communicator that is used to communicate packets between the client and the server.
     * In this method, the communicator type and settings should be set up.
     * @param id The id of the client to set the communicator up for.
     */
    public abstract void initCommunicator(int id);

    /**
     * Method used to re-establish connection to the server if it has been previously broken. This method should
     * be called anytime a client has broken off connection to the MS server system, whether it is due to dropped
     * sockets, or hung sockets. It should overridden the same way that connect and initCommunicator are
     * overloaded by subclasses
     * @return True if the client successfully reconnected to server, false otherwise.
     */
    public abstract boolean reconnect();

    public abstract ClientCommunicator getCommunicator();

    public abstract void close();

    /**
     * Stays 0 until connect or a reconnect stores the server-assigned id.
     */
    public int getId() { return id; }
    public String getHost() { return host; }
    public String getName() { return name; }

    protected int id;
    protected String host;
    protected String name;
    

    private static Category log = Category.getInstance(ClientAuthenticator.class);
}
