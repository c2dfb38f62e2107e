package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.util.Hashtable;

/**
 * Server side of TwoMouseGUI (groupSize 2: partner 0 is the row player p1, partner 1 the column
 * player p2). Each round one of the states (columns) is the true one. Each player sees the payoff
 * table with the cells of his own information set (infoGrid) around the true state marked, and
 * answers Yes or No to a deal. A deal is made when both say Yes: each then earns his own row's
 * payoff in the true state, otherwise both earn noDealPayoff. The result screen marks the true
 * state in both rows.
 */
public class TwoMouseControl extends GameControlBase {

    /** Window texts, taken from the match property of the same name and parsed on the server. */
    public static final String[] LABELS = {"p1Name", "p2Name", "dealInst", "stateInst", "stateTruth", "idStr",
            "tableStr", "topLabel", "pleaseWaitLabel", "continueButtonLabel", "yesButtonLabel", "noButtonLabel",
            "noDealPayoffTitle", "noDealPayoffLabel", "roleHLabel", "yourInfoHLabel", "othersInfoHLabel",
            "stateHLabel", "yourOptionHLabel", "othersOptionHLabel", "payoffHLabel"};

    /** Window switches, from the match property of the same name (default false). */
    public static final String[] FLAGS = {"alwaysShowPayoffs", "drawWraparound", "showRole", "showYourInfo",
            "showOthersInfo", "showState", "showYourOption", "showOthersOpton", "showPayoff"};

    /** The result screen is any phase other than 0 (decision) and 1 (matrix, never built by the window). */
    static final int RESULT_PHASE = 2;

    protected String[] stateHeaders;
    protected int[][] payoffGrid;
    protected int[][] infoGrid;
    protected int noDealPayoff;

    public void initialize() {
        stateHeaders = stringList("stateHeaders", null);
        int numStates = stateHeaders.length;
        payoffGrid = new int[][]{intList("payoffGrid.0", null), intList("payoffGrid.1", null)};
        infoGrid = new int[][]{intList("infoGrid.0", new int[numStates]), intList("infoGrid.1", new int[numStates])};
        noDealPayoff = getIntProperty("noDealPayoff", 0);
    }

    public void runSequence() throws AbortRoundException {
        startMatch();
        int state = trueState();

        Information[] infos = new Information[2];
        for (int p = 0; p < 2; p++)
            infos[p] = decisionInfo(p, state);
        Information[] moves = askAllPlayers(infos);

        // A missing answer counts as No.
        boolean[] yes = {boolOf(moves[0], "deal"), boolOf(moves[1], "deal")};
        boolean deal = yes[0] && yes[1];
        int[] payoffs = payoffs(deal, state);

        for (int p = 0; p < 2; p++)
            infos[p] = resultInfo(p, state, deal, yes, payoffs[p]);
        Information[] results = askAllPlayers(infos);

        // Recorded only once the round is through, so an aborted round keeps its 0 payoff.
        addOutput("state", "" + state);
        addOutput("dealMade", "" + deal);
        for (int p = 0; p < 2; p++) {
            addPayoff(p, payoffs[p]);
            addOutput(p, "deal", "" + yes[p]);
            addOutput(p, "dealTime", "" + intOf(moves[p], "dealTime", -1));
            // The views reach the server with the result screen's Continue.
            outputViews(p, results[p], new String[]{"index", "time", "duration"});
            addColumnData(p, getStringProperty("stateColumn", "State"), stateHeaders[state]);
            addColumnData(p, getStringProperty("choiceColumn", "Your choice"), choice(yes[p]));
            addColumnData(p, getStringProperty("dealColumn", "Deal"), choice(deal));
        }

        if (isLastRound())
            endMatch();
    }

    /** The true state: entry roundNum (cycled) of the states list, else a uniform draw. */
    protected int trueState() {
        int[] states = intList("states", null);
        if (states != null)
            return states[roundNum % states.length];
        return rand.nextInt(stateHeaders.length);
    }

    /** Payoffs of both players: their own row's cell in the true state on a deal, else noDealPayoff. */
    protected int[] payoffs(boolean deal, int state) {
        if (deal)
            return new int[]{payoffGrid[0][state], payoffGrid[1][state]};
        return new int[]{noDealPayoff, noDealPayoff};
    }

    /** True for the cells of player p's row that share the true state's information set. */
    private boolean known(int p, int state, int s) {
        return infoGrid[p][s] == infoGrid[p][state];
    }

    private Hashtable vars(int p, int state) {
        Hashtable vars = new Hashtable();
        String group = "";
        for (int s = 0; s < stateHeaders.length; s++)
            if (known(p, state, s))
                group += (group.length() > 0 ? ", " : "") + stateHeaders[s];
        vars.put("state", stateHeaders[state]);
        vars.put("stateGroup", group);
        vars.put("id", "" + (players[p] + 1));
        return vars;
    }

    private String choice(boolean yes) {
        return getStringProperty(yes ? "yesButtonLabel" : "noButtonLabel", yes ? "Yes" : "No");
    }

    protected Information decisionInfo(int p, int state) {
        Hashtable vars = vars(p, state);
        Information info = new Information();
        info.addIntInfo("phase", 0);
        info.addInfo("payoffGrid", payoffGrid);
        int[][] grid = new int[][]{(int[]) infoGrid[0].clone(), (int[]) infoGrid[1].clone()};
        for (int s = 0; s < stateHeaders.length; s++)
            if (known(p, state, s))
                grid[p][s] = -1;
        info.addInfo("infoGrid", grid);
        info.addInfo("stateHeaders", stateHeaders);
        info.addInfo("colors", colorList("colors", "#FFFFFF"));
        info.addInfo("selectionColors", colorList("selectionColors", "#FFFF99,#99CCFF"));
        info.addStringInfo("stateGroup", (String) vars.get("stateGroup"));
        for (int i = 0; i < LABELS.length; i++)
            info.addStringInfo(LABELS[i], label(LABELS[i], vars));
        for (int i = 0; i < FLAGS.length; i++)
            info.addBooleanInfo(FLAGS[i], getBooleanProperty(FLAGS[i]));
        info.addBooleanInfo("eraseOnMouseRelease", getBooleanProperty("eraseOnMouseRelease", true));
        info.addBooleanInfo("eraseOnMouseExit", getBooleanProperty("eraseOnMouseExit", true));
        info.addIntInfo("noDealPayoff", noDealPayoff);
        return info;
    }

    protected Information resultInfo(int p, int state, boolean deal, boolean[] yes, int payoff) {
        Hashtable vars = vars(p, state);
        vars.put("payoff", "" + payoff);
        vars.put("yourChoice", choice(yes[p]));
        vars.put("otherChoice", choice(yes[1 - p]));
        Information info = new Information();
        info.addIntInfo("phase", RESULT_PHASE);
        int[][] grid = new int[][]{(int[]) infoGrid[0].clone(), (int[]) infoGrid[1].clone()};
        grid[0][state] = -1;
        grid[1][state] = -1;
        info.addInfo("infoGrid", grid);
        info.addBooleanInfo("dealMade", deal);
        info.addStringInfo("dealMadeStr", label("dealMadeStr", vars));
        info.addStringInfo("noDealMadeStr", label("noDealMadeStr", vars));
        return info;
    }
}
