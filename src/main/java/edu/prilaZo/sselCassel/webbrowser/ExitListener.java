package edu.prilaZo.sselCassel.webbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/***************************************************************************
 * Listener exits code when close button selected.
 * 
 */
public class ExitListener extends WindowAdapter {

	/***********************************************************************
	 * Window is closing so exit.
	 * @param e The window event
	 */
	public void windowClosing(WindowEvent e) {
		// Ends the whole JVM with a normal status, so closing this window also closes every other
		// open window.
		System.exit(0);
	}
}
