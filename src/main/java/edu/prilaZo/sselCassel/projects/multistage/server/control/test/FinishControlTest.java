/*
 * Stress-tests FinishControl by running 5000 instances at once, each with its own set of in-memory
 * mailboxes. setUp fills the shared ServerVariables statics: a hidden ServerGUI wired to two GUI
 * mailboxes, and a MailServerCommunicator built from per-client mailbox tables keyed by client
 * index. Every client inbox starts with a finished-choice confirmation and every ping inbox with a
 * ping packet. testRun gives each control its own thread, releases all threads at one shared
 * wake-up time and polls until every thread has ended; it makes no assertions of its own.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.test;

import edu.prilaZo.sselCassel.projects.multistage.server.control.FinishControl;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.interfaces.ServerGUI;
import edu.prilaZo.sselCassel.projects.multistage.server.network.MailServerCommunicator;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GamePingPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameResponse;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.QueuedMailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.SimpleObjectRegistry;

import java.rmi.RemoteException;
import java.util.Hashtable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class FinishControlTest extends TestCase
{
    /**
     * One control per client index; entry i is built with index i, the same key i used in every
     * mailbox table.
     */
    private FinishControl[] finish;

    /**
     * Kept only to hand to ServerGUI; guiOutput is its first constructor argument and guiInput its
     * second.
     */
    private Mailbox guiInput;
    private Mailbox guiOutput;

    // Setup the finish controls, com, and ui. Fail if necessary exceptions are
    // thrown.
    public void setUp()
    {
    	// Sizes both the mailbox loop and the control array: 5000 clients times eight mailboxes
    	// gives 40000 QueuedMailbox objects.
    	int numClients = 5000;
    	
        try
        {
            this.guiInput = new QueuedMailbox(15);
            this.guiOutput = new QueuedMailbox(15);
        } catch (RemoteException ex)
        {
            fail("Could not create guiInput or guiOutput");
        }
        // ui is a static shared with the code under test, so it is set here before any control is
        // built; hiding it means no window appears during the test.
        ServerVariables.ui = new ServerGUI(this.guiOutput, this.guiInput);
        ServerVariables.ui.setVisible(false);

    	// Create the mailboxes and make the MailServerCommunicator
    	SimpleObjectRegistry registry = null;
		try
        {
	        registry = new SimpleObjectRegistry();
        } catch (RemoteException ex)
        {
			fail("Could not create SimpleObjectRegistry.");
        }

		Mailbox outbox = null;
		Mailbox inbox = null;
		Mailbox pingIn = null;
		Mailbox pingOut = null;
		Mailbox messageOut = null;
		Mailbox messageIn = null;
		Mailbox chatOut = null;
		Mailbox chatIn = null;
		// Each table maps an Integer client index to that client's mailbox of one kind, and the
		// tables are handed to MailServerCommunicator below.
		Hashtable inboxMap = new Hashtable();
	    Hashtable outboxMap = new Hashtable();
	    Hashtable pingInMap = new Hashtable();
	    Hashtable pingOutMap = new Hashtable();
	    Hashtable parametersOutMap = new Hashtable();
	    Hashtable messageOutMap = new Hashtable();
	    Hashtable messageInMap = new Hashtable();
	    Hashtable chatOutMap = new Hashtable();
	    Hashtable chatInMap = new Hashtable();

        for (int i = 0; i < numClients; i++)
        {
        	try
            {
	            outbox = new QueuedMailbox(3);
	            inbox = new QueuedMailbox(3);
	            // Preloaded so a confirmation already waits in each client's inbox, and a ping
	            // packet in its ping inbox, before any control runs.
	            inbox.deposit(new GameResponse(Response.CONFIRM_FINISHED_CHOICE));
	            pingIn = new QueuedMailbox(6);
	            pingIn.deposit(new GamePingPacket(0));
	            pingOut = new QueuedMailbox(6);
	            messageOut = new QueuedMailbox(6);
	            messageIn = new QueuedMailbox(6);
	            chatOut = new QueuedMailbox(6);
	            chatIn = new QueuedMailbox(6);
            } catch (RemoteException ex)
            {
				fail("Coult not create QueuedMailboxes for the " +
						"MailServerCommunicator.");
            } catch (InterruptedException ex)
            {
            	fail("Could not deposit RequestPacket in inbox.");
            }

            outboxMap.put(new Integer(i), outbox);
            inboxMap.put(new Integer(i), inbox);
            pingInMap.put(new Integer(i), pingIn);
            pingOutMap.put(new Integer(i), pingOut);
            messageOutMap.put(new Integer(i), messageOut);
            messageInMap.put(new Integer(i), messageIn);
            chatOutMap.put(new Integer(i), chatOut);
            chatInMap.put(new Integer(i), chatIn);

            // Every mailbox is also registered under its kind name plus the index, for example
            // inbox-42 for client 42.
            registry.rebind("inbox-"+i, inbox);
            registry.rebind("outbox-"+i, outbox);
            registry.rebind("pingIn-"+i, pingIn);
            registry.rebind("pingOut-"+i, pingOut);
            registry.rebind("messageOut-"+i, messageOut);
            registry.rebind("messageIn-"+i, messageIn);
            registry.rebind("chatOut-"+i, chatOut);
            registry.rebind("chatIn-"+i, chatIn);
        }

        // Receives the same count that bounded the loop filling the tables, so count and table
        // sizes agree.
        ServerVariables.com =
            new MailServerCommunicator(numClients, outboxMap, inboxMap,
            		pingInMap, pingOutMap, messageOutMap, messageInMap,
            		chatOutMap, chatInMap);

    	// Create the finishes
        this.finish = new FinishControl[numClients];

        for (int i = 0; i < this.finish.length; i++)
        {
            this.finish[i] = new FinishControl(i);
        }
    }

    // Release the finish array and gui mailboxes
    public void tearDown()
    {
        this.finish = null;
        this.guiOutput = null;
        this.guiInput = null;
    }

    public FinishControlTest(String s)
    {
        super(s);
    }

    public static Test suite()
    {
        TestSuite suite = new TestSuite(FinishControlTest.class);
        return suite;
    }

    // Run all finish controls at the same time, each in its own thread.
    public void testRun()
    {
    	// Make a thread group and an array of threads for the
        // finish controls.
        ThreadGroup group = new ThreadGroup("group");
        Thread[] threads = new Thread[this.finish.length];
        // Shared wake-up time 60 seconds ahead, giving room to create and start all 5000 threads
        // before any control begins.
        final long startTime = System.currentTimeMillis() + 60000;

        // Set up the thread objects for each finish control.
        for (int i = 0; i < this.finish.length; i++)
        {
        	// Copied to a final local because the anonymous Thread subclass can only capture final
        	// locals.
        	final FinishControl fin = this.finish[i];

            threads[i] = new Thread(group, "thread "+i)
            {
                public void run()
                {
                    // Wait until the common start time.
                    try
                    {
                        // sleep is Thread's static method; each thread sleeps only for what is
                        // left until startTime, so a thread started later sleeps less and all wake
                        // at about the same moment.
                        this.sleep(startTime - System.currentTimeMillis());
                    } catch (InterruptedException ex)
                    {
                    }

		    		// Run the finish control.
                    fin.run();
                }
            };
        }

        // Begin running the threads.
        for (int i = 0; i < this.finish.length; i++)
        {
            threads[i].start();
        }

    	// Make sure all threads are done.
        for (int i = 0; i < threads.length; i++)
        {
            // Polls every 100 ms instead of calling join, checking threads in order; the method
            // returns only once every thread has finished.
            while (threads[i].isAlive())
            {
                try
                {
                    Thread.sleep(100);
                } catch (InterruptedException ex)
                {
                }
            }
        }
    }
}
