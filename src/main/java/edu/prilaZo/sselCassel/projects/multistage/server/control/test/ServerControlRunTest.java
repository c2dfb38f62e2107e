/*
 * Runs ServerControl.initControl against EasyMock class-extension mocks for Parameters, two
 * ClientData objects, a Hashtable and ServerGUI, installed through ServerVariables statics. setUp
 * must call setUpInit first, since runInit uses the mocks it builds. testIt records the GUI and
 * client calls it expects and switches those mocks to replay, runSequence adds a single true to
 * testResults, and tearDown drops every mock reference.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.test;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.server.control.MessageProcessor;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerControl;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;
import edu.prilaZo.sselCassel.projects.multistage.server.interfaces.ServerGUI;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.MatchHistory;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import org.easymock.classextension.MockClassControl;

public class ServerControlRunTest extends ServerControl implements
		InternalTestInterface {

	/*
	 * Mocks
	 */

	private MockClassControl paramsControl;

	/**
	 * Holds three references to one Match; it is what the getMatches expectation returns.
	 */
	private Vector matchVector;

	private Parameters paramsMock;

	private ClientData clientDataMock_0;

	private ClientData clientDataMock_1;

	private MockClassControl clientDataControl_0;

	private MockClassControl clientDataControl_1;

	private Hashtable matchHistoryMock;

	private MockClassControl matchHistoryControl;

	private Vector matchHistoryVector;

	private MockClassControl uiControl;

	private ServerGUI uiMock;

	public void initialize() {

	}

	protected Information[] processRound(MessageProcessor proc)
			throws AbortRoundException {
		return null;
	}

	public void runSequence() throws AbortRoundException {
		testResults.add(new Boolean(true));
	}

	public void setUp() {
		setUpInit();
		runInit();
		// The GUI mock is created only after runInit, so it sees no calls made during initControl.
		uiControl = (MockClassControl) MockClassControl
				.createControl(ServerGUI.class);
		uiMock = (ServerGUI) uiControl.getMock();
		ServerVariables.ui = uiMock;
	}

	public void tearDown() {
		uiMock = null;
		uiControl = null;
		clientDataMock_0 = null;
		clientDataControl_0 = null;
		clientDataMock_1 = null;
		clientDataControl_1 = null;
		paramsControl = null;
		matchVector = null;
		paramsMock = null;
		matchHistoryMock = null;
		matchHistoryControl = null;
		matchHistoryVector = null;
	}

	public void testIt() {

		// In record state a call on a mock is stored as an expected call, not run, so these lines
		// list four status updates and four info updates for client 1.
		uiMock.updateClientStatus(1, "Waiting for Partners");
		uiMock.updateClientStatus(1, "Waiting for Partners");
		uiMock.updateClientInfo(1);
		uiMock.updateClientInfo(1);

		uiMock.updateClientStatus(1, "Waiting for Partners");
		uiMock.updateClientStatus(1, "Waiting for Partners");
		uiMock.updateClientInfo(1);
		uiMock.updateClientInfo(1);

		// Client 0 expects setNumRounds with 1 then 2, client 1 with 1 twice; both expect ROUND_OK
		// for indices 0 and 1.
		clientDataMock_0.setNumRounds(0, 1);
		clientDataMock_0.setNumRounds(0, 2);
		clientDataMock_0.setRoundStatus(0, 0, MatchHistory.ROUND_OK);
		clientDataMock_0.setRoundStatus(0, 1, MatchHistory.ROUND_OK);

		clientDataMock_1.setNumRounds(0, 1);
		clientDataMock_1.setNumRounds(0, 1);
		clientDataMock_1.setRoundStatus(0, 0, MatchHistory.ROUND_OK);
		clientDataMock_1.setRoundStatus(0, 1, MatchHistory.ROUND_OK);

		// replay switches each mock from recording to checking, so later calls are compared with
		// the lists above.
		uiControl.replay();

		clientDataControl_0.replay();
		clientDataControl_1.replay();

	}

	public void runInit() {
		// getMatches must be called exactly twice and returns matchVector each time; client 1 is
		// expected to be asked once for getExchangeRate(0), which returns 1f.
		paramsControl.expectAndReturn(paramsMock.getMatches(), matchVector, 2);

		clientDataControl_1
				.expectAndReturn(clientDataMock_1.getExchangeRate(0), 1f);

		paramsControl.replay();
		clientDataControl_1.replay();
		initControl(players);
		// verify fails if that exchange-rate call did not happen; reset returns client 1 to record
		// state so testIt can record new calls on it.
		clientDataControl_1.verify();
		clientDataControl_1.reset();
	}

	public void setUpInit() {
		// initialize initControl fields and args
		players = new int[2];
		players[0] = 1;
		players[1] = 1;
		ServerVariables.rand = new Random();
		int groupSize = 2;
		String gameType = "Pat's Testing";
		float exchangeRate = 100f;
		boolean practice = false;
		int matchingType = 0;
		String matchFile = "none";
		int historyNumber = 12;
		boolean showTotalPayoff = false;
		boolean enableChat = false;
		String chatIdentifier = "Whatever";
		boolean preserve = false;
		boolean displayFinishedInfo = false;
		boolean optionChat = false;
		String[][] chatOptions = null;
		String defaultView = "cause i said so";
		boolean viewSwitchable = false;
		int asyncReauthMode = 0;
		int roundAdvancement = 1;
		int numRounds2 = 2;
		// Two rounds and a group size of 2, matching the round indices 0 and 1 that testIt
		// records.
		Match tempMatch = new Match(numRounds2, groupSize, null, gameType,
				exchangeRate, practice, matchingType, matchFile, historyNumber,
				showTotalPayoff, enableChat, chatIdentifier, preserve,
				displayFinishedInfo, optionChat, chatOptions, defaultView,
				viewSwitchable, asyncReauthMode, roundAdvancement);

		/*
		 * Create Mock Parameters class
		 */
		paramsControl = (MockClassControl) MockClassControl
				.createControl(Parameters.class);
		paramsMock = (Parameters) paramsControl.getMock();
		matchVector = new Vector(3);
		matchVector.add(tempMatch);
		matchVector.add(tempMatch);
		matchVector.add(tempMatch);
		// players is the only argument to initControl, so these mocks reach it through the statics
		// and must be set before runInit.
		ServerVariables.params = paramsMock;
		ServerVariables.currentMatch = 0;

		/*
		 * Create Mock ClientData classes
		 */
		clientDataControl_0 = (MockClassControl) MockClassControl
				.createControl(ClientData.class);
		clientDataMock_0 = (ClientData) clientDataControl_0.getMock();
		clientDataControl_1 = (MockClassControl) MockClassControl
				.createControl(ClientData.class);
		clientDataMock_1 = (ClientData) clientDataControl_1.getMock();
		// Client 0 is never replayed in runInit, so it stays in record state while initControl
		// runs.
		ServerVariables.clients = new Vector(3);
		ServerVariables.clients.add(clientDataMock_0);
		ServerVariables.clients.add(clientDataMock_1);

		/*
		 * Create Mock matchHistory objects
		 */
		matchHistoryControl = (MockClassControl) MockClassControl
				.createControl(Hashtable.class);
		matchHistoryMock = (Hashtable) matchHistoryControl.getMock();
		matchHistoryVector = new Vector(1);
		matchHistoryVector.add(matchHistoryMock);
	}
}
