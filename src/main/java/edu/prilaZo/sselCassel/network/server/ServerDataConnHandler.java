/*
 * Server-side wrapper around one accepted client socket. The constructor hands the socket to the
 * inherited initConnection. receiveObject reads the next object from the inherited stream.
 * closeConnection runs the inherited close before closing the socket.
 */
package edu.prilaZo.sselCassel.network.server;

import edu.prilaZo.sselCassel.network.DataConnection;
import edu.prilaZo.sselCassel.network.DataConnectionBuffer;
import edu.prilaZo.sselCassel.network.DataConnectionException;

import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Category;

public class ServerDataConnHandler extends DataConnection implements Runnable {
    private static Category log = 
        Category.getInstance(ServerDataConnHandler.class.getName());

    private Socket socket = null;
    private DataConnectionBuffer buffer = null;

    public ServerDataConnHandler(Socket socket) throws IOException {
        this.socket = socket;
        initConnection(socket);
    }
    

    public void run() {
        while (true) {
        }
    }



    public void closeConnection() throws IOException {
        super.closeConnection();
        socket.close();
    }
    

    /**
     * Unlike the client side, no null check on the stream and no check on the object's class is
     * made here.
     */
    public Object receiveObject() throws IOException, DataConnectionException, ClassNotFoundException {
        return input.readObject();
    }
}
