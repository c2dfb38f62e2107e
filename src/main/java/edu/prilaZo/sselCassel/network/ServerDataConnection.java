package edu.prilaZo.sselCassel.network;

import java.io.IOException;
import java.util.Map;

/**
 * Server side of a data connection
 */
public interface ServerDataConnection {

    public void sendObject(Object obj) throws IOException;

    /**
     * Receives objects from the corresponding data connections
     */
    public Map receiveObjects() throws IOException, DataConnectionException, ClassNotFoundException;

    /**
     * Shutdowns the server
     */
    public void shutdownServer() throws IOException;
    
} // end of ServerDataConnection
