package edu.prilaZo.sselCassel.network;

import java.io.IOException;

/**
 * A specialized exception class that captures problems being generated from a data connection
 */
public class DataConnectionException 
    extends IOException {
	
	/**
	 * Constructor for DataConnectionException.
	 */
    public DataConnectionException() {
		super();
	}
	
	/**
	 * Constructor for DataConnectionException.
	 * @param msg
	 */
    public DataConnectionException(String msg) {
		super(msg);
	}

} // end of DataConnectionException class
