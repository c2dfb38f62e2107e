package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.client.control.Client;
import edu.prilaZo.sselCassel.projects.multistage.client.network.ClientCommunicator;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.BarGraphUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.ClientHistoryPanel;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.StackedBarGraphUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.StatPanelUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.ChatMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * The abstract class from which all client graphic user interfaces must be extended.
 * <p>A 'ClientGUI', according to the MultiStage specification, is the screen and display that 
 * the client, or the human user at the MultiStage client, interacts with during a MultiStage 
 * experiment. It is the main link between the human user and the experiment, allowing the
 * client to make decisions, see information about the game, and reveiw the game's outcome.
 * The ClientGUI is not responsible for any actual communication with the server, all such
 * communication is handled by the class 'ClientCommunicator'. The ClientGUI constructs the
 * necessary client device for the particular game and deposits decisions in the client
 * output mailbox.
 * 
 * <p>Developers wishing to make a game using the MultiStage platform must extend this class to
 * construct a new device for the game. The following instance variables from ClientGUI are
 * available to the extension:
 * <br><b>clientHistory</b> -- the object which controls the display of the client's history
 * in the game.
 * 
 * <br><b>clientFinished</b> -- the object which displays end of match information. At the end of
 * each match this dialog is triggered to display the total of the previous match and to let the
 * client continue.
 * 
 * <br><b>clientMessages</b> -- the object which controls the display of client chat messages.
 * 
 * <br><b>clientStatus</b> -- the object which controls the client status panel. Its message
 * is set by alert messages from the server.
 */

public abstract class ClientGUI extends JFrame implements MessageHandler  {
	static private Category log = Category.getInstance(ClientGUI.class);
	private int reqType;
	private Mailbox clientOut;				//outgoing mailbox, linked to the client control
	protected int partnerNum;
	protected ClientHistoryPanel clientHistory = new ClientHistoryPanel("Your History");
	protected ClientMessagePanel clientMessages = new ClientMessagePanel(this, false);
	protected ClientWaitingPanel clientStatus = new ClientWaitingPanel();
	
	protected ClientFinishedDialog clientFinished;
	protected int groupSize;
	
	protected boolean testingMode;			//Whether the program is currently in testing mode or not
	protected Random rand;					//A random number generator for testing 
											//mode procedures
		
	private boolean proceed;
	/**
	 * Set by a type-3 request and waited on by endGame().
	 */
	private boolean endGame;
	private String completionMessage;		//The completion message shown in the match finished dialog
	
	private String finishedPanelMatchLabel;		//Contains the label for the last match that was finished.
	
	private long moveDelay;					//The delay before a testing mode bid is sent
	private long confirmDelay;						//The delay before the next match is loaded after
											//the match finished dialog is displayed.
		
	private Timer timer;
	
	/**
	 * The testing mode move currently scheduled, or null if none is pending.
	 */
	private TimerTask moveTask;
	
	/**
	 * Collects the client's decision for the current request. It is replaced in createLayout and
	 * deposited with the move.
	 */
	private Information info; 						//The information structure from which all 
											//the round specific variables are stored
	protected Information serverInfo;
	protected ClientData cdata;
	
	/**
	 * Holds both BarGraphPanel and StackedBarGraphPanel instances, keyed by name.
	 */
	private Hashtable<String, JPanel> barGraphs = new Hashtable<String, JPanel>();
	private Hashtable statPanels = new Hashtable();
	
	//Communicator for sending chat and async messages
	private ClientCommunicator com;
	private boolean integratedTest;
	
	/**
	 * True once a move has been deposited for the current request. It is reset in createLayout.
	 */
	private boolean madeMove;
	
	/**
	 * Holds one of the Client.MAXIMIZE_* constants and is reapplied whenever the window is shown.
	 */
	private int maximize;
	/**
	 * Also decides whether exit() ends the program.
	 */
	private boolean close;
	
	protected boolean optionChat;
	protected String[][] chatOptions;
	protected boolean enableChat;
	protected String chatIdentifier;

	private boolean displayFinishedInfo;
	
	/**
	 * The constructor of the ClientGUI.
	 * <p>When overriding the ClientGUI constructor, you MUST make a call to this
	 * super() (e.g. the ClientGUI() constructor) first thing. This creates the
	 * match finished dialog.
	 */
	public ClientGUI() {
		clientFinished = new ClientFinishedDialog(this, false);
	}
	
	/**
	 * Initializes important variables for the ClientGUI to run.
	 */
	public void enableClientGUI() {
		// A new java.util.Timer creates a new, non-daemon background thread each time this is
		// called, so the previous one is cancelled first.
		if(timer != null)
			timer.cancel();
		timer = new Timer();
		testingMode = false;
		proceed = false;
		endGame = false;
	}
	
	/**
	 * Disables chatting on the message panel.
	 */
	public void disableClientGUI() {
		clientMessages.disableChatting();
	}
	
	
	/**
	 * Sets the partner number for the given client. This is a number which varies 
	 * between 0 and groupSize-1.
	 * 
	 * @param partnerNum	The new number of the client-partner (retrieve later with
	 * 			a call to getPartnerNum).
	 */
	public void setPartnerNum(int partnerNum) {
		this.partnerNum = partnerNum;
	}
	
	/**
	 * Retrieves the number of the client's currently assigned partner.
	 * 
	 * @return	The number of the client's currently assigned partner.
	 */
	public int getPartnerNum() {
		return partnerNum;
	}
	
	/**
	 * Sets the ClientHistoryPanel to the one stored in ClientGUI
	 * @param clientHistory The history panel created by the developer
	 */
	public void setClientHistoryPanel(ClientHistoryPanel clientHistory) {
		this.clientHistory = clientHistory;
	}

	
	/**
	 * Sets the group size for the current match.
	 * 
	 * @param groupSize The size of the group associated with the current match. 
	 */
	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}
	
	/**
	 * Sets the current reference to the client-side communicator.
	 *
	 */
	public void setCommunicator(ClientCommunicator com) {
		this.com = com;
	}
	
	/**
	 * Sets the maximization state of the ClientGUI window. The change is applied
	 * on the event dispatch thread and only takes effect while the window is visible.
	 * 
	 * @param maximize_int	The new state of the window (can be one of several
	 * 			integer constants contained in the Client object. These states
	 * 			include: MAXIMIZE_TRUE, MAXIMIZE_FALSE, MAXIMIZE_FIXED,
	 * 			MAXIMIZE_FIXED_NORMAL and MAXIMIZE_DISABLED.
	 * 
	 */
	public void setMaximization(int maximize_int) {
		maximize = maximize_int;
		// The runnable reads the maximize field when it runs, so the latest requested mode is
		// applied. Every branch needs the window to be visible, which is why setVisible reapplies
		// the mode after showing.
		Runnable doUpdate = new Runnable() {
			public void run() {
				if(maximize == Client.MAXIMIZE_TRUE && isVisible()) {
					setExtendedState(JFrame.MAXIMIZED_BOTH);
					setResizable(true);
				}
				
				if(maximize == Client.MAXIMIZE_FALSE && isVisible())
					setExtendedState(JFrame.NORMAL);
				
				if(maximize == Client.MAXIMIZE_FIXED && isVisible())  {
					setResizable(false);
					setExtendedState(JFrame.MAXIMIZED_BOTH);
					
					//Make sure the user or another program cannot minimize the window as the program runs.
					removeWindowListeners();
					// This adds a window state listener, which removeWindowListeners() does not
					// remove. Each listener therefore checks the current mode and stops acting
					// once the mode changes, since older listeners stay registered.
					addWindowStateListener(new WindowAdapter() {
			            public void windowStateChanged(WindowEvent evt) {
			                if(maximize == Client.MAXIMIZE_FIXED) {
			                	if(evt.getNewState() != JFrame.MAXIMIZED_BOTH) {
			                		setExtendedState(JFrame.MAXIMIZED_BOTH);
			                	}
			                }
			            }
			        });
				}
				
				if(maximize == Client.MAXIMIZE_FIXED_NORMAL && isVisible())  {
					setResizable(false);
					setExtendedState(JFrame.NORMAL);
					
					//Make sure the user or another program cannot maximize the window as the program runs.
					removeWindowListeners();
					addWindowStateListener(new WindowAdapter() {
			            public void windowStateChanged(WindowEvent evt) {
			                if(maximize == Client.MAXIMIZE_FIXED_NORMAL) {
			                	if(evt.getNewState() != JFrame.NORMAL) {
			                		setExtendedState(JFrame.NORMAL);
			                	}
			                	
			                }
			            }
			        });
				}
				
				if(maximize == Client.MAXIMIZE_DISABLED && isVisible())  {
					setResizable(false);
					setExtendedState(JFrame.NORMAL);
					removeWindowListeners();
				}
				
				// Returning to the free mode also restores resizing and drops any window
				// listeners.
				if(maximize == Client.MAXIMIZE_FALSE && isVisible())  {
					setExtendedState(JFrame.NORMAL);
					setResizable(true);
					removeWindowListeners();
				}
			}
		};
		SwingUtilities.invokeLater(doUpdate);
	}
	
	/**
	 * Removes only listeners added with addWindowListener. State listeners added with
	 * addWindowStateListener are not returned by getListeners(WindowListener.class).
	 */
	private void removeWindowListeners() {
		EventListener[] wlisteners = getListeners(WindowListener.class);
		if(wlisteners != null) {
			for(int i = 0; i < wlisteners.length; i++) {
				removeWindowListener((WindowListener) wlisteners[i]);
			}
		}
	}
	
	/**
	 * Manipulates window closing operations. If set to false, the window will
	 * do nothing on close, allowing the client to continue participation in the
	 * experiment. The flag also decides whether exit() shuts down the program.
	 * 
	 * @param close_op	True to allow exiting, false to never allow the window
	 * 			to exit (as far as the client is concerned).
	 * 
	 */
	public void setWindowCloseOperation(boolean close_op) {
		close = close_op;
		// Passing true does not restore a close operation set earlier, because the overridden
		// setDefaultCloseOperation ignores all calls. Here true only lets exit() end the program.
		if(!close)  {
			super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		}
	}
	
	
	/**
	 * Enables testing mode on the ClientDevice. If a continuous testing mode design
	 * is utilized, it is the program's responsibility to continuously make logical
	 * selections from the {@link Random Random} object <code>choiceGenerator</code>.
	 * 
	 * @param choiceGenerator	The Random class generator which is utilized
	 * 			to make logical selections.
	 * 
	 * @param moveDelay	The period of time, in milliseconds, to wait before making
	 * 			each testing mode move.
	 * 
	 * @param confirmDelay	The period of time, in milliseconds, to wait before confirming
	 * 			each new match.
	 */
	public void enableTesting(Random choiceGenerator, long moveDelay, long confirmDelay) {
		testingMode = true;
		this.moveDelay = moveDelay;
		this.confirmDelay = confirmDelay;
		rand = choiceGenerator;
	}
	
	
	/**
	 * Sets integrated testing mode. While it is on, the window is never shown
	 * and the match finished dialog is not displayed.
	 *
	 */
	public void setIntegratedTesting(boolean integratedTest) {
		this.integratedTest = integratedTest;
	}
	
	/**
	 * Stores a value in the {@link Information Information} object which is
	 * deposited to the client control together with the client's move.
	 * 
	 * @param key	The key under which the value is stored.
	 * @param value	The value to be stored for the given key.
	 * 
	 * @return	True if the data add was successful, false otherwise.
	 */
	protected boolean addInfo(Object key, Object value)  {
		// info is set by createLayout. Calling any add*Info method before the first request makes
		// this fail, and false is returned.
		try {
		info.addInfo(key, value);
		return true;
		} catch(Exception e) {
			log.error("Failed to add client-side information" + MSConstants.newline + e, e);
			return false;
		}
	}
	
	/**
	 * Stores a primitive value in the {@link Information Information} object which is
	 * deposited to the client control together with the client's move.
	 * 
	 * 	@param key	The key under which the value is stored.
		 * @param value	The boolean to be stored for the given key.
		 * 
		 * @return	True if the data add was successful, false otherwise.
	 */
	protected boolean addBooleanInfo(Object key, boolean value) {
		try {
		    info.addBooleanInfo(key, value);
		    return true;
		} catch(Exception e) {
			log.error("Failed to add client-side information" + MSConstants.newline + e, e);
			return false;
		}
	}
	/**
	 * Stores a primitive value in the {@link Information Information} object which is
	 * deposited to the client control together with the client's move.
	 * 
	 * 	@param key	The key under which the value is stored.
		 * @param value	The float to be stored for the given key.
		 * 
		 * @return	True if the data add was successful, false otherwise.
	 */
	protected boolean addFloatInfo(Object key, float value) {
		try {
		info.addFloatInfo(key, value);
		return true;
		} catch(Exception e) {
			log.error("Failed to add client-side information" + MSConstants.newline + e, e);
		    return false;
		}
	}
	/**
	 * Stores a primitive value in the {@link Information Information} object which is
	 * deposited to the client control together with the client's move.
	 * 
	 * 	@param key	The key under which the value is stored.
		 * @param value	The integer to be stored for the given key.
		 * 
		 * @return	True if the data add was successful, false otherwise.
	 */
	protected boolean addIntInfo(Object key, int value) {
		try {
		    info.addIntInfo(key, value);
		    return true;
		} catch(Exception e) {
			log.error("Failed to add client-side information" + MSConstants.newline + e, e);
		    return false;
		}
	}
	/**
	 * Stores a value in the {@link Information Information} object which is
	 * deposited to the client control together with the client's move.
	 * 
	 * 	@param key	The key under which the value is stored.
		 * @param value	The string to be stored for the given key.
		 * 
		 * @return	True if the data add was successful, false otherwise.
	 */
	protected boolean addStringInfo(Object key, String value) {
		try {
		info.addStringInfo(key, value);
		return true;
		} catch(Exception e) {
			log.error("Failed to add client-side information" + MSConstants.newline + e, e);
		    return false;
		}
	}
	
	/**
	 * Attempts to commit a move to the client controller. The waiting layout is
	 * constructed and the collected information is deposited. In testing mode
	 * nothing is committed, as the random move is made automatically.
	 * 
	 * @return	Whether or not a move was successfully commited.
	 */
	protected boolean makeMove() {
		// In testing mode a user-made move is refused and false is returned, because the random
		// move is deposited automatically.
		if(!testingMode) 
			return depositMove();
		else 
			return false;
	}
	
	/**
	 * Also reached from a type-23 request, possibly before createLayout has set info, so a missing
	 * Information is created here.
	 */
	private boolean depositMove() {
		try {
		if (info == null) 
			info = new Information();
		    
		    constructWaitingLayout(info);
		    // "move" must be deposited before the Information object. The client control reads the
		    // marker first and the decision after it.
		    clientOut.deposit("move");	//Notify client controler that the decision has been made
		    clientOut.deposit(info);	//Deposit the typed decision in the resource allocator
		    // Set only after both deposits succeed. This stops a later type-23 request from
		    // depositing a second move for the same request.
		    madeMove = true;
		    
		    return true;
		} catch (Exception e) {
			log.error("Failed to deposit move to client control" + MSConstants.newline + e, e);
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Errors in testingProcedures are only logged, and the move is still scheduled. timer is
	 * created only by enableClientGUI(), so calling this before it fails and is logged.
	 */
	private synchronized void makeRandomMove() {
		try {
			//Do any pre-processing that must be completed to made a decision.
			try {
				testingProcedures();	
			} catch (Exception e) {
				log.error("Error when processing the testingProcedures" + MSConstants.newline + e, e);
			}
			
			//Wait the move delay and then submit a move using the deposit move method.
			TimerTask task = new TimerTask() {
				public void run() {
					synchronized(ClientGUI.this) {
						if(moveTask == this && !madeMove)
							depositMove();
					}
				}
			};
			
			// Runs depositMove on the timer thread after moveDelay milliseconds, not on the event
			// dispatch thread.
			moveTask = task;
			timer.schedule(task, moveDelay);
			log.debug("Client has made a testing mode random choice");
			
		} catch (Exception e) {
			log.error("Failed to generate a random move" + MSConstants.newline + e, e);
		}
	}
	
	/** 
	 * Sends a chat message to the server through the
	 * {@link ClientCommunicator#sendChat(Message m) chat communications transmitter}.
	 * 
	 */
	public void sendChatMessage(ChatMessage cmes) {
		try {
		// Type 29 is the same type that processMessage routes to the chat panel.
		Message mes = new GameMessage(cmes, MSConstants.CHAT_MESSAGE, partnerNum);
 		com.sendChat(mes);
		} catch (Exception e) {
			log.error("Failed to send a client chat message to the server" + MSConstants.newline + e, e);
		}
		
	}
	
	
	/**
	 * Sends an asynchronous message from the client to the server. This method is used
	 * to send messages which do NOT have to be back immediately, but which are
	 * crucial to the functioning of an experiment.
	 * 
	 * @param obj	The object to be transmitted to the server. Must be serializable.
	 */
	protected void sendMessage(Object obj) {
		try {
		// Untyped asynchronous messages are sent as type 22.
		Message mes = new GameMessage(obj, MSConstants.CLIENT_ASYNC_MESSAGE, partnerNum);
		com.sendMessage(mes);
		} catch (Exception e) {
			log.error("Failed to send a client asynchronous message to the server" + MSConstants.newline + e, e);
		}
	}
	
	
	/**
	 * Sends an asynchronous message of the given type from the client to the server.
	 * 
	 * @param obj The object to be transmitted.
	 * @param type The message type for the object
	 */
	protected void sendMessage(Object obj, int type) {
		try {
		Message mes = new GameMessage(obj, type, partnerNum);
		com.sendMessage(mes);
		} catch (Exception e) {
			log.error("Failed to send a client asynchronous message to the server" + MSConstants.newline + e, e);
		}
	}
	
	/**
	 * An auxiliary, shortened version of sendMessage(Object obj, int type). 
	 * Works exactly the same.
	 */
	protected void send(Object obj, int type) {
		sendMessage(obj, type);
	}
	
	/**
	 * An auxiliary, shortened version of sendMessage(Object obj). 
	 * Works exactly the same.
	 */
	protected void send(Object obj) {
		sendMessage(obj);
	}
	
	
	/**
	 * Sets up the outgoing mailbox for the client gui.
	 * 
	 * @param clientOut	The output mailbox, used to tell the client control
	 * 			to send commands over the socket.
	 */
	public void setClientOutput(Mailbox clientOut) {
		this.clientOut = clientOut;
	}
	
	/**
	 * The main functioning method of the ClientGUI object. Tells the
	 * ClientGUI what type of layout the server expects.
	 *
	 * @param reqType	The request type from the server.
	 * 			The req type can be 	1 : Game run for this user (a standard request)
	 * 							 	 	2 : Updates on game only request
	 * 								 	3 : End game layout request, prepare for end game transition
	 * 								 	4 : Match continue request
	 * @param info	The information from the server relevant to the match.
	 * @param clientData The clientData object containing all data known to the client. This is
	 * 						 essentially a 2D cache of the round history for each match which 
	 * 						clients can use to interpret their state and the environment's
	 * 						state.
	 */
	public void createLayout(final int reqType, Information info, final ClientData clientData) {
		try {
			this.reqType = reqType;
			// A fresh Information object and madeMove flag are set for every request, so values
			// and moves from the previous round never carry over.
			madeMove = false;
			this.info = new Information();
			this.serverInfo = info;
			cdata = clientData;
			
			clientMessages.newRoundAction();
			updateHistoryPanels(clientData);
			updateMetaPayoffInfo();
			
			if(reqType == Request.GAME_REQUEST || reqType == Request.FIRST_GAME_REQUEST) {
				log.info("Client has received a standard game request, constructing game-specific layout");
				constructLayout(info, clientData);
			}
			
			// The random move is scheduled only after constructLayout has built the round's
			// layout.
			if(testingMode && (reqType == Request.GAME_REQUEST || reqType == Request.FIRST_GAME_REQUEST)) {
				log.info("Client is preparing to make a testing mode random choice");
				//Testing mode types only: delay then submit the random decision to be inputted
				makeRandomMove();
			}
			
			//We received an update-only request -- abort the round and show the waiting layout
			if(reqType == Request.UPDATE_ONLY_REQUEST) {
				log.info("Client has recieved an update-only request, GUI will not be reconstructed");
				abortRound();
				
			}
			
			if(reqType == Request.KILL_MATCH_REQUEST) {
				setEndGameReady();
			}
		} catch (Exception e) {
			log.error("Failed to create history panels or construct layout for client" + MSConstants.newline + e, e);
		}
	}
	
	private void abortRound() {
		try {
			// "abort" is deposited before the waiting layout is shown, using the Information
			// collected so far.
			synchronized(this) {
				if(moveTask != null)
					moveTask.cancel();
				moveTask = null;
			}
			clientOut.deposit("abort");
			constructWaitingLayout(info);
		} catch (Exception e) {
			log.error("Client GUI failed to abort round" + MSConstants.newline + e, e);
		}
	}
		
	
	private synchronized void setEndGameReady() {
		endGame = true;
		notifyAll();
	}
	
	/**
 	 * Finishes a match. Waits for the end game request, displays the
	 * {@link ClientFinishedDialog ClientFinishedDialog} panel for the client
	 * and waits until the client proceeds, then deposits a proceed message.
	 *
	 */
	private synchronized void endGame() {
		try {
			
			// The endGame flag is set only by setEndGameReady(), on a type-3 request, and cleared
			// only by enableClientGUI(). The loop also guards against spurious wakeups.
			while(!endGame)
				wait();
			
			log.debug("End game received, history windows updated, proceed message for next match sent from CGUI");
			// Cleared before any path can call proceed(), so a proceed left over from an earlier
			// match cannot release the wait below.
			proceed = false;
			
			if (!integratedTest && displayFinishedInfo) {
				clientFinished.activate(cdata.getLastMatchPayoffExchanged(), 
						cdata.getTotalPayoffExchanged(), finishedPanelMatchLabel,
						completionMessage, cdata.isPracticeLastMatch());
			}	

			TimerTask task = new TimerTask() {
				public void run() {
					Runnable doUpdate = new Runnable() {
						public void run() {
							try {
								clientFinished.setVisible(false);
								clientFinished.dispose();
							} catch (NullPointerException e) {
								log.info("ClientFinishedDialog manually closed by user");
							}
						}
					};
					
					SwingUtilities.invokeLater(doUpdate);
					// Called from the timer thread rather than the event dispatch thread, so
					// releasing the waiting thread does not depend on the dialog being hidden
					// first.
					proceed();
				}
			};
			
			// With the finished dialog turned off, proceed() is called on this thread. The monitor
			// is reentrant, so the flag is already true when the loop below is reached.
			if(!displayFinishedInfo) proceed();
			
			else if(testingMode) {
				// A negative confirmDelay schedules nothing, so even in testing mode the wait
				// below lasts until Continue is pressed.
				if(confirmDelay >= 0)
					timer.schedule(task, confirmDelay);
			}
			
			
			while(!proceed) 
				wait();
			
			log.debug("Client has proceeded after closure of ClientFinishedDialog");
			
			clientOut.deposit("proceed");
			
			log.debug("Client has deposited 'proceed' message in client internal mailbox");
			
			
		} catch (Exception e) {
			log.error("Failed to end the game over the GUI interface" + MSConstants.newline + e, e);
			e.printStackTrace();
			try {
				clientOut.deposit("proceed");
			} catch (Exception ex) {
				log.error("Failed to send safety proceed message to client controller" + MSConstants.newline + ex);
			}
		}
	}
		
	/**
	 * Tells the ClientGUI to proceed to the next match. The method can be initiated
	 * from anywhere on the client side, but is predominantly triggered by the click of the
	 * Continue button on the {@link ClientFinishedDialog ClientFinishedDialog} panel.
	 *
	 */
	public synchronized void proceed() {
		try {
			log.debug("Client has pressed the continue button on the Match Finished Dialog");
			proceed = true;
			notifyAll();
			log.debug("Client has notified waiting threads to proceed");
			
		} catch (Exception e) {
			log.error("Failed to notify threads to proceed to next match -- Match Finished Dialog closed", e);
		}
	}	
	
	/**
	 * For advanced use. Changes the messaging panel on the client-side, enabling
	 * or disabling chatting and choosing between option chat and free-form chat.
	 *
	 * @param enableChat true to enable chat for the client, false otherwise.
	 * @param chatIdentifier the identifier for who the client is chatting with
	 * (e.g. "Player 2").
	 * @param optionChat true to only allow optional chat messages, false if free-form
	 * chatting should be allowed.
	 * @param chatOptions The chat options for each partner number; the entry for
	 * the client's partner number is used when optionChat is enabled.
	 */
	public void updateMessagingPanel(boolean enableChat, String chatIdentifier, boolean optionChat, String[][] chatOptions) {
		this.enableChat = enableChat;
		this.chatIdentifier = chatIdentifier;
		this.optionChat = optionChat;
		this.chatOptions = chatOptions;
		
		if(enableChat) {
			clientMessages.enableChatting(chatIdentifier);
			if(optionChat)
				clientMessages.enableOptionChat(chatOptions[partnerNum]);
			else 
				clientMessages.enableFreeFormChat();
		} else
			clientMessages.disableChatting();
	}
	
	
	/**
	 * Rebuilds the client history panel from the given client data.
	 *
	 */
	
	public void updateHistoryPanels(ClientData clientData) {
		try {
			clientHistory.rebuild(clientData);
			log.debug("Constructed client history panel");
		} catch (Exception e) {
			log.error("Failed to construct the history panel " + MSConstants.newline + e, e);
		}
			
	}
	
	
	/**
	 * Processes a message packet sent from the server-side, executing
	 * instructions based on the type of the packet.
	 *
	 */
	public void processMessage(MessagePacket mes) {
		try {
			log.debug("ClientGUI is processing message of type " + mes.getType());
			// A dummy request forces a move only if none has been deposited since the last
			// createLayout, and never during an end-game request.
			if (mes.getType() == MSConstants.DUMMY_MOVE_MESSAGE && reqType != Request.KILL_MATCH_REQUEST) {
				synchronized(this) {
					if (!madeMove) {
						System.out.println(" >>> " + partnerNum + " received dummy req " + " madeMove " + madeMove + " reqType " + reqType);
						depositMove();
						moveTask = null;
					}
				}
			}
			// Blocks this thread inside endGame() until the client proceeds. Only then is the
			// payoff info refreshed for the next match.
			if(mes.getType() == MSConstants.END_MATCH_REQUEST) {
				endGame();
				updateMetaPayoffInfo();
			}
			if(mes.getType() == MSConstants.ABORT_ROUND_MESSAGE) {
				abortRound();
			}
			
			if(mes.getType() == MSConstants.CHAT_MESSAGE) 
				clientMessages.processMessage((ChatMessage) mes.getObject());
			
			if(mes.getType() == MSConstants.STATUS_CHANGE_REQUEST) {
				clientStatus.setMessage(mes.getMessage());
			}
			
			if(mes.getType() == MSConstants.MESSAGE_STRING_REQUEST) {
				clientMessages.processAdminMessage(mes.getMessage());
			}
			
			if(mes.getType() == MSConstants.FINISH_MESSAGE_REQUEST) {
				completionMessage = mes.getMessage();
			}
			
			if(mes.getType() == MSConstants.ROUND_INFO_REQUEST) {
				displayMessage((Object[]) mes.getObject());
			}
			
			if(mes.getType() == MSConstants.QUESTION_DIALOG_REQUEST) {
				displayQuestionDialog((Object[]) mes.getObject());
			}
			
			if(mes.getType() == MSConstants.HISTORY_LABELS_CHANGE_MESSAGE) {
				alterHistoryLabels((Vector) mes.getObject());
			}
			
			if(mes.getType() == MSConstants.UPDATE_BAR_GRAPH) {
				Object bu = mes.getObject();
				// Anything that is not a BarGraphUpdate is cast to StackedBarGraphUpdate. Any
				// other object throws, and the error is logged by the catch below.
				if(bu instanceof BarGraphUpdate)
						updateBarGraph((BarGraphUpdate) mes.getObject());
				else 	updateBarGraph((StackedBarGraphUpdate) bu);
			}
			
			if(mes.getType() == MSConstants.UPDATE_STAT_PANEL) {
				updateStatPanel((StatPanelUpdate) mes.getObject()); 
			}
		} catch (Exception e) {
			log.error("Failed to process message received from server" + MSConstants.newline + e, e);
		}
	}
	
	/**
	 * Generates an information pane showing information to be displayed to the end
	 * user about a particular round. The array holds the title, the message object
	 * and the button text, which are passed to
	 * {@link #displayMessage(String, Object, String) displayMessage}.
	 * 
	 * @param info	The title, message and button text.
	 */
	public void displayMessage(Object[] info) {
		displayMessage((String)info[0], info[1], (String)info[2]);
	}
	
	/**
	 * Generates an information pane showing information to be displayed to the end
	 * user about a particular round. The message may be a String OR a more advanced
	 * component. The dialog is skipped in testing mode; afterwards the server is
	 * notified that the information was seen.
	 * 
	 * @param title	The title of the dialog.
	 * @param message	The message to be displayed.
	 * @param buttonText	The text of the only button.
	 */
	public void displayMessage(String title, Object message, String buttonText) {
		try {
		Object[] option = {buttonText};
		// The option dialog is modal and blocks the calling thread until the client clicks the
		// button. A message type of -1 is JOptionPane.PLAIN_MESSAGE, so no icon is shown.
		if(!testingMode) 
			JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION,
				    JOptionPane.PLAIN_MESSAGE, null, option, null);
		// Type 24 tells the server the information was seen. In testing mode it is sent at once
		// without showing a dialog.
		sendMessage(null, MSConstants.CONTINUE_ROUND_MESSAGE);
		} catch (Exception e) {
			log.error("Failed to close the round info dialog" + MSConstants.newline + e, e);
		}
	}
	
	
	/**
	 * <p>Called upon the reception of a question dialog packet. Creates a
	 * {@link QuestionDialog QuestionDialog} from the title, submit text, time limit
	 * and questions in the packet and sends the answers back to the server.
	 */
	
	public void displayQuestionDialog(Object[] qPacket) {
		try {
		// Packet layout: [0] is the title, [1] the submit text, [2] an Integer time limit and [3]
		// a Vector of questions.
		String titleText = (String) qPacket[0];
		String submitText= (String) qPacket[1];
		int timeLimit = (Integer) qPacket[2];
		Vector questions = (Vector) qPacket[3];
		
		//Pass all the values to the question dialog and obtain the answers
		//to be returned to the server side.
		QuestionDialog qd = new QuestionDialog(this, true, testingMode, timeLimit, titleText, submitText);
		qd.addQuestions(questions);
		qd.display();
		Vector answers = qd.getQuestions();
		
		// Answers go back as message type 34.
		sendMessage(answers, MSConstants.QUESTION_DIALOG_RESPONSE);
		} catch (Exception e ) {
			log.error("Failed to open/close the question dialog box" + MSConstants.newline + e, e);
		}
	}
	
	/**
	 * Changes the labels of the client history panel. An empty string leaves the
	 * corresponding label unchanged. The match label is also used in the match
	 * finished dialog.
	 */
	protected void alterHistoryLabels(String matchStr, String totalStr, String matchTotalStr,
			String practiceMatchStr, String normalMatchStr) {
		// Every label must be non-null, since null throws here, and an empty string leaves that
		// label unchanged. Only the match label also changes the finished dialog.
		if(matchStr.length() > 0) {
			clientHistory.setMatchStr(matchStr);
			finishedPanelMatchLabel = matchStr;
		}
		
		if(totalStr.length() > 0) 
			clientHistory.setTotalStr(totalStr);
		if(matchTotalStr.length() > 0)
			clientHistory.setMatchTotalStr(matchTotalStr);
		if(practiceMatchStr.length() > 0)
			clientHistory.setPracticeMatchStr(practiceMatchStr);
		if(normalMatchStr.length() > 0) 
			clientHistory.setNormalMatchStr(normalMatchStr);
	}
	
	/**
	 * The vector must hold five Strings in this order: match, total, match total, practice match
	 * and normal match.
	 */
	private void alterHistoryLabels(Vector transmit) {
		alterHistoryLabels((String) transmit.get(0), (String) transmit.get(1), (String) transmit.get(2),
				(String) transmit.get(3), (String) transmit.get(4));
	}
	
	
	/**
	 * Overwriteable move allowing the ClientGUI to update the meta-payoff info in the middle
	 * of a round with any new payoff information. By default does nothing.
	 *
	 */
	public void updateMetaPayoffInfo() {
		
		
	}
	
	
	/**
	 * Adds any sort of data column information to the client history, but requires
	 * extraneous information (the round number and the column header) to do so. 
	 * 
	 * <p>For a simpler setup, refer to the 
	 * {@link #updateHistory(String columnName, String value) simplified method}.
	 * 
	 * @param roundNum	The round number to update (used to determine the cell location).
	 * @param columnName	The name of the column to which to add the data.
	 * @param value	The data value to store.
	 */
	protected void updateHistory(int roundNum, String columnName, String value) {
		// Writes into the current match and rebuilds the whole history panel on every call.
		cdata.addColumnData(cdata.getCurrentMatch(), roundNum,
				columnName, value, null);
		clientHistory.rebuild(cdata);
	}
	
	
	/**
	 * Adds any sort of data column information to the client history panel on the
	 * current round. For a more advanced method refer to the
	 * 
	 * {@link #updateHistory(int roundNum, String columnName, String value)} method.
	 *
	 *  @param columnName	The name of the column to which to add the data.
	 * @param value	The data value to store.
	 */
	protected void updateHistory(String columnName, String value) {
		cdata.addColumnData(cdata.getCurrentMatch(), cdata.getCurrentRound(),
				columnName, value, null);
		clientHistory.rebuild(cdata);
	}

	public void centerOnScreen() {
		Runnable doUpdate = new Runnable() {
			public void run() {
				Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension window = getSize();
        		int iCenterX = screen.width/2; //where the center of the screen is
        		int iCenterY = screen.height/2;
        		// For example, a 1280x1024 screen and an 800x600 window give a location of (240,
        		// 212). It is queued on the event dispatch thread, so getSize() reflects the
        		// layout queued before it.
        		setLocation(iCenterX - (window.width/2), iCenterY - (window.height/2));
			}
		};
		
		SwingUtilities.invokeLater(doUpdate);
	}
	
	protected Dimension relativeSize(float widthMultiple, float heightMultiple) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Fractions are truncated. For example, 0.5 and 0.75 of a 1280x1024 screen give 640x768.
		int width = (int) (screen.width * widthMultiple);
		int height = (int) (screen.height * heightMultiple);
		return new Dimension(width, height);
	}
	
	public ClientMessagePanel getMessagePanel() {
		return clientMessages;
	}

	public ClientHistoryPanel getClientHistoryPanel() {
		return clientHistory;
	}
	
	
	/**
	 * Initializes the GUI screen of the game.
	 *
	 */
	public abstract void initialize();
	
	
	/**
	 * Constructs the main layout which will be shown to the client. This method is
	 * triggered by the {@link #createLayout createLayout} method for requests of
	 * type 1 (standard request) and 4 (match continue request).
	 *
	 *	@param info	The information from the server relevant to the match.
	 * @param clientData The clientData object containing all data known to the client. This is
	 * 			essentially a 2D cache of the round history for each match which 
	 * 			clients can use to interpret their state and the environment's
	 * 			state.
	 */
	
	protected abstract void constructLayout(Information info, ClientData clientData);
	
	/**
	 * Constructs the waiting layout, a secondary screen which is displayed to the user
	 * after a move has been deposited or a round has been aborted.
	 *
	 */
	protected abstract void constructWaitingLayout(Information i);
	
	
	/**
	 * Defines procedures on how to react in a testing environment, such as
	 * preparing a random selection from the {@link Random Random} object set in
	 * {@link #enableTesting enableTesting}. Called before each testing mode move
	 * is deposited.
	 *
	 */
	public abstract void testingProcedures();
	
	/**
	 * Handles a response object for the game.
	 */
	public abstract void respond(Object obj);
	
	
	/**
	 * Parses a string for any number variables or custom variables. It is very unwise to
	 * save the result of this parsing, as if the variables change the results are
	 * no longer the same. This parse should be used every time the value of a variable
	 * is required. A backslash before a percentage sign keeps the percentage sign
	 * in the final string.
	 * @param orig The original string (which may have 2 or more percentage signs
	 * bookending identifier strings).
	 * @return The parsed string if the method was successful. Note that if a variable cannot be
	 * found with the given parse criteria, it will be left as %original%.
	 */
	protected String parseString(String orig)  {
		try {
		// A null input gives an empty string. Any exception gives back the unparsed original.
		if(orig == null) {
			log.warn("Attempted to parse a NULL string on client-side");
			return "";
		}
		
		String finalStr = orig;
		
		// Each pass splits at the first two percent signs. For example, "Player %id% of
		// %groupSize%" gives ["Player ", "id", " of %groupSize%"]. Unresolved names are wrapped in
		// "_temp_" markers so the loop cannot match the same name again. The markers are turned
		// back into percent signs after the loop.
		while(true) {
			String[] splitString = finalStr.split("%", 3);
			if(splitString.length <= 2) break;
			
			String prefix = splitString[0];
			String prm = splitString[1];
			String suffix = splitString[2];
			
			String replacement = null;
			Hashtable varMap = null;
			
			if(prm.equalsIgnoreCase("id"))
				replacement = "" + (cdata.getId() + 1);
			if(prm.equalsIgnoreCase("groupSize"))
				replacement = "" + groupSize;
			if(prm.equalsIgnoreCase("partnerNum"))
				replacement = "" + partnerNum;
			
			// The server table is checked after the built-in names, so a server key such as "id"
			// overrides the built-in value.
			if(serverInfo != null)
				varMap = serverInfo.getTable();
			
			if(varMap != null) {
				Object match = varMap.get(prm);
				if(match != null) replacement = "" + match;
			}
			
			if(replacement == null)
				replacement = "_temp_" + prm + "_temp_";
			
			// An escaped percent sign is kept as a literal. The closing "%" is written back so it
			// can open the next variable. For example, "10\% off %id%" becomes "10% off " followed
			// by the id.
			if(prefix.endsWith("\\")) {
				prefix = prefix.substring(0, prefix.length()-1);
				replacement = "_temp_" + prm + "%";
			}
			
			finalStr = prefix + replacement + suffix;
		}
		
		// Any literal "_temp_" already in the input also comes out here as "%".
		finalStr = finalStr.replaceAll("_temp_", "%");
		log.debug("Parsed string '" + orig + "' on client-side into string '" + finalStr + "'");
		return finalStr;
		
		} catch (Exception e) {
			log.error("Failed to parse the string "+ orig + " for variable substitutions. Returning un-parsed string" + MSConstants.newline + e);
			e.printStackTrace();
			return orig;
		}
		
	}

	/**
	 * Creates a basic stat panel and stores it in the ClientGUI class under the given
	 * name, returning a reference for adding to the main screen. This method is for use
	 * with the <code>updateStatPanel()</code> method calls.
	 */
	protected StatPanel createStatPanel(String name) {
		StatPanel sPanel = new StatPanel();
		// A repeated name replaces the earlier panel in the table.
		statPanels.put(name, sPanel);
		
		return sPanel;
	}
	
	/**
	 * Updates a statpanel with the given data and row/col labels.
	 * 
	 * @param name	The name of the statpanel to update (MUST have been created earlier)
	 * @param rowLabels	The row labels of the stat panel
	 * @param colLabels The column labels of the stat panel
	 * @param data	The data stored in the statpanel, in a 2-d array
	 */
	protected void updateStatPanel(String name, String[] rowLabels, String[] colLabels, String[][] data) {
		StatPanel sPanel = (StatPanel) statPanels.get(name);
		if(sPanel == null) {
			log.warn("Attempting to update a NULL stat panel! Update aborted");
			return;
		}
		
		sPanel.setData(data);
		sPanel.setRowLabels(rowLabels);
		sPanel.setColumnLabels(colLabels);
		sPanel.updateStatData();
	}
	
	/**
	 * Updates a statpanel with the name, data and row/col labels contained in the update.
	 * 
	 * @param update	The stat panel update to apply
	 */
	protected void updateStatPanel(StatPanelUpdate update) {
		updateStatPanel(update.name, update.rowLabels, update.colLabels, update.data);
	}
	
	/**
	 * Creates a JPanel containing a BarGraph object or StackedBarGraph object,
	 * allowing several update methods (the method calls differ -- type
	 * commands will not transfer between BarGraphs and StackedBarGraphs).
	 * 
	 * @param name	The name of the BarGraph panel (used when it is updated -- MUST be unique!)
	 * @param stacked	True to create a stacked bar graph
	 * @return The stand-alone BarGraph to add to your client-side GUI
	 */
	protected JPanel createBarGraph(String name, boolean stacked) {
		JPanel bgraph = null;
		if(!stacked)
			bgraph = new BarGraphPanel();
		else 	
			bgraph = new StackedBarGraphPanel();
		
		// Both graph kinds share this table, so a repeated name replaces the earlier panel.
		barGraphs.put(name, bgraph);
		return bgraph;
	}
	
	
	/**
	 * Updates a BarGraph panel with all the information necessary to display
	 * the bars to the client (including formatting information). Note the update
	 * will fail if the bar graph has not yet been created.
	 * 
	 * @param update	A bar graph object type, which can be constructed before
	 * 			the call (storing all the necessary values) and then sent over the
	 * 			socket using serialization, or can be constructed at the time the call
	 * 			is made.
	 */
	private void updateBarGraph(BarGraphUpdate update) {
		// If the name was registered as a stacked graph, the cast throws a ClassCastException
		// instead of taking the null branch.
		BarGraphPanel bgraph = (BarGraphPanel) barGraphs.get(update.name);
		
		if(bgraph == null) {
			log.warn("Attempting to update a NULL bar graph! Update aborted");
			return;
		}
		
		bgraph.setTitle(update.title);
		bgraph.setCaption(update.caption);
		bgraph.setLabels(update.labels);
		bgraph.setValues(update.values);
		bgraph.setMaximum(update.ymaximum);
		bgraph.setFormatType(update.formatType);
	}
	
	/**
	 * Updates a STACKED BarGraph panel with all the information necessary to display
	 * the bars to the client (including formatting information). The caption is
	 * generated from the labels.
	 * 
	 * Note the update
	 * will fail if the bar graph has not yet been created.
	 * 
	 * @param update	A bar graph object type, which can be constructed before
	 * 			the call (storing all the necessary values) and then sent over the
	 * 			socket using serialization, or can be constructed at the time the call
	 * 			is made.
	 */
	private void updateBarGraph(StackedBarGraphUpdate update) {
		StackedBarGraphPanel bgraph = (StackedBarGraphPanel) barGraphs.get(update.getName());
		
		if(bgraph == null) {
			log.warn("Attempting to update a NULL bar graph! Update aborted");
			return;
		}
		
		bgraph.setTitle(update.getTitle());
		bgraph.setLabels(update.getLabels());
		bgraph.setCaption(StackedBarGraphPanel.colorCodeCaption(update.getLabels()));
		bgraph.setValues(update.getValues());
		bgraph.setMaximum(update.getYmaximum());
		bgraph.setFormatType(update.getFormatType());
		
	}
	
	/**
	 * Destroy the client window. This is a stronger close call than the
	 * {@link ClientGUI#exit() exit} method. Removes the components and window
	 * listeners, clears references to the attached panels so they are available
	 * for garbage collection, then calls close() and disposes the window.
	 * */
	public void destroy() {
		try {
		// All cleanup is queued on the event dispatch thread, so it happens after this method
		// returns.
		Runnable doUpdate = new Runnable() {
			public void run() {
				//Display cleanup.
				
				removeAll();
				EventListener[] list = getListeners(WindowListener.class);
				for(int i = 0; i < list.length; i++) {
					WindowListener l = (WindowListener) list[i];
					removeWindowListener(l);
				}
				
				//Pointer cleanup
				
				clientFinished = null;
				clientHistory = null;
				statPanels = null;
				barGraphs = null;
				clientMessages = null;
				
				if(timer != null)
					timer.cancel();
				
				close();
				dispose();
			}
		};
		
		SwingUtilities.invokeLater(doUpdate);
		} catch (Exception e) {
			log.error("Failed to destroy the Client GUI" + MSConstants.newline + e, e);
		}
	}
	
	/**
	 * Cleans up the game-specific parts of the client GUI. Called by the
	 * {@link ClientGUI#destroy() destroy} method before the window is disposed.
	 *
	 */
	public abstract void close();
	
	/**
	 * Lets the client authenticate itself again.
	 * 
	 */
	public abstract void reauthenticate();
	
	/**
	 * Shuts down the program if closing has been enabled with
	 * {@link #setWindowCloseOperation(boolean) setWindowCloseOperation}.
	 *
	 */
	public void exit() {
		// Ends the program only if setWindowCloseOperation(true) was called. Otherwise nothing
		// happens.
		if(close) System.exit(0);
		
	}
	
	protected void finalize() {
		log.info("The ClientGUI for a previous match has been destroyed and freed from memory");
	}
	
	/**
	 * Set the client window visible, but do so using safe commands. 
	 * This can be used to properly initialize the window when it is being
	 * shown for the first time (using direct calls to the swing window
	 * manager can interfere with the maximization issues associated with the
	 * software).
	 *
	 */
	public void setVisible() {
		// In integrated testing the window is never shown, and the maximization mode is never
		// applied.
		if(!integratedTest) 
			{
			super.setVisible(true);
			setMaximization(maximize);
			}
	}
	
	/**
	 * Overwrite the standard JFrame method such that the program stays invisible
	 * in integrated testing mode and the maximization state is reapplied when shown.
	 */
	public void setVisible(boolean visible) {
		if(!integratedTest) {
			super.setVisible(visible);
			if(visible)
				setMaximization(maximize);
		}
	}
	
	/**
	 * Overwrite the standard JFrame pack method so maximized windows can
	 * effectively pack.
	 */
	public void pack() {
		// pack() resizes the window to its preferred size, so a maximized window is maximized
		// again afterward.
		if(getExtendedState() == JFrame.MAXIMIZED_BOTH) {
			super.pack();
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		} else {
			super.pack();
		}
	}
	
	/**
	 * An alternative method for packing that properly processes the fixedsize
	 * and not fixed size maximization options to avoid weird screen size bugs.
	 */
	protected void minPack() {
		// In fixed maximized mode the frame is only revalidated, so packing cannot shrink the
		// locked window.
		if(maximize == Client.MAXIMIZE_FIXED) {
			validate();
			repaint();
		} else
			super.pack();
	}
	
		
	/**
	 * Overwrite the standard JFrame setDefaultCloseOperation, such
	 * that the close operation cannot be changed this way.
	 */
	public void setDefaultCloseOperation(int operation) {
		
	}
	
	/**
	 * When false, endGame() proceeds without showing the finished dialog or waiting for Continue.
	 */
	public void setDisplayFinishedInfo(boolean displayFinishedInfo) {
		this.displayFinishedInfo = displayFinishedInfo;
	}
	
	public long getConfirmDelay() {
		return confirmDelay;
	}
}
