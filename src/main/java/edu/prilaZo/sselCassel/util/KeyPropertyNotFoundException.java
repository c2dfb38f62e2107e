/*
 * Checked exception with an optional message and no extra state.
 */
package edu.prilaZo.sselCassel.util;

public class KeyPropertyNotFoundException extends Exception { 

	public KeyPropertyNotFoundException() {}
    
	public KeyPropertyNotFoundException (String msg) { super(msg); }
	
}
