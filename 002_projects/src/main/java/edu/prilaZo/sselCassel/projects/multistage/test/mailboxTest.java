package edu.prilaZo.sselCassel.projects.multistage.test;

import edu.prilaZo.sselCassel.projects.multistage.client.control.Client;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerAdmin;

import java.util.Random;

import org.apache.log4j.Logger;

/**
 * This is a program for testing both client and server
 * on the same machine. It starts a server and then a number
 * of dummy clients, each in its own thread.
 */
public class mailboxTest {
	
	static final int DEFAULT_NUMCLIENTS = 2;

	/**
	 * Only a single argument is parsed; any other count uses the default of 2. A value of zero or
	 * less starts no clients, and a non-number exits with status 1.
	 */
	private static int getNumClients(String[] args) {
		// See if the user would like to specify the number of dummy
		// clients to test with
		int num = DEFAULT_NUMCLIENTS;
		try {
			if (args.length == 1) {
				num = Integer.parseInt(args[0]);
			} else {
				System.out.println("Defaulting to " + num + " clients.");
			}
		} catch (NumberFormatException e) {
			System.err.println("Error parsing number of clients, aborting.");
			System.exit(1);
		}
		
		return num;
	}

	public static void main(String args[]) { 

		ServerAdmin serv = new ServerAdmin();	   
		Thread server = new Thread(serv);
		// The server thread starts before any clients, but nothing waits for it to be ready.
		server.start();
				
		int numClients = getNumClients(args);

		for (int i = 0; i < numClients; i++) {
			Client machine = new Client();
			Thread client1 = new Thread(machine);
			client1.start();
		
			// Stagger the client start-ups by a random delay
			try {
				// Delay is 0 to 449 milliseconds.
				Thread.sleep(new Random().nextInt(450));
			} catch (Exception e) {
			}
		}
	}

	public static Logger log = Logger.getLogger("mailboxTest.class");
}
