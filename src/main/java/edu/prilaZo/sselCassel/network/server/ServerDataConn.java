/*
 * Server end that accepts a fixed number of clients and then talks to all of them as one group.
 * The constructor blocks on the listening socket until every client has connected. Each accepted
 * socket is wrapped in a ServerDataConnHandler and kept in connection order. sendObject and
 * receiveObjects walk that list in order. shutdownServer closes each handler and then the
 * listening socket.
 */
package edu.prilaZo.sselCassel.network.server;

import edu.prilaZo.sselCassel.network.DataConnectionException;
import edu.prilaZo.sselCassel.network.ServerDataConnection;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

public class ServerDataConn  implements ServerDataConnection {

    public static final int DEFAULTNUMCLIENTS = 100;
    public static final int DEFAULTPORT = 6000;

    private static Category log = 
        Category.getInstance(ServerDataConn.class.getName());

    private Hashtable clientmap = null;
    private ArrayList clientHandlers = null;
    private int numOfClients = DEFAULTNUMCLIENTS;
    private ServerSocket server = null;
    private int serverPort = DEFAULTPORT;


    /**
     * Constructor, block until the required number of clients 
     * has connected to the server
     */
    public ServerDataConn(int numOfClients, int serverPort) 
        throws IOException 
    {
        this.serverPort = serverPort;
        this.numOfClients = numOfClients;
        clientmap = new Hashtable();
        clientHandlers = new ArrayList(numOfClients);

        server = new ServerSocket(serverPort);
        try {
            // Counts down from numOfClients, so with 3 clients accept() is called three times;
            // with zero or less the loop never runs and the constructor returns at once.
            for (int c=numOfClients; c > 0; c--) {
                clientHandlers.add(new ServerDataConnHandler(server.accept()));
            }
        } catch (IOException e) {
            // Closes the listening socket before rethrowing so the port is not left bound after a
            // failed accept.
            server.close();
            throw e;
        }
    }



    /**
     * Sends the given object to every connected client.
     */
	public void sendObject(Object data) throws IOException {
        // Delivers in connection order; an IOException from one handler propagates and stops
        // delivery to the clients after it.
        Iterator i = clientHandlers.iterator();
        while (i.hasNext()) {
            ((ServerDataConnHandler)i.next()).sendObject(data);
        }
    }
    
    
    /**
     * Receives one object from each client, keyed by the client's number (Integer, in order of connection).
     */
    public Map receiveObjects() 
        throws IOException, DataConnectionException, ClassNotFoundException 
    {
        Map objects = new Hashtable();
        // Reads each handler in turn, so a client that has not sent yet blocks the reads from all
        // later clients; the key is the list index, e.g. the second client to connect is stored
        // under 1.
        for (int i=0; i<clientHandlers.size(); i++)
            objects.put(new Integer(i), ((ServerDataConnHandler)clientHandlers.get(i)).receiveObject());
        return objects;
    }
    
    
    public void shutdownServer() throws IOException {
        for (int i=0; i<clientHandlers.size(); i++)
            ((ServerDataConnHandler)clientHandlers.get(i)).closeConnection();
        server.close();
    }


}
