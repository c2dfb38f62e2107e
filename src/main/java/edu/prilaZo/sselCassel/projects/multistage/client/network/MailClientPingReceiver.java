package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.GamePingPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.PingPacket;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;

import org.apache.log4j.Category;

/**
 * This class answers the server's connection verification pings
 * using a pair of queueing mailboxes.
 * 
 * This class runs in a new thread and shuts down when it receives a shut down packet.
 */

public class MailClientPingReceiver implements Runnable, MSConstants
{
	// The client id
	private int id = 0;

	// The queueing mailbox to receive connection verification packets
	private Mailbox ping_in = null;

	// The queueing mailbox to send connection verification packets
	private Mailbox ping_out = null;

/**
 * This creates a new client ping communicator and initializes it to use
 * the user assigned queueing mailboxes.
 */

	public MailClientPingReceiver( int id, Mailbox ping_in, Mailbox ping_out )
	{
		// Set the id of the client
		this.id = id;

		// Set the ping server to client communication mailbox
		this.ping_in = ping_in;

		// Set the ping client to server communication mailbox
		this.ping_out = ping_out;
	}

/**
 * This method is launched as a new thread. Its job is simple.
 * Check for incoming connection verifiation packets from the server and
 * send them back to the server.
 */

	public void run()
	{
		// The loop ends only on a status 2 packet or on an exception. An exception ends the thread
		// with both ping mailboxes left open, and later pings go unanswered. Every packet without
		// status 2 gets a fresh status 1 reply, whatever its own status was. A non-PingPacket ends
		// the loop through a ClassCastException.
		try
		{	
			// Continue to bounce packets back
			while( true )
			{
				// Get the ping packet sent to the player
				PingPacket packet = (PingPacket)ping_in.receive();

				// If the packet is a signal to shut down (status 2), shut down
				if( packet.getStatus() == BREAK_CONNECTION )
				{
					// Close the connection verification mailboxes
					ping_out.close();
					// ping_out is closed first. If that close throws, ping_in stays open and the
					// shutdown log line is skipped.
					ping_in.close();
					
					// Note that the ping monitor has shut down
					log.debug( "Client " + id + " has shut down connection verification system" );
					
					// Return after the shut down
					return;
				}

				// Note the receipt of a connection verification request
				log.debug( "Client " + id + " has received a connection verification ping packet" );

				// Create an outgoing packet (status 1) to reply
				PingPacket outPacket = new GamePingPacket( CONNECTION_VERIFIED );

				// Send a response packet to tell the server we are alive
				outputPingPacket( outPacket );

				// Note the sending of a connection verification packet
				log.debug( "Client " + id + " has sent the server a verification packet" );
			}
		}

		// If the ping system fails, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to bounce back a ping connection verification request", e );
		}

	}

/**
 * Send a ping reply packet to the server, retrying on connection errors.
 */

	private void outputPingPacket( PingPacket outPacket )
	{
		// Connection errors retry in a loop, with no limit. Other failures are logged, the
		// reply is skipped, and run goes back to waiting for the next ping.
		while( true )
		{
		try 
		{
			// Send the outgoing packet to the server
			ping_out.deposit( outPacket );

			// Stop once the packet is sent
			return;
		}
		
		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectException e )
		{
			// Warn of the error
			log.warn( "Client failed to establish an outgoing connection using the pinging communication channel -- retrying" );
			
			// Retry the outpacket sending
			continue;
		}
		
		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectIOException e )
		{
			// Warn of the error
			log.warn( "Input / Output error while establishing outgoing connection using pinging communication channel -- retrying" );
			
			// Note that an Exception dealing with connection establishment was detected
			System.out.println( "PINGING ConnectIOException occurred -- retrying" );
			
			// Retry the outpacket sending
			continue;
		}
		
		// If the packet could not be sent, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to send a pinging system outpacket to the server to monitor client connection status", e );

			return;
		}
		}
	}	

	/**
	 * Static, so it is set at class load before run first logs.
	 */
	private static Category log = Category.getInstance( MailClientPingReceiver.class );
}
