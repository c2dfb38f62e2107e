package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** a Mailbox that preserves all messages in a queue */
public class QueuedMailbox extends UnicastRemoteObject implements Mailbox {
    /** 
     * creates a mailbox that holds capacity Objects and retains
     * all messages
     */
    public QueuedMailbox (int capacity) throws RemoteException {
        this (capacity, true);
    }

    /**
     * creates a mailbox that holds capacity Objects and retains all
     * messages if and only if retains is true. If retains is false,
     * receive() is unsupported.
     */
    public QueuedMailbox (int capacity, boolean retains)
        throws RemoteException {
        if (capacity < 1) {
            throw new IllegalArgumentException
                ("invalid capacity: " + capacity);
        }
        this.queue = new Object [capacity + 1];
        this.deliveriesRemaining = new int [capacity + 1];
        this.retains = retains;

        this.delivery = this.start = 0;
        this.end = capacity;
    }

    /**
     * deliver msg into this mailbox, blocking until there is enough
     * room and any forwarding to other Mailboxes is complete.
     */
    public synchronized void deposit (Object msg)
        throws RemoteException, InterruptedException {
        if (msg == null) {
            throw new IllegalArgumentException ("null message");
        } else if (!this.retains && this.forwardingBoxes.isEmpty ()) {
            return;
        }
        while (full()) {
            wait();
        }
        
        // deposit message
        this.end = this.incr(this.end);
        this.queue[this.end] = msg;

        if (!this.retains) { // pull it right out
            this.delivery = this.incr(this.end);
        }

        //forward deposit to target Mailboxes
        try {
            this.forward(this.end);
        } finally {
            if (!this.retains) { // free the slot once forwarded
                this.reclaim ();
            }

            // notify potential consumers that the message has been
            // forwarded
            this.notifyAll ();
        }
    }

    /**
     * if it is possible to deposit msg right away without having to
     * wait for room, msg is deposited and depositIfPossible() returns
     * true. Otherwise, depositIfPossible does nothing and returns false.
     */
    public synchronized boolean depositIfPossible (Object msg)
        throws RemoteException, InterruptedException {
        if (this.full ()) {
            return false;
        } else {
            this.deposit (msg);
            return true;
        }
    }

    /**
     * wait to receive a message.
     * @return the next message sent to this Mailbox.
     * @exception InterruptedException thrown if calling Thread is
     * interrupted while waiting to receive a message.
     * @exception IllegalStateException occurs when this method is
     * called on a Mailbox with retains() == false.
     */
    public synchronized Object receive ()
        throws InterruptedException {
        // can't receive if we don't retain messages
        if (!this.retains) {
            throw new IllegalStateException 
                ("cannot receive when ! retains ()");
        }

        // wait (while needed)
        while (this.allReceived ()) {
            wait ();
        }

        // receive
        Object msg = this.queue [this.delivery];
        if (this.delivery == this.start
            && this.deliveriesRemaining [this.start] == 0) {
            // reclaim space as necessary
            this.queue [this.start] = null; // allow GC
            this.delivery = this.start = this.incr (this.delivery);
        } else {
            this.delivery = this.incr (this.delivery);
        }

        // notify potential senders that space has cleared
        this.notifyAll ();
        return msg;
    }

    /**
     * if it is possible to receive right away without having to
     * wait, the next message is returned. Otherwise, null is returned.
     * @return the next message if one is available right away,
     * null otherwise.
     * @exception InterruptedException thrown if calling Thread is
     * interrupted while waiting to receive a message.
     * @exception IllegalStateException occurs when this method is
     * called on a Mailbox with retains() == false.
     */
    public synchronized Object receiveIfPossible ()
        throws InterruptedException {
        if (this.allReceived ()) {
            return null;
        } else {
            return this.receive ();
        }
    }

    /**
     * add a Mailbox to which all received messages should be
     * forwarded.
     * @exception IllegalStateException occurs when this method is
     * called on a Mailbox that is not empty.
     */
    public synchronized void forwardTo (Mailbox box) {
        if (! this.empty ()) {
            throw new IllegalStateException 
                ("must be empty before adding forwarding address");
        } else if (box == this) {
            throw new IllegalArgumentException ("can't forward to yourself");
        } else if (box == null) {
            throw new IllegalArgumentException ("can't forward to null box");
        }
        if (!this.forwardingBoxes.contains (box)) {
            this.forwardingBoxes.add (box);
        }
    }

    /**
     * stop forwarding messages. Has no effect if this Mailbox does
     * not forward its messages to box.
     * @exception IllegalStateException occurs when this method is
     * called on a Mailbox that is not empty.
     */
    public synchronized void stopForwardingTo (Mailbox box) {
        if (! this.empty ()) {
            throw new IllegalStateException 
                ("must be empty before removing forwarding address");
        }
        this.forwardingBoxes.remove (box);
    }

    /** 
     * treat all messages as received and wait for the queue to empty.
     */
    public synchronized void close ()
        throws InterruptedException {
        // pretend that all messages have been received
        this.delivery = this.incr (this.end);

        // free up space and signal that we can close when empty
        this.reclaim ();

        // wait for empty
        while (! this.empty ()) {
            wait ();
        }
    }

    // --- methods useful to gather statistics about the mailbox 
 
    /** queue retains all messages sent to it regardless of consumer */
    public boolean retains () {
        return this.retains;
    }

    /**
     * maximum number of messages that can be in the queue.
     */
    public int capacity () {
        return this.queue.length - 1;
    }

    /**
     * the delivery strategy of this mailbox. Returns 0
     * (First-In First-Out delivery)
     */
    public int deliveryStrategy () {
        return SYNCHRONOUS;
    }

    // --------------------
    // helper methods
    // --------------------

    /** increment index and wrap to 0 if necessary */
    final int incr (int index) {
        return (index + 1) % this.queue.length;
    }

    /** no messages are held in the queue */
    final boolean empty () {
        return this.incr (this.end) == this.start;
    }

    /**
     * new messages added in deposit() will consume the last free
     * space, causing a full queue.
     */
    final boolean full () {
        return this.incr (incr (this.end)) == this.start;
    }

    /** every queued message has been received */
    final boolean allReceived () {
        return this.incr (this.end) == this.delivery;
    }

    // --------------------
    // fields
    // --------------------

    /** 
     * queued messages in a circular buffer; this.end holds the
     * newest message
     */
    Object [] queue;

    /** next retained message to be delivered */
    int delivery;

    /** oldest slot in the queue that has not been reclaimed */
    int start;
    /** location in the queue of the most recently placed message */
    int end;

    /** deposit the message at index into every forwarding Mailbox */
    void forward (int index) 
        throws RemoteException, InterruptedException {
        RemoteException problem = null;
        // forward to all Mailboxes
        for (Iterator iterator = this.forwardingBoxes.iterator ();
             iterator.hasNext (); ) {
            Mailbox box = (Mailbox) iterator.next ();
            try {
                box.deposit (this.queue [index]);
            } catch (RemoteException e) {
                // keep forwarding to the others, report the last failure
                problem = e;
            }
        }
        if (problem != null) {
            throw problem;
        }
    }

    void reclaim () {
        while (! this.empty () && this.deliveriesRemaining [this.start] == 0) {
            this.queue [this.start] = null; // allow GC
            this.start = this.incr (this.start);
        }
        // notify a possibly sleeping Thread in close ()
        this.notifyAll ();
    }

    // --- private data

    /** the Mailboxes to which received messages should be forwarded */
    List forwardingBoxes = new LinkedList ();

    /** 
     * when, for a given index, this.deliveriesRemaining [index] ==
     * 0, the receiver can reclaim space for that index.
     * deliveryStrategy particular data 
     */
    int [] deliveriesRemaining;

    /** 
     * when true, receive() can be used and the queue keeps
     * messages until they have been received
     */
    boolean retains;
}
