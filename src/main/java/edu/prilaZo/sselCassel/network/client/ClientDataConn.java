/*
 * Client end of a socket link that exchanges serialized objects with a server. The constructors
 * open a socket to the given host and port and pass it to the inherited initConnection.
 * receiveObject reads one object from the inherited input stream. closeConnection runs the
 * inherited close before closing its own socket. Failures are logged before being thrown.
 */
package edu.prilaZo.sselCassel.network.client;

import edu.prilaZo.sselCassel.network.DataConnection;
import edu.prilaZo.sselCassel.network.DataConnectionException;
import edu.prilaZo.sselCassel.network.DataObj;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Category;

public class ClientDataConn extends DataConnection {

    private static Category log = 
        Category.getInstance(ClientDataConn.class.getName());

    private Socket clientSocket;
    private ObjectOutputStream output = null;
    private String msg = null;
    private String serverName = null;

    public ClientDataConn(String host, int port) throws IOException, 
        UnknownHostException 
    {
        // Resolves the name first, so an unknown host fails with UnknownHostException before any
        // socket is opened.
        this(InetAddress.getByName(host), port);
    }

    public ClientDataConn(InetAddress host, int port) throws IOException {
        clientSocket = new Socket(host, port);
        initConnection(clientSocket);
        serverName = host.getHostAddress();

        log.info("Connected to host: " + serverName);
    }


    public void closeConnection() throws IOException {
        super.closeConnection();
        clientSocket.close();
        log.info("Close connection to host: " + serverName);
    }

    
    public Object receiveObject() throws 
        IOException, DataConnectionException, ClassNotFoundException 
    {
        // Guards against reading before the inherited input stream exists; the failure is reported
        // as DataConnectionException rather than a null dereference.
        if (input == null) {
            msg = "Failed to read Object-- ObjectInputStream is null.";
            log.error(msg);
            throw new DataConnectionException(msg);
        }
        Object data = input.readObject();
        // Exact class comparison, so a subclass of DataObj is rejected just like an unrelated
        // type.
        if (DataObj.class != data.getClass()) {
            msg = "Wrong class type, expecting: " + DataObj.class.getName() + 
                " instead getting: " + data.getClass().getName();
            log.error(msg);
            throw new DataConnectionException(msg);
        }
        return data;
    }
}
