package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ChoiceQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.DropdownQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.EssayQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.InstructionQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.MatchHistory;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Question;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.SliderQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.TextQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.BarGraphUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.StatPanelUpdate;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameRequest;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This class carries out the server-side game sequence for a match. Game-specific controllers extend
 * this class and implement runSequence() and processRound(), using the protected helper methods to
 * communicate with the Clients by sending assorted messages (or requests) and receiving their results.
 * <p/>
 *
 * In general, the Server communicates with the Clients in groups. A group consists of a set of players
 * who have been assigned to each other (they also can communicate through chat).
 * Depending on the size of this group, they are given partner numbers from [0 to number_of_players_in_group-1].<br>
 * <br>
 *
 * To communicate either synchronously or asynchronously and retrieve the responses, you must specify the partner
 * number (see getPartnerNum(int playerNum)) with which you are communicating. The partner number is
 * always local to every group.
 */
public abstract class ServerControl extends ServerVariables implements MSConstants, Runnable {

    // *********DO NOT CHANGE ANY OF THE FOLLOWING STATIC VARIABLES!******************************************
    /**
     * The integer value returned by getIntProperty when the property does not exist or cannot be parsed.
     */
    public static int INT_NOT_FOUND = -32000;

    /**
     * The float value returned by getFloatProperty when the property does not exist or cannot be parsed.
     */
    public static float FLOAT_NOT_FOUND = -32000f;

    // *******************************************************************************************************

    /**
     * This parameter is true if output of incorrect answers to questions should be output
     */
    protected boolean outputWrongQuestionAnswers = false;

    private static Category log = Category.getInstance(ServerControl.class); //initialize the log Category
    protected ClientData[] clientData; // list of ClientData
    /**
     * Row 0 and row 1 swap roles after every round. One row is filled during the round while the
     * other waits to go out with the next request.
     */
    private ClientUpdate[][] updateBank; // two storage locations for client updates (one constantly becomes invalide as other is used)
    private ClientUpdate[] clientUpdates; // client updates for the current round
    private ClientUpdate[] readyUpdates; // client updates ready to be sent with the next request
    private Object[] postMatchQuestions; // stored questions which will be asked at end of game
    private Object[] gameUpdates; // stored game updates which will be sent to each player
    private Object[] roundInfoStore; // stored data for an end sequence message to be displayed
    private Object[] postRoundQuestions; // stored questions which will be asked at the end of a round

    /**
     * True until a player's first request of match 0 has been sent with the full ClientData.
     */
    private boolean[] sendFullRequest;

    protected boolean endMatch; // true if the match should end after the current round
    protected boolean lastRoundComplete; // true when the last round of this match has been completed
    private boolean moveToNextGame; // allows the next round to be run

    private Timer countdownTimer; //timer which expires asynchronous timing
    private Timer elapseTimer;

    /**
     * Maps a partner number (as an Integer) to a Hashtable of key to Message, resent on
     * reauthentication.
     */
    private Hashtable reauthMessages;
    protected String completionMessage;
    /**
     * True once a request reached the player in the current round. Cleared at the start of each
     * round.
     */
    private boolean[] requestSent;
    protected int[] players;
    protected boolean primaryControl;
    protected Match match; // Match properties for the match running in this game sequence
    private ChatProcessor cproc;
    /**
     * The last request per partner, resent by reauthenticate.
     */
    protected Request[] lastRequests;
    protected int roundNum;
    protected int groupNumber;

    private ResponseControl[] rcons; // response controls for client responses
    protected Random rand;
    protected float exchangeRate;
    protected boolean asyncMode;
    protected MessageProcessor mproc;

    /**
     * 0 waits for nextGame between rounds, and 1 advances on its own after gameDelay.
     */
    protected int roundAdvancement; // determines where the round should end at a button click or
    // at the end of the count down timer
    protected int maxRounds; // The number of rounds the match should run before terminating

    /**
     * Milliseconds left in the current asynchronous round, counted down once per second.
     */
    protected long timeLeft; //the time left for asynchronous games
    private boolean abortingMatch; //aborting match (do not finish certain dialog according such as messages)
    private boolean active; //mark if the server control is active still (or has been destroyed)

    /**
     * Constructor for the ServerControl object.
     */
    public ServerControl() {
        super();
        this.completionMessage = "";
        this.reauthMessages = new Hashtable();
        this.endMatch = false;
        this.lastRoundComplete = false;
        this.abortingMatch = false;
        this.active = true;
        // Set to -1 so the first increment in run() gives round 0.
        this.roundNum = -1;
    }

    //****************************** THE FOLLOWING METHODS SHOULD NOT BE ALTERED OR OVERWITTEN! ************************

    /**
     * Runs the rounds of the match for this group until the last round is complete, then finishes the match.
     */
    public synchronized void run() {
        try {
            while (!lastRoundComplete) {
                // roundNum starts at -1, so the first pass plays round 0. Every round index in
                // this class is zero-based.
                roundNum++;
                // Chat, client updates and the advance flag are reset before runSequence so that
                // nothing from the previous round leaks into the new one.
                cproc.newRound();
                resetClientUpdates();
                moveToNextGame = false;
                log.info("Current round for clients " + arrayToNames(players) + " is " + roundNum);

                for (int i = 0; i < players.length; i++) {
                    // The round count given to ClientData is one-based. While round 0 is running
                    // the count is 1.
                    clientData[i].setNumRounds(currentMatch, roundNum + 1);
                    ui.updateClientStatus(players[i], "Waiting for Partners");
                    requestSent[i] = false;
                }

                // An aborted round still counts as played. The loop goes on to the next round
                // number with the status ROUND_ABORTED rather than replaying the same index.
                try {
                    runSequence();
                    setRoundStatus(roundNum, MatchHistory.ROUND_OK);
                } catch (AbortRoundException e) {
                    processAbortedRound(e);
                    setRoundStatus(roundNum, MatchHistory.ROUND_ABORTED);
                }

                for (int i = 0; i < players.length; i++)
                    ui.updateClientInfo(players[i]);

                //rounds advance on their own after the game delay
                if (roundAdvancement == INDEPENDENT_ADVANCEMENT) {
                    // In auto-advance mode (roundAdvancement == 1), the last round is detected
                    // here from maxRounds. With 10 rounds, endMatch is set during round 9.
                    if (roundNum == maxRounds - 1) {
                        endMatch = true;
                        log.info("This is the final round for group " + groupNumber + " in match " + currentMatch);
                    }
                    // Pending updates go out before the delay so that clients see the round result
                    // while they wait. wait(gameDelay) releases the monitor, so nextGame and
                    // abortMatch can run during the pause.
                    sendAllGameUpdates();
                    wait(gameDelay);
                }

                if (endMatch)
                    lastRoundComplete = true;

                if (!endMatch) {
                    for (int i = 0; i < players.length; i++) {
                        // The count is set for the coming round: after round 0 (count 1), the next
                        // update carries 2. It is stored in clientUpdates, which become
                        // readyUpdates after the swap below.
                        clientUpdates[i].setNumRounds(roundNum + 2);
                        if (roundAdvancement == SYNCHRONIZED_ADVANCEMENT)
                            ui.setReadyForNextGame(players[i]);
                    }
                }

                // Double buffering: the updates collected this round become the ones sent with the
                // next request. The other array is refilled by resetClientUpdates at the top of
                // the next loop. The wait loop below only blocks when roundAdvancement is 0. It
                // rechecks its condition after every wake-up, and moveToNextGame is cleared at the
                // start of each round.
                swapUpdateBank();

                //wait for the signal to start the next round
                while (!moveToNextGame && !endMatch && roundAdvancement == SYNCHRONIZED_ADVANCEMENT)
                    wait();
            }

            // finishMatch runs after normal completion and after abortMatch alike. An exception
            // from the round loop skips it, and active stays true.
            finishMatch();
            log.info("Players " + arrayToNames(players) + " have finished the match.  Server Controller has been destroyed");
            active = false;
        } catch (Exception e) {
            log.error("Failed to run the main game sequence in the ServerControl" + MSConstants.newline + e, e);
            e.printStackTrace();
        }
    }

    /**
     * Signals the waiting game sequence that the next round may be started.
     */
    public synchronized void nextGame() {
        // run() holds this monitor except inside wait(), so this call takes effect only while
        // run() is waiting. The flag is not cleared until the next round starts.
        moveToNextGame = true;
        notifyAll();
    }


    /**
     * This method is used internally and should not be called. It makes the match end after the current round.
     */
    public void endMatch() {
        endMatch = true;
    }

    /**
     * Ends the match, aborting the current round if one is waiting for responses.
     */
    public void abortMatch() {
        // The round is aborted outside the monitor, because run() holds it while a round waits for
        // responses. abortingMatch makes finishMatch skip the post-match questions and the wait for
        // client confirmations.
        this.abortingMatch = true;
        endMatch();
        // If a waiting response was aborted, the round ends through an AbortRoundException. run()
        // then stops on its own because endMatch is set, so lastRoundComplete is left to the loop.
        if (abortRound(false)) return;
        // Otherwise run() is idle between rounds. Setting this flag and notifying wakes its wait
        // loop and lets it fall through to finishMatch.
        synchronized (this) {
            this.lastRoundComplete = true;
            this.notifyAll();
        }
    }

    /**
     * This method can be called to programmatically abort an asynchronous round.
     */
    public void abortAsynchronousRound() {
        // This has no effect unless an asynchronous round is running with a message processor.
        if (this.asyncMode && this.mproc != null)
            this.mproc.abortRound();
    }

    public boolean abortRound(boolean displayMessage) {
        try {
            boolean aborted = false;
            // Every response control is asked to abort, not just the first. The result is true if
            // any of them reports an abort.
            for (int i = 0; i < rcons.length; i++)
                if (rcons[i] != null && rcons[i].abortRound(displayMessage))
                    aborted = true;

            return aborted;
        } catch (Exception e) {
            log.error("Failed to manually abort the round with a SERVER_INITIATED_ABORT", e);
        }
        return false;
    }

    /**
     * Reauthenticates a client in the midst of a match. The ServerControl
     * simply resends the necesarry data to start his match.
     *
     * @param playerNum the player id # who is being reauthenticated
     */
    public void reauthenticate(int playerNum) {
        try {
            // matches is indexed by currentMatch, the same index used for the current match
            // throughout this class.
            Match match = (Match) matches.get(currentMatch);
            // A player outside this group gives -1 here. The lookups below then throw, and the
            // failure is only logged.
            int partnerNum = getPartnerNum(playerNum);
            Request req = lastRequests[partnerNum];
            ClientData cdata = clientData[partnerNum];
            // Order matters: the init request goes first, then the last request, then the stored
            // reauth messages. Only the init request carries this group's match settings.
            Request iReq = buildReauthRequest(match, cdata);
            com.sendRequest(playerNum, iReq);
            // A last request of type 5 is not resent. Any other type is repeated so that the
            // client can answer it again.
            if (req.getType() != Request.INVALIDATED_REQUEST) {
                com.sendRequest(playerNum, req);
            }
            sendReauthMessages(partnerNum);
            // During an asynchronous round the client also gets a type 27 message, the same type
            // processAbortedRound sends.
            if (asyncMode) {
                Message mes = new GameMessage(null, ABORT_ROUND_MESSAGE, Message.SERVER_SOURCE);
                com.sendMessage(playerNum, mes);
            }

            log.info("Sent init game requests and last game request to reauthenticating client");
        } catch (Exception e) {
            log.error("Failed to resent the init game request to client " + playerNum + " in reauthentication" + newline + e, e);
        }
    }

    /**
     * Initializes the control object with which to play with a given set of clients.
     *
     * @param players The array of player IDs who will play together during the duration of the match
     */
    public void initControl(int[] players) {
        // This must run before run(). Every per-player array is indexed by partner number, from 0
        // to players.length - 1.
        this.players = players;
        this.clientData = new ClientData[players.length];
        this.updateBank = new ClientUpdate[2][players.length];
        this.gameUpdates = new Object[players.length];
        this.rcons = new ResponseControl[players.length]; // initialize the responsecontrols for this controller

        match = (Match) params.getMatches().get(currentMatch); //get the current match from the list
        // All controls share the random generator in ServerVariables.
        rand = ServerVariables.rand; // Set the random seed for the control
        this.roundAdvancement = match.getRoundAdvancement();
        this.maxRounds = match.getNumRounds(); //set the number of rounds for the match

        // get the client data stored for all clients in the group
        for (int i = 0; i < clientData.length; i++)
            clientData[i] = (ClientData) clients.get(players[i]);

        lastRequests = new Request[players.length];
        sendFullRequest = new boolean[players.length];
        requestSent = new boolean[players.length];
        // The exchange rate is taken from the first partner only.
        exchangeRate = clientData[0].getExchangeRate(currentMatch);
        primaryControl = false;
        cproc = new ChatProcessor(this, players, clientData);
        cproc.activateReceivers();  // required if chat routing is to be used
        Thread chatProcessor = new Thread(cproc); //start up the chat broadcaster thread
        chatProcessor.start();
        // clientUpdates and readyUpdates are the two rows of updateBank. swapUpdateBank exchanges
        // them after each round.
        clientUpdates = updateBank[0];
        readyUpdates = updateBank[1];
        resetClientUpdates();
        resetReadyUpdates();
        for (int i = 0; i < players.length; i++) {
            // Only match 0 sends the full ClientData with the first request. Later matches put
            // each client's match info into the ready updates instead.
            if (currentMatch == 0)
                sendFullRequest[i] = true;
            else
                installMatchUpdates();

            requestSent[i] = false;
            // Only the control whose group holds player 0 is primary. The countdown timer uses
            // this flag so that just one control updates the shared UI time display.
            if (players[i] == 0) {
                //if player 0 is in the group, this Control Object
                //is flagged as the primary one
                primaryControl = true;
            }
        }

    }

    /**
     * Sets the control number for this match (typically used when running simultaneous matches).
     *
     * @param controlNumber the sequentially assigned number for this control
     */
    public void setControlNumber(int controlNumber) {
        groupNumber = controlNumber;
    }

    /**
     * Sends the Clients all the stored game updates, post-round messages and post-round questions.
     * This method is called by the game sequence after rounds and when finishing the match.
     */
    public void sendAllGameUpdates() {
        //send game updates that are waiting to be sent
        for (int i = 0; i < gameUpdates.length; i++) {
            if (gameUpdates[i] != null) {
                sendImmediateGameUpdate(i, gameUpdates[i]);
                gameUpdates[i] = null;
            }
        }

        //display round info messages that are waiting
        if (roundInfoStore != null) {
            displayMessage((String) roundInfoStore[0], (Object[]) roundInfoStore[1], (String) roundInfoStore[2]);
            roundInfoStore = null;
        }

        //display round question messages that are waiting
        if (postRoundQuestions != null) {
            questionSubjects(
                    (Vector[][]) postRoundQuestions[0],
                    ((Integer) postRoundQuestions[1]).intValue(),
                    (String) postRoundQuestions[2],
                    (String) postRoundQuestions[3]);
            postRoundQuestions = null;
        }

        log.debug("Server controller has sent post game updates to all clients");
    }

    /**
     * Initializes the controller.
     */
    public abstract void initialize();

    /**
     * This method allows the ServerControl to respond to private and group chat
     * text and update the chat log acoordingly.
     *
     * @param partnerNum The partnerNumber which sent the chat
     * @param messageText The message sent in chat
     * @param messageId The destination id of the chat
     */
    public void respondToChat(int partnerNum, String messageText, int messageId) {
        //this method can be overwritten if chat processing is necessary
    }

    /**
     * Use this method to create all your game-specific sequences.
     *
     * @throws AbortRoundException thrown when the round is aborted
     */
    public abstract void runSequence() throws AbortRoundException;

    //***********************HELPER FUNCTIONS FOR SYNCHRONOUS ACTION**************************************

    /**
     * Terminates the asynchronous round early. This method can be called if you believe that the players
     * have finished the round (no more actions are expected from them in the round).
     *
     * @throws AbortRoundException the abort round exception
     */
    public void terminateAsyncEarly() throws AbortRoundException {
        // The timers are cancelled before the expiration packet is queued, so processRound gets
        // exactly one type 19 packet. It is the same packet the elapse timer posts when time runs
        // out.
        try {
            if (this.elapseTimer != null)
                elapseTimer.cancel();
            if (this.countdownTimer != null)
                countdownTimer.cancel();

            MessagePacket elapsed = new MessagePacket(null, TIME_ELAPSED_MESSAGE, Message.SERVER_SOURCE);
            mproc.addMessage(elapsed);
        } catch (Exception e) {
            log.error("Failed to terminate an asynchronous round early" + newline + e, e);
            // On any failure the round is aborted instead of being left running.
            throw new AbortRoundException();
        }
    }

    /**
     * Asks a given player an argumentless question. Based on the GameInformation sent back
     * you will interpret the results.
     *
     * @param partnerNum The partnerNumber of the player in the group
     * @return The game information of the response from the ClientControl
     * @throws AbortRoundException the abort round exception
     */
    protected Information askPlayer(int partnerNum) throws AbortRoundException {
        return askPlayer(partnerNum, null);
    }


    /**
     * Asks a given player a question (passing an object along with the question). Based on the GameInformation sent back
     * you will interpret the results.
     *
     * @param partnerNum The partnerNumber of the player in the group
     * @param info the information sent along with the request
     * @return The game information of the response from the ClientControl
     * @throws AbortRoundException the abort round exception
     */
    protected Information askPlayer(int partnerNum, Information info) throws AbortRoundException {
        try {
            // askPlayer blocks until this one player answers. Its partner number must be valid, or
            // the round is aborted.
            asyncMode = false;
            int playerNum = players[partnerNum];

            if (info != null)
                sendRequest(playerNum, info);
            else
                sendRequest(playerNum);

            RequestPacket res = getResponse(playerNum);
            return res.getGameInfo();

        } catch (Exception e) {
            log.error("Failed in sending request/getting response with player " + players[partnerNum] +
                    MSConstants.newline + e, e);

            throw new AbortRoundException();
        }
    }

    /**
     * Sends asychronous requests to the clients in a given group, and returns the moves that are collected
     * by processRound().
     *
     * @param info the array of information who's elements correspond to the partnerNumber of the group the message should be sent to
     * @param time the time at which the ServerControl will stop requesting moves (in <b>milliseconds</b>)
     * @return The set of responses from the group, of the matching partner number
     * @throws AbortRoundException the exception thrown in case the game may have to restart
     */
    protected Information[] askAsynchronous(Information[] info, long time) throws AbortRoundException {
        try {
            this.asyncMode = true;

            // The UI switches to async mode only for timed rounds in manual-advance mode. The
            // untimed overload passes -1, which skips this.
            if (time >= 0 && this.roundAdvancement == SYNCHRONIZED_ADVANCEMENT)
                ui.activateAsyncMode();

            //send the outgoing request messages to the clients in the group
            for (int i = 0; i < players.length; i++) {
                // info must have an entry for every partner. A shorter array throws, and the round
                // is aborted.
                sendRequest(players[i], info[i]);    //sends the game requests
            }

            // Requests go out before the processor and timers start. The timer only runs once the
            // moves are being collected.
            initMessageProcessor(time); //starts up the thread which collects the moves
            initCountDown(time);  //initializes the time keeper for the asynchronous method

            Information[] moves = processRound(mproc);
            // Any request left open is answered with a dummy move, so that each client's
            // outstanding request is closed before the next step.
            makeDummyMoves();   //have the client send responses to his/her requests to end the game so the sequence can continue
            mproc.close(); // close the processor house keeping to end async method
            this.elapseTimer.cancel();
            this.countdownTimer.cancel();

            // This loop runs over groupSize, not players.length, so it relies on the two being
            // equal.
            for (int i = 0; i < groupSize; i++)
                lastRequests[i].invalidate();

            if (time >= 0 && this.roundAdvancement == SYNCHRONIZED_ADVANCEMENT)
                ui.deactivateAsyncMode();

            this.asyncMode = false;
            return moves;
        } catch (AbortRoundException e) {
            throw e;
        } catch (Exception e) {
            log.error("Failed to start an asynchronous game sequence for game " +
                    MSConstants.newline + e, e);

            throw new AbortRoundException();
        }
    }

    /**
     * Same as the above method but without time limit.
     *
     * @throws AbortRoundException the abort round exception
     */
    protected Information[] askAsynchronous(Information[] info) throws AbortRoundException {
        // -1 means no expiration timer, and the countdown shows -1 (see initCountDown).
        return askAsynchronous(info, -1);
    }

    /**
     * This method is called from askAsynchronous() and implements the server side processing
     * of the asynchronous round.
     *
     * @param mproc the message processor to handle new messages
     * @return the Information[]
     * @throws AbortRoundException the abort round exception
     */
    protected abstract Information[] processRound(MessageProcessor mproc) throws AbortRoundException;

    /**
     * Sends a non-request message to a particular client. Client may or may not respond
     * to such a message.
     *
     * @param partnerNum the partnerNumber to send the message to
     * @param obj        the object to send to the Client
     * @throws AbortRoundException the abort round exception
     */
    protected void send(int partnerNum, Object obj) throws AbortRoundException {
        try {
            // Message type 21 with source -3 is fixed for these free-form messages. Use
            // sendMessage for another type or source.
            Message mes = new GameMessage(obj, SERVER_ASYNC_MESSAGE, Message.EXTENSION_SOURCE);
            com.sendMessage(players[partnerNum], mes);
        } catch (Exception e) {
            log.error("Failed to send a server asynchronous message to client partner num " + partnerNum +
                    newline + e, e);
            throw new AbortRoundException();
        }
    }

    /**
     * Sends a non-request message to a particular client. Client may or may not respond
     * to such a message.
     *
     * @param partnerNum the partnerNumber to send the message to
     * @param source     source of message (main tab, chat tab, etc.)
     * @param type       message type
     * @param obj        the object to send to the Client
     * @throws AbortRoundException the abort round exception
     */
    protected void sendMessage(int partnerNum, int source, int type, Object obj) throws AbortRoundException {
        try {
            Message mes = new GameMessage(obj, type, source);
            com.sendMessage(players[partnerNum], mes);
        } catch (Exception e) {
            log.error("Failed to send a general message to client partner num " + partnerNum +
                    newline + e, e);
            throw new AbortRoundException();
        }
    }

    /**
     * Asks the set of players in the group a question simultaneously.
     * Based on the GameInformation sent back
     * you will interpret the results.
     *
     * @param info the information to be put in the 'Information' object sent in the Request object to the Client. These will be sent
     *             for each particular partnerNumber. The lenght of the object must be large enough
     *             to send information to every player in the group that you want to recieve a response
     *             from.
     * @return The game information of the responses, by partner number
     * @throws AbortRoundException the exception caused by a forced abortion of the game play
     */
    protected Information[] askAllPlayers(Information[] info) throws AbortRoundException {
        try {
            asyncMode = false;
            // With info null, every player gets a request without game information. Otherwise
            // info[i] goes to partner i.
            for (int i = 0; i < players.length; i++)
                sendRequest(players[i], info != null ? info[i] : null);

            // Responses come back in partner order, so moves[i] belongs to partner i.
            Vector responses = getResponses();
            Information[] moves = new Information[responses.size()];

            for (int i = 0; i < responses.size(); i++)
                moves[i] = ((RequestPacket) responses.get(i)).getGameInfo();

            return moves;

        } catch (AbortRoundException e) {
            throw e;
        } catch (Exception e) {
            log.error("Failed in sending request simulateously to all players in the Server Control", e);
            throw new AbortRoundException();
        }
    }

    /**
     * Same as above method, but without Information to send back to ClientController.
     *
     * @throws AbortRoundException the exception caused by a forced abortion of the game play
     */
    protected Information[] askAllPlayers() throws AbortRoundException {
        return askAllPlayers(null);
    }


    /**
     * Adds a particular data element to a ClientData object belonging to a single Client
     * This method is useful to add extra columns to a scroll table in the History Tab, specific
     * to your particular Client.
     *
     * @param partnerNum the partnerNumber to add the data to
     * @param column  the column that you want to add data to
     * @param data    the data element to add to the column, per round
     * @param color   the color of the data
     */
    protected void addColumnData(int partnerNum, String column, String data, Color color) {
        ClientData cdata = clientData[partnerNum];  //get the client data from the server controller
        cdata.addColumnData(currentMatch, roundNum, column, data, color);    //add data to the client data that is given to ClientControl Objects (Type: ClientData.java)

        clientUpdates[partnerNum].addColumnData(currentMatch, column, data, color); //send this same client data to the Client once the new game sequence begins
        log.debug("Added data " + data + " to column " + column + " for partner " + partnerNum);
    }

    /**
     * Same as above method but with default color black.
     *
     * @param partnerNum the partnerNumber to add the data to
     * @param column the column the data should be added to
     * @param data the data (single element) which should be stored
     */
    protected void addColumnData(int partnerNum, String column, String data) {
        addColumnData(partnerNum, column, data, Color.black);
    }

    /**
     * Sets the column of a given name to visible or invisible.
     *
     * @param partnerNum the group position of the player
     * @param column  the name of the column to change visibility for
     * @param visible true if the column should be visible and false otherwise
     */
    protected void setColumnVisible(int partnerNum, String column, boolean visible) {
        ClientData cdata = clientData[partnerNum];  //get the client data from the server controller
        cdata.setColumnVisible(currentMatch, column, visible);    //set the column visibility in the current match
        clientUpdates[partnerNum].setColumnVisible(currentMatch, column, visible); //send the column hide o display trigger to the client
    }

    /**
     * Sets the column of a given name to visible or invisible for all matches up to the current one.
     *
     * @param partnerNum the group position of the player
     * @param column  the name of the column to change visibility for
     * @param visible true if the column should be visible and false otherwise
     */
    protected void setColumnVisibleAllMatches(int partnerNum, String column, boolean visible) {
        ClientData cdata = clientData[partnerNum];  //get the client data from the server controller
        // The loop bound is inclusive: with currentMatch 2, matches 0, 1 and 2 are changed both on
        // the server and in the update.
        for (int i = 0; i <= currentMatch; i++) {
            cdata.setColumnVisible(i, column, visible);    //set the column visibility in match i
            clientUpdates[partnerNum].setColumnVisible(i, column, visible); //send the column hide o display trigger to the client
        }
    }

    /**
     * Sets the column, summary and total labels in the history tab.
     * For any parameter passed as null, the label is set to an empty string.
     *
     * @param matchStr         the text to display for the column labels in the history tab
     * @param totalStr         the text to display for the match total label in the history tab
     * @param matchTotalStr    the text to display for the across match total label in the history table
     * @param practiceMatchStr the text to display for the practice match symbol in match boxes
     * @param normalMatchStr   the text to display for the normal match symbol in match boxes
     */
    protected void alterHistoryLabels(int partnerNum, String matchStr, String totalStr, String matchTotalStr, String practiceMatchStr, String normalMatchStr) {
        try {
            // Null labels are sent as empty strings, so the message always holds five entries in a
            // fixed order.
            if (matchStr == null) matchStr = "";
            if (totalStr == null) totalStr = "";
            if (matchTotalStr == null) matchTotalStr = "";
            if (practiceMatchStr == null) practiceMatchStr = "";
            if (normalMatchStr == null) normalMatchStr = "";

            Vector labels = new Vector();
            labels.add(matchStr);
            labels.add(totalStr);
            labels.add(matchTotalStr);
            labels.add(practiceMatchStr);
            labels.add(normalMatchStr);


            Message mes = new GameMessage(labels, HISTORY_LABELS_CHANGE_MESSAGE, Message.SERVER_SOURCE);
            // Stored under one key, so a reconnecting client gets the latest labels and each call
            // replaces the previous one.
            storeReauthMessage(partnerNum, "history_labels",mes);
            com.sendMessage(players[partnerNum], mes);
        } catch (Exception e) {
            log.error("Failed to send an alter history labels message to partner " + partnerNum +
                       newline + e, e);
        }
    }

    /**
     * Adds the payoff to a specific ClientData object in the ServerControl, then stores
     * the payoff in the client update so the payoff displays in History Tab.
     *
     * @param partnerNum the partnerNumber for which the payoff should be added to
     * @param payoff the payoff earned by the client from the game
     */
    protected void addPayoff(int partnerNum, float payoff) {
        ClientData payoffClient = clientData[partnerNum];  //get the client data from the server controller
        // The payoff is recorded for the current match and round, and the same value goes into
        // this round's client update.
        payoffClient.addPayoffToHistory(currentMatch, roundNum, payoff);    //add payoff to array of payoffs stored in ClientData object
        clientUpdates[partnerNum].setPayoff(payoff);   //send the payoff to the Client as well for display in History Tab
        log.debug("Payoff of " + payoff + " successfully added to client " + payoffClient.getName() + " (ID: " + players[partnerNum] + ")");
    }

    /**
     * Takes an array of payoffs, and adds them to the clients in the group respectively.
     *
     * @param payoffs the array of payoffs that should be added to each of the members of the group (use the partnerNumber to access the placemnt in the array)
     */
    protected void addPayoffs(float[] payoffs) {
        // payoffs must have at least players.length entries, indexed by partner number.
        for (int i = 0; i < players.length; i++)
            addPayoff(i, payoffs[i]);
    }

    /**
     * Sets the payoffs to be paid out to the clients based on the array of of match numbers given.
     * All stored payoffs are cleared and replaced by the totals.
     *
     * @param matches the list of match indices which should be paid out to each client
     * @return the totaled payoffs received to set the payoffs to
     */
    protected float[] setPayoffToMatches(int[] matches) {
        // The sums are sized by groupSize, while addPayoffs walks players.length, so the two must
        // agree. With matches {0, 2} and a client who earned 3.5 and 1.5 in them, the total is
        // 5.0.
        float[] totalPayoff = new float[groupSize];

        //totals the payoffs for each client across the matches given
        for (int i = 0; i < matches.length; i++)
            for (int j = 0; j < groupSize; j++)
                totalPayoff[j] += clientData[j].getMatchPayoff(matches[i]);

        // All stored payoffs of every match are cleared. The total is then recorded as the payoff
        // of the current round.
        setSingularPayoffs(totalPayoff); //set the total payoff in ClientObjects
        return totalPayoff;
    }

    /**
     * Sets the 'singular' payoffs for the clients, clearing out any payoffs
     * in the setPayoff history lists in the ClientData objects.
     *
     * @param singlePayoff the array of single payoffs to assign to the ClientData objects in the ServerControl
     */
    protected void setSingularPayoffs(float[] singlePayoff) {
        // Clearing must come before adding, or the new total would be wiped with the old history.
        for (int i = 0; i < groupSize; i++)
            clientData[i].clearAllPayoffs();

        addPayoffs(singlePayoff); // send the 'single' payoff to the clients for display in the history table
    }

    /**
     * Sets the 'singular' payoffs for the clients, clearing out any payoffs
     * of the current match in the ClientData objects.
     *
     * @param matchPayoff the array of single payoffs to assign to the ClientData objects in the ServerControl
     */
    protected void setSingularMatchPayoff(float[] matchPayoff) {
        // Only the current match's payoffs are cleared. Earlier matches keep theirs.
        for (int i = 0; i < groupSize; i++)
            clientData[i].clearPayoffs(currentMatch);

        addPayoffs(matchPayoff); // send the 'single' payoff to the clients for display in the history table
    }

    /**
     * Sets the payoff for the clients based on the array of of match numbers and round indices given.
     *
     * @param matches the list of match indices which should be paid out to each client
     * @param rounds the list of rounds in the payoff match which should be paid out to each client.
     *                                       each element within this vector should be an Integer round index
     *                                       of the corresponding match.
     * @return the payoff vector corresponding to the selections made
     */
    protected float[] setPayoffToRounds(int[] matches, Vector[] rounds) {
        float[] totalPayoff = new float[groupSize];

        //totals the payoffs for each client across the matches given
        for (int i = 0; i < matches.length; i++) {
            // rounds[i] lists the rounds paid in matches[i], so rounds needs at least
            // matches.length entries. With matches {1} and rounds {[0, 3]}, a client is paid round
            // 0 plus round 3 of match 1.
            Vector payoffRounds = rounds[i]; //the round in the current payoff match
            for (int j = 0; j < groupSize; j++)
                for (int m = 0; m < payoffRounds.size(); m++) {
                    int payoffRound = ((Integer) payoffRounds.get(m)).intValue();
                    totalPayoff[j] += clientData[j].getPayoff(matches[i], payoffRound);
                }
        }

        setSingularPayoffs(totalPayoff);
        return totalPayoff;
    }

    /**
     * The same as the above method, except for that only one round from the payoff match
     * is given as an argument.
     *
     * @param matches the matches to pull the rounds payoffs from
     * @param rounds the round to be paid in each match
     * @return the histotical payoffs that should be set for each client
     */
    protected float[] setPayoffToRounds(int[] matches, int[] rounds) {
        // Each single round is wrapped in a one-element Vector so the Vector version can total it.
        Vector[] payoffRounds = new Vector[rounds.length];
        for (int i = 0; i < rounds.length; i++) {
            payoffRounds[i] = new Vector();
            payoffRounds[i].add(new Integer(rounds[i]));
        }
        return setPayoffToRounds(matches, payoffRounds);
    }

    /**
     * The same as the above method, except that only the current match is considered.
     *
     * @param rounds the round to be paid in each match
     * @return the histotical payoffs that should be set for each client
     */
    protected float[] setPayoffToRounds(int[] rounds) {
        // This version clears and replaces only the current match's payoffs.
        float[] totalPayoff = new float[groupSize];

        //totals the payoffs for each client across the rounds given
        for (int i = 0; i < rounds.length; i++)
            for (int j = 0; j < clientData.length; j++)
                totalPayoff[j] += clientData[j].getPayoff(currentMatch, rounds[i]);

        setSingularMatchPayoff(totalPayoff);
        return totalPayoff;
    }

    /**
     * This is the same method as the above one, except that it only considers the current match
     * and takes only one index argument, instead of array lists.
     *
     * @param round the round to be paid in each match
     * @return the histotical payoffs that should be set for each client
     */
    protected float[] setPayoffsToRound(int round) {
        // setPayoffsToRound(4) pays round 4 of the current match.
        int[] rounds = new int[]{round};
        return setPayoffToRounds(rounds);
    }


    /**
     * Retrieves a random round for the client to be paid for a match in the match given.
     * This method can be used to assess random payoff selection for a client among his moves.
     *
     * @param match the match in which to consider rounds
     * @return a payoff round index
     */
    protected int getRandomRound(int match) {
        // The round count of the first partner stands for the whole group. The result lies in [0,
        // n), and nextInt throws when n is not positive.
        ClientData cdata = clientData[0];
        return rand.nextInt(cdata.getNumRounds(match));
    }

    /**
     * Returns the total number of rounds played up to the current match.
     *
     * @return number of rounds including those at the current match
     */
    protected int getNumTotalRounds() {
        // This is the sum over matches 0 to currentMatch of the first partner's round counts. For
        // example, 10 + 10 + 3 gives 23 while round 2 of match 2 is being played.
        ClientData cdata = clientData[0];
        int numRounds = 0;
        for (int i = 0; i <= currentMatch; i++)
            numRounds += cdata.getNumRounds(i);

        return numRounds;
    }

    /**
     * Sends a systems text message for the given user handle and message text.
     *
     * @param partnerNum the partnerNumber of the player in the group
     * @param message the message to prompt the client with
     * @throws AbortRoundException the abort round exception
     */
    protected void sendMessageString(int partnerNum, String message) throws AbortRoundException {
        try {
            Message mes = new GameMessage(message, MESSAGE_STRING_REQUEST, Message.SERVER_SOURCE);
            com.sendMessage(players[partnerNum], mes);
        } catch (Exception e) {
            log.error("Failed to send a text message to client partner num " + partnerNum +
                    newline + e, e);
            throw new AbortRoundException();
        }
    }

    /**
     * Updates the status text displayed for the player associated with the given
     * partner number (does not require user response). this method can be
     * called any time before or after the game sequence.
     *
     * @param partnerNum  the partner number to update the status in the UI
     * @param statusText a string text message which should be displayed for the client
     */
    protected void updateStatus(int partnerNum, String statusText) {
        try {
            Message mes = new GameMessage(statusText, STATUS_CHANGE_REQUEST, Message.SERVER_SOURCE);
            // Unlike sendMessageString, a failure here is only logged and does not abort the
            // round.
            com.sendMessage(players[partnerNum], mes);
            log.debug("Status of player " + players[partnerNum] + " updated to " + statusText + " for client GUI display");
        } catch (Exception e) {
            log.error("Failed to send an update status message to partner num " + partnerNum +
                    newline + e, e);
        }
    }

    /**
     * This method will send a game-specific request to the Client-side code for a particular user.
     * Unlike the sendUpdatePostRound method, this one sends the request immediately,
     * as opposed to waiting for the end of the game-sequence.
     *
     * @param partnerNum the partnerNumber to which the request should be sent
     * @param message the object to be sent to the Client controller
     */
    protected void sendImmediateGameUpdate(int partnerNum, Object message) {
        try {
            Message mes = new GameMessage(message, GAME_SPECIFIC_REQUEST, Message.SERVER_SOURCE);
            com.sendMessage(players[partnerNum], mes);
            log.debug("Sent a game specific request to player " + players[partnerNum] + " to be processed by client GUI");
        } catch (Exception e) {
            log.error("Failed to send an immediate game update to the clients" + newline + e, e);
        }
    }

    /**
     * This method will store a game-specific update request for the Client-side code of a particular user.
     * The request object is stored and sent at the end of the game-sequence.
     * To send an update immediately, use the sendImmediateGameUpdate method instead.
     *
     * @param partnerNum the partnerNumber to which the request should be sent
     * @param message the object to be sent to the Client controller
     */
    protected void sendUpdatePostRound(int partnerNum, Object message) {
        // Only one update is kept per partner until sendAllGameUpdates. A second call before then
        // replaces the first.
        gameUpdates[partnerNum] = message;
        log.debug("Stored game specific request (update) with player " + players[partnerNum] + " and message: " + message);
    }

    /**
     * Gets the parameter property with the name given for the current match.
     *
     * @param prop The property of the current match to return as a float.
     * @return the requested parameter. FLOAT_NOT_FOUND is returned if the property does not exist or cannot be parsed.
     */
    protected float getFloatProperty(String prop) {
        try {
            String str = getStringProperty(prop);
            // A stored value that parses to exactly -32000 cannot be told apart from a missing
            // one. The defaulting overload below then returns its default.
            if (str == null)
                return FLOAT_NOT_FOUND;
            else
                return Float.parseFloat(str);
        } catch (Exception e) {
            log.error("Failed to retrieve float match property " + prop + " in match " + currentMatch + newline + e, e);
        }
        return FLOAT_NOT_FOUND;
    }

    /**
     * Gets the parameter property with the name given for the current match or returns the default float otherwise.
     *
     * @param prop        The property of the current match to return as a float.
     * @param defaultFloat the default float to return in case the given property does not exist in the match
     * @return the requested parameter, or the default float.
     */
    protected float getFloatProperty(String prop, float defaultFloat) {
        float value = getFloatProperty(prop);
        // The comparison with the sentinel is exact. A property set to -32000 also yields
        // defaultFloat.
        if (value == FLOAT_NOT_FOUND)
            value = defaultFloat;

        return value;
    }

    /**
     * Gets the parameter property with the name given for the current match.
     *
     * @param prop The property of the current match to return as an int.
     * @return the requested parameter. INT_NOT_FOUND is returned if the property does not exist or cannot be parsed.
     */
    protected int getIntProperty(String prop) {
        try {
            String str = getStringProperty(prop);
            // A missing or unparsable value gives INT_NOT_FOUND (-32000). Callers must test for it
            // before using the value as a size or an index.
            if (str == null)
                return INT_NOT_FOUND;
            else
                return Integer.parseInt(str);
        } catch (Exception e) {
            log.error("Failed to retrieve int match property " + prop + " in match " + currentMatch + newline + e, e);
        }
        return INT_NOT_FOUND;
    }

    /**
     * Gets the parameter property with the name given for the current match or returns the default int otherwise.
     *
     * @param prop        The property of the current match to return as an int.
     * @param defaultInt the default int to return in case the given property does not exist in the match
     * @return the requested parameter, or the default int.
     */
    protected int getIntProperty(String prop, int defaultInt) {
        int value = getIntProperty(prop);
        // A property set to -32000 yields defaultInt as well.
        if (value == INT_NOT_FOUND)
            value = defaultInt;

        return value;
    }

    /**
     * Gets the parameter property with the name given for the current match.
     *
     * @param prop The property of the current match to return as a boolean.
     * @return the requested parameter. False is returned if the property does not exist in the current match.
     */
    protected boolean getBooleanProperty(String prop) {
        return getBooleanProperty(prop, false);
    }

    /**
     * Gets the parameter property with the name given for the current match or returns the default boolean otherwise.
     *
     * @param prop        the property of the current match to return as a boolean.
     * @param defaultBool the default bool to return in case the given property does not exist in the match
     * @return the requested parameter, or the default boolean.
     */
    protected boolean getBooleanProperty(String prop, boolean defaultBool) {
        try {
            String str = getStringProperty(prop);
            // Only a missing property gives the default. Any present value other than "true" (case
            // ignored) gives false, even when the default is true.
            if (str == null)
                return defaultBool;
            else
                return Boolean.valueOf(str).booleanValue();
        } catch (Exception e) {
            log.error("Failed to retrieve boolean match property " + prop + " in match " + currentMatch + newline + e, e);
        }
        return defaultBool;
    }

    /**
     * Gets the parameter property with the name given for the current match.
     *
     * @param prop The property of the current match to return as an object.
     * @return the string parameter. Null is returned of the property does not exist in the current match.
     */
    protected String getStringProperty(String prop) {
        try {
            // Properties are looked up per match: in match 2, prop "rounds" reads
            // "match.2.rounds". Surrounding whitespace is trimmed.
            String fullstr = "match." + currentMatch + "." + prop;
            String val = props.getProperty(fullstr);
            if (val != null) val = val.trim(); //trim the value if it exists
            log.debug("Retrieved match " + currentMatch + " property " + prop + " = " + val);
            return val;
        } catch (Exception e) {
            log.error("Failed to retrieve string match property " + prop + " in match " + currentMatch + newline + e, e);
        }

        return null;
    }

    /**
     * Gets the parameter property with the name given for the current match or returns the default string otherwise.
     *
     * @param prop        the property of the current match to return oas an in object.
     * @param defaultStr the default string to return in case the given property does not exist in the match
     * @return the requested parameter, or the default string.
     */
    protected String getStringProperty(String prop, String defaultStr) {
        String value = getStringProperty(prop);
        if (value == null)
            value = defaultStr;

        return value;
    }

    /**
     * <p>Same as getStringProperty, but parses the string for any variables in the server.
     * The server variables should be in the form %VARIABLE_NAME% and should be identical to the
     * variables in the property list the Server can see server-side.</p>
     *
     * <p>If you wish to insert a literal '%' symbol into your value,
     * escape the '%' symbol with a proceeding '\' symbol.</p>
     *
     * <p>Here are some examples: </p>
     * <ul>
     * <li>How much are you paid for finishing?  =&gt;  How much are you paid for finishing?</li>
     * <li>paid for %round% rounds=&gt;  paid for 10 rounds</li>
     * <li>why \%%weather% is hot today=&gt; why %sunshine is hot today</li>
     * </ul>
     *
     * @param prop        The property of the current match to return oas an object.
     * @param defaultStr the default string to return in case the given property does not exist in the match
     * @return the parsed parameter, or the parsed default string.
     */
    protected String getStringPropertyParsed(String prop, String defaultStr) {
        String value = getStringProperty(prop);
        if (value == null)
            value = defaultStr;
        // A missing property falls back to defaultStr, which is parsed as well.
        return parseString(value);
    }

    /**
     * Parses a string for variables on the server-side game property lists.
     * Variables which are not found are replaced with the '_temp_' sub-string
     * within the return string - this helps to avoid infinite loops when
     * replacing variables and the newly-replaced variable is also a variable
     * that exists.
     *
     * @param orig the original string to be parsed
     * @param varMap a hashtable containing the variable to be substituted rather than those on the server-side
     * @return the string with parsed variables (if they existed)
     */
    protected String parseString(String orig, Hashtable varMap) {
        try {
            String finalStr = orig;
            // Each pass replaces the first %name% pair and then rescans the whole string, so a
            // substituted value that itself holds %other% is expanded on a later pass. The loop
            // ends once fewer than two '%' characters remain.
            while (true) {
                // A limit of 3 splits only at the first two '%' signs. "a %x% b %y%" gives "a ",
                // "x" and " b %y%", so the rest of the string stays intact in the suffix.
                String[] splitString = finalStr.split("%", 3);
                if (splitString.length > 2) {
                    String prefix = splitString[0];
                    String prm = splitString[1];
                    String suffix = splitString[2];

                    String replacement = getStringProperty(prm); //get property from server property list
                    // A value in varMap takes precedence over the server property of the same
                    // name.
                    if (varMap != null) {
                        Object hashrep = varMap.get(prm); //get property from the given variable map
                        if (hashrep != null)
                            replacement = hashrep.toString();
                    }
                    // An unknown variable is wrapped as _temp_name_temp_ so that it no longer
                    // contains '%'. Without this the same pair would be found again on every pass
                    // and the loop would never end.
                    if (replacement == null)
                        replacement = new StringBuffer().append("_temp_").append(prm).append("_temp_").toString();

                    // For an escaped '%', the looked-up value is discarded. The escaped '%'
                    // becomes "_temp_" and the name is followed by a real '%', so the next pass
                    // pairs that '%' with the following one. For "why \%%weather% is hot", this
                    // pass gives "why _temp_%weather% is hot". The next pass gives "why
                    // _temp_sunshine is hot", and the last step turns that into "why %sunshine is
                    // hot".
                    if (prefix.endsWith("\\")) {
                        //drop the escape character and keep the '%' literally
                        prefix = prefix.substring(0, prefix.length() - 1);
                        replacement = new StringBuffer().append("_temp_").append(prm).append("%").toString();
                    }
                    finalStr = new StringBuffer().append(prefix).append(replacement).append(suffix).toString();

                } else
                    break;
            }
            // Every "_temp_" becomes '%' here, which restores unknown variables as %name% and
            // escaped signs as '%'. A literal "_temp_" in the original text also comes out as '%'.
            finalStr = finalStr.replaceAll("_temp_", "%");
            log.debug(new StringBuffer().append("Parsed string ").append(orig).append(" on server-side into string ").append(finalStr).toString());
            return finalStr;
        } catch (Exception e) {
            log.error("Failed to parse the string " + orig + " for variable substitutions. Returning un-parsed string" + MSConstants.newline + e, e);
            return orig;
        }
    }

    /**
     * Parses a string for variables using the server's property list.
     *
     * @param orig the original string to be parsed
     * @return the string with parsed variables (if they existed)
     */
    protected String parseString(String orig) {
        return parseString(orig, null);
    }

    /**
     * Adds client-specific round output for the given partner in the current round.
     *
     * @param partnerNum the partnerNumber of the player the output belongs to
     * @param propName the property name
     * @param propValue the property value to be saved
     */
    protected void addOutput(int partnerNum, String propName, String propValue) {
        try {
            ClientData cdata = clientData[partnerNum];
            // The output is a [name, value] pair stored under the current match and round of this
            // client.
            String[] output = new String[2];
            output[0] = propName;
            output[1] = propValue;
            cdata.addRoundOutput(currentMatch, roundNum, output);
            log.debug("Added client-specific round output to player " + players[partnerNum] + " in match " + currentMatch + ": " + propName + " = " + propValue);
        } catch (Exception e) {
            log.error("Failed to add client-specific round output to player " + players[partnerNum] + " in match " + currentMatch + ": " + propName + " = " + propValue + newline + e);
        }
    }

    /**
     * Same as above method, but adds general round output for the group.
     *
     * @param propName the string which indicates the name of the property to be recorded
     * @param propValue the string which indicates the value of the property to be recorded
     */
    protected void addOutput(String propName, String propValue) {
        try {
            String[] output = new String[2];
            output[0] = propName;
            output[1] = propValue;
            // Group-wide output is stored on the Match, keyed by this control's group number and
            // the round.
            match.addRoundOutput(groupNumber, roundNum, output);
            log.debug("Added general round output in match " + currentMatch + ": " + propName + " = " + propValue);
        } catch (Exception e) {
            log.error("Failed to add general round output in match " + currentMatch + ": " + propName + " = " + propValue + newline + e, e);
        }
    }

    /**
     * Similar to addOutput method for a given client, but the output is associated
     * with the current match instead of the current round.
     *
     * @param propName the string which indicates the name of the property to be recorded
     * @param propValue the string which indicates the value of the property to be recorded
     */
    protected void addMatchOutput(int partnerNum, String propName, String propValue) {
        try {
            ClientData cdata = clientData[partnerNum];
            String[] output = new String[2];
            output[0] = propName;
            output[1] = propValue;
            // Match output has no round index, so it is not tied to the round being played.
            cdata.addMatchOutput(currentMatch, output);
            log.debug("Added client-specific match output to player " + players[partnerNum] + " in match " + currentMatch + ": " + propName + " = " + propValue);
        } catch (Exception e) {
            log.error("Failed to add client-specific match output to player " + players[partnerNum] + " in match " + currentMatch + ": " + propName + " = " + propValue + newline + e);
        }
    }

    /**
     * Same as above method for a match wide property of the group.
     *
     * @param propName the string which indicates the name of the property to be recorded
     * @param propValue the string which indicates the value of the property to be recorded
     */
    protected void addMatchOutput(String propName, String propValue) {
        try {
            String[] output = new String[2];
            output[0] = propName;
            output[1] = propValue;
            match.addMatchOutput(groupNumber, output);
            log.debug("Added general match output in match " + currentMatch + ": " + propName + " = " + propValue);
        } catch (Exception e) {
            log.error("Failed to add general match output in match " + currentMatch + ": " + propName + " = " + propValue + newline + e, e);
        }
    }

    /**
     * Stores messages to be displayed as message dialogs when the post game updates are sent.
     *
     * @param titleText The title of the message dialogs
     * @param messages A string array of messages for each user. If the partnerNumber k user does not have a message,
     * element k should be set to null.
     * @param buttonText The text proceeding the 'OK' button in the message dialog.
     */
    protected void displayMessagePostRound(String titleText, Object[] messages, String buttonText) {
        Object[] storage = new Object[]{titleText, messages, buttonText};
        // Only one set is held. A later call before sendAllGameUpdates replaces the earlier
        // messages.
        roundInfoStore = storage;
        log.debug("Stored round info messages for to display post-round");
    }

    /**
     * Same as above method but the title is set to "Results" and the button text to "OK".
     *
     * @param messages array of messages to be displayed to users
     */
    protected void displayMessagePostRound(Object[] messages) {
        displayMessagePostRound("Results", messages, "OK");
    }

    /**
     * Displays one message to all users in the group, with the title "Results" and the button text "OK".
     *
     * @param message message to display for all members in the group
     */
    protected void displayUniversalMessage(String message) {
        displayUniversalMessage("Results", message, "OK");
    }

    /**
     * Displays one message with the given title to all users in the group, with the button text "OK".
     *
     * @param message message to display for all members in the group
     * @param title the title of the message dialog box to be displayed.
     */
    protected void displayUniversalMessage(String title, String message) {
        displayUniversalMessage(title, message, "OK");
    }

    /**
     * Displays one message with the given title and button text to all users in the group.
     *
     * @param message message to display for all members in the group
     * @param title the title of the message dialog box to be displayed.
     * @param buttonText the button text to be displayed.
     */
    protected void displayUniversalMessage(String title, String message, String buttonText) {
        // The array is sized by groupSize so it passes displayMessage's length check.
        Object[] messages = new Object[groupSize];
        for (int i = 0; i < messages.length; i++)
            messages[i] = message;

        displayMessage(title, messages, buttonText);
    }

    /**
     * Same as the above method but with the button title set as "OK".
     *
     * @param title The title of the message dialogs
     * @param messages A string array of messages for each user. If the partnerNumber k user does not have a message,
     * element k should be set to null.
     */
    protected void displayMessage(String title, Object[] messages) {
        displayMessage(title, messages, "OK");
    }

    /**
     * Same as the above method but with the button title set as "OK" and default title "Results".
     *
     * @param messages A string array of messages for each user. If the partnerNumber k user does not have a message,
     * element k should be set to null.
     */
    protected void displayMessage(Object[] messages) {
        displayMessage("Results", messages, "OK");
    }

    /**
     * Sends all of the users in a group a round info dialogue depending on the set of
     * objects sent to this method. This version of the method does not return until each client
     * confirms that he or she has read the message. For a non-blocking version of this method see
     * displayMessageNonBlocking().
     *
     * @param titleText The title of the message dialogs
     * @param messages A string array of messages for each user. If the partnerNumber k user does not have a message,
     * element k should be set to null.
     * @param buttonText The text proceeding the 'OK' button in the message dialog.
     */
    protected void displayMessage(String titleText, Object[] messages, String buttonText) {
        try {
            Vector nullList = new Vector();
            Message rmes = null;
            // A message array that does not match the group size is rejected as a whole, and
            // nothing is sent.
            if (messages.length != groupSize) {
                log.warn("Aborted sending round info messages - the number of messages did nto equal the group size");
                return;
            }

            for (int i = 0; i < groupSize; i++) {
                if (messages[i] == null) {
                    nullList.add(new Integer(i));
                } else {
                    Object[] info = {titleText, messages[i], buttonText};
                    rmes = new GameMessage(info, ROUND_INFO_REQUEST, Message.SERVER_SOURCE);
                    // The dialog is kept for reauthentication until the client confirms it, so a
                    // client that reconnects before confirming sees it again.
                    storeReauthMessage(i, "round_info", rmes);
                    com.sendMessage(players[i], rmes);
                    ui.updateClientStatus(players[i], "Confirming Message");
                }
            }

            // Confirmations are awaited partner by partner in index order. A partner with a null
            // message is skipped.
            for (int i = 0; i < groupSize; i++) {
                while (!nullList.contains(new Integer(i))) {
                    MessagePacket mes = com.getMessage(players[i]);
                    // Type 24 is the confirmation. Any other message is handed back through
                    // sendInternalMessage, so other readers still get it.
                    if (mes.getType() == CONTINUE_ROUND_MESSAGE) {
                        removeReauthMessage(i, "round_info");
                        ui.updateClientStatus(players[i], "Message Confirmed");
                        break;
                    } else {
                        System.out.println("discarded received message of type " + mes.getType());
                        com.sendInternalMessage(players[i], mes);
                    }
                }
            }
        } catch (Exception e) {
            log.error("Failed to send the round info dialogues to clients and wait for confirmation" +
                    newline + e, e);
        }
    }

    /**
     *  Same as above method but does not block the gamecard sequence at the point of this method
     *  call; the confirmations are collected in a separate thread.
     *
     * @param titleText The title of the message dialog
     * @param messages A string array of messages for each user. If the partnerNumber k user does not have a message,
     * element k should be set to null.
     * @param buttonText The text proceeding the 'OK' button in the message dialog.
     */
    protected void displayMessageNonBlocking(String titleText, Object[] messages, String buttonText) {
        try {
            final Vector nullList = new Vector();
            Message rmes = null;
            if (messages.length != groupSize) {
                log.warn("Aborted sending round info messages - the number of messages did nto equal the group size");
                return;
            }

            for (int i = 0; i < groupSize; i++) {
                if (messages[i] == null) {
                    nullList.add(new Integer(i));
                } else {
                    Object[] info = {titleText, messages[i], buttonText};
                    rmes = new GameMessage(info, ROUND_INFO_REQUEST, Message.SERVER_SOURCE);
                    storeReauthMessage(i, "round_info", rmes);
                    com.sendMessage(players[i], rmes);
                    ui.updateClientStatus(players[i], "Confirming Message");
                }
            }

            // The same confirmation loop runs on its own thread, so this method returns as soon as
            // the dialogs are sent.
            Runnable getAck = new Runnable() {
                public void run() {
                    for (int i = 0; i < ServerVariables.groupSize; i++) {
                        while (!nullList.contains(new Integer(i))) {
                            MessagePacket mes = com.getMessage(players[i]);
                            if (mes.getType() == CONTINUE_ROUND_MESSAGE) {
                                removeReauthMessage(i, "round_info");
                                ui.updateClientStatus(players[i], "Message Confirmed");
                                break;
                            } else {
                                System.out.println("discarded received message of type " + mes.getType());
                                com.sendInternalMessage(players[i], mes);
                            }
                        }
                    }
                }
            };
            Thread updateThread = new Thread(getAck);
            updateThread.start();
        } catch (Exception e) {
            log.error("Failed to send the round info dialogues to clients and wait for confirmation" +
                    newline + e, e);
        }
    }

    /**
     * Same as below method without title or button text and without time limit.
     *
     * @param questions the question vectors that will be asked to each user
     * @return the answered question vectors of each user
     */
    protected Vector[] questionSubjects(Vector[] questions) {
        return questionSubjects(questions, -1, null, null);
    }

    /**
     * <p>Same as below method but no time limit is given.</p>
     *
     * @param questions the question vectors that will be asked to each user
     * @param titleText the title of the window in which the questions appear
     * @param buttonText the text proceeding the button that a subject hits to move foward in the experiment
     * @return the answered question vectors of each user
     */
    protected Vector[] questionSubjects(Vector[] questions, String titleText, String buttonText) {
        return questionSubjects(questions, -1, titleText, buttonText);
    }

    /**
     * <p>Same as below method without title or button text.</p>
     *
     * @param questions the question vectors that will be asked to each user
     * @param timeLimit    The time limit (in seconds) for which the player has left to finish the questions.
     * @return the answered question vectors of each user
     */
    protected Vector[] questionSubjects(Vector[] questions, int timeLimit) {
        return questionSubjects(questions, timeLimit, null, null);
    }

    /**
     * Questions the users of the group with a single batch of questions.
     *
     * @param questions the question vectors that will be asked to each user (null for users without questions)
     * @param timeLimit    The time limit (in seconds) for which the player has left to finish the questions.
     * @param titleText The title of the window in which the questions should appear on the screen of the subjects
     * @param buttonText The text proceeding the 'DONE' button in the question dialog.
     * @return the answered question vectors of each user, or null if the questions could not be asked
     */
    protected Vector[] questionSubjects(Vector[] questions, int timeLimit, String titleText, String buttonText) {
        // The single set becomes one batch, and the batch result is unwrapped, so null still means
        // the questions could not be asked.
        Vector[][] batches = new Vector[1][questions.length];
        for (int i = 0; i < batches[0].length; i++)
            batches[0][i] = questions[i];

        Vector[][] responses = questionSubjects(batches, timeLimit, titleText, buttonText);
        if (responses == null)
            return null;

        Vector[] singleBatch = new Vector[questions.length];
        for (int i = 0; i < singleBatch.length; i++)
            singleBatch[i] = responses[0][i];

        return singleBatch;
    }

    /**
     * Same as below method without title or button text.
     *
     * @param questions the batches of question vectors that will be asked to each user
     * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
     * @return the answered question vectors of each batch and user
     */
    protected Vector[][] questionSubjects(Vector[][] questions, int timeLimit) {
        return questionSubjects(questions, timeLimit, null, null);
    }

    /**
     * Same as below method but no time limit is given.
     *
     * @param questions the batches of question vectors that will be asked to each user
     * @param titleText the title of the window in which the questions appear
     * @param buttonText the text proceeding the done-button
     * @return the answered question vectors of each batch and user
     */
    protected Vector[][] questionSubjects(Vector[][] questions, String titleText, String buttonText) {
        return questionSubjects(questions, -1, titleText, buttonText);
    }

    /**
     * Same as below method without title, button text and time limit.
     *
     * @param questions the batches of question vectors that will be asked to each user
     * @return the answered question vectors of each batch and user
     */
    protected Vector[][] questionSubjects(Vector[][] questions) {
        return questionSubjects(questions, -1, null, null);
    }

    /**
     * Questions the users of the group with each batch of questions in turn, waiting for every user
     * to answer a batch before the next batch is sent.
     *
     * @param questions the batches of question vectors; each batch holds one vector per user (null for users without questions)
     * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
     * @param titleText The title of the window in which the questions should appear on the screen of the subjects
     * @param buttonText The text proceeding the 'DONE' button in the question dialog.
     * @return the answered question vectors of each batch and user, or null if the questions could not be asked
     */
    protected Vector[][] questionSubjects(Vector[][] questions, int timeLimit, String titleText, String buttonText) {
        try {
            if (questions == null)
                return null;

            // The result has one row per batch and questions[0].length columns. A partner with no
            // questions keeps a null entry.
            Vector[][] responses = new Vector[questions.length][questions[0].length];
            for (int z = 0; z < questions.length; z++) {
                Vector[] batch = questions[z];
                Vector nullList = new Vector();
                Message qmes = null;
                // Each batch is checked on its own. A wrong-sized batch returns null even if
                // earlier batches have already been asked and answered.
                if (batch.length != groupSize) {
                    log.warn("Aborted asking client questions - the number of question vectors did not equal the group size");
                    return null;
                }

                for (int i = 0; i < groupSize; i++) {
                    if (batch[i] == null) {
                        nullList.add(new Integer(i));
                    } else {
                        Object[] qPacket = {titleText, buttonText, new Integer(timeLimit), batch[i]};
                        qmes = new GameMessage(qPacket, QUESTION_DIALOG_REQUEST, Message.SERVER_SOURCE);
                        // The question dialog is kept for reauthentication until the answers
                        // arrive, so a reconnecting client is asked again.
                        storeReauthMessage(i, "question_message", qmes);
                        com.sendMessage(players[i], qmes);
                        ui.updateClientStatus(players[i], "Answering Questions");
                    }
                }

                // The next batch is sent only after every partner has answered this one.
                for (int i = 0; i < groupSize; i++) {
                    while (!nullList.contains(new Integer(i))) {
                        MessagePacket mes = com.getMessage(players[i]);
                        // Type 34 carries the answered question Vector. Other messages are handed
                        // back with sendInternalMessage.
                        if (mes.getType() == QUESTION_DIALOG_RESPONSE) {
                            removeReauthMessage(i, "question_message");
                            ui.updateClientStatus(players[i], "Questions Answered");
                            Vector answers = (Vector) mes.getObject();
                            responses[z][i] = answers;
                            // The batch index z is used as the question round in the default
                            // output names.
                            outputSurveyAnswers(z, i, answers);
                            break;
                        } else {
                            System.out.println("message received was of type " + mes.getType());
                            com.sendInternalMessage(players[i], mes);
                        }
                    }
                }
            }

            return responses;
        } catch (Exception e) {
            log.error("Failed to send the question dialogs to client and wait for their confirmation" +
                    newline + e, e);
        }

        return null;
    }

    /**
     * Same as below method but no time limit is given.
     */
    protected Vector[] questionSubject(int partner, Vector[] questions, boolean blocking, String titleText,
                                       String buttonText) {
        return questionSubject(partner, questions, blocking, -1, titleText, buttonText);
    }

    /**
     * Same as below method without title or button text.
     */
    protected Vector[] questionSubject(int partner, Vector[] questions, boolean blocking, int timeLimit) {
        return questionSubject(partner, questions, blocking, timeLimit, null, null);
    }

    /**
     * Same as below method without title, button text and time limit.
     */
    protected Vector[] questionSubject(int partner, Vector[] questions, boolean blocking) {
        return questionSubject(partner, questions, blocking, -1, null, null);
    }

    /**
     * Similar to the above method but allows questions to be asked to one player, optionally non-blocking
     * without interferring with the experiment's progress to the next sequence or match.
     *
     * @param partner The partner's index to which the questions should be sent
     * @param questions the batches of questions that will be asked to the user
     * @param blocking the flag which indicates whether this method waits for the answers
     * (false lets the experiment sequence continue).
     * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
     * @param titleText the title of the window in which the questions should appear
     * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
     * @return the answered question vectors of each batch if the questions are blocking, null otherwise
     */
    protected Vector[] questionSubject(int partner, final Vector[] questions,
                                       boolean blocking, int timeLimit, final String titleText, final String buttonText) {
        try {
            if (!blocking) {
                final int partnerIdx = partner;
                final int limit = timeLimit;
                Thread askThread = new Thread(new Runnable() {
                    public void run() {
                        questionSubject(partnerIdx, questions, true, limit, titleText, buttonText);
                    }
                });
                askThread.start();
                return null;
            }

            final int partnerNum = partner;
            final int player = players[partner];
            final Vector[] responses = new Vector[questions.length];

            for (int i = 0; i < questions.length; i++) {
                Object[] qPacket = {titleText, buttonText, new Integer(timeLimit), questions[i]};
                Message qmes = new GameMessage(qPacket, QUESTION_DIALOG_REQUEST, Message.SERVER_SOURCE);
                // All batches share the key "question_message", so only the latest batch is kept
                // for reauthentication.
                storeReauthMessage(partnerNum, "question_message", qmes);
                com.sendMessage(player, qmes);
                ui.updateClientStatus(player, "Answering Questions");

                final int index = i;
                Runnable getAnswers = new Runnable() {
                    public void run() {
                        try {
                            while (true) {
                                MessagePacket mes = com.getMessage(player);
                                if (mes.getType() == QUESTION_DIALOG_RESPONSE) {
                                    removeReauthMessage(partnerNum, "question_message");
                                    ui.updateClientStatus(player, "Questions Answered");
                                    Vector answers = (Vector) mes.getObject();

                                    outputSurveyAnswers(index, partnerNum, answers);
                                    responses[index] = answers;
                                    break;
                                }
                                com.sendInternalMessage(player, mes);
                            }
                        } catch (Exception e) {
                            log.error("Error receiving question answers non-blocking from player " + player + MSConstants.newline + e, e);
                        }
                    }
                };

                // The answer loop runs on this thread before the next batch is sent. A
                // non-blocking call runs this whole method on its own thread (above).
                getAnswers.run();

            }

            return responses;
        } catch (Exception e) {
            log.error("Error sending question with non-blocking to player " + players[partner] + newline + e, e);
        }
        return null;
    }

     /**
      * Stores batches of questions to be asked when the match is finished.
      *
      * @param questions the batches of questions that will be asked to the users
      * @param titleText the title of the window in which the questions should appear
      * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
      * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
     */
    protected void questionSubjectsPostMatch(Vector[][] questions, int timeLimit, String titleText, String buttonText) {
        // The questions are asked by finishMatch only when the match is not being aborted. A later
        // call replaces the stored set.
        postMatchQuestions = new Object[4];
        postMatchQuestions[0] = questions;
        postMatchQuestions[1] = new Integer(timeLimit);
        postMatchQuestions[2] = titleText;
        postMatchQuestions[3] = buttonText;
    }

    /**
      * Same as above method, but without title/time-limit/buttons
      *
      * @param questions the batches of questions that will be asked to the users
      */
    protected void questionSubjectsPostMatch(Vector[][] questions) {
        questionSubjectsPostMatch(questions, -1, null, null);
    }

    /**
      * Same as above method, but without title/buttons
      *
      * @param questions the batches of questions that will be asked to the users
      * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
      */
    protected void questionSubjectsPostMatch(Vector[][] questions, int timeLimit) {
        questionSubjectsPostMatch(questions, timeLimit, null, null);
    }

    /**
      * Same as above method, but without time-limit
      *
      * @param questions the batches of questions that will be asked to the users
      * @param titleText the title of the window in which the questions should appear
     * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
      */
    protected void questionSubjectsPostMatch(Vector[][] questions, String titleText, String buttonText) {
        questionSubjectsPostMatch(questions, -1, titleText, buttonText);
    }

    /**
      * Same as above method, but for just one set of questions.
      *
      * @param questions the question vectors that will be asked to each user
      * @param titleText the title of the window in which the questions should appear
     * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
     * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
      */
    protected void questionSubjectsPostMatch(Vector[] questions, int timeLimit, String titleText, String buttonText) {
        // The single set is wrapped as one batch, the same way questionSubjects does it.
        Vector[][] batches = new Vector[1][questions.length];
        for (int i = 0; i < batches[0].length; i++)
            batches[0][i] = questions[i];

        questionSubjectsPostMatch(batches, timeLimit, titleText, buttonText);
    }

    /**
      * Same as above method, but for just one set of questions without title/time-limit/buttons
      *
      * @param questions the question vectors that will be asked to each user
      */
    protected void questionSubjectsPostMatch(Vector[] questions) {
        questionSubjectsPostMatch(questions, -1, null, null);
    }

    /**
      * Same as above method, but without title/buttons
      *
      * @param questions the question vectors that will be asked to each user
      * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
      */
    protected void questionSubjectsPostMatch(Vector[] questions, int timeLimit) {
        questionSubjectsPostMatch(questions, timeLimit, null, null);
    }

    /**
      * Same as above method, but without time-limit
      *
      * @param questions the question vectors that will be asked to each user
      * @param titleText the title of the window in which the questions should appear
     * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
      */
    protected void questionSubjectsPostMatch(Vector[] questions, String titleText, String buttonText) {
        questionSubjectsPostMatch(questions, -1, titleText, buttonText);
    }

      /**
      * Stores batches of questions to be asked when the post game updates are sent.
      *
      * @param questions the batches of questions that will be asked to the users
      * @param titleText the title of the window in which the questions should appear
      * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
      * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
      */
    protected void questionSubjectsPostRound(Vector[][] questions, int timeLimit, String titleText, String buttonText) {
        // The questions are asked by the next sendAllGameUpdates and then cleared. A later call
        // before that replaces them.
        postRoundQuestions = new Object[4];
        postRoundQuestions[0] = questions;
        postRoundQuestions[1] = new Integer(timeLimit);
        postRoundQuestions[2] = titleText;
        postRoundQuestions[3] = buttonText;
    }

    /**
      * Same as above method, but without title/time-limit/buttons
      *
      * @param questions the batches of questions that will be asked to the users
      */
    protected void questionSubjectsPostRound(Vector[][] questions) {
        questionSubjectsPostRound(questions, -1, null, null);
    }

     /**
      * Same as above method, but without title/buttons
      *
      * @param questions the batches of questions that will be asked to the users
      * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
      */
    protected void questionSubjectsPostRound(Vector[][] questions, int timeLimit) {
        questionSubjectsPostRound(questions, timeLimit, null, null);
    }

    /**
      * Same as above method, but without time-limit
      *
      * @param questions the batches of questions that will be asked to the users
      * @param titleText the title of the window in which the questions should appear
      * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
      */
    protected void questionSubjectsPostRound(Vector[][] questions, String titleText, String buttonText) {
        questionSubjectsPostRound(questions, -1, titleText, buttonText);
    }

    /**
      * Same as above method, but for just one set of questions.
      *
      * @param questions the question vectors that will be asked to each user
      * @param titleText the title of the window in which the questions should appear
      * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
      * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
      */
    protected void questionSubjectsPostRound(Vector[] questions, int timeLimit, String titleText, String buttonText) {
        // The single set is wrapped as one batch for storage.
        Vector[][] batches = new Vector[1][questions.length];
        for (int i = 0; i < batches[0].length; i++)
            batches[0][i] = questions[i];

        questionSubjectsPostRound(batches, timeLimit, titleText, buttonText);
    }

    /**
      * Same as above method, but without title/time-limit/buttons
      *
      * @param questions the question vectors that will be asked to each user
      */
    protected void questionSubjectsPostRound(Vector[] questions) {
        questionSubjectsPostRound(questions, -1, null, null);
    }

    /**
      * Same as above method, but without title/buttons
      *
      * @param questions the question vectors that will be asked to each user
      * @param timeLimit The time limit (in seconds) for which the player has left to finish the questions.
      */
    protected void questionSubjectsPostRound(Vector[] questions, int timeLimit) {
        questionSubjectsPostRound(questions, timeLimit, null, null);
    }

    /**
      * Same as above method, but without time-limit
      *
      * @param questions the question vectors that will be asked to each user
      * @param titleText the title of the window in which the questions should appear
      * @param buttonText the text proceeding the done-button in which the questions are presented to the subjects
      */
    protected void questionSubjectsPostRound(Vector[] questions, String titleText, String buttonText) {
        questionSubjectsPostRound(questions, -1, titleText, buttonText);
    }

    /**
     * Updates or creates a bar graph in the History tab with the given unique string name.
     *
     * @param partnerNum the partnerNum for which the bar graph should be constructed
     * @param subtitle a unique string name of the bar graph to update
     * @param title the title of the bar graph
     * @param caption the caption of the graph
     * @param labels the string labels of each bar
     * @param values the float values given for each bar
     * @param ymax the maximum scale of the float axis
     * @param format the number format integer, found in BarGraphUpdate
     */
    protected void updateBarGraph(int partnerNum, String subtitle, String title, String caption,
                                  String[] labels, float[] values, float ymax, int format) {
        try {
            BarGraphUpdate update = new BarGraphUpdate(subtitle, title, caption, labels, values, ymax, format);
            // Failures are only logged, so the game sequence goes on without the graph.
            Message mes = new GameMessage(update, UPDATE_BAR_GRAPH, Message.SERVER_SOURCE);
            com.sendMessage(players[partnerNum], mes);
        } catch (Exception e) {
            log.error("Failed to update bar graph " + subtitle + " for player " + players[partnerNum] + newline + e, e);
        }
    }

    /**
     * Updates or creates a stat panel in the History tab with the given unique string name.
     *
     * @param partnerNum the partnerNum for which the stat panel should be constructed
     * @param name the unique string name of the stat panel
     * @param rlabels the string labels for the rows of the stat panel
     * @param clabels the string labels for the columns of the stat panel
     * @param data an array of data for each field in the stat panel where [row_num][col_num] gives the
     * data at row_num and col_num.
     */
    protected void updateStatPanel(int partnerNum, String name, String[] rlabels, String[] clabels, String[][] data) {
        try {
            StatPanelUpdate update = new StatPanelUpdate(name, rlabels, clabels, data);
            Message mes = new GameMessage(update, UPDATE_STAT_PANEL, Message.SERVER_SOURCE);
            com.sendMessage(players[partnerNum], mes);
        } catch (Exception e) {
            log.error("Failed to update stat panel " + name + " for player " + players[partnerNum] + newline + e, e);
        }
    }

    /**
     * Gets the partnerNumber of a player based on his or her overall unique player number.
     *
     * @param playerNum the playerNum to have his or her partnerNum returned
     * @return the partner number, or -1 if the player is not in this group
     */
    public int getPartnerNum(int playerNum) {
        // The search is linear, and the first match wins. -1 means the player is not in this
        // group.
        for (int i = 0; i < players.length; i++)
            if (players[i] == playerNum)
                return i;

        return -1;
    }

    /**
     * Gets the player id given the partnerNum.
     *
     * @param partnerNum the partnerNum to retrieve the player id for
     * @return the player id, or -1 if the partner number is out of range
     */
    public int getPlayerNum(int partnerNum) {
        // An out-of-range partner number gives -1 instead of throwing.
        if (partnerNum >= 0 && partnerNum < players.length)
            return players[partnerNum];

        return -1;
    }

    /**
     * Gets the time left in an asynchronous message collecting sequence.
     */
    protected long getTimeLeft() {
        return timeLeft;
    }

    /**
     * Indicates whether the current round given in roundNum is the last round of the match.
     */
    protected boolean isLastRound() {
        // Rounds are zero-based: with 5 rounds, the last is roundNum 4.
        int maxRounds = match.getNumRounds();
        if (roundNum == maxRounds - 1)
            return true;

        return false;
    }

    /**
     * Indicates whether the current match is the last match.
     *
     * @return boolean to indiciate if the match playing the last match
     */
    protected boolean isLastMatch() {
        int finalMatch = matches.size() - 1;
        // The test uses >=, so a match index at or past the end also counts as the last.
        return (currentMatch >= finalMatch);
    }

    /** Stores a message to be automatically resent on reauthentication. */
    protected void storeReauthMessage(int partnerNum, String key, Message mes) {
        // Messages are held per partner and per key. Storing under an existing key replaces that
        // message, so only the latest of each kind is resent.
        Hashtable partner = (Hashtable) reauthMessages.get(new Integer(partnerNum));
        if (partner == null) {
            partner = new Hashtable();
            reauthMessages.put(new Integer(partnerNum), partner);
        }
        partner.put(key, mes);
    }

    /**
     * Updates the finished statement displayed at the end of the game.
     *
     * @param partnerNum the partnerNum for which the message should be sent
     * @param completionMessage the string message to be displayed when the match is finished
     */
    protected void updateFinishMessage(int partnerNum, String completionMessage) {
        try {
            Message mes = new GameMessage(completionMessage, FINISH_MESSAGE_REQUEST, Message.SERVER_SOURCE);
            com.sendMessage(players[partnerNum], mes);
            log.debug("Completion message sent to player " + players[partnerNum]);
        } catch (Exception e) {
            log.error("Failed to send a completion message to partnerNum " + partnerNum +
                    newline + e, e);
        }
    }

    /**
     * Automatically constructs rounds of questions from the match parameters. Every member
     * of the group receives the same questions.
     * <br><br>
     * The parameters used are:
     * <br><br>
     * -- roundsOfQuestions - The number of question rounds
     * <br><br>
     * -- round.j.numOfQuestions - The number of questions in question round j
     * <br><br>
     * -- round.j.question.i - the text of the ith question
     * <br><br>
     * -- round.j.question.i.type - The type of this question - instruction, choice, dropdown, slider, text, essay (default choice)
     * <br><br>
     * -- round.j.question.i.ans.k - the kth answer to a choice or dropdown question
     * <br><br>
     * -- round.j.question.i.correct - the index of the correct answer if the question is a quiz
     * <br><br>
     * -- round.j.question.i.other - the other choice of a choice question
     * <br><br>
     * -- round.j.question.i.min, .max, .inc, .answer - the settings of a slider question
     * <br><br>
     * -- round.j.question.i.initText - the prefilled text of a text or essay question
     * <br><br>
     * -- round.j.question.i.outputName - the output name of the answer
     *
     * @return the constructed questions to ask to the users
     */
    protected Vector[][] constructQuestions() {
        try {
            Vector qs = null;
            Vector singleRound = null;
            // A missing roundsOfQuestions gives INT_NOT_FOUND. The array allocation then throws,
            // and the method returns null.
            int rounds = getIntProperty("roundsOfQuestions");

            Vector[][] questions = new Vector[rounds][groupSize];
            // Question rounds are numbered from 0 and have no link to game rounds.
            for (int j = 0; j < rounds; j++) {   //note, that this is the question round, not exactly the game-play round
                // A missing count gives a negative sentinel, so that question round is left empty.
                int numOfQuestions = getIntProperty("round." + j + ".numOfQuestions");
                qs = new Vector();

                for (int i = 0; i < numOfQuestions; i++) {
                    String type = getStringProperty("round." + j + ".question." + i + ".type");
                    // A question with no type defaults to "choice". An unknown type matches no
                    // branch and is left out.
                    if (type == null)
                        type = "choice"; //sets the default type to choice

                    String value = getStringProperty("round." + j + ".question." + i);
                    // A question without text is skipped even if its other properties are set.
                    if (value != null) {
                        if (type.equalsIgnoreCase("instruction")) {
                            InstructionQuestion question = new InstructionQuestion(value);
                            qs.add(question);
                        }

                        if (type.equalsIgnoreCase("choice")) {
                            ChoiceQuestion question = new ChoiceQuestion(value);
                            int numOfOptions = 0;
                            // Options are read as ans.0, ans.1 and so on up to the first missing
                            // index, so a gap hides every later option.
                            while (getStringProperty("round." + j + ".question." + i + ".ans." + numOfOptions) != null)
                                numOfOptions++;
                            String[] options = new String[numOfOptions];
                            for (int k = 0; k < numOfOptions; k++)
                                options[k] = getStringProperty("round." + j + ".question." + i + ".ans." + k);

                            question.setOptions(options);

                            int correctIndex = getIntProperty("round." + j + ".question." + i + ".correct");
                            question.setAnswerIndex(correctIndex);

                            String outputName = getStringProperty("round." + j + ".question." + i + ".outputName");
                            question.setOutputName(outputName);

                            if (getStringProperty("round." + j + ".question." + i + ".other") != null)
                                question.setOtherChoice(getStringProperty("round." + j + ".question." + i + ".other"));

                            // A missing or negative "correct" index marks the question as a survey
                            // with no right answer.
                            if (question.getAnswerIndex() < 0)
                                question.setSurvey(true);
                            qs.add(question);
                        }

                        if (type.equalsIgnoreCase("dropdown")) {
                            DropdownQuestion question = new DropdownQuestion(value);
                            int numOfOptions = 0;
                            while (getStringProperty("round." + j + ".question." + i + ".ans." + numOfOptions) != null)
                                numOfOptions++;
                            String[] options = new String[numOfOptions];
                            for (int k = 0; k < numOfOptions; k++)
                                options[k] = getStringProperty("round." + j + ".question." + i + ".ans." + k);

                            question.setOptions(options);

                            int correctIndex = getIntProperty("round." + j + ".question." + i + ".correct");
                            question.setAnswerIndex(correctIndex);

                            String outputName = getStringProperty("round." + j + ".question." + i + ".outputName");
                            question.setOutputName(outputName);

                            if (question.getAnswerIndex() < 0)
                                question.setSurvey(true);
                            qs.add(question);
                        }

                        if (type.equalsIgnoreCase("slider")) {
                            SliderQuestion question = null;

                            int min = getIntProperty("round." + j + ".question." + i + ".min");
                            int max = getIntProperty("round." + j + ".question." + i + ".max");
                            int inc = getIntProperty("round." + j + ".question." + i + ".inc");
                            String outputName = getStringProperty("round." + j + ".question." + i + ".outputName");

                            String answer = getStringProperty("round." + j + ".question." + i + ".answer");
                            // A slider is built with its output name only when no answer is set.
                            if (answer == null)
                                question = new SliderQuestion(value, min, inc, max, outputName);
                            else
                                question = new SliderQuestion(value, answer, min, inc, max);

                            qs.add(question);
                        }

                        if (type.equalsIgnoreCase("text")) {
                            String initText = getStringProperty("round." + j + ".question." + i + ".initText");
                            String outputName = getStringProperty("round." + j + ".question." + i + ".outputName");

                            TextQuestion question = new TextQuestion(value, initText, outputName);
                            qs.add(question);
                        }

                        if (type.equalsIgnoreCase("essay")) {
                            String initText = getStringProperty("round." + j + ".question." + i + ".initText");
                            String outputName = getStringProperty("round." + j + ".question." + i + ".outputName");

                            EssayQuestion question = new EssayQuestion(value, initText, outputName);
                            qs.add(question);
                        }
                    }
                }   //end of questions in a round

                // Every partner gets the same Vector instance, not a copy.
                for (int i = 0; i < groupSize; i++)
                    questions[j][i] = qs;// distribute the vector of questions to the entire group

            }   //end of a given round

            return questions;
        } catch (Exception e) {
            log.error("Malformed question parameters when using constructQuestions helper in ServerControl" +
                    newline + e, e);
            return null;
        }
    }

    /**
     * This method can be run to end the experiment early: no matches are played after the current match.
     */
    protected void endExperiment() {
        // Only the matches after the current one are skipped. The current match plays out.
        this.lastMatch = true;
        log.info("Experiment terminated by extension control - No matches after current match");
    }

    /**
     * Activates group routing of chat in the ChatProcessor, so that clients can only chat
     * with those given in the routing information.
     */
    protected void activateGroupChatRouting() {
        cproc.activateGroupRouting();
    }

    /**
     * Clears the table on keeping track of who belongs to whose group for chat talking.
     */
    protected void clearChatRoutingTable() {
        cproc.clearRoutingInfo();
    }

    /**
     * This inserts an element into the table which keeps track of who belongs to whose routing tree.
     */
    public void insertChatRoute(int sender, int receiver) {
        cproc.insertRoute(sender, receiver);
    }

    /**
     * This removes an element from the table which keeps track of who belongs to whose routing tree.
     */
    public void removeChatRoute(int sender, int receiver) {
        cproc.removeRoute(sender, receiver);
    }

    /**
     * This submits an entire table to the ChatProcessor for routing chat.
     *
     * @param routingTable An array of Vector where element i of the array corresponds to the list of playerNums
     * who client i (playerNum i) is allowed to send chat text to.
     */
    public void insertChatRoutingTable(Vector[] routingTable) {
        cproc.insertRoutingTable(routingTable);
    }




    //********** PRIVATE HELPER METHODS BEYOND HERE ***********************

    /**
     * Starts the message processor and sets up a timer which adds an expiration message
     * when the asynchronous time has expired.
     *
     * @param expireTime the time before the timer expires
     */
    private void initMessageProcessor(long expireTime) {
        // A new processor is made for every asynchronous round. flushBoxes runs before
        // activateReceivers.
        mproc = new MessageProcessor(players);
        mproc.flushBoxes();
        mproc.activateReceivers();

        // The timer is always created so the cancel calls in askAsynchronous work. The task is
        // scheduled only when expireTime is positive.
        this.elapseTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    MessagePacket elapsed = new MessagePacket(null, TIME_ELAPSED_MESSAGE, Message.SERVER_SOURCE);
                    mproc.addMessage(elapsed);
                } catch (Exception e) {
                    log.error("Failed to create asynchronous time expiration message" + MSConstants.newline + e, e);
                }
            }
        };

        // With 0 or a negative value no expiration is posted, and the round ends only through
        // processRound or terminateAsyncEarly.
        if (expireTime > 0)
            elapseTimer.schedule(task, expireTime);
    }

    /**
     * Initializes the countdown timer for the asynchronous round.
     * If the initial time is set to a negative value, then a countdown timer is not actually displayed.
     *
     * @param initialTime the time to start the countdown in milliseconds
     */
    private void initCountDown(long initialTime) {
        final long initTime = initialTime;
        timeLeft = initialTime;
        this.countdownTimer = new Timer();
        TimerTask countdownTask = new TimerTask() {
            public void run() {
                try {
                    // The time drops by one second per tick and stops at 0. Starting from 30000
                    // ms, the first tick, one second in, shows 29.
                    if (timeLeft > 1000)
                        timeLeft -= 1000;
                    else
                        timeLeft = 0;

                    // Only the primary control updates the shared UI, and only in manual-advance
                    // mode. An untimed round shows -1.
                    if (primaryControl && initTime >= 0 && roundAdvancement == SYNCHRONIZED_ADVANCEMENT)
                        ui.updateTimeLeft(currentMatch, roundNum, timeLeft / 1000);

                    if (primaryControl && initTime < 0 && roundAdvancement == SYNCHRONIZED_ADVANCEMENT)
                        ui.updateTimeLeft(currentMatch, roundNum, -1L);

                } catch (Exception e) {
                    log.error("Failed to initialize asynchronous countdown timer" + MSConstants.newline + e, e);
                }
            }
        };
        // The first tick comes one second after start. The timer keeps running until
        // askAsynchronous or processAbortedRound cancels it.
        countdownTimer.scheduleAtFixedRate(countdownTask, 1000, 1000);
    }

    /**
     * This method is run when the time has expired for the asynchronous game play and makes every client send
     * dummy moves in response to their most recently "open-ended" requests.
     */
    private void makeDummyMoves() {
        try {
            for (int i = 0; i < groupSize; i++) {
                // Partners are handled one at a time: type 23 is sent, then that player's response
                // is read and dropped.
                com.sendMessage(players[i], new GameMessage(null, DUMMY_MOVE_MESSAGE, Message.SERVER_SOURCE));
                com.getResponse(players[i]); //receive it,but don't do anything with it
            }
        } catch (Exception e) {
            log.error("Failed to tell clients to make dummy moves in attempt to run async round or abort round" +
                    newline + e, e);
        }
    }


    /**
     * Sends a request without game information.
     *
     * @param playerNum the players id who this request should be sent to
     * @throws AbortRoundException the abort round exception
     */
    private void sendRequest(int playerNum) throws AbortRoundException {
        sendRequest(playerNum, null);
    }


    /**
     * Sends the request or full client data depending on whether this is the player's first request,
     * and includes game information packaged into the request itself.
     *
     * @param playerNum the playerNum who this request should be sent to
     * @param info      the Information object passed into the GameRequest object
     */
    private void sendRequest(int playerNum, Information info) {
        try {
            Request req = new GameRequest(Request.GAME_REQUEST);
            if (info != null) req.setGameInfo(info);

            int partnerNum = getPartnerNum(playerNum);
            // After the first request, each request carries the update that was prepared in the
            // previous round (readyUpdates). It also carries the client columns gathered so far
            // this round (clientUpdates), as future columns.
            if (!sendFullRequest[partnerNum]) {
                readyUpdates[partnerNum].setFutureClientColumns(clientUpdates[partnerNum].getClientColumns());
                Information sysInfo = new Information();
                sysInfo.addInfo("clientUpdate", readyUpdates[partnerNum]);
                req.setSystemInfo(sysInfo);
                com.sendRequest(playerNum, req);
            }

            // The columns just forwarded are cleared so the next request does not send them a
            // second time.
            clientUpdates[partnerNum].resetClientColumns();

            Request firstReq = new GameRequest(Request.GAME_REQUEST);
            if (info != null) firstReq.setGameInfo(info);
            firstReq.setType(Request.FIRST_GAME_REQUEST);

            Information sysInfo = new Information();
            sysInfo.addInfo("clientData", clientData[partnerNum]);
            firstReq.setSystemInfo(sysInfo);

            // The stored last request is the full-data one (firstReq), so a reconnecting client gets
            // its whole history. reauthenticate resends this stored request.
            lastRequests[partnerNum] = firstReq;
            // Only the first request of a player in match 0 carries the whole ClientData (type 4).
            // The flag is cleared so every later request goes through the incremental branch
            // above.
            if (sendFullRequest[partnerNum]) {
                com.sendRequest(playerNum, firstReq);
                sendFullRequest[partnerNum] = false;
            }

            // processAbortedRound reads this flag to decide which players still need an update
            // request for the aborted round.
            requestSent[partnerNum] = true;
        } catch (Exception e) {
            log.error("Failed to send a request to player " + playerNum + MSConstants.newline + e, e);
            e.printStackTrace();
        }
    }


    /**
     * Gets the responses of all the players in the set. The Response packages are then returned
     * in Vector form for type conversion.
     *
     * @throws AbortRoundException the abort round exception
     */
    private Vector getResponses() throws AbortRoundException {
        // One ResponseControl thread per player; all threads start before any join, so players
        // answer at the same time. The controls stay in rcons so that abortRound can reach them.
        try {
            Vector responses = new Vector();
            Vector responders = new Vector();

            for (int i = 0; i < players.length; i++) {
                rcons[i] = new ResponseControl(players[i], lastRequests[i]); //create a responder thread to handle a particular player
                Thread responder = new Thread(rcons[i]); //start its thread and go
                responder.start(); //init the actual thread object
                responders.add(responder); //store the thread object for later joining
            }

            for (int i = 0; i < players.length; i++) {
                Thread responder = (Thread) responders.get(i);
                responder.join(); //wait for the responder to finish
            }

            // Responses are read after every thread has finished and come out in partner order.
            for (int i = 0; i < players.length; i++) {
                RequestPacket res = rcons[i].getResponse();
                responses.add(res);
            }

            return responses;
        } catch (InterruptedException e) {
            log.error("Failed to retrieve client responses simultaneously (in getResponses())" +
                    MSConstants.newline + e, e);
            throw new AbortRoundException();
        }
    }

    /**
     * Gets a single response from a player.
     *
     * @param playerNum the playerNum of the player to recieve a response from
     * @throws AbortRoundException the abort round exception
     */
    private RequestPacket getResponse(int playerNum) throws AbortRoundException {
        try {
            int partnerNum = getPartnerNum(playerNum);
            // Even a single response goes through a ResponseControl in rcons, so that abortRound
            // can abort it.
            rcons[partnerNum] = new ResponseControl(playerNum, lastRequests[partnerNum]); //create a responder thread to handle a particular player
            Thread responder = new Thread(rcons[partnerNum]); //start its thread and go
            responder.start(); //init the actual thread object

            responder.join(); //wait for the responder to finish before reading its response
            return rcons[partnerNum].getResponse();
        } catch (InterruptedException e) {
            log.error("Failed to get a response from player " + playerNum + MSConstants.newline + e, e);
            throw new AbortRoundException();
        }
    }

    /**
     * This method handles an aborted round: it stops asynchronous processing, sends pending updates,
     * sets a zero payoff for the round and displays the abort messages to the group.
     */
    private void processAbortedRound(AbortRoundException e) {
        try {
            log.warn("Round aborted: starting a new round with the same game");
            String[] messages = new String[groupSize];
            // The async machinery is stopped first, so no timer or processor outlives the aborted
            // round.
            if (asyncMode) {
                mproc.close();
                elapseTimer.cancel();
                countdownTimer.cancel();
                ui.deactivateAsyncMode();
            }


            for (int i = 0; i < groupSize; i++) {
                // A player who got no request this round and is not due a full request still gets
                // the prepared update.
                if (!requestSent[i] && !sendFullRequest[i])
                    sendUpdateRequest(i, false);

                // Message priority: the exception's own text first, then a default text chosen by
                // the abort type.
                if (e.getMessage() != null && e.getMessage().length() > 0)
                    messages[i] = e.getMessage();
                else if (e.getAbortionType() == AbortRoundException.ACCIDENTAL_ABORTION)
                    messages[i] = "Due to a technical difficulty, the last round was aborted." + newline +
                            "Payoff earned in the last round will not be counted in the total.";
                else if (e.getAbortionType() == AbortRoundException.MANUAL_ABORTION)
                    messages[i] = "The last round has been aborted." + newline +
                            "Payoff earned in the last round will not be counted in the total.";

                // The aborted round is recorded with a zero payoff for every partner.
                addPayoff(i, 0);

                // The type 27 message goes to all players in async mode. After a manual abort it
                // goes only to players whose move was not received.
                if (asyncMode || (e.getAbortionType() == AbortRoundException.MANUAL_ABORTION && !rcons[i].receivedMove())) {
                    Message mes = new GameMessage(null, ABORT_ROUND_MESSAGE, Message.SERVER_SOURCE);
                    com.sendMessage(players[i], mes);
                }
            }

            // Messages are shown only when the exception asks for it, and the call blocks until
            // confirmed.
            if (e.getDisplayMessage())
                displayMessage(messages);

        } catch (Exception ex) {
            log.error("Failed to abort round " + roundNum, ex);
        }
    }

    /** Sends a list of messages that should be processed before progressing on to the match after reauth. */
    private void sendReauthMessages(int partnerNum) {
        // The stored messages come from a Hashtable, so they are resent in no set order.
        Vector messages = getReauthMessages(partnerNum);
        for (int i = 0; i < messages.size(); i++) {
            Message mes = (Message) messages.get(i);
            com.sendMessage(players[partnerNum], mes);
        }
    }

    /**
     * Finishes the match: sends the completion messages and final updates, asks the post-match
     * questions and waits for every client to finish, unless the match is being aborted.
     */
    private void finishMatch() {
        try {
            // For each player: status, completion text, pending updates, then the final update
            // request with the end flag. Stored updates are cleared once sent, so the later calls
            // of sendAllGameUpdates in this loop find nothing left.
            for (int i = 0; i < players.length; i++) {
                updateStatus(i, completionMessage); //update the status footer for the client to reflect the end message
                updateFinishMessage(i, completionMessage); //send the completion message to the client
                sendAllGameUpdates(); //send all the update requests to the clients
                sendUpdateRequest(i, true); //send a final game update to the client with the finish game flag enabled
            }

            // When the match is aborted, the post-match questions and the wait for client
            // confirmations are skipped.
            if (!this.abortingMatch) {
                if (postMatchQuestions != null) {
                    questionSubjects(
                            (Vector[][]) postMatchQuestions[0],
                            ((Integer) postMatchQuestions[1]).intValue(),
                            (String) postMatchQuestions[2],
                            (String) postMatchQuestions[3]);
                    postMatchQuestions = null;
                }

                for (int i = 0; i < players.length; i++) {
                    Message mes = new GameMessage(null, END_MATCH_REQUEST, Message.SERVER_SOURCE);
                    // The finish message is kept for reauthentication, so a client that reconnects
                    // now still gets it.
                    storeReauthMessage(i, "finish_match", mes);
                    com.sendMessage(players[i], mes);
                }

                Thread[] fthreads = new Thread[players.length]; // the thread array for termination threads
                // these threads hold responses for terminations
                for (int i = 0; i < players.length; i++) {      //async wait for all clients to finish the game
                    FinishControl fcontrol = new FinishControl(players[i]);
                    fthreads[i] = new Thread(fcontrol);
                    fthreads[i].start();
                }

                for (int i = 0; i < players.length; i++)
                    fthreads[i].join();
            }

            // The chat processor is closed whether or not the match was aborted.
            cproc.close(); //closes the ChatProcessor

            for (int i = 0; i < clientData.length; i++)
                clientData[i].setMatchFinished(currentMatch, true); // set the status of the match to finished

            //set round statuses to unplayed for any rounds that were not played
            int maxRounds = ((Match) matches.get(currentMatch)).getNumRounds();
            // Rounds after the last one played are marked unplayed. With 10 rounds and a stop
            // after round 6, rounds 7 to 9 are marked.
            for (int i = (roundNum + 1); i < maxRounds; i++)
                setRoundStatus(i, MatchHistory.ROUND_UNPLAYED);

        } catch (Exception e) {
            log.error("Failed to send end game / receive confirmed response from clients when finishing game" +
                    MSConstants.newline + e, e);
        }
    }

    /**
     * Sends an update request with the ready client update to the player, and stores
     * a request with the full client data as the player's last request.
     */
    private void sendUpdateRequest(int partnerNum, boolean endgame) {
        try {
            Request req = new GameRequest(Request.UPDATE_ONLY_REQUEST);
            Information sysInfo = new Information();
            sysInfo.addInfo("clientUpdate", readyUpdates[partnerNum]);
            req.setSystemInfo(sysInfo);
            // The end flag switches the request to type 3.
            if (endgame)
                req.setType(Request.KILL_MATCH_REQUEST);

            com.sendRequest(players[partnerNum], req);

            // The stored copy carries the full ClientData (type 4, or type 3 at the end), so a
            // reconnecting client gets its whole history.
            Request firstReq = new GameRequest(Request.UPDATE_ONLY_REQUEST);
            firstReq.setType(Request.FIRST_GAME_REQUEST);
            Information sysInfo2 = new Information();
            sysInfo2.addInfo("clientData", clientData[partnerNum]);
            firstReq.setSystemInfo(sysInfo2);
            if (endgame)
                firstReq.setType(Request.KILL_MATCH_REQUEST);

            lastRequests[partnerNum] = firstReq;
            log.debug("Sent update game request to player " + players[partnerNum]);
        } catch (Exception e) {
            log.error("Failed to send an update game request to player " + players[partnerNum] +
                    newline + e, e);
        }
    }

    /**
     * Builds a request used for reauthenticating the client in his or her
     * middle of a match.
     *
     * @param match the match currently being played
     * @param cdata the hisotry of data for the client
     * @return the init request used to reauthenticate the client
     */
    static Request buildReauthRequest(Match match, ClientData cdata) {
        try {
            // This request is rebuilt from the current Match and ClientData, not replayed from
            // earlier traffic.
            Request req = new GameRequest(Request.INIT_GAME_REQUEST);
            Information sysInfo = new Information();
            sysInfo.addIntInfo("id", cdata.getId());
            sysInfo.addStringInfo("gameType", match.getGameType());
            sysInfo.addIntInfo("partnerNum", cdata.getPartnerNum());
            sysInfo.addIntInfo("groupSize", match.getGroupSize());
            sysInfo.addBooleanInfo("preserve", false);
            sysInfo.addStringInfo("defaultView", match.getDefaultView());
            sysInfo.addInfo("chatOptions", match.getChatOptions());
            sysInfo.addBooleanInfo("optionChat", match.getOptionChat());
            sysInfo.addBooleanInfo("enableChat", match.getEnableChat());
            sysInfo.addStringInfo("chatIdentifier", match.getChatIdentifier());
            sysInfo.addBooleanInfo("displayFinishedInfo", match.getDisplayFinishedInfo());
            sysInfo.addIntInfo("historyNumber", match.getHistoryNumber());
            sysInfo.addBooleanInfo("viewSwitchable", match.getViewSwitchable());
            sysInfo.addBooleanInfo("showTotalPayoff", match.getShowTotalPayoff());

            String packageName = match.getPackageName();
            // The package name is added only when it is set.
            if (packageName != null)
                sysInfo.addStringInfo("packageName", packageName);

            req.setSystemInfo(sysInfo);
            return req;
        } catch (Exception e) {
            log.error("Failed to build a reauthentication request for client " + cdata.getId());
            return null;
        }
    }

    /** Outputs the survey answers (and, if enabled, the wrong answers) from the given questions.
      *
     * @param questionRound the question round the answers belong to
     * @param partner the partner number of the player who answered
     * @param questions the answered questions (must be instances of Question)
      */
    protected void outputSurveyAnswers(int questionRound, int partner, Vector questions) {
        if (questions == null) return; //if there were no questions, don't bother outputing their answers

        for (int i = 0; i < questions.size(); i++) {
            Question question = (Question) questions.get(i); //the current qustion

            // Only survey questions that are not instructions produce output. A null answer is not
            // recorded.
            if (question.isSurvey() && question.getStyle() != Question.INSTRUCTION_QUESTION) {
                String answer = question.getChosenAnswer();
                String outputName = question.getOutputName();

                // The default name holds the question round and the question index, for example
                // "questionRound.1.question.2.answer".
                if (outputName == null) //name the output default name if no name was given
                    outputName = new StringBuffer().append("questionRound.").append(questionRound).append(".question.").append(i).append(".answer").toString();

                if (answer != null)
                    addOutput(partner, outputName, answer);
            }

            //output all of the wrong answer attempts
            if (outputWrongQuestionAnswers && question.getWrongAnswers() != null && question.getWrongAnswers().size() > 0) {
                for (int w = 0; w < question.getWrongAnswers().size(); w++) {
                    // With an output name set, every wrong attempt is recorded under that same
                    // name. Without one, each attempt gets its own name ending in
                    // ".wrongAnswer.<w>".
                    String outputName = question.getOutputName();
                    if (outputName == null) //name the output default name if no name was given
                        outputName = new StringBuffer().append("questionRound.").append(questionRound).append(".question.").append(i).append(".wrongAnswer.").append(w).toString();
                    String wrongAnswer = (String) question.getWrongAnswers().elementAt(w);

                    addOutput(partner, outputName, wrongAnswer);
                }
            }
        }
    }

    /** Outputs the survey answers from the given questions, but
     * stores the answer index rather than string answer for each choice
     * and drop down question.
     *
     * @param partner the partner number of the player who answered
     * @param questions the answered questions (must be instances of Question)
      */
    protected void outputSurveyAnswersIndexed(int partner, Vector questions) {
        if (questions == null) return; //if there were no questions, don't bother outputing their answers

        for (int i = 0; i < questions.size(); i++) {
            Question question = (Question) questions.get(i); //the current qustion

            if (question.isSurvey() && question.getStyle() != Question.INSTRUCTION_QUESTION) {
                String outputName = question.getOutputName();
                // This default name has no question-round part, unlike outputSurveyAnswers:
                // "question.2.answer".
                if (outputName == null) //name the output default name if no name was given
                    outputName = new StringBuffer().append("question.").append(i).append(".answer").toString();

                String answer = question.getChosenAnswer();
                // Choice and dropdown answers are stored as the chosen index, for example "1"
                // rather than the option text.
                if (question.getStyle() == Question.CHOICE_QUESTION) {
                    ChoiceQuestion cq = (ChoiceQuestion) question;
                    answer = "" + cq.getChosenAnswerIndex();
                }

                if (question.getStyle() == Question.DROP_DOWN_QUESTION) {
                    DropdownQuestion ddq = (DropdownQuestion) question;
                    answer = "" + ddq.getChosenAnswerIndex();
                }

                if (answer != null)
                    addOutput(partner, outputName, answer);
            }
        }
    }

    /**
     * Sets the status of the given round of the current match for every client in the group.
     *
     * @param round the index of the round to set the status of
     * @param status the round status to set for the tab round history scroll table
     */
    private void setRoundStatus(int round, int status) {
        // The status is written for every partner in the current match.
        for (int i = 0; i < clientData.length; i++)
            clientData[i].setRoundStatus(currentMatch, round, status);
    }

    /**
     * Prints a basic array to text form.
     *
     * @param ints The integer array to convert to text output
     * @return the string array returned from the integer array
     */
    private String arrayToString(int[] ints) {
        String array = "[";

        // The array must hold at least one element: [3, 7] gives "[ 3, 7 ]".
        for (int i = 0; i < ints.length - 1; i++)
            array += " " + ints[i] + ",";

        array += " " + ints[ints.length - 1] + " ]";

        return array;
    }

    /**
     * Prints the names of the system users instead of their id's, but keeps the id's in parenthesis.
     *
     * @param ints the list of player ids for the players in the array
     * @return the string list of names of each plauer found in the
     *         array
     */
    private String arrayToNames(int[] ints) {
        // Each player id must be in ServerVariables.clients. This gives "<name> (id: 3), <name>
        // (id: 7)".
        String names = "";

        for (int i = 0; i < ints.length - 1; i++) {
            String name = ((ClientData) ServerVariables.clients.get(ints[i])).getName();
            names += name + " (id: " + ints[i] + "), ";
        }

        String name = ((ClientData) ServerVariables.clients.get(ints[ints.length - 1])).getName();
        names += name + " (id: " + ints[ints.length - 1] + ")";

        return names;
    }

    /**
     * Resets the client updates for the current round.
     */
    private void resetClientUpdates() {
        // Fresh objects are used, so the array swapped in from readyUpdates is never reused with
        // old data.
        for (int i = 0; i < clientUpdates.length; i++)
            clientUpdates[i] = new ClientUpdate(currentMatch, roundNum);//reset the update objects for players to easy, concise data sending
    }

    /**
     * Resets the ready updates for the current round.
     */
    private void resetReadyUpdates() {
        for (int i = 0; i < readyUpdates.length; i++)
            readyUpdates[i] = new ClientUpdate(currentMatch, roundNum);//reset the update objects for players to easy, concise data sending
    }

    /**
     * Installs the match information of each client into the ready updates.
     */
    private void installMatchUpdates() {
        // Only used for matches after the first, in place of the full first request.
        for (int i = 0; i < readyUpdates.length; i++)
            readyUpdates[i].installMatchInfo(clientData[i]);
    }

    /**
     * Swaps the update bank objects.
     */
    private void swapUpdateBank() {
        // After the swap, this round's updates are the ones sent with the next request.
        ClientUpdate[] tmp = readyUpdates;
        readyUpdates = clientUpdates;
        clientUpdates = tmp;
    }

    /** Gets all of the messages for the current partner that should be resent on reauthentication. */
    private Vector getReauthMessages(int partnerNum) {
        Hashtable partner = (Hashtable) reauthMessages.get(new Integer(partnerNum));
        if (partner == null)
            return new Vector();
        else {
            // The values are copied into a new Vector, so later changes to the table do not affect
            // it.
            return new Vector(partner.values());
        }
    }

    /** Removes a stored reauth message. */
    protected void removeReauthMessage(int partnerNum, String key) {
        Hashtable partner = (Hashtable) reauthMessages.get(new Integer(partnerNum));
        // Removing a key that was never stored does nothing.
        if (partner == null)
            return;
        else
            partner.remove(key);
    }

    /**
     * Returns true if this server control is still active (not yet destroyed).
     *
     * @return whether the game control is still active (has not been destroyed)
     */
    public boolean isActive() {
        // This becomes false only after run() finishes the match without an exception.
        return active;
    }
}
