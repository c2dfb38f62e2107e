package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
*
* A thread-safe remote Mailbox that buffers a given number of messages and can receive or deposit
* messages either synchronously, sequentially, or concurrently.
*
* @see Message
*/

public interface Mailbox extends Remote
{
	
	/**
	*
	* Indicates that messages arriving at this mailbox should be received in the same order in which
	* they were sent. This policy can be used to guarantee sequential coherence of messages with a
	* one-to-one communication link.
	*
	*/
	
	public static final int SYNCHRONOUS = 0;
	
	/**
	*
	* Indicates that messages arriving at this mailbox should be received in the same order in which
	* their complete header are received at this mailbox. On a quiet channel, this policy guarantee
	* that messages are received in the same order in which they were sent by various different
	* senders. This policy can be used in conjunction with one-to-one, one-to-many, many-to-one and
	* many-to-many communication links.
	*
	*/
	
	public static final int SEQUENTIAL = 1;
	
	/**
	*
	* Indicates that messages arriving at this mailbox should be received in an arbitrary order. This
	* is a best effort policy. Messages are received as soon as they arrive, as long as there is
	* space available to buffer them. This policy is most useful in applications where messages are
	* numbered and reordered by the application, or are sent in a stream and can be received in
	* arbitrary order by the application.
	*
	*/
	
	public static final int CONCURRENT = 2;
	
	/**
	*
	* Unmarshalls the given message, and posts it at this mailbox if at least one unit of buffering
	* capacity is available.
	*
	* @throws MarshalException if the message cannot be marshalled
	* @see #receive
	* @see #receiveIfPossible
	*
	*/
	
	void deposit(Object message) throws RemoteException, InterruptedException;
	
	/**
	*
	* Unmarshalls the given message, posts it at this mailbox if at least one unit of buffering
	* capacity is available, and returns true. If no buffering capacity is available, the message is
	* discarded and the method returns false.
	*
	* @throws MarshalException if the message cannot be marshalled
	* @see #deposit
	* @see #receive
	* @see #receiveIfPossible
	*
	*/
	
	boolean depositIfPossible(Object message) throws RemoteException, InterruptedException;
	
	/**
	*
	* Waits for a message to be available, unmarshalls it, makes it available, and returns it.
	*
	* @throws UnmarshalException if the message cannot be unmarshalled
	* @see #deposit
	* @see #depositIfPossible
	* @see #receiveIfPossible
	*
	*/
	
	Object receive() throws RemoteException, InterruptedException;
	
	/**
	*
	* If a message is available, unmarshalls it, makes it available, and returns it. If no message is
	* available, return null.
	*
	* @throws UnmarshalException if the message cannot be unmarshalled
	* @see #deposit
	* @see #depositIfPossible
	* @see #receive
	*
	*/
	
	Object receiveIfPossible() throws RemoteException, InterruptedException;
	
	/**
	*
	* Instructs this mailbox to forward to the mailbox passed in argument all messages addressed to
	* this mailbox as well as the mailbox passed in argument.
	*
	* @see #stopForwardingTo
	*
	*/
	
	void forwardTo(Mailbox destination) throws RemoteException;
	
	/**
	*
	* Instructs this mailbox to stop forwarding to the mailbox passed in argument messages addressed
	* to this mailbox as well as the mailbox passed in argument.
	*
	* @see #forwardTo
	*
	*/
	
	void stopForwardingTo(Mailbox destination) throws RemoteException;
	
	/**
	*
	* Instructs this mailbox to stop receiving new messages. Once this mailbox is closed, it can no
	* longer receive or deposit a message. They will be silently discarded. This method is used to
	* dispose of a mailbox once it is no longer needed.
	*
	*/
	
	void close() throws RemoteException, InterruptedException;
	
	/**
	*
	* Indicates whether this mailbox retains all messages it received or deposited. In a retaining
	* mailbox implementation, messages are not discarded after being received or deposited. This
	* implementation enables multiple clients to receive a copy of the same message. Note that a
	* retaining mailbox never empties.
	*
	*/
	
	boolean retains() throws RemoteException;
	
	/**
	*
	* Returns the delivery strategy for this mailbox (e.g., synchronous, sequential, or concurrent).
	*
	*/
	
	int deliveryStrategy() throws RemoteException;
	
	/**
	*
	* Returns the maximum number of messages this mailbox can contain.
	*
	*/
	
	int capacity() throws RemoteException;
}
