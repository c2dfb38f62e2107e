package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;
import edu.prilaZo.sselCassel.projects.multistage.server.interfaces.LoginGUI;
import edu.prilaZo.sselCassel.projects.multistage.server.interfaces.ProgressDialog;
import edu.prilaZo.sselCassel.projects.multistage.server.interfaces.ServerGUI;
import edu.prilaZo.sselCassel.projects.multistage.server.network.MailServerAuthenticator;
import edu.prilaZo.sselCassel.projects.multistage.server.network.ServerAuthenticator;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.QueuedMailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.SimpleObjectRegistry;
import edu.prilaZo.sselCassel.projects.multistage.test.TestControl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;

/**
 * Runs a whole session: the server window and login, the parameters file, the admission of
 * the clients, every match (groups, init requests, one game control per group) and the output.
 * In integrated testing mode the TestControl drives the steps through runIntegratedTest.
 */
public class ServerAdmin extends ServerVariables implements Runnable {

  public ServerAdmin() {
  }

  public void setIntegratedTestingMode(boolean integratedTest) {
    ServerVariables.integratedTest = integratedTest;
  }

  public void configureIntegratedTestingMode(TestControl tc, int numGroups, String paramPath, String outputPath) {
    testControl = tc;
    this.numGroups = numGroups;
    this.paramPath = paramPath;
    this.outputPath = outputPath;
  }

  /** Queues a TestControl step for the server thread; the caller holds TestControl's monitor. */
  public void runIntegratedTest(int step) {
    synchronized (steps) {
      steps.add(new Integer(step));
      steps.notifyAll();
    }
  }

  public void run() {
    try {
      loadProperties();
      rand = new Random();
      serverControllers = new Vector();
      serverMap = new Hashtable();
      sharedData = new Hashtable();
      experimentData = new Hashtable();
      lastMatch = false;
      currentMatch = 0;
      serverConnected = false;
      manualMatcher = null;
      clients = null;
      com = null;
      // ServerControl waits gameDelay ms between independent rounds; wait(0) would never return.
      gameDelay = GAME_DELAY;

      Mailbox guiOutput = new QueuedMailbox(5);
      guiInput = new QueuedMailbox(20);
      ui = new ServerGUI(guiOutput, guiInput);
      ui.setVisible(true);

      if (integratedTest) {
        runIntegrated();
        return;
      }

      Mailbox loginBox = new QueuedMailbox(2);
      new LoginGUI(integratedTest, loginBox, ui).setVisible(true);
      expName = (String) loginBox.receive();
      expEmail = (String) loginBox.receive();

      guiOutput.receive(); // ui.loadParametersFile has set params, paramsFile and matches
      setGroupLCM();
      numPlayers = askNumPlayers();
      auth = new MailServerAuthenticator(numPlayers);
      if (!authenticate()) {
        guiInput.deposit("Authentication cancelled");
        shutdown();
        return;
      }

      File output = outputFile();
      runMatches(new PersistWriter(new File(output.getPath() + ".persist")));
      OutputWriter writer = new OutputWriter(output);
      writer.writeState();
      writer.writeStateToXML();
      guiInput.deposit("Experiment finished - output written to " + output.getPath());

      for (int i = 0; i < clients.size(); i++)
        com.sendMessage(i, new GameMessage(null, MSConstants.KILL_CLIENT_MESSAGE, Message.SYSTEM_SOURCE));
      shutdown();
    } catch (Exception e) {
      log.error("The server failed to run the experiment" + MSConstants.newline + e, e);
    }
  }

  /** The TestControl steps: SET_PLAYERS, AUTHENTICATE, START_GAME, WRITE_OUTPUT. */
  private void runIntegrated() throws Exception {
    try {
      File file = new File(paramPath);
      params = new Parameters(file);
      if (params.containsErrors())
        throw new Exception("the parameters file contains errors");
      paramsFile = file;
      matches = params.getMatches();
      setGroupLCM();
    } catch (Exception e) {
      testControl.processError("Failed to load the parameters file " + paramPath + ": " + e.getMessage());
      return;
    }
    testControl.proceed();

    while (true) {
      int step;
      synchronized (steps) {
        while (steps.isEmpty())
          steps.wait();
        step = ((Integer) steps.remove(0)).intValue();
      }

      if (step == TestControl.SET_PLAYERS) {
        // The registry comes up now, before TestControl starts the clients.
        numPlayers = numGroups * groupLCM;
        auth = new MailServerAuthenticator(numPlayers);
      } else if (step == TestControl.AUTHENTICATE) {
        if (!authenticate()) {
          testControl.processError("Authentication failed");
          return;
        }
        testControl.proceed();
      } else if (step == TestControl.START_GAME) {
        runMatches(new PersistWriter(new File(outputPath + ".persist")));
        testControl.proceed();
      } else if (step == TestControl.WRITE_OUTPUT) {
        File output = new File(outputPath);
        output.delete();
        new OutputWriter(output).writeState(); // calls testControl.proceed() when written
        if (!output.exists())
          testControl.processError("Failed to write the output file " + outputPath);
        shutdown();
        return;
      }
    }
  }

  /** Admits the clients (AuthStatusView), builds the communicator and starts the pinger. */
  private boolean authenticate() throws Exception {
    try {
      new SimpleObjectRegistry(); // the authenticator's registry (one per JVM); fails while the port is taken
    } catch (RemoteException e) {
      log.error("The registry could not start on port " + SimpleObjectRegistry.PORT, e);
      return false;
    }
    ui.setAuthenticator(auth);
    if (!auth.getClients())
      return false;
    clients = auth.getClientData();
    numPlayers = clients.size();
    ProgressDialog progress = integratedTest ? null : new ProgressDialog(ui, false);
    com = auth.getCommunicator(); // returns once every client has answered a ping
    if (progress != null)
      progress.kill();
    guiInput.deposit("clients");
    serverConnected = true;
    new Thread(new PeriodicPinger(PING_PERIOD)).start();
    return true;
  }

  /** Plays every match until the last one or until an operator ends the experiment. */
  private void runMatches(PersistWriter persist) throws Exception {
    for (int m = 0; m < matches.size() && !lastMatch; m++) {
      currentMatch = m;
      Match match = (Match) matches.get(m);
      groupSize = match.getGroupSize();
      guiInput.deposit("Match " + m + ": " + match.getGameType());
      for (int i = 0; i < clients.size(); i++) {
        ClientData cdata = (ClientData) clients.get(i);
        cdata.setExchangeRate(m, match.getExchangeRate());
        cdata.setPracticeMatch(m, match.isPracticeMatch());
      }

      new MatchMaker().assignGroups();

      int[][] groups = new int[clients.size() / groupSize][];
      for (int i = 0; i < clients.size(); i++) {
        ClientData cdata = (ClientData) clients.get(i);
        groups[cdata.getGroupId(m)] = cdata.getPartnerHistory(m);
        com.sendRequest(i, initRequest(match, cdata));
      }

      String pkg = match.getPackageName();
      if (pkg == null)
        pkg = "edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers";
      Vector controls = new Vector();
      Hashtable map = new Hashtable();
      Thread[] threads = new Thread[groups.length];
      for (int g = 0; g < groups.length; g++) {
        ServerControl scon = (ServerControl) Class.forName(pkg + "." + match.getGameType() + "Control").newInstance();
        scon.initControl(groups[g]);
        scon.setControlNumber(g);
        scon.initialize();
        controls.add(scon);
        for (int p = 0; p < groups[g].length; p++)
          map.put(new Integer(groups[g][p]), scon);
        threads[g] = new Thread(scon);
      }
      serverControllers = controls;
      serverMap = map;
      for (int g = 0; g < threads.length; g++)
        threads[g].start();
      for (int g = 0; g < threads.length; g++)
        threads[g].join();

      int rounds = ((ClientData) clients.get(0)).getNumRounds(m);
      for (int r = 0; r < rounds; r++)
        persist.writeState(m, r);
    }
  }

  /** The type-0 request that starts a match on the client: the reauthentication request, with the match's preserve flag. */
  private Request initRequest(Match match, ClientData cdata) throws Exception {
    Request req = ServerControl.buildReauthRequest(match, cdata);
    req.getSystemInfo().addBooleanInfo("preserve", match.getPreserve());
    return req;
  }

  private void setGroupLCM() {
    groupLCM = 1;
    for (int m = 0; m < matches.size(); m++) {
      int size = ((Match) matches.get(m)).getGroupSize();
      int a = groupLCM, b = size;
      while (b != 0) {
        int t = a % b;
        a = b;
        b = t;
      }
      groupLCM = groupLCM / a * size;
    }
  }

  private int askNumPlayers() {
    while (true) {
      String answer = JOptionPane.showInputDialog(ui, "Number of subjects (a multiple of " + groupLCM + "):",
          String.valueOf(groupLCM));
      try {
        int n = Integer.parseInt(answer.trim());
        if (n > 0 && n % groupLCM == 0)
          return n;
      } catch (Exception e) {
        // asked again
      }
    }
  }

  /** A new file in output_home named after the experiment id and the time. */
  private File outputFile() {
    String dir = multistageProps == null ? null : multistageProps.getProperty("output_home");
    String name = "exp" + params.getId() + "_" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".txt";
    return (dir != null && dir.length() > 0) ? new File(dir, name) : new File(name);
  }

  private void loadProperties() {
    try {
      URL config = ClassLoader.getSystemResource("mult-server.properties");
      multistageProps = new Properties();
      if (config != null) {
        InputStream in = config.openStream();
        try {
          multistageProps.load(in);
        } finally {
          in.close();
        }
      } else
        log.warn("Could not find mult-server.properties, using default configuration");
    } catch (Exception e) {
      log.error("Failed to load mult-server.properties" + MSConstants.newline + e);
    }
  }

  private void shutdown() {
    serverConnected = false;
    if (auth != null)
      auth.close();
  }

  private static final long GAME_DELAY = 1000;
  private static final int PING_PERIOD = 2000;

  private ServerAuthenticator auth;
  private Mailbox guiInput;
  private final Vector steps = new Vector();
  private int numGroups;
  private String paramPath;
  private String outputPath;

  private static Category log = Category.getInstance(ServerAdmin.class);
}
