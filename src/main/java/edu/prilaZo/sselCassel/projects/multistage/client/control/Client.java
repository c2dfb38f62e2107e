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
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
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
 * The running client-end of the Multi-Stage game structure. A client represents
 * a single participant in a game environment, and serves as an interface to the
 * game for a human subject. A client's core functionality is provided by its
 * GUI, which displays incoming <i>Request</i> packets or messages from other
 * participants, and sends out <i> Response </i> packets in response. This client
 * includes provisions for dealing with temporary server disconnection and other
 * more minor network issues, in order to provide an experience with the lowest
 * possibility of detectable errors. In addition, it includes provisions for
 * history/partner balancing and testing mode.
 * 
 */
public class Client implements MSConstants, Runnable {
  /**
   * Does not read the properties file, so mode, seed and naming stay null. getClientInfo() then
   * keeps the given name.
   */
  public Client(String name, String host) {
    this.name = name;
    this.host = host;
    moveDelay = 0L;
    confirmDelay = 0L;
  }

  /**
   * A preset for integrated testing: testing mode on localhost with a random name. The numeric
   * seed is kept as text for InitGUI.
   */
  public Client(boolean integratedTest, int seed) {
    this.integratedTest = integratedTest;
    host = "localhost";
    mode = "testing";
    naming = "random";
    this.seed = "" + seed;
    moveDelay = 0L;
    confirmDelay = 0L;
    maximize = MAXIMIZE_FALSE;
    closeWindow = true;
  }

  /**
   * The default constructor.
   * 
   * Reads in system configuration information
   * from the mult-client.properties resource and sets the fields appropriately.
   */
  public Client() {
    readProperties();
  }

  private void readProperties() {
    try {

      String resource = "mult-client.properties";
      URL multiConfig = ClassLoader.getSystemResource(resource);
      // These are reset on every call so that a reset cycle starts from defaults. host, mode,
      // seed, naming and serializePath are not reset, and keep their old values when a property is
      // absent.
      moveDelay = 0L;
      confirmDelay = 0L;
      maximize = MAXIMIZE_FALSE;

      Random rand = new Random();

      // multiConfig - main configuration file discovered
      if (multiConfig == null) {
        log.warn("Could not find multistage.properties file, using default" + " configuration");
      }

      else {
        Properties props = new Properties();
        InputStream configStream = multiConfig.openStream();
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

        if (moveDelayStr != null && moveDelayStr.length() > 0) {
          try {
            moveDelay = Long.parseLong(moveDelayStr);
          } catch (Exception e) {
            log.warn("Failed to parse move delay number" + MSConstants.newline + e);
          }
        }

        if (confirmDelayStr != null && confirmDelayStr.length() > 0) {
          try {
            if (confirmDelayStr.equals("random")) {
              // Gives a value from 0 to 3999. A non-numeric value other than "random" is logged
              // and leaves the delay at 0.
              confirmDelay = rand.nextInt(4000);
              log.debug("Client will be using a randomly generated confirm delay of " + confirmDelay + " seconds");
            }

            else {
              confirmDelay = Long.parseLong(confirmDelayStr);
            }

          } catch (Exception e) {
            log.warn("Failed to parse confirm delay number" + MSConstants.newline + e);
          }
        }

        // An unrecognised value leaves maximize at MAXIMIZE_FALSE.
        if (maximizeStr != null && maximizeStr.length() > 0) {
          if (maximizeStr.equalsIgnoreCase("fixed")) {
            maximize = MAXIMIZE_FIXED;
          }

          if (maximizeStr.equalsIgnoreCase("true")) {
            maximize = MAXIMIZE_TRUE;
          }

          if (maximizeStr.equalsIgnoreCase("false")) {
            maximize = MAXIMIZE_FALSE;
          }

          if (maximizeStr.equalsIgnoreCase("disabled")) {
            maximize = MAXIMIZE_DISABLED;
          }

          if (maximizeStr.equalsIgnoreCase("fixed_normal")) {
            maximize = MAXIMIZE_FIXED_NORMAL;
          }
        }

        // Any value other than "false" (case-insensitive), including a missing property, allows
        // closing the window.
        if (closeStr != null && closeStr.equalsIgnoreCase("false")) {
          closeWindow = false;
        }

        else {
          closeWindow = true;
        }
      }
    }

    catch (Exception e) {
      log.fatal("Failed to instantiate a client through reading the" + " configuration file (if one existed)"
          + MSConstants.newline + e, e);
    }
  }

  /**
   * The run() method inherited from Runnable and which is an embodiment
   * of a traditional game client.
   * 
   * All system input and output takes place within the representative game GUI
   * using three mechanisms:
   * 1). The MessageReceiver <i> mReceiver </i> is run in a
   * separate thread and handles messages from the server.
   * 2). The ClientData mechanism <i> cdata</i>
   * manages partner information and history records
   * for use in the game environment.
   * 3). The internal client mailbox <i> clientIn </i>
   * allows for communication between the GUI and this transparency layer.
   * 
   * Setup is handled by the "getClientInfo()" and "initialize()" methods,
   * after which control passes to "runStateMachine()".
   */
  public void run() {
    log.debug("Client initialized -- getting name and host information...");

    // Retrieve the host and name information from the InitGUI
    getClientInfo();
    auth = new MailClientAuthenticator(host, name);

    // Disconnection from internal request -> Reinitialize connection
    if (reauthenticating) {
      // If the reconnect fails, the authenticator is closed and run() returns without starting the
      // state machine.
      boolean reconnected = auth.reconnect();

      // Reconnection failed - Exit
      if (!reconnected) {
        auth.close();
        connectFrame.kill();
      }

      // Reconnection successful - continue
      else {
        com = auth.getCommunicator();
        initialize();
        if (cReceiver != null) {
          runStateMachine(); // Main client control
        } else {
          releaseConnection();
        }
      }
    }

    // First attempt to connect - connect or terminate if full
    else {
      if (auth.connect()) {
        com = auth.getCommunicator();
        initialize();
        if (cReceiver != null) {
          runStateMachine(); // Main client control
        } else {
          releaseConnection();
        }
      }

      // Server is full, reject and exit
      else {
        // The server refused the connection, so the waiting dialog counts down for 5 and then goes
        // inactive.
        connectFrame.setCountdown("Connection rejected, closing in:", 5);
        connectFrame.setInactive();
      }
    }
  }

  /**
   * Awaits a successful initialization from the InitGUI and processes it.
   * 
   * Under the known identity of a player and a server, processes information
   * about the testing modes and client naming scheme to be utilized
   * in the context of this client.
   * 
   * @see edu.prilaZo.sselCassel.projects.multistage.client.interfaces.InitGUI
   */
  private void getClientInfo() {
    try {
      Mailbox initBox = new QueuedMailbox(2);

      // If using random naming, generate a new name from NameBank
      if (naming != null && naming.equals("random")) {
        NameBank names = new NameBank();
        name = names.getRandomName();
      }

      // If using username naming, get current username as client name
      if (naming != null && naming.equals("username")) {
        name = System.getProperty("user.name");
      }

      // Display initialization GUI and await connection input.
      InitGUI init = new InitGUI(initBox, name, host, this.mode, this.seed, integratedTest);
      Thread guiInit = new Thread(init);
      guiInit.start();
      log.debug("Client receiving host and name from InitGUI");
      // The receives must match the order in which InitGUI deposits its items: name, host,
      // connection type, mode, and then a Long seed only in testing mode. The local mode shadows
      // the field, so the field still holds the configured default.
      name = (String) initBox.receive();
      host = (String) initBox.receive();
      String connectionType = (String) initBox.receive();
      String mode = (String) initBox.receive();
      connectFrame = new WaitingDialog(null, false, name, false, integratedTest);
      connectFrame.setActive("Please Wait", "Connecting to Server");

      // A connection type other than these two leaves reauthenticating unchanged. Likewise, a mode
      // other than "normal" or "testing" leaves testingMode and choiceGenerator unchanged.
      if (connectionType.equals("Reauthenticate")) {
        reauthenticating = true;
      }

      else if (connectionType.equals("Connect")) {
        reauthenticating = false;
      }

      // If proper testing mode is initialized, retrieve necessary
      // initialization parameters and send them on.
      if (mode.equals("normal")) {
        testingMode = false;
      }

      else if (mode.equals("testing")) {
        testingMode = true;
        long seed = (Long) initBox.receive();

        // A seed of 0 means no fixed seed, and an unseeded Random is used instead.
        if (seed != 0L) {
          log.debug("Client is using seed " + seed + " for testing mode");
          choiceGenerator = new Random(seed);
        }

        else {
          choiceGenerator = new Random();
        }
      }

      log.info("Client has received name: " + name + " and host: " + host + " and is trying to " + connectionType
          + " in " + mode + " mode");
    }

    catch (Exception e) {
      log.error("Failed to receive client host and name from InitGUI" + newline + e, e);
    }
  }

  /**
   * Keeps reading requests until a type 0 arrives. Type 6 is answered as matching questions. Any
   * other type is discarded. Each retry is a recursive call, so every skipped request adds a stack
   * frame.
   */
  private void initialize() {
    try {
      connectFrame.setActive("Please Wait", "Synchronizing with Server");
      mReceiver = new MessageReceiver(com, this); // New message receiver
      RequestPacket initReq = getRequest(); // Block until first init request
      connectFrame.setInactive();

      // If aberrant requests begin before initialization begins:
      // we assume they are matching questions if that's the topology,
      // we assume they should be ignored otherwise.
      if (initReq.getType() == Request.MATCHING_QUESTIONS_REQUEST) {
        log.debug("Client has received a matching-questions request");
        processMatchingQuestions(initReq.getSystemInfo());
        initialize();
      }

      // This is what should always happen.
      else if (initReq.getType() == Request.INIT_GAME_REQUEST) {
        log.debug("Client has received first init-game request");
        connectFrame.kill();
        initGame(initReq.getSystemInfo());
      }

      // Any other request is ignored and initialization is retried.
      else {
        log.warn("Client has received an aberrant request" + " - retrying initialization");
        initialize();
      }
    }

    catch (Exception e) {
      log.error("Failed to initialize the client and receive first init or" + " matching requests" + newline + e, e);
    }
  }

  private void initGame(Information sysInfo) {
    try {

      // Retrieve connection and game information
      id = sysInfo.getIntInfo("id");

      // Unsynchronized connection - We need to re-retrieve seralized data
      if (reauthenticating) {
        deserializeData();
      }

      // The GUI and its output mailbox are ready before the receiver threads start, so incoming
      // messages always have a GUI to go to.
      clientGui = getGui(sysInfo);
      clientGui.initialize();
      clientIn = new QueuedMailbox(2);
      clientGui.setClientOutput(clientIn);

      log.info("Client " + name + " has finished GUI initialization");

      // Give the ClientGUI to the MessageReceiver and put it to work
      mReceiver.setClientGui(clientGui);
      Thread messageThread = new Thread(mReceiver);
      messageThread.start();
      cReceiver = new ChatReceiver(com, clientGui);
      Thread chatThread = new Thread(cReceiver);
      chatThread.start();
      initHistoryPanel(sysInfo);
    }

    catch (Exception e) {
      log.error("Failed to initialize client " + name + " for client GUI" + " communication" + newline + e, e);
    }
  }

  private void nextMatch(Information sysInfo) {
    try {

      // Grab an instance of the old ClientHistoryPanel
      ClientHistoryPanel clientHistory = clientGui.getClientHistoryPanel();
      clientGui.getMessagePanel().getText();
      clientGui = getGui(sysInfo);
      clientGui.setClientHistoryPanel(clientHistory);
      clientGui.initialize();
      // Each match gets a fresh mailbox, so instructions meant for the old GUI cannot reach
      // output().
      clientIn = new QueuedMailbox(2);
      clientGui.setClientOutput(clientIn);

      // Do we need to change to reference the new mailbox in the chatreceiver?
      cReceiver.setClientGui(clientGui);
      mReceiver.setClientGui(clientGui);

      // Releases messages held since the "proceed" confirmation, now that the new GUI is attached.
      mReceiver.flushMessages();
      initHistoryPanel(sysInfo);
      log.info("Client " + name + " has finished GUI initialization for" + " next match");
    }

    catch (Exception e) {
      log.error("Client " + name + " has failed to initialize a new GUI" + " for the next match" + MSConstants.newline
          + e, e);
    }
  }

  private void initHistoryPanel(Information sysInfo) {
    try {
      ClientHistoryPanel clientHistory = clientGui.getClientHistoryPanel();
      if (sysInfo.getStringInfo("defaultView").equals("full")) {
        clientHistory.setCollapseMatches(true);
      }

      clientHistory.setHistoryNumber(sysInfo.getIntInfo("historyNumber"));
      clientHistory.setViewSwitchable(sysInfo.getBooleanInfo("viewSwitchable"));
      clientHistory.setShowTotalPayoff(sysInfo.getBooleanInfo("showTotalPayoff"));
    }

    catch (Exception e) {
      log.error("Client " + name + " failed to initialize the history panel" + MSConstants.newline + e, e);
    }
  }

  /******************************************************************************
   * @param sysInfo
   *          Server-sent information package containing
   * 
   *          appropriate gameType information
   * 
   * @return The ClientGUI, with name gameType+"GUI"
   *         in package edu.prilaZo.sselCassel.projects
   *         .multistage.client.interfaces.gameinterfaces unless
   *         otherwise specified by sysInfo. To use different packages, either
   *         force the ClientGUI into this location or run a custom Client
   *         subclass.
   *********************************************************************************/
  private ClientGUI getGui(Information sysInfo) {
    try {

      ClientGUI cgui;
      String packageName = sysInfo.getStringInfo("packageName");
      String gameType = sysInfo.getStringInfo("gameType");
      // partnerNum and groupSize are updated even if loading the GUI then fails and null is
      // returned.
      partnerNum = sysInfo.getIntInfo("partnerNum");
      groupSize = sysInfo.getIntInfo("groupSize");
      boolean preserve = sysInfo.getBooleanInfo("preserve");
      log.debug("Client " + name + " has received game type " + gameType + " and partner number " + partnerNum
          + " with group size " + groupSize);

      // The old GUI is reused only when the server asks to preserve it and the game type is
      // unchanged. Otherwise a class named packageName + "." + gameType + "GUI" is loaded. For
      // example, game type "Auction" with the default package loads
      // "...gameinterfaces.AuctionGUI".
      if (clientGui != null && this.gameType != null && gameType.equals(this.gameType) && preserve) {
        cgui = clientGui;
        log.info("Reusing ClientGUI from last match");
      }

      else {
        if (packageName == null) {
          packageName = "edu.prilaZo.sselCassel.projects." + "multistage.client.interfaces.gameinterfaces";
        }
        cgui = (ClientGUI) Class.forName(packageName + "." + gameType + "GUI").newInstance();

        // If there is a previous ClientGUI, end it cleanly!
        if (clientGui != null) {
          clientGui.setVisible(false);
          clientGui.destroy();
          log.debug("Previous ClientGUI has been saved and disposed");
        }
      }

      // Package the game type for later recall
      this.gameType = gameType;

      // All ClientGUI objects must have the following properties set
      cgui.enableClientGUI();
      cgui.setPartnerNum(partnerNum);
      cgui.setGroupSize(groupSize);
      cgui.setCommunicator(com);
      cgui.setMaximization(maximize);
      cgui.setWindowCloseOperation(closeWindow);
      cgui.updateMessagingPanel(sysInfo.getBooleanInfo("enableChat"), sysInfo.getStringInfo("chatIdentifier"),
          sysInfo.getBooleanInfo("optionChat"), (String[][]) sysInfo.getInfo("chatOptions"));
      cgui.setDisplayFinishedInfo(sysInfo.getBooleanInfo("displayFinishedInfo"));

      if (testingMode) {
        cgui.enableTesting(choiceGenerator, moveDelay, confirmDelay);
      }

      cgui.setIntegratedTesting(integratedTest);
      return cgui;
    }

    // Notify the log of invalid naming errors
    catch (ClassNotFoundException e) {
      log.error("Could not find appropriate GUI for the client" + newline + e);
    } catch (NoClassDefFoundError e) {
      log.error("Could not find appropriate GUI for the client" + " - check capitalization of game type" + newline + e);
    }

    // Catch other exceptions
    catch (Exception e) {
      log.error("Failed to initialize the client GUI" + newline + e);
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Transfers control to the state machine.
   * 
   * Begins a state machine in which a being in the output state sends
   * GameResponse packets to the server based on messages from the
   * ClientGUI's internal mailbox, and a being in an input state receives
   * requests from the server and directs them to the ClientGUI.
   */
  private void runStateMachine() {
    // input() and output() return only the three state constants, so the loop always reaches one
    // of these branches.
    int state = INPUT_STATE;

    while (true) {

      // Every loop attempt to get getRequest()/ a GUI-determined move.
      if (state == INPUT_STATE) {
        log.debug("Client is entering input state -- waiting for message" + " from server");
        state = input();
      }

      else if (state == OUTPUT_STATE) {
        log.debug("Client is entering output state -- waiting for action" + " from client");
        state = output();
      }

      else if (state == SHUTDOWN_STATE) {
        log.debug("Client is entering shutdown state -- exiting system");
        return;
      }
    }
  }

  private int input() {
    try {

      // Get the request the server has sent.
      RequestPacket req = getRequest();
      Information sysInfo = req.getSystemInfo();
      int type = req.getType();

      // New game/match initialization request
      if (type == Request.INIT_GAME_REQUEST) {
        log.debug("Client has received a new initialization request");
        nextMatch(sysInfo);
        return INPUT_STATE;
      }

      // Client data and history report from server (Mass ClientUpdate)
      if (type == Request.FIRST_GAME_REQUEST) {
        cdata = (ClientData) sysInfo.getInfo("clientData");
        // The full data is persisted on arrival, and again after every move. That way a
        // reauthenticating client can restore it in initGame.
        serializeData();
        if (!name.equals(cdata.getName())) {
          log.warn("Naming mismatch!: Client " + name + " now has id " + cdata.getId() + " and partner num "
              + cdata.getPartnerNum() + " and name " + cdata.getName());
        }
      }

      // Incremental ClientUpdate from server
      else if (type == Request.GAME_REQUEST || type == Request.UPDATE_ONLY_REQUEST || type == Request.KILL_MATCH_REQUEST) {
        updateClientData((ClientUpdate) sysInfo.getInfo("clientUpdate"));
      }

      // Standard game or matching requests - move it onto the ClientGUI.
      if (type != Request.DISCONNECT_INTERNAL_REQUEST) {
        log.debug("Processing (non-disconnect) request of type: " + type);
        // A "move" left over from the previous layout would otherwise be read in output() and sent
        // as the response to this new request.
        flushClientBox(); // Flush erroneous choices prior to layout
        clientGui.createLayout(req.getType(), req.getGameInfo(), cdata);

        // If client just reauthenticated, dislpay reauth message after layout
        if (reauthenticating) {
          clientGui.reauthenticate();
          // Cleared after the first layout so the reauthentication notice appears only once per
          // reconnect.
          reauthenticating = false;
        }
        return OUTPUT_STATE;
      }

      // Disconnection from the server
      else {
        log.info("Received a DISCONNECT_INTERNAL_REQUEST" + " -- abandoning main client thread");
        disconnect();
        return SHUTDOWN_STATE;
      }
    }

    // Catch getRequest or Communicator completely failing
    catch (Exception e) {
      log.error("Failed to respond to a request in the main client" + " control", e);
      disconnect();
      return SHUTDOWN_STATE;
    }
  }

  private int output() {
    try {

      // Receive choice instruction from ClientGUI's internal mailbox
      String clientAction = (String) clientIn.receive();
      log.debug("Client internal mailbox has received instruction: " + clientAction);

      // Ready to receive choice from ClientGUI; Send a response
      if (clientAction.equals("move")) {
        // A "move" instruction must be followed in clientIn by its Information object. The cast
        // fails if anything else comes next, and that ends the state machine.
        Information info = (Information) clientIn.receive();
        log.debug("Client " + name + " has made a move");
        Response res = new GameResponse(Response.STANDARD_CLIENT_RESPONSE);
        res.setInformation(info);
        sendResponse(res);
        serializeData();
        return INPUT_STATE;
      }

      // Answers from matching/disqualification questions have been sent
      else if (clientAction.equals("abort")) {
        return INPUT_STATE;
      }

      // Actions are complete and ClientGUI is ready for new layout
      else if (clientAction.equals("proceed")) {
        log.debug("Client is sending a CONFIRM_FINISHED_CHOICE response to" + " server");
        sendResponse(new GameResponse(Response.CONFIRM_FINISHED_CHOICE));
        // After confirming, server messages are held and the GUI is disabled until the next
        // request arrives in input state.
        mReceiver.holdMessages();
        clientGui.disableClientGUI();
        return INPUT_STATE;
      }

      // Disconnection from the server
      else if (clientAction.equals("disconnect")) {
        log
            .info("Received a disconnect message in the internal client" + " mailbox -- abandoning main client thread");
        disconnect();
        return SHUTDOWN_STATE;
      }

      // Something has gone very wrong if this happens
      else {
        log.error("Received unknown message in client internal mailbox --" + " waiting for new message");
        return OUTPUT_STATE;
      }
    }

    // Catch communication failures
    catch (Exception e) {
      log.error("Failed to receive a move from the client GUI and send a" + " response" + newline, e);
      disconnect();
      return SHUTDOWN_STATE;
    }
  }

  /**
   * Permits server-client communication independently of critical game flow.
   * 
   * Pathway in this base client is limited and business logic exists outside
   * the transparent middle layer. To this end, only a few messages are
   * acceptable, and they are handed off to individual methods for processing.
   */
  public void processMessage(final MessagePacket mes) {
    final int type = mes.getType();

    // Each message is handled on its own thread. kill() and resetPreAuth() block in shutdown()
    // until the state machine disconnects, and this keeps the calling thread free while that
    // happens. Types other than 30, 31 and 32 do nothing.
    Runnable process = new Runnable() {
      public void run() {

        // Server initiated client shutdown
        if (type == MSConstants.KILL_CLIENT_MESSAGE) {
          kill();
        }

        // Server initiated client reset to pre-authentication state
        if (type == MSConstants.RESET_PRE_AUTH_MESSAGE) {
          resetPreAuth();
        }

        // Server initiated client reset to post-authentication state
        if (type == MSConstants.RESET_POST_AUTH_MESSAGE) {
          resetPostAuth();
        }
      }
    };
    Thread thr = new Thread(process);
    thr.start();
  }

  /**
   * Resets the client to a pre-authentication state.
   * 
   * Sequentially disconnects from the server and returns to the first
   * pre-game state - awaiting initgui input/registering name with server.
   */
  public void resetPreAuth() {
    try {
      log.info("Client has received a pre_auth reset request -- returning" + " to primitive state");
      shutdown();
      readProperties();
      // run() executes on the thread started in processMessage, not on the original client thread.
      // disconnect() has set name and host to null, so readProperties() reloads host, mode, seed
      // and naming. A host with no matching property stays null.
      run();
    }

    // Server failure - exit
    catch (Exception e) {
      log.error("Failed to reset client to a pre-authentication state", e);
    }
  }

  /**
   * Handles a reset to a post-authentication state.
   * 
   * Currently only logs the request.
   */
  public void resetPostAuth() {
    try {
      log.info("Client has received a post-auth reset request -- returning" + " to first input state");
    }

    // Server failure - exit
    catch (Exception e) {
      log.error("Failed to reset client to a post-authentication state", e);
    }
  }

  /************************************************************
   * Kills the client.
   * 
   * Used to take down the client in a normal fashion. Shuts down the client
   * and then exits the system.
   **************************************************************/
  public void kill() {
    try {
      log.info("Client has received kill request -- shutting down");
      shutdown();
      log.info("Client has finished shutdown procedures -- initiating full" + " system exit");
      System.exit(0);
    }

    // Server failure - exit
    catch (Exception e) {
      log.error("Failed to kill client", e);
    }
  }

  /**
   * Shuts down the client in a normal fashion.
   * 
   * Waits until the game state machine has disconnected.
   */
  private synchronized void shutdown() {
    try {
      readyForExit = false;
      // Both signals are sent because the state machine may be blocked in either state. Input
      // state gets the type 7 request through getRequest() and output state gets "disconnect" from
      // clientIn. Both paths end in disconnect(). If clientIn or com is still null (before
      // initGame), the exception is logged and the wait is never reached.
      com.sendInternalRequest(new GameRequest(Request.DISCONNECT_INTERNAL_REQUEST));
      clientIn.deposit("disconnect");
      while (!readyForExit) {
        wait();
      }
    }

    // Server failure - exit
    catch (Exception e) {
      log.error("Failed to shut down client", e);
    }
  }

  /**
   * Disconnects the client.
   * 
   * Takes down references to all objects.
   */
  private synchronized void disconnect() {
    // Runs on the state machine thread. It closes every connection and receiver, and clears all
    // session fields so that run() can start a new session.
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
    // These two steps stay last so that a thread waiting in shutdown() resumes only after every
    // reference has been closed and cleared.
    readyForExit = true;
    notifyAll();
  }

  /**
   * Serializes the information for client
   * reAuthentication.
   */
  private void serializeData() {
    FileOutputStream outStream = null;
    try {
      // Nothing is written until the server has sent full client data, or if no serializePath was
      // configured. The file is serializePath/client-<id>/cdata.msd. For example, "/tmp/ms" and id
      // 3 give "/tmp/ms/client-3/cdata.msd" with a "/" separator.
      if (cdata == null || serializePath == null) {
        return;
      }

      File directory = new File(serializePath + sep + "client-" + id);
      directory.mkdirs();

      File file = new File(serializePath + sep + "client-" + id + sep + "cdata.msd");
      file.createNewFile();
      outStream = new FileOutputStream(file);
      ObjectOutputStream objStream = new ObjectOutputStream(outStream);
      objStream.writeObject(cdata);
      objStream.close();
      outStream.close();
      log.debug("Successfully serialized client data to path: " + serializePath + sep + "client-" + id + sep
          + "cdata.msd");
    }

    catch (Exception e) {
      log.error("Failed to serialize the client data to path: " + serializePath + sep + "client-" + id + sep
          + "cdata.msd", e);
    }

    finally {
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
   * De-serializes the information for client
   * re-Authentication.
   */
  private void deserializeData() {
    FileInputStream inStream = null;
    try {
      if (serializePath == null) {
        return;
      }

      String sep = System.getProperty("file.separator");

      File file = new File(serializePath + sep + "client-" + id + sep + "cdata.msd");
      inStream = new FileInputStream(file);
      ObjectInputStream objStream = new ObjectInputStream(inStream);
      cdata = (ClientData) objStream.readObject();
      objStream.close();
      inStream.close();
      log.info("Successfully de-serialized client data from path: " + serializePath + sep + "client-" + id + sep
          + "cdata.msd");
    }

    catch (Exception e) {
      log.error("Failed to de-serialize the client data from path: " + serializePath + Client.sep + "client-" + id
          + Client.sep + "cdata.msd", e);
    }

    finally {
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
   * Closes what initialize() opened when it failed before the state machine could start.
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
   * Updates cdata with the new cupdate object.
   * 
   * @param cupdate
   */
  private void updateClientData(ClientUpdate cupdate) {
    try {
      if (cupdate == null) {
        log.warn("Client received a null update object -- skipping ClientData" + " update");
        return;
      }

      // The match-level update is applied before the round-level update, and each returns the
      // object to keep as cdata. A null update leaves cdata untouched.
      if (cupdate.isMatchUpdate()) {
        cdata = cupdate.updateMatchData(cdata);
      }

      cdata = cupdate.updateRoundData(cdata);
    }

    catch (Exception e) {
      log.error("Failed to update the client and partner data objects", e);
    }
  }

  /**
   * Prompts for and processes matching/disqualification questions from server.
   * @param sysInfo
   *          New information from the server
   * @see edu.prilaZo.sselCassel.projects.multistage.client.interfaces.QuestionDialog
   */
  private void processMatchingQuestions(Information sysInfo) {
    try {
      Vector questions = (Vector) sysInfo.getInfo("questions");
      // The answers are read back from the dialog after display() and sent as a type 0 response.
      QuestionDialog qd = new QuestionDialog(null, true, testingMode);
      // Apply the confirm delay.
      qd.setConfirmDelay(confirmDelay);
      qd.addQuestions(questions);
      qd.setTitle(name);
      qd.display();
      Information response = new Information();
      Vector answers = qd.getQuestions();
      response.addInfo("answers", answers);
      Response res = new GameResponse(Response.STANDARD_CLIENT_RESPONSE);
      res.setInformation(response);
      sendResponse(res);
    }

    catch (Exception e) {
      log.error("Failed to process and respond to matching questions", e);
    }
  }

  /**
   * Returns the next request from the server in order.
   * 
   * Uses the main ClientCommunicator reference <i> com </i> to
   * get the next available request packet from the server.
   * @return The current request.
   */
  public RequestPacket getRequest() {
    return com.getRequest();
  }

  /**
   * Sends a response back to the server.
   * 
   * Takes a Response packet <i> res</i> and sends it back to the
   * server through the ClientCommunicator.
   * @param res
   *          The Response packet to send.
   * @see edu.prilaZo.sselCassel.projects.multistage.shared.network
   *      .Response
   */
  public void sendResponse(Response res) {
    com.sendResponse(res);
  }

  /**
   * Empties the internal client mailbox of choice instructions.
   * 
   * Used to ensure that any disconnect messages remain, while all move
   * instructions or errors are removed from the box.
   */
  private void flushClientBox() {
    // Drains every pending item. A "disconnect" must survive the drain because shutdown() may have
    // deposited it and is waiting on it. Any number of "disconnect" items found is put back as
    // one.
    if (clientIn == null) {
      return;
    }

    boolean foundDisconnect = false;

    try {
      log.debug("Flushing the client internal mailbox...");
      while (true) {
        Object rec = clientIn.receiveIfPossible();

        // If no more messages, quit - but make sure to anything we find back in!
        if (rec == null) {
          if (foundDisconnect) {
            log.fatal("Found a 'disconnect' instruction while flushing" + " client internal mailbox -- re-inserting");
            clientIn.deposit("disconnect");
          }

          log.debug("Flush of client internal mailbox complete");
          return;
        }

        // Remove extraneous messages and throw to oblivion
        try {
          String instr = (String) rec;

          if (!instr.equals("disconnect")) {
            log.warn("Double-move prevention (fail-safe): Flushed an aberrant" + " instruction '" + instr + "'"
                + " from the client internal mailbox");
          }

          else {
            foundDisconnect = true;
          }
        }

        // Report the objects that got here somehow
        catch (ClassCastException e) {
          log.warn("Double-move prevention (fail-safe): Flushed an" + " extraneous information object from the client"
              + " internal mailbox");
        }
      }
    }

    catch (Exception e) {
      log.error("Failed to flush the client internal mailbox", e);
    }
  }

  private static Category log = Category.getInstance(Client.class);
  private ClientAuthenticator auth;
  private ClientCommunicator com;
  private boolean reauthenticating;
  protected String host;
  protected String name;
  private int id;
  protected ClientGUI clientGui;
  private String gameType;
  protected int partnerNum;
  protected int groupSize;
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
  private ClientData cdata;
  private WaitingDialog connectFrame;
  private boolean integratedTest;
  private boolean closeWindow;
  private int maximize;
  private boolean readyForExit;
  private String serializePath;
  private static String sep = System.getProperty("file.separator");
  public static int MAXIMIZE_FIXED = 0;
  public static int MAXIMIZE_TRUE = 1;
  public static int MAXIMIZE_FALSE = 2;
  public static int MAXIMIZE_DISABLED = 3;
  public static int MAXIMIZE_FIXED_NORMAL = 4;

  // State machine variables
  public static int INPUT_STATE = 0;
  public static int OUTPUT_STATE = 1;
  public static int SHUTDOWN_STATE = 2;
}
