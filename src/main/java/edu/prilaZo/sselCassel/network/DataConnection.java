package edu.prilaZo.sselCassel.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Category;

/**
 * A <code>DataConnection</code> object sends and receives <code>DataObj</code> objects
 * over object streams.
 */

public abstract class DataConnection {

    /** 
     * The Log4j Category instance that allows for logging events.
     * It is a reference to a default logger, with this classname,
     * quick and dirty.
     */
    private static Category  log = Category.getInstance(DataConnection.class);

    protected ObjectInputStream  input  = null;
    private ObjectOutputStream output = null;

    private String msg = null;

    /**
     * Sends ojbects (DataObj type) via an output stream
     */
    public void sendObject(Object data)
        throws IOException {

        if (data == null) {
            return;
        }

        // double check data's type (refuse to send unknown object)                       
        if (DataObj.class != data.getClass()) {
            msg = "Refuse to send unknow object: " + data.getClass().getName();
            log.error(msg);
            throw new DataConnectionException(msg);
        }
        
        if (output == null) {
            msg = "Output stream is null, failed to send object.";
            log.error(msg);
            throw new IOException(msg);
        }

        // now check the DataObj's type
        int t = ((DataObj) data).getType();
        if (t != DataObj.DATA && t != DataObj.MSG) {
            //type is not acceptable-- throws an exception
            msg = "Failed to send object-- unknown type " + t;
            log.error(msg);
            throw new DataConnectionException(msg);
        }

        output.writeObject(data);
        output.flush();

    } // end of sendObject()


    /**
     * Reads objects (DataObj type) from an ojbect inputstream
     */
    public abstract Object receiveObject() 
        throws IOException, DataConnectionException, ClassNotFoundException;
    
    /**
     * Initializes a data connection object to send/receive DataObj objects
     */
    public void initConnection(InputStream in, OutputStream out)
        throws DataConnectionException, IOException {
    
        if (in == null || out == null) {
            msg = "Failed to initialize an DataConnection object-- io stream is null.";
            log.error(msg);
            throw new DataConnectionException(msg);
        }

        output = new ObjectOutputStream(out);
        input  = new ObjectInputStream(in);

    } // end of initConnection()

    /**
     * Initializes the connection on a socket's streams; the socket is closed if that fails.
     */
    protected void initConnection(Socket socket) throws IOException {
        try {
            initConnection(socket.getInputStream(), socket.getOutputStream());
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException closeEx) {
                log.error("Failed to close socket: " + closeEx.getMessage());
            }
            throw e;
        }
    }

    /**
     * Closes a data connection object
     */
    public void closeConnection()
        throws IOException {
        
        try {
            if (output != null) 
                output.close();
        } finally {
            if (input != null) 
                input.close();
        }
        
    }

} // end of DataConnection class
