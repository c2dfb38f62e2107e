/*
 * Exercises initControl by subclassing ServerControl, so the test can call it directly and then
 * read the roundAdvancement, maxRounds and primaryControl fields. setUp installs mocks in the
 * ServerVariables statics: a Parameters mock whose getMatches returns three copies of one
 * two-round Match, and two ClientData mocks as the client list. Each test records expectations,
 * switches the mocks to replay, calls initControl, appends a Boolean to the shared testResults
 * vector and resets the mocks. testIt runs the five tests in a fixed order, so testResults holds
 * their outcomes in that order.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.test;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.server.control.MessageProcessor;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerControl;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.MatchHistory;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import org.easymock.classextension.MockClassControl;

public class ServerControlInitTest extends ServerControl implements InternalTestInterface {
	
	// Fields shared between tests
	private int []players;
	/**
	 * players is {1, 1} and playerszero is {0, 1}; in the tests a first entry of 1 goes with
	 * expectations on client 1, and a first entry of 0 with client 0.
	 */
	private int []playerszero;

	/**
	 * Each MockClassControl records and verifies the calls made on the mock obtained from it, so
	 * every control and mock pair below belongs together.
	 */
	private MockClassControl paramsControl;
	private Parameters paramsMock;
	
	private MockClassControl clientDataControl_0;
	private ClientData clientDataMock_0;

	private MockClassControl clientDataControl_1;
	private ClientData clientDataMock_1;
	
	private MockClassControl matchHistoryControl;
	/**
	 * Hashtable mock standing in for a client's match history table, looked up with Integer keys.
	 */
	private Hashtable matchHistoryMock;
	private Vector matchHistoryVector;
	private Vector matchVector;
	
	
	
	// Setup the players, the parameters, client data and match history mocks.
    public void setUp()
    {
    	// make a couple of players
    	players = new int[2];
    	players[0] = 1;
    	players[1] = 1;
    	
    	playerszero = new int[2];
    	playerszero[0] = 0;
    	playerszero[1] = 1;
    	
    	ServerVariables.rand = new Random();
    	
        // Create a Match.
        int groupSize = 2;
        String gameType = "Sam's Testing";
        float exchangeRate = 100;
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
        String [][]chatOptions = null;
        String defaultView = "cause i said so";
    	boolean viewSwitchable = false;
    	int asyncReauthMode = 0;
    	int roundAdvancement = 1;
    	
    	// With roundAdvancement above, these are the values the tests expect back after
    	// initControl: roundAdvancement 1 and maxRounds 2.
    	int numRounds = 2;
    	Match match = new Match(numRounds,
				groupSize,
				null,
				gameType,
				exchangeRate,
				practice,
				matchingType,
				matchFile,
				historyNumber,
			    showTotalPayoff,
			    enableChat,
			    chatIdentifier,
			    preserve,
			    displayFinishedInfo,
			    optionChat, 
			    chatOptions,
			    defaultView,
			    viewSwitchable,
			    asyncReauthMode,
			    roundAdvancement);
    	
    	paramsControl = (MockClassControl) MockClassControl.createControl(Parameters.class);
    	paramsMock = (Parameters) paramsControl.getMock();
    	
    	// Three references to the same Match, so any currentMatch from 0 to 2 yields identical
    	// settings.
    	matchVector = new Vector(3);
    	matchVector.add(match);
    	matchVector.add(match);
    	matchVector.add(match);
    	
    	ServerVariables.params = paramsMock;
    	// testClientDataCallsNextMatch changes this to 1, and tearDown leaves it as it is.
    	ServerVariables.currentMatch = 0;
    	
    	// set up mock objects for clients
    	clientDataControl_0 = (MockClassControl) MockClassControl.createControl(ClientData.class);
    	clientDataMock_0 = (ClientData) clientDataControl_0.getMock();
    	
    	clientDataControl_1 = (MockClassControl) MockClassControl.createControl(ClientData.class);
    	clientDataMock_1 = (ClientData) clientDataControl_1.getMock();

    	// List position is the client number: clientDataMock_0 is client 0 and clientDataMock_1 is
    	// client 1.
    	ServerVariables.clients = new Vector(3);
    	ServerVariables.clients.add(clientDataMock_0);
    	ServerVariables.clients.add(clientDataMock_1);
    	    	
    	// set up match history instances
    	matchHistoryControl = (MockClassControl) MockClassControl.createControl(Hashtable.class);
    	matchHistoryMock = (Hashtable) matchHistoryControl.getMock();
    	
    	matchHistoryVector = new Vector(1);
    	matchHistoryVector.add(matchHistoryMock);

    }

    // Release the players and mocks
    public void tearDown()
    {
        this.players = null;
        this.playerszero = null;
        
        this.clientDataControl_0 = null;
        this.clientDataControl_1 = null;
        this.clientDataMock_0 = null;
        this.clientDataMock_1 = null;
        this.matchHistoryVector = null;
        this.matchHistoryMock = null;
        this.matchHistoryControl = null;
        this.paramsControl = null;
        this.paramsMock = null;
        // Clears the shared client list; params, rand and currentMatch keep their values.
        ServerVariables.clients = null;
        this.matchVector = null;
    }

    //////////// INTERFACE IMPLEMENTATION ////////
    
    public ServerControlInitTest() {
    }
    
    public void initialize() {
    }

	protected Information[] processRound(MessageProcessor proc) throws AbortRoundException {
		return null;
	}

	public void runSequence() throws AbortRoundException {
	}
    



    
	////////////// BEGIN TEST METHODS //////////
	
	/**
	 * Run the actual tests
	 */
	public void testIt() {
		this.testRoundAdvancement();
		this.testMaxRounds();
		this.testPrimaryControlZero();
		this.testNotPrimaryControl();
		this.testClientDataCallsNextMatch();
    }
	
    public void testRoundAdvancement() {
    	// Allows getMatches up to twice; a third call in replay mode throws, but paramsControl is
    	// never verified, so fewer calls are not detected.
    	this.paramsControl.expectAndReturn(this.paramsMock.getMatches(),
    			this.matchVector, 2);
    	// Client 1 must be asked exactly once for its exchange rate for match 0, matching
    	// players[0] = 1 and currentMatch = 0, or verify throws.
    	this.clientDataControl_1.expectAndReturn(this.clientDataMock_1.getExchangeRate(0), 1f);
    	this.paramsControl.replay();
    	this.clientDataControl_1.replay();
    	super.initControl(players);
    	// A wrong field value is recorded as false in testResults rather than stopping the
    	// remaining tests.
    	testResults.add(new Boolean(super.roundAdvancement == 1));
    	this.clientDataControl_1.verify();
    	// Returns every control to record state so the next test can record fresh expectations on
    	// the same mocks; testIt runs all five tests on these mocks.
    	this.resetMocks();
    }
    
    public void testMaxRounds() {
		this.paramsControl.expectAndReturn(this.paramsMock.getMatches(),
				this.matchVector, 2);
		this.clientDataControl_1.expectAndReturn(this.clientDataMock_1.getExchangeRate(0), 1f);
		this.paramsControl.replay();
		this.clientDataControl_1.replay();
		super.initControl(players);
		// 2 is the numRounds given to the Match in setUp.
		testResults.add(new Boolean(super.maxRounds == 2));
		this.clientDataControl_1.verify();
		this.resetMocks();
    }
    
    public void testPrimaryControlZero() {
		this.paramsControl.expectAndReturn(this.paramsMock.getMatches(),
				this.matchVector, 2);
		// With playerszero the exchange rate is expected from client 0 instead.
		this.clientDataControl_0.expectAndReturn(this.clientDataMock_0.getExchangeRate(0), 1f);
		this.paramsControl.replay();
		this.clientDataControl_0.replay();

		super.initControl(playerszero);
		// primaryControl is expected true when the first player number is 0.
		testResults.add(new Boolean(super.primaryControl));
		this.clientDataControl_0.verify();
		this.resetMocks();

    }
    
    public void testNotPrimaryControl() {
		this.paramsControl.expectAndReturn(this.paramsMock.getMatches(),
				this.matchVector, 2);
		this.clientDataControl_1.expectAndReturn(this.clientDataMock_1.getExchangeRate(0), 1f);

		this.paramsControl.replay();
		this.clientDataControl_1.replay();

		super.initControl(players);
		// Negated, because with players[0] = 1 primaryControl is expected to be false.
		testResults.add(new Boolean(!super.primaryControl));
		this.clientDataControl_1.verify();
		this.resetMocks();

    }
    
    /** 
     * Test that when the control gets a player's information
     * it calls nextMatch(). 2 step process here:
     *      1) get first match's info.
     *      2) get second match's info and use nextMatch to update
     */
    public void testClientDataCallsNextMatch() {
    	// Both client mocks return this same partner array {1, 2}.
    	int [] partners_return = new int[2];
    	
    	partners_return[0] = 1;
    	partners_return[1] = 2;
    	
		MatchHistory return_matchHistory = new MatchHistory();
		
		this.paramsControl.expectAndReturn(this.paramsMock.getMatches(),
				this.matchVector, 2);
		// Argument 1 because currentMatch is set to 1 before initControl runs.
		this.clientDataControl_0.expectAndReturn(
				this.clientDataMock_0.getExchangeRate(1), 1f);
		// Group id, partner number, partners and match history are each expected twice on client
		// 0, and again twice on client 1 below.
		this.clientDataControl_0.expectAndReturn(
				this.clientDataMock_0.getGroupId(), 1l, 2);
		this.clientDataControl_0.expectAndReturn(
				this.clientDataMock_0.getPartnerNum(), 1l, 2);
		this.clientDataControl_0.expectAndReturn(
				this.clientDataMock_0.getPartners(), partners_return, 2);
		this.clientDataControl_0.expectAndReturn(
				this.clientDataMock_0.getMatchHistory(),
				this.matchHistoryMock, 2);										
		// Together with the matching recording for client 1, the shared history mock expects get
		// with key 1 four times in all.
		this.matchHistoryControl.expectAndReturn(
				this.matchHistoryMock.get(new Integer(1)), return_matchHistory, 2);

		
		
		
		this.clientDataControl_1.expectAndReturn(
				this.clientDataMock_1.getGroupId(), 1l, 2);
		this.clientDataControl_1.expectAndReturn(
				this.clientDataMock_1.getPartnerNum(), 1l, 2);
		this.clientDataControl_1.expectAndReturn(
				this.clientDataMock_1.getPartners(), partners_return, 2);
		this.clientDataControl_1.expectAndReturn(
				this.clientDataMock_1.getMatchHistory(),
				this.matchHistoryMock, 2);										
		this.matchHistoryControl.expectAndReturn(
				this.matchHistoryMock.get(new Integer(1)),
						return_matchHistory, 2);
			

		this.clientDataControl_0.replay();
		this.clientDataControl_1.replay();
		this.matchHistoryControl.replay();
		this.paramsControl.replay();
		
		// Set after replay but before initControl, so the control reads match 1, which the
		// getExchangeRate(1) expectation depends on.
		ServerVariables.currentMatch = 1;
		super.initControl(playerszero);
		
		this.clientDataControl_0.verify();
		this.clientDataControl_1.verify();
		this.matchHistoryControl.verify();		
		
		// Always true: a missing call makes verify throw, and an unexpected or surplus call makes
		// a replayed mock throw, before this line is reached.
		testResults.add(new Boolean(true));
		this.resetMocks();

    }
       

    
    ////////////// INTERNAL TESTING METHODS /////
    
    public void resetMocks() {
    	// Puts all four controls back in record state and drops their expectations, whether or not
    	// the test verified them.
    	this.paramsControl.reset();
    	this.clientDataControl_0.reset();
    	this.clientDataControl_1.reset();
    	this.matchHistoryControl.reset();
    }
}
