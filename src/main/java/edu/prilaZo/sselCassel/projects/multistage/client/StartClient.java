package edu.prilaZo.sselCassel.projects.multistage.client;

import edu.prilaZo.sselCassel.projects.multistage.client.control.Client;

public class StartClient {
	
	
	/**
	 * Starts a single client on its own thread.
	 */
	public static void main(String[] argv) {
		// main returns right away; the non-daemon client thread keeps the program running.
		Client machine = new Client();
		Thread client1 = new Thread(machine);
		client1.start();
	}
}
