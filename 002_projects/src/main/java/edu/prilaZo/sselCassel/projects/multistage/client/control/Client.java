/*
 * Runs one participant's side of a multistage game session from start to exit. Settings come from
 * constructor arguments or a properties resource, and a startup GUI reports name, host, connection
 * type and mode through a mailbox. An authenticator then connects or reconnects, and the client
 * answers matching questions until the first init-game request builds a game GUI by reflection.
 * After that, a state machine alternates between reading server requests and forwarding actions
 * the GUI deposits in the shared clientIn mailbox. ClientData is saved to disk after updates and
 * moves and restored on reauthentication. Control messages reach processMessage, whose shutdown
 * path waits on this object's monitor until disconnect sets readyForExit.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.control;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.ClientGUI;
import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.InitGUI;
import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.QuestionDialog;
import edu.prilaZo.sselCassel.projects.multistage.client.network.ClientAuthenticator;
import edu.prilaZo.sselCassel.projects.multistage.client.network.ClientCommunicator;
import edu.prilaZo.sselCassel.projects.multistage.client.network.MailClientAuthenticator;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.ClientHistoryPanel;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.WaitingDialog;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameRequest;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameResponse;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.QueuedMailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Implements Runnable so the whole session, from reading settings to the state machine, can run on
 * its own thread; the unqualified newline used in log lines comes from MSConstants.
 */
public class Client implements MSConstants, Runnable {

    /**
     * mode and naming stay null here, so getClientInfo keeps the given name. maximize keeps the
     * int default 0, which equals MAXIMIZE_FIXED, and closeWindow stays false.
     */
    public Client(String name, String host) { 
	this.name = name;
	this.host = host;
	this.moveDelay = 0;
	this.confirmDelay = 0;
    }

    /**
     * Preset for automated runs: random naming, testing mode on localhost, and the numeric seed
     * stored as text for InitGUI to show.
     */
    public Client(boolean integratedTest, int seed) { 
	this.integratedTest = integratedTest;
	this.host = "localhost";
	this.mode = "testing";
	this.naming = "random";
	this.seed = ""+seed;
	this.moveDelay = 0;
	this.confirmDelay = 0;
	this.maximize = MAXIMIZE_FALSE;
	this.closeWindow = true;
    }

    public Client() { 	
	readProperties();
    }

    /**
     * Delays and maximize are reset before the file is read, so a reread from resetPreAuth starts
     * them from defaults. host, mode, seed, naming and serializePath are only overwritten when the
     * file has a value, so otherwise they keep what they held before.
     */
    private void readProperties() {     
	try {
	    String resource = "mult-client.properties";
	    URL multiConfig = ClassLoader.getSystemResource(resource);
	    this.moveDelay = 0;
	    this.confirmDelay = 0;
	    this.maximize = MAXIMIZE_FALSE;
	    Random rand = new Random();
	    
	    // Without the resource, closeWindow is left as it was, since only the branch below sets
	    // it.
	    if (multiConfig == null) {
		log.warn("Could not find multistage.properties file, using default configuration");
	    } else {
		Properties props = new Properties();
		InputStream configStream = multiConfig.openStream();
		// The finally closes the stream even when load throws; that exception then reaches the
		// outer catch.
		try {
		    props.load(configStream);
		} finally {
		    configStream.close();
		}
		
		log.info("Loaded multistage.properties file, reading configuration information");
		
		String host = props.getProperty("defaultHost");
		String mode = props.getProperty("defaultMode");
		String seed = props.getProperty("defaultSeed");
		String naming = props.getProperty("naming");
		String moveDelayStr = props.getProperty("moveDelay");
		String confirmDelayStr = props.getProperty("confirmDelay");
		String maximizeStr = props.getProperty("maximize");
		String closeStr = props.getProperty("allowClose");
		String serializePath = props.getProperty("serializePath");
		
		if (host != null) {
		    this.host = host;
		}
		
		if (mode != null) {
		    this.mode = mode;
		}
		
		if (seed != null) {
		    this.seed = seed;
		}
		
		if (naming != null) {
		    this.naming = naming;
		}
		
		if (serializePath != null) { 
		    this.serializePath = serializePath;
		}
		
		// An empty or unparsable value leaves moveDelay at the 0 set above.
		if (moveDelayStr != null && moveDelayStr.length() > 0) {
		    try {
			moveDelay = Long.parseLong(moveDelayStr);
		    } catch (Exception e) {
			log.warn("Failed to parse move delay number" + MSConstants.newline + e);
		    }
		} 
		
		if (confirmDelayStr != null && confirmDelayStr.length() > 0) {
		    try {
			// "random" draws from 0 to 3999 inclusive. Any other text must parse as a long, or
			// confirmDelay stays 0.
			if (confirmDelayStr.equals("random")) { 
			    this.confirmDelay = rand.nextInt(4000);
			    log.debug("Client will be using a randomly generated confirm delay of " + this.confirmDelay + " seconds");
			} else { 
			    confirmDelay = Long.parseLong(confirmDelayStr);
			}
		    } catch (Exception e) {
			log.warn("Failed to parse confirm delay number" + MSConstants.newline + e);
		    }
		} 

		// Matching ignores case, and at most one test can match. An unrecognised value such as
		// "yes" leaves MAXIMIZE_FALSE from above.
		if (maximizeStr != null && maximizeStr.length() > 0) {
		    if (maximizeStr.equalsIgnoreCase("fixed")) { 
			this.maximize = MAXIMIZE_FIXED;
		    } 
		    if (maximizeStr.equalsIgnoreCase("true")) { 
			this.maximize = MAXIMIZE_TRUE;
		    }
		    if (maximizeStr.equalsIgnoreCase("false")) { 
			this.maximize = MAXIMIZE_FALSE;
		    }
		    if (maximizeStr.equalsIgnoreCase("disabled")) { 
			this.maximize = MAXIMIZE_DISABLED;
		    }
		    if (maximizeStr.equalsIgnoreCase("fixed_normal")) { 
			this.maximize = MAXIMIZE_FIXED_NORMAL;
		    }
		} 

		// Only the text "false" turns closing off; a missing key or any other value turns it on.
		if (closeStr != null && closeStr.equalsIgnoreCase("false")) { 
		    this.closeWindow = false;
		} else { 
		    this.closeWindow = true;
		} 
	    }
	} catch (Exception e) {
	    // Fields assigned before the failure keep their new values.
	    log.fatal("Failed to instantiate a client through reading the configuration file (if one existed)" + MSConstants.newline + e, e);
	    return;
	}
	
    }
    
    /**
     * cReceiver is assigned only in initGame, so a non-null value shows that initialize reached
     * the init-game request. Otherwise the connection is released instead of entering the state
     * machine.
     */
    public void run() {
	log.debug("Client initialized -- getting name and host information...");
	
	getClientInfo();
	
	auth = new MailClientAuthenticator(host, name);
		
	if (reauthenticating) { 
	    boolean reconnected = auth.reconnect();
	    
	    // On a failed reconnect the authenticator is closed and the waiting dialog removed without
	    // a countdown.
	    if (!reconnected) {
		auth.close();
		connectFrame.kill();
	    } else { 
		com = auth.getCommunicator(); 
		initialize();
		if (cReceiver != null) {
		    runStateMachine();
		} else {
		    releaseConnection();
		}
	    }
	} else { 
	    if (auth.connect()) { 
		com = auth.getCommunicator();
		initialize();
		if (cReceiver != null) {
		    runStateMachine();
		} else {
		    releaseConnection();
		}
	    } else {
		// A rejected first connection only shows a five-step countdown in the dialog; nothing else
		// in this method closes the client.
		connectFrame.setCountdown("Connection rejected, closing in:", 5);
		connectFrame.setInactive();
	    } 
	} 
    }
    
    /**
     * A naming preset replaces name before InitGUI shows it: "random" takes one from NameBank and
     * "username" takes the OS login name. Any other value keeps the current name.
     */
    private void getClientInfo() { 
	try { 
	   //Get the inter-thread mailbox
	    Mailbox initBox = new QueuedMailbox(2);
	    
	    if (naming != null && naming.equals("random")) { 
		NameBank names = new NameBank();
		name = names.getRandomName();

	    }
	    
	    if (naming != null && naming.equals("username")) { 
		name = System.getProperty("user.name");
	    }
	    
	    //Launch InitGUI with it
	    InitGUI init = new InitGUI(initBox, name, host, mode, seed, integratedTest);
	    // InitGUI runs on its own thread while this thread reads its answers from initBox.
	    Thread guiInit = new Thread(init);
	    guiInit.start();
	    
	    log.debug("Client receiving host and name from InitGUI");
	    
	    //Receive the name, host, connection type and mode from the mailbox
	    name = (String)initBox.receive();
	    // Values are read in a fixed order: name, host, connection type, mode, then a seed only in
	    // testing mode. InitGUI must deposit them in that order.
	    host = (String)initBox.receive();
	    String connectionType = (String)initBox.receive();
	    String mode = (String)initBox.receive();
	    // The waiting dialog is built only after the name is known, so it can carry that name.
	    connectFrame = new WaitingDialog(null, false, this.name, false, integratedTest);
	    connectFrame.setActive("Please Wait", "Connecting to Server");
	    
	    // A connection type other than these two leaves reauthenticating unchanged.
	    if (connectionType.equals("Reauthenticate")) {
		reauthenticating = true;
	    } else if (connectionType.equals("Connect")) {
		reauthenticating = false;
	    }
	    
	    // This mode is a local value from InitGUI and sets testingMode; the mode field keeps its
	    // configured value.
	    if (mode.equals("normal")) { 
		testingMode = false;
	    } else if (mode.equals("testing")) { 
		testingMode = true;
		long seed = (Long)initBox.receive();
		
		// A non-zero seed makes choiceGenerator repeat the same sequence on every run; for
		// example, seed 42 gives identical automated choices each time. Seed 0 gives an unseeded
		// generator.
		if (seed != 0) { 
		    log.debug("Client is using seed " + seed + " for testing mode");
		    choiceGenerator = new Random(seed);
		} else { 
		    choiceGenerator = new Random();
		} 
	    } 
	    	    
	    log.info("Client has received name: " + name + " and host: " + host + " and is trying to " + connectionType + " in " + mode + " mode");
	    
	} catch (Exception e) { 
	    log.error("Failed to receive client host and name from InitGUI" + newline + e, e);
	}
    }
    
    /**
     * Reads requests until one of type 0 arrives. Type 6 is answered through
     * processMatchingQuestions, then this method calls itself for the next request; any other type
     * also retries. Each call builds a new MessageReceiver bound to this client.
     */
    private void initialize() { 
	try { 
	    connectFrame.setActive("Please Wait", "Synchronizing with Server");
	    mReceiver = new MessageReceiver(com, this);

	    RequestPacket initReq = getRequest();

 	    connectFrame.setInactive();
	    
	    if (initReq.getType() == 6) {
		log.debug("Client has received a matching-questions request");
		processMatchingQuestions(initReq.getSystemInfo());
		
		initialize(); //wait for the next request
	    } else if (initReq.getType() == 0) {
		log.debug("Client has received first init-game request");
		// The dialog is removed before initGame, so the game GUI is what stays on screen.
		connectFrame.kill();
		initGame(initReq.getSystemInfo());
	    } else { 
		log.warn("Client has received an aberrant request - retrying initialization");
		initialize();
	    } 
	    
	} catch (Exception e) { 
	    log.error("Failed to initialize the client and receive first init or matching requests" + newline + e, e);
	}
    }
    
    /**
     * id is read first because deserializeData builds its path from it; for id 3 that is
     * serializePath/client-3/cdata.msd.
     */
    private void initGame(Information sysInfo) {
	try { 
	    id = sysInfo.getIntInfo("id");
	    
	    if (reauthenticating) { 
		deserializeData();
	    }
	    
	    // If getGui returns null, initialize() throws and the catch logs it. cReceiver then stays
	    // null, so run releases the connection.
	    clientGui = getGui(sysInfo);		
	    clientGui.initialize();
	    
	    // Each GUI gets a fresh mailbox; output() and flushClientBox read whichever one clientIn
	    // holds.
	    clientIn = new QueuedMailbox(2);
	    clientGui.setClientOutput(clientIn);
	    
	    log.info("Client " + name + " has finished GUI initialization");
	    
	    // The GUI is set on the message receiver before its thread starts.
	    mReceiver.setClientGui(clientGui);
	    Thread messageThread = new Thread(mReceiver);
	    messageThread.start();
	    
	    cReceiver = new ChatReceiver(com, clientGui);
	    Thread chatThread = new Thread(cReceiver);
	    chatThread.start();
	    
	    initHistoryPanel(sysInfo);
	    
	} catch (Exception e) { 
	    log.error("Failed to initialize client "+ name + " for client GUI communication" + newline + e, e);
	}
    } 
    
    /**
     * The old GUI's history panel is handed to the new or reused GUI before initialize, so the
     * history spans matches. flushMessages pairs with the holdMessages call made on "proceed" in
     * output().
     */
    private void nextMatch(Information sysInfo) {
	try { 
	    ClientHistoryPanel clientHistory = clientGui.getClientHistoryPanel();
	    
	    clientGui.getMessagePanel().getText();
	    
	    clientGui = getGui(sysInfo);
	    clientGui.setClientHistoryPanel(clientHistory);
	    clientGui.initialize();
	    
	    clientIn = new QueuedMailbox(2);
	    clientGui.setClientOutput(clientIn);
	    
	    cReceiver.setClientGui(clientGui);
	    mReceiver.setClientGui(clientGui);
	    mReceiver.flushMessages();	    	 
	    
	    initHistoryPanel(sysInfo);
	    
	    log.info("Client " + name + " has finished GUI initialization for next match");
	    
	} catch (Exception e) { 
	    log.error("Client "+ name + " has failed to initialize a new GUI for the next match" + MSConstants.newline + e, e);
	}
    }
    
    private void initHistoryPanel(Information sysInfo) {   
	try { 
	    ClientHistoryPanel clientHistory = clientGui.getClientHistoryPanel();
	    
	    // Only "full" changes collapsing; a null value makes equals throw, and the catch skips the
	    // remaining settings.
	    if (sysInfo.getStringInfo("defaultView").equals("full")) { 
		clientHistory.setCollapseMatches(true);
	    }
	    
	    clientHistory.setHistoryNumber(sysInfo.getIntInfo("historyNumber"));
	    clientHistory.setViewSwitchable(sysInfo.getBooleanInfo("viewSwitchable"));
	    clientHistory.setShowTotalPayoff(sysInfo.getBooleanInfo("showTotalPayoff"));
	    
	} catch (Exception e) { 
	    log.error("Client " + name + " failed to initialize the history panel" + MSConstants.newline + e, e);
	}
    }    
    
    /**
     * Either reuses the current GUI or loads a class named package + "." + gameType + "GUI". For
     * example, game type "Trust" with no package gives ...gameinterfaces.TrustGUI. The settings
     * below are applied to whichever GUI results, reused or new.
     */
    private ClientGUI getGui(Information sysInfo) {
	try { 
	    String packageName = (String)sysInfo.getStringInfo("packageName");
	    String gameType = (String)sysInfo.getStringInfo("gameType");
	    partnerNum = sysInfo.getIntInfo("partnerNum");
	    groupSize = sysInfo.getIntInfo("groupSize");
	    boolean preserve = sysInfo.getBooleanInfo("preserve");
	    
	    log.debug("Client " + this.name + " has received game type " + gameType + " and partner number " + partnerNum + " with group size " + groupSize);

	    ClientGUI cgui;

	    // Reuse needs an existing GUI, the same game type as last time, and the preserve flag set.
	    if (clientGui != null && this.gameType != null && gameType.equals(this.gameType) && preserve) { 
		cgui = clientGui;
		log.info("Reusing ClientGUI from last match");
	    } else { 
		if (packageName == null) {
		    packageName = "edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces";
		}
	     
		cgui = (ClientGUI)Class.forName(packageName + "." + gameType + "GUI").newInstance();
		
		// The old GUI is hidden and destroyed only after the new class has loaded, so a failed
		// load leaves it in place.
		if (clientGui != null) { // dispose the old gui
		    clientGui.setVisible(false);
		    clientGui.destroy();
		    log.debug("Previous ClientGUI has been saved and disposed");
		}
	    
	    }

	    // Recorded before the settings are applied, so the next call compares against this match's
	    // game type.
	    this.gameType = gameType;

	    cgui.enableClientGUI();
	    cgui.setPartnerNum(partnerNum);
	    cgui.setGroupSize(groupSize); 
	    cgui.setCommunicator(com);
	    cgui.setMaximization(this.maximize);
	    cgui.setWindowCloseOperation(this.closeWindow);

	    cgui.updateMessagingPanel(sysInfo.getBooleanInfo("enableChat"), sysInfo.getStringInfo("chatIdentifier"), sysInfo.getBooleanInfo("optionChat"), (String[][])sysInfo.getInfo("chatOptions"));
	    
	    cgui.setDisplayFinishedInfo(sysInfo.getBooleanInfo("displayFinishedInfo"));

	    if (testingMode) {
		// In testing mode the GUI receives the shared seeded generator and both delays.
		cgui.enableTesting(choiceGenerator, moveDelay, confirmDelay);
	    }

	    cgui.setIntegratedTesting(this.integratedTest);

	    return cgui;
	    
	} catch (ClassNotFoundException e) { 
	    log.error("Could not find appropriate GUI for the client" + newline + e);
	} catch (NoClassDefFoundError e) { 
	    log.error("Could not find appropriate GUI for the client - check capitalization of game type" + newline + e);
	} catch (Exception e) { 
	    log.error("Failed to initialize the client GUI" + newline + e);
	}

	return null;
    }
    
    /**
     * input() returns OUTPUT_STATE once a layout is shown, and output() returns INPUT_STATE once
     * an action is handled. The loop ends only when either returns SHUTDOWN_STATE.
     */
    private void runStateMachine() { 	
    	int state = INPUT_STATE;
    	
    	while (true) {
    		if (state == INPUT_STATE) {	
    			log.debug("Client is entering input state -- waiting for message from server");
    			state = input();
    		} else if (state == OUTPUT_STATE) {
    			log.debug("Client is entering output state -- waiting for action from client");
    			state = output();
    		} else if (state == SHUTDOWN_STATE) {
    			log.debug("Client is entering shutdown state -- exiting system");
    			break;
    		}
    	}
    }
    
    /**
     * Type 0 rebuilds the GUI for the next match and reads again without a layout. Type 4 replaces
     * cdata with the server's copy and saves it, and types 1 to 3 apply an incremental update.
     * Every type except 7 then gets a layout built from cdata, and type 7 disconnects.
     */
    private int input() {
    	try {
    		RequestPacket req = getRequest();
    		Information sysInfo = req.getSystemInfo();
    		int type = req.getType();
    		
    		if (type == 0) {
    			log.debug("Client has received a new initialization request");
    			nextMatch(sysInfo);
    			return INPUT_STATE;
    		} else if (type == 4) {    			
    			// update data for next GUI initialization
    			cdata = (ClientData)sysInfo.getInfo("clientData");
    			serializeData();	
    			
    			// A mismatch is only logged; the server's data is kept.
    			if (!this.name.equals(cdata.getName())) {
    				log.warn("Naming mismatch!: Client " + this.name + " now has id " + cdata.getId() + " and partner num " + cdata.getPartnerNum() + " and name " + cdata.getName());
    			}
    		} else if (type == 1 || type == 2 || type == 3) {
    			updateClientData((ClientUpdate)sysInfo.getInfo("clientUpdate"));
    		}
    		
    		if (type != 7) {    			
    			log.debug("Processing (non-disconnect) request of type: " + type);
    			
    			// Stale GUI instructions are drained before the new layout, so a leftover move
    			// cannot be sent as the answer to this request.
    			flushClientBox();
    			
    			clientGui.createLayout(req.getType(), req.getGameInfo(), cdata);
    			
    			// The GUI is told about reauthentication only once, on the first layout after
    			// reconnecting.
    			if (reauthenticating) {
    				clientGui.reauthenticate();
    				reauthenticating = false;
    			}
    			return OUTPUT_STATE;
    		} else {
    			log.info("Received a DISCONNECT_INTERNAL_REQUEST -- abandoning main client thread");
    			disconnect();
    			return SHUTDOWN_STATE;
    		}
    	} catch (Exception e) {
    		log.error("Failed to respond to a request in the main client control", e);
    		disconnect();
    		return SHUTDOWN_STATE;
    	}
    }
    
    
    /**
     * A "move" is expected to be followed by its Information object in the same mailbox, so the
     * GUI must deposit both in that order. "abort" goes back to input without sending anything.
     * "proceed" sends response type 1, holds incoming messages and disables the GUI until the next
     * match.
     */
    private int output() { 
	try {
	    String clientAction = (String)clientIn.receive(); //check internal mailbox for a message from client GUI
	    log.debug("Client internal mailbox has received instruction: " + clientAction);
	    
	    if (clientAction.equals("move")) {
		Information info = (Information)clientIn.receive();
				
		log.debug("Client " + name + " has made a move");
		
		Response res = new GameResponse(0);
		res.setInformation(info);
		
		sendResponse(res);

		// cdata is saved after each move so a reconnecting client can restore it.
		serializeData();
		
		return INPUT_STATE;
	    } else if (clientAction.equals("abort")) { 
		return INPUT_STATE;
	    } else if (clientAction.equals("proceed")) {
		log.debug("Client is sending a CONFIRM_FINISHED_CHOICE response to server");
		
		Response res = new GameResponse(1);
		sendResponse(res);
		mReceiver.holdMessages();	       
		clientGui.disableClientGUI();
		
		return INPUT_STATE;
	    } else if (clientAction.equals("disconnect")) {
		log.info("Received a disconnect message in the internal client mailbox -- abandoning main client thread");
		disconnect();
		return SHUTDOWN_STATE;
	    } else {
		log.error("Received unknown message in client internal mailbox -- waiting for new message");
		// An unknown instruction is skipped and the mailbox read again.
		return OUTPUT_STATE;
	    }
	} catch (Exception e) {
	    log.error("Failed to receive a move from the client GUI and send a response" + newline, e);
	    disconnect();
	    return SHUTDOWN_STATE;
	}
    }
    
    
    /**
     * Types 30, 31 and 32 map to kill, resetPreAuth and resetPostAuth; other types do nothing. The
     * work runs on a new thread, so the caller returns at once even though shutdown waits for the
     * main loop to disconnect.
     */
    public void processMessage(final MessagePacket mes) { 
	final int type = mes.getType();
	  
	Runnable process = new Runnable() { 
		public void run() { 
		    if (type == 30) { 
			kill();
		    }
		     
		    if (type == 31) { 
			resetPreAuth();
		    } 
		    
		    if (type == 32) { 
			resetPostAuth();
		    } 
		} 
	    };
	
	Thread thr = new Thread(process);
	thr.start();
    }
    
    
    // reset to pre-authentication state (restart)
    public void resetPreAuth() {
	try {
	    
	    log.info("Client has received a pre_auth reset request -- returning to primitive state");
	    
	    // disconnect, reached through shutdown, clears host and name, so readProperties and run
	    // gather them again. run then carries the whole new session on this message thread.
	    shutdown();
	    readProperties();
	    run();
	    
	} catch (Exception e) { 
	    log.error("Failed to reset client to a pre-authentication state", e);
	}
    }
    
    
    /**
     * Only writes a log line; the session's fields and threads are not touched.
     */
    public void resetPostAuth() { 
	try { 
	    log.info("Client has received a post-auth reset request -- returning to first input state"); 
	} catch (Exception e) { 
	    log.error("Failed to reset client to a post-authentication state", e);
	}
    }
    
    public void kill() { 
	try {
	    
	    log.info("Client has received kill request -- shutting down");
	    
	    shutdown();

	    log.info("Client has finished shutdown procedures -- initiating full system exit");
	    
	    // Reached only after shutdown returns, by which time disconnect has closed the GUI and
	    // connections.
	    System.exit(0);
	    
	} catch (Exception e) { 
	    log.error("Failed to kill client", e);
	}
	
    }
    
    /**
       Method to destroy all existing references and properly close
       client upon receiving exit or reset requests from the coordinator
    */
    
    private synchronized void shutdown() { 
    	// The internal request of type 7 reaches input() and the "disconnect" instruction reaches
    	// output(), so the main loop disconnects whichever one it is blocked in. wait() releases
    	// the monitor so that the synchronized disconnect can run and set readyForExit, and the
    	// loop guards against early wake-ups.
    	try { 
    		// Cleared first so a true value left by an earlier disconnect cannot end the wait at
    		// once.
    		readyForExit = false;
    		com.sendInternalRequest(new GameRequest(7));
    		clientIn.deposit("disconnect");
    		
    		while (!(readyForExit)) { 
    			wait();
    		}
    	} catch (Exception e) { 
    		log.error("Failed to shut down client", e);
    	}
    }
    
    /**
     * Closes the GUI, communicator, authenticator and both receivers, then clears every session
     * field. Setting readyForExit and calling notifyAll releases any shutdown waiting on this
     * object.
     */
    private synchronized void disconnect() { 
	clientGui.destroy();
	
	com.close(); 
	auth.close();
	mReceiver.close();
	cReceiver.close();
	
	auth = null;
	com = null;
	
	reauthenticating = false;
	host = null;
	name = null;
	id = 0;
	
	clientGui = null;
	gameType = null;
	partnerNum = 0;
	groupSize = 0;
	
	clientIn = null;
	mReceiver = null;
	cReceiver = null;
	
	testingMode = false;
	choiceGenerator = null;

	readyForExit = true;
	notifyAll();
    }
    
    private void serializeData() { 
	
	FileOutputStream outStream = null;
	ObjectOutputStream objStream;
	File file;
	File directory;
	
	try { 
	    // Saving is off when no serialize path is configured or no data has arrived yet.
	    if (cdata == null || serializePath == null) { 
		return;
	    } 
	    
	    // Each client id gets its own folder, created with any missing parents; the same file is
	    // overwritten on every save.
	    directory = new File(serializePath + sep + "client-" + id);
	    directory.mkdirs();
	    
	    file = new File(serializePath + sep + "client-" + id + sep + "cdata.msd");
	    file.createNewFile();
	    
	    outStream = new FileOutputStream(file);
	    objStream = new ObjectOutputStream(outStream);
	    
	    objStream.writeObject(cdata);
	    
	    objStream.close();
	    outStream.close();
	    
	    log.debug("Successfully serialized client data to path: " + serializePath + sep + "client-" + id + sep + "cdata.msd");
	    
	} catch (Exception e) {
	    log.error("Failed to serialize the client data to path: " + serializePath + sep + "client-" + id + sep + "cdata.msd", e);
	} finally {
	    // Closes the stream again when an exception skipped the close above.
	    if (outStream != null) {
		try {
		    outStream.close();
		} catch (Exception ce) {
		    log.debug("Could not close client data output stream", ce);
		}
	    }
	}
    }
    
    /**
     * Reads the file written by serializeData. If it is missing or unreadable the error is logged
     * and cdata keeps its previous value.
     */
    private void deserializeData() {   
	
	FileInputStream inStream = null;
	ObjectInputStream objStream;
	File file;
	String sep = System.getProperty("file.separator"); //convert to platform-independent separator
	
	try {    
	    if (serializePath == null) { 
		return;
	    } 
	    
	    file = new File(serializePath + sep + "client-" + id + sep + "cdata.msd");
	    
	    inStream = new FileInputStream(file);
	    objStream = new ObjectInputStream(inStream);
	    
	    cdata = (ClientData)objStream.readObject();
	    
	    objStream.close();
	    inStream.close();
	    
	    log.info("Successfully de-serialized client data from path: " + serializePath + sep + "client-" + id + sep + "cdata.msd");
	    	
	} catch (Exception e) {
	    log.error("Failed to de-serialize the client data from path: " + serializePath + sep + "client-" + id + sep + "cdata.msd", e);
	} finally {
	    if (inStream != null) {
		try {
		    inStream.close();
		} catch (Exception ce) {
		    log.debug("Could not close client data input stream", ce);
		}
	    }
	}
    }
    
    /**
     * Used when initialization ended before init-game. The GUI and message receiver are closed
     * only if they exist, while com and auth are closed but stay assigned.
     */
    private void releaseConnection() {
	if (clientGui != null) {
	    clientGui.destroy();
	    clientGui = null;
	}
	if (mReceiver != null) {
	    mReceiver.close();
	}
	clientIn = null;
	com.close();
	auth.close();
    }
    
    /**
     * The match-level update runs first when flagged, then the round-level update always runs, so
     * it sees the match-updated data.
     */
    private void updateClientData(ClientUpdate cupdate) {
	try { 
	    if (cupdate == null) {
		log.warn("Client received a null update object -- skipping ClientData update");
		return;
	    }
	    
	    if (cupdate.isMatchUpdate()){ 
		cdata = cupdate.updateMatchData(cdata);
	    }
	    
	    cdata = cupdate.updateRoundData(cdata);
	    
	} catch (Exception e) { 
	    log.error("Failed to update the client and partner data objects", e);
	}
    }
    
    /**
     * Answers are read from the dialog once display() returns and are sent as response type 0
     * under the key "answers".
     */
    private void processMatchingQuestions(Information sysInfo) {
	try { 
	    Vector questions = (Vector)sysInfo.getInfo("questions");
	    
	    QuestionDialog qd = new QuestionDialog(null, true, testingMode);
	    qd.setConfirmDelay(confirmDelay);
	    qd.addQuestions(questions);
	    qd.setTitle(this.name);
	    qd.display();
	    
	    Information response = new Information();
	    Vector answers = qd.getQuestions();
	    
	    response.addInfo("answers", answers);
	    
	    Response res = new GameResponse(0);
	    res.setInformation(response);
	    
	    sendResponse(res);
	    
	} catch (Exception e) { 
	    log.error("Failed to process and respond to matching questions", e);
	} 
    }
    
    /**
     * Thin wrapper over the communicator, used by initialize and input.
     */
    public RequestPacket getRequest()  { 
	RequestPacket req = com.getRequest();
	return req;
    }
    
    public void sendResponse(Response res){ 
	com.sendResponse(res);
    }

    /**
     * Drains clientIn without blocking and drops everything except a single "disconnect". For
     * example, ["move", info, "disconnect"] is emptied, then "disconnect" is put back, so a
     * pending shutdown is not lost.
     */
    private void flushClientBox() {
	if (clientIn == null) {
	    return;
	}

	boolean foundDisconnect = false;
		
	try {
	    log.debug("Flushing the client internal mailbox...");

	    while (true) {
		Object rec = clientIn.receiveIfPossible();

		if (rec == null) {
		    if (foundDisconnect) {
			log.fatal("Found a 'disconnect' instruction while flushing client internal mailbox -- re-inserting");
			clientIn.deposit("disconnect");
		    }
		     
		    log.debug("Flush of client internal mailbox complete");

		    break;
		}

		try {
		    String instr = (String)rec;
		    if (!instr.equals("disconnect")) {
			log.warn("Double-move prevention (fail-safe): Flushed an aberrant instruction '" + instr + "' from the client internal mailbox");
		    } else {
			foundDisconnect = true;
		    }
		} catch (ClassCastException e) {
		    // Non-string items, such as the Information that follows a "move", are dropped here.
		    log.warn("Double-move prevention (fail-safe): Flushed an extraneous information object from the client internal mailbox");
		}
	    }
	} catch (Exception e) {
	    log.error("Failed to flush the client internal mailbox", e);
	}
    }

    private static Category log = Category.getInstance(Client.class);
    private ClientAuthenticator auth;
    private ClientCommunicator com;
    
    /**
     * Set from InitGUI's connection type and cleared after the first layout or on disconnect.
     */
    private boolean reauthenticating;
    
    protected String host;
    protected String name;
    private int id;
    
    protected ClientGUI clientGui; 
    private String gameType;
    protected int partnerNum;
    protected int groupSize;
    
    /**
     * Written by the GUI and read by output() and flushClientBox; replaced whenever a new GUI is
     * set up.
     */
    private Mailbox clientIn;
    private MessageReceiver mReceiver;
    private ChatReceiver cReceiver;    
   
    public boolean testingMode;
    public Random choiceGenerator;
    private String mode;
    private String seed;
    private String naming;
    private long moveDelay;
    private long confirmDelay;
    /**
     * The client's game data; replaced by type 4 requests, changed by updates, and saved to and
     * restored from disk.
     */
    private ClientData cdata;
    
    private WaitingDialog connectFrame;
    private boolean integratedTest;
    private boolean closeWindow;
    private int maximize;
    
    /**
     * Guarded by this object's monitor; shutdown waits until disconnect sets it.
     */
    private boolean readyForExit;
    
    /**
     * Null turns both saving and restoring of cdata off.
     */
    private String serializePath;

    private static String sep = System.getProperty("file.separator");
    /**
     * Codes passed to the GUI's setMaximization and chosen from the maximize property.
     */
    public static int MAXIMIZE_FIXED = 0;
    public static int MAXIMIZE_TRUE = 1;
    public static int MAXIMIZE_FALSE = 2;
    public static int MAXIMIZE_DISABLED = 3;
    public static int MAXIMIZE_FIXED_NORMAL = 4;	
    
    /**
     * States of runStateMachine; only input() and output() produce the next state.
     */
    public static int INPUT_STATE = 0;
    public static int OUTPUT_STATE = 1;
    public static int SHUTDOWN_STATE = 2;
}
