package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.GamePingPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;

import org.apache.log4j.Category;

/**
 * This class is designed to allow a client to communicate with
 * the server using a set of queueing mailboxes.
 */

public class MailClientCommunicator implements ClientCommunicator, MSConstants
{
	// The client id
	private int id = 0;

	// The host of the client
	private String host;
	
	// The queueing mailbox to receive requests
	private Mailbox in = null;

	// The queueing mailbox to send responses
	private Mailbox out = null;
	
	// The queueing mailbox to receive connection verification packets
	private Mailbox ping_in = null;

	// The queueing mailbox to send connection verification packets
	private Mailbox ping_out = null;

	// The queueing mailbox to receive instant messages
	private Mailbox message_in = null;

	// The queueing mailbox to send instant messages
	private Mailbox message_out = null;
	
	// The queueing mailbox to reveive chat replies
	private Mailbox chat_in = null;
	
	// The queueing mailbox to send chat requests
	private Mailbox chat_out = null;

/**
 * This creates a new client communicator and initializes it to use
 * the user assigned queueing mailboxes.
 */

	public MailClientCommunicator( int id, String host, Mailbox in, Mailbox out, Mailbox ping_in, Mailbox ping_out, Mailbox message_in, Mailbox message_out, Mailbox chat_in, Mailbox chat_out )
	{
		// Every field is set before the ping receiver starts, because startConnectionVerifier
		// reads id, ping_in and ping_out. Any exception here is only logged, so the constructor
		// still returns an object even if the ping thread did not start.
		try
		{
			// Note the creation of a mail client communicator
			log.debug( "Creating a new mail communicator for client " + id );
		
			// Set the client id
			this.id = id;
			
			// Set the host of the client
			this.host = host;

			// Set the request receiving mailbox
			this.in = in;

			// Set the response sending mailbox
			this.out = out;
			
			// Set the connection verification packet receiving mailbox
			this.ping_in = ping_in;

			// Set the connection verification packet sending mailbox
			this.ping_out = ping_out;

			// Set the incoming instant message mailbox
			this.message_in = message_in;

			// Set the outgoing instant message mailbox
			this.message_out = message_out;
			
			// Set the chat reply receiving mailbox
			this.chat_in = chat_in;
			
			// Set the chat request sending mailbox
			this.chat_out = chat_out;

			// Start client ping system
			this.startConnectionVerifier();
		}

		// If the client communicator was not created log the problem
		catch(Exception e)
		{
			// Note the problem
			log.error( "Failed to create the mail communicator for client " + id + " with host: " + host, e );
		}
	}

/**
 * This method is designed to initialize the connection verification
 * system that will maintain a pulse monitor for the server to beat back.
 * It launches this system in a new thread.
 */

	private void startConnectionVerifier()
	{
		// Note the startup of the ping receiver
		log.debug( "Client " + id + " is starting the Ping receiver..." );
		
		// Start a channel reciever to start the ping system
		MailClientPingReceiver pinger = new MailClientPingReceiver( id, ping_in, ping_out );

		// Create a thread to run the pinger
		Thread pingControl = new Thread( pinger );

		// Start the pinger thread
		pingControl.start();

		// Note the launching of the severs connection verification system
		log.info( "Client " + id + " has started the Ping receiver to verify connections" );
	}

/**
 * This method is designed to send the response to a request to the server.
 */

	public void sendResponse( Response res )
	{
		// ConnectException and ConnectIOException are retried by depositing again in a loop, with
		// no count and no delay, so a server that stays unreachable keeps this call looping. Any
		// other exception is only logged: the response is dropped and the caller is not told. Both
		// specific catches must stay above catch( Exception ), or the code will not compile.
		while( true )
		{
		try
		{
			// Send the response to the server
			out.deposit( res );

			// Note that the response was sent to the server
			log.debug( "Client has sent response to server" );

			// Stop once the response is sent
			return;
		}

		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectException e )
		{
			// Warn of the error
			log.warn( "Client failed to establish an outgoing connection using the main communication channel -- retrying" );
			
			// Retry the response sending
			continue;
		}
		
		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectIOException e )
		{
			// Warn of the error
			log.warn( "Input / Output error while establishing outgoing connection using main communication channel -- retrying" );
			
			// Note that an Exception dealing with connection establishment was detected
			System.out.println( "ConnectIOException occurred -- retrying" );
			
			// Retry the response sending
			continue;
		}

		// If the response could not be sent, note the problem
		catch (Exception e)
		{
			// Note the problem
			log.error( "Failed to send response to the server using mail communicator with host: " + host, e );

			return;
		}
		}
	}	

/**
 * Retrieve the next request from the server. This method will block waiting,
 * returning it when one arrives.
 * 
 * @return	RequestPacket	The request packet retrieved from the server, or null on failure.
 */

	public RequestPacket getRequest()
	{
		// Blocks on the request mailbox. Connection errors retry in a loop, with no limit. Any
		// other failure returns null, including a ClassCastException when the mailbox yields
		// something that is not a Request. Null also comes back when getRequestPacket fails, so
		// callers must check for null.
		while( true )
		{
		try 
		{
			// Get the next request from the request mailbox
			Request req = (Request)in.receive();

			// Note the receipt of a request
			log.debug( "Client has received request from server" );

			// Get the request packet from the received request
			return( getRequestPacket( req ) );
		}

		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectException e )
		{
			// Warn of the error
			log.warn( "Client failed to establish an incoming connection using the main communication channel -- retrying" );
			
			// Retry the request retrieval
			continue;
		}
		
		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectIOException e )
		{
			// Warn of the error
			log.warn( "Input / Output error while establishing incoming connection using main communication channel -- retrying" );
			
			// Note that an Exception dealing with connection establishment was detected
			System.out.println( "ConnectIOException occurred -- retrying" );
			
			// Retry the request retrieval
			continue;
		}
		
		// If the request could not be read, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to get request from server using mail communicator with host: " + host, e );
			
			// Return null when the operation fails
			return( null );
		}
		}
	}	

/**
 * Retrieve the request packet from a request.
 */
	private RequestPacket getRequestPacket( Request req )
	{
		// Reading the packet can throw ConnectException, so it is retried here with the same
		// Request and no limit. A ConnectIOException is not retried here: it falls to the general
		// catch and gives null. So does a null req, through its NullPointerException.
		while( true )
		{
		try
		{
			// Return the retreived request packet
			return( req.getRequestPacket() );
		}

		// If the client cannot establish connection, warn and retry
		catch( ConnectException e )
		{ 
			// Warn of the failure to retrieve the request packet
			log.warn( "Client failed to retrieve data from request using the main communication channel due to network error -- retrying" );
			
			// Retry the attempt to get the request packet
			continue;
		}

		// If the attempt to get the data from the request failed, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to retrieve data from request using the main communication channel", e );
			
			// Return null if the process fails
			return( null );
		}
		}
	}

/**
 * Retrieve the next message from the server. This method will block waiting,
 * returning it when one arrives.
 * 
 * @return	MessagePacket	The message packet retrieved from the server, or null on failure.
 */

	public MessagePacket getMessage()
	{
		// Same pattern as getRequest, on message_in. It blocks, retries connection errors in a
		// loop, and returns null on any other failure or a failed unpack.
		while( true )
		{
		try 
		{
			// Get the next message from the message mailbox
			Message mes = (Message)message_in.receive();

			// Note the receipt of a message
			log.debug( "Client has received a message from server" );

			// Get the message packet from the received message
			return( getMessagePacket( mes ) );
		}

		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectException e )
		{
			// Warn of the error
			log.warn( "Client failed to establish an incoming connection using the message communication channel -- retrying" );
			
			// Retry the message retrieval
			continue;
		}
		
		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectIOException e )
		{
			// Warn of the error
			log.warn( "Input / Output error while establishing incoming connection using message communication channel -- retrying" );
			
			// Note that an Exception dealing with connection establishment was detected
			System.out.println( "ConnectIOException occurred -- retrying" );
			
			// Retry the message retrieval
			continue;
		}
		
		// If the message could not be read, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to get a message from the server using mail communicator with host: " + host, e );
			
			// Return null when the operation fails
			return( null );
		}
		}
	}	

/**
 * Retrieve the message packet from a message.
 */
	private MessagePacket getMessagePacket( Message mes )
	{
		// Shared by getMessage and getChat, so its log text names both channels. Only
		// ConnectException is retried, and everything else returns null.
		while( true )
		{
		try
		{
			// Return the retreived message packet
			return( mes.getMessagePacket() );
		}

		// If the client cannot establish connection, warn and retry
		catch( ConnectException e )
		{ 
			// Warn of the failure to retrieve the message packet
			log.warn( "Client failed to retrieve data from message using the message or chat communication channel due to network error -- retrying" );
			
			// Retry the attempt to get the message packet
			continue;
		}

		// If the attempt to get the data from the message failed, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to retrieve data from message using the message or chat communication channel", e );
			
			// Return null if the process fails
			return( null );
		}
		}
	}

/**
 *	This method is designed to close the communication channels and leave
 * everything clean.
 */

	public void close()
	{
		// Each close is tried on its own, so a close that throws does not skip the later steps.
		// The ping mailboxes are not closed here. Instead, a status 2 packet goes
		// into the local ping inbox, and the receiver thread closes them when it reads it. That
		// status must match the check in MailClientPingReceiver.run.
		try
		{
			// Close the out going mailbox
			closeMailbox( out );
			
			// Close the incoming mailbox
			closeMailbox( in );

			// Close the incoming message mailbox
			closeMailbox( message_in );

			// Close the outgoing message mailbox
			closeMailbox( message_out );
			
			// Close the chat in mailbox
			closeMailbox( chat_in );
			
			// Close the chat out mailbox
			closeMailbox( chat_out );
			
			// Send a request (status 2) that the ping system cleanly shut down
			ping_in.deposit( new GamePingPacket( BREAK_CONNECTION ) );
			
			// Make a note of the shut down of the client communicator
			log.info( "Client " + id + " communicator has been shut down");
		}

		// Watch for failure of the communicator to shut down properly
		catch( Exception e )
		{
			// Note the failure of the communicator to shut down
			log.error( "Failed to shut down client communicator" + newline + e, e );
		}
	}

/**
 * Close one mailbox, logging any failure so the caller can go on.
 */
	private void closeMailbox( Mailbox box )
	{
		try
		{
			box.close();
		}
		catch( Exception e )
		{
			log.error( "Failed to close a client mailbox", e );
		}
	}

/**
 * This method is designed to send an instant message
 * to the server.
 */

	public void sendMessage( Message mes )
	{
		// Connection errors retry in a loop, with no limit or delay. Any other failure only
		// logs, and the instant message is lost without the caller knowing.
		while( true )
		{
		try
		{
			// Send the instant message to the server
			message_out.deposit( mes );

			// Note that the instant message was sent to the server
			log.debug( "Client has sent instant message to server" );

			// Stop once the message is sent
			return;
		}

		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectException e )
		{
			// Warn of the error
			log.warn( "Client failed to establish an outgoing connection using the message communication channel -- retrying" );
			
			// Retry the message sending
			continue;
		}
		
		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectIOException e )
		{
			// Warn of the error
			log.warn( "Input / Output error while establishing outgoing connection using message communication channel -- retrying" );
			
			// Note that an Exception dealing with connection establishment was detected
			System.out.println( "ConnectIOException occurred -- retrying" );
			
			// Retry the message sending
			continue;
		}

		// If the message could not be sent, note the problem
		catch (Exception e)
		{
			// Note the problem
			log.error( "Failed to send instant message to server using mail communicator with host: " + host, e );

			return;
		}
		}
	}	

/**
 * This method is designed to send a chat request
 * to the server using the chat channel.
 */

	public void sendChat( Message mes )
	{
		// Same retry rules as sendMessage, but on the chat channel. An unreachable server keeps
		// this call looping, and other failures drop the chat message after logging it.
		while( true )
		{
		try
		{
			// Send the chat request to the server
			chat_out.deposit( mes );

			// Note that the chat message was sent to the server
			log.debug( "Client has sent a chat message to server" );

			// Stop once the chat message is sent
			return;
		}

		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectException e )
		{
			// Warn of the error
			log.warn( "Client failed to establish an outgoing connection using the chat communication channel -- retrying" );
			
			// Retry the chat request sending
			continue;
		}
		
		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectIOException e )
		{
			// Warn of the error
			log.warn( "Input / Output error while establishing outgoing connection using chat communication channel -- retrying" );
			
			// Note that an Exception dealing with connection establishment was detected
			System.out.println( "ConnectIOException occurred -- retrying" );
			
			// Retry the chat message sending
			continue;
		}

		// If the chat message could not be sent, note the problem
		catch (Exception e)
		{
			// Note the problem
			log.error( "Failed to send chat message to server using mail communicator with host: " + host, e );

			return;
		}
		}
	}	

/**
 * Retrieve the next chat message from the server. This method will block waiting,
 * returning it when one arrives.
 * 
 * @return	MessagePacket	The message packet retrieved from the server, or null on failure.
 */

	public MessagePacket getChat()
	{
		// Chat replies use their own mailbox but the same unpacking as instant messages.
		// Connection errors retry without limit, and anything else returns null.
		while( true )
		{
		try 
		{
			// Get the next chat message from the chat mailbox
			Message mes = (Message)chat_in.receive();

			// Note the receipt of a message
			log.debug( "Client has received a chat message from server" );

			// Get the message packet from the received message
			return( getMessagePacket( mes ) );
		}

		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectException e )
		{
			// Warn of the error
			log.warn( "Client failed to establish an incoming connection using the chat communication channel -- retrying" );
			
			// Retry the chat message retrieval
			continue;
		}
		
		// If the attempt to establish the connection failed, warn of the error and try again
		catch( ConnectIOException e )
		{
			// Warn of the error
			log.warn( "Input / Output error while establishing incoming connection using chat communication channel -- retrying" );
			
			// Note that an Exception dealing with connection establishment was detected
			System.out.println( "ConnectIOException occurred -- retrying" );
			
			// Retry the chat message retrieval
			continue;
		}
		
		// If the message could not be read, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to get a chat message from the server using mail communicator with host: " + host, e );
			
			// Return null when the operation fails
			return( null );
		}
		}
	}	

/**
 *	This method is designed to place a request in the local request inbox.
 */

	public void sendInternalRequest( Request req )
	{
		// Deposits into the same inbox that getRequest reads. The next getRequest returns this
		// request just as it would one from the server, in mailbox order. There is no retry:
		// failures are only logged.
		try
		{
			// Place the request in the local inbox
			in.deposit( req );
			
			// Make a note that the request has been added
			log.debug( "Client has added an internal request to the request inbox" );
		}

		// If the request could not be placed in the inbox, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to insert an internal request to the client mailbox", e );
		}			
	}

/**
 *	This method is designed to place an instant message in the local message inbox.
 */

	public void sendInternalMessage( Message mes )
	{
		// Deposits into message_in, so getMessage returns this message just as it would one from
		// the server. Failures are only logged, and there is no retry.
		try
		{
			// Place the message in the local inbox
			message_in.deposit( mes );
			
			// Make a note that the message has been added
			log.debug( "Client has added an internal message to the message inbox" );
		}

		// If the message could not be placed in the inbox, note the problem
		catch( Exception e )
		{
			// Note the problem
			log.error( "Failed to send an internal message to the client message mailbox", e );
		}			
	}

	/**
	 * Shared by all instances. Static initialisation at class load makes it ready before the
	 * constructor first logs.
	 */
	private static Category log = Category.getInstance( MailClientCommunicator.class );
}
