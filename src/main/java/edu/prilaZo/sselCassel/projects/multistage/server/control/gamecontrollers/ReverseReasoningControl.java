package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.awt.Color;

/**
 * Server side of ReverseReasoningGUI. Partner r plays role r (groupSize = number of roles R),
 * choosing one of A actions. Role r's payoff matrix has its own action as the row and the action
 * of role (r+1) mod R as the column (a ring; with two roles the usual two-player game). The matrix
 * at display position i is the one of role displayOrder[i].
 * <ul>
 * <li>SIMULTANEOUS (any other gameType): all roles choose at once.</li>
 * <li>SEQUENTIAL: the roles choose one after another in playOrder; the mover sees the earlier
 * choices, those yet to move see the wait screen.</li>
 * <li>SEQUENTIALALL: each subject chooses for every role and earns his own role's payoff under
 * his own choices.</li>
 * </ul>
 */
public class ReverseReasoningControl extends GameControlBase {

    /** Window texts, from the match property of the same name (parsed by the window). */
    public static final String[] LABELS = {"payofflabel", "actionlabel", "confirmlabel", "resultlabel", "waitlabel",
            "continuewaitlabel", "allActionLabel", "sequentialWaitLabel", "sequentialOrderLabel", "allResultLabel"};

    /** Colours of roles 0 to 5 when roleColors is not set. */
    public static final String ROLE_COLORS = "#CC0000,#0000CC,#008800,#AA6600,#880088,#008888";

    protected String gameType;
    protected String[] actionNames, roleNames, roleAbbreviations;
    protected Color[] roleColors;
    /** Payoffs by role: [own action][action of the next role]. */
    protected int[][][] payoffs;
    protected int[] displayOrder, playOrder;

    public void initialize() {
        int roles = players.length;
        gameType = getStringProperty("gameType", "SIMULTANEOUS").toUpperCase();
        actionNames = stringList("actionNames", null);
        String[] letters = new String[roles];
        int[] identity = new int[roles];
        for (int r = 0; r < roles; r++) {
            letters[r] = "" + (char) ('A' + r);
            identity[r] = r;
        }
        roleNames = stringList("roleNames", letters);
        roleAbbreviations = stringList("roleAbbreviations", roleNames);
        roleColors = colorList("roleColors", ROLE_COLORS);
        displayOrder = intList("displayOrder", identity);
        playOrder = intList("playOrder", identity);

        int a = actionNames.length;
        payoffs = new int[roles][a][a];
        for (int r = 0; r < roles; r++) {
            int[] flat = intList("payoffMatrix." + r, null);
            for (int j = 0; j < a; j++)
                for (int k = 0; k < a; k++)
                    payoffs[r][j][k] = flat[j * a + k];
        }
    }

    public void runSequence() throws AbortRoundException {
        startMatch();
        int n = players.length;
        Information[] infos = new Information[n];
        Information[] moves = new Information[n];
        // The profile (action by role) each partner is paid on. A missing answer counts as action 0.
        int[][] profiles = new int[n][];
        int[] actions = new int[n];

        if (gameType.equals("SEQUENTIALALL")) {
            for (int p = 0; p < n; p++)
                infos[p] = decisionInfo(p, "sequentialAllDecision", null, 0);
            moves = askAllPlayers(infos);
            for (int p = 0; p < n; p++) {
                profiles[p] = new int[n];
                for (int g = 0; g < n; g++)
                    profiles[p][playOrder[g]] = intOf(moves[p], "actionchosen.action." + g, 0);
            }
        } else if (gameType.equals("SEQUENTIAL")) {
            for (int r = 0; r < n; r++)
                actions[r] = -1;
            for (int g = 0; g < n; g++) {
                int mover = playOrder[g];
                for (int p = 0; p < n; p++) {
                    if (p == mover)
                        infos[p] = decisionInfo(p, "sequentialDecision", actions, g);
                    else
                        infos[p] = waitInfo(p, actions[p] >= 0 ? "nothing" : "sequentialWait");
                }
                Information[] replies = askAllPlayers(infos);
                moves[mover] = replies[mover];
                actions[mover] = intOf(replies[mover], "actionchosen", 0);
            }
        } else {
            for (int p = 0; p < n; p++)
                infos[p] = decisionInfo(p, "simultaneousDecision", null, 0);
            moves = askAllPlayers(infos);
            for (int p = 0; p < n; p++)
                actions[p] = intOf(moves[p], "actionchosen", 0);
        }

        int[] pay = new int[n];
        for (int p = 0; p < n; p++) {
            if (profiles[p] == null)
                profiles[p] = actions;
            pay[p] = payoff(p, profiles[p]);
            infos[p] = confirmInfo(p, profiles[p], pay[p]);
        }
        askAllPlayers(infos);

        // Recorded only once the round is through, so an aborted round keeps its 0 payoff.
        for (int p = 0; p < n; p++) {
            addPayoff(p, pay[p]);
            addOutput(p, "role", "" + p);
            if (gameType.equals("SEQUENTIALALL")) {
                for (int r = 0; r < n; r++)
                    addOutput(p, "action." + r, "" + profiles[p][r]);
            } else {
                addOutput(p, "actionchosen", "" + actions[p]);
                addOutput("action." + p, "" + actions[p]);
            }
            Object time = moves[p] == null ? null : moves[p].getInfo("actionTime");
            addOutput(p, "actionTime", time == null ? "" : time.toString());
            outputViews(p, moves[p], new String[]{"playerindex", "actionindex", "duration"});
            addColumnData(p, getStringProperty("roleColumn", "Role"), roleNames[p]);
            addColumnData(p, getStringProperty("choiceColumn", "Choice"), actionNames[profiles[p][p]]);
        }

        if (isLastRound())
            endMatch();
    }

    /** Role r's payoff when the roles play the given actions (indexed by role). */
    protected int payoff(int role, int[] profile) {
        return payoffs[role][profile[role]][profile[(role + 1) % profile.length]];
    }

    /** The keys every screen reads, plus choice.g, the name of the action taken at play position g. */
    private Information screen(String type, int[] profile) {
        Information info = new Information();
        info.addStringInfo("type", type);
        info.addStringInfo("gameType", gameType);
        info.addStringInfo("orderLabel", getStringProperty("orderLabel", ""));
        for (int i = 0; i < LABELS.length; i++)
            info.addStringInfo(LABELS[i], getStringProperty(LABELS[i], ""));
        for (int g = 0; profile != null && g < playOrder.length; g++)
            if (profile[playOrder[g]] >= 0)
                info.addStringInfo("choice." + g, actionNames[profile[playOrder[g]]]);
        return info;
    }

    /** Decision screen; actions so far (by role, -1 for none) and the play position g when sequential. */
    protected Information decisionInfo(int p, String type, int[] actions, int g) {
        Information info = screen(type, actions);
        int matrices = displayOrder.length;
        int[][][] grid = new int[matrices][][];
        String[][] rowLabels = new String[matrices][];
        String[][] columnLabels = new String[matrices][];
        for (int i = 0; i < matrices; i++) {
            grid[i] = payoffs[displayOrder[i]];
            rowLabels[i] = stringList("roleRowLabels." + i, actionNames);
            columnLabels[i] = stringList("roleColumnLabels." + i, actionNames);
        }
        info.addIntInfo("totalplayers", matrices);
        info.addIntInfo("myID", p);
        info.addIntInfo("actionsize", actionNames.length);
        info.addInfo("actionNames", actionNames);
        info.addInfo("payoffGrid", grid);
        info.addBooleanInfo("alwaysshowvalue", getBooleanProperty("alwaysshowvalue"));
        info.addInfo("borderColor", colorList("borderColor", "#000000")[0]);
        info.addInfo("ownPayoffColor", colorList("ownPayoffColor", "#FFFF99")[0]);
        info.addInfo("otherPayoffColor", colorList("otherPayoffColor", "#E0E0E0")[0]);
        info.addInfo("roleColors", roleColors);
        info.addInfo("roleAbbreviations", roleAbbreviations);
        info.addInfo("roleNames", roleNames);
        info.addInfo("roleRowLabels", rowLabels);
        info.addInfo("roleColumnLabels", columnLabels);
        info.addInfo("displayOrder", displayOrder);
        info.addInfo("playOrder", playOrder);
        if (actions != null) {
            info.addStringInfo("updateString", getStringProperty("updateString." + g, ""));
            info.addInfo("decisions", byPosition(actions));
        }
        return info;
    }

    protected Information waitInfo(int p, String type) {
        Information info = screen(type, null);
        info.addInfo("displayOrder", displayOrder);
        info.addInfo("playOrder", playOrder);
        info.addInfo("roleNames", roleNames);
        info.addInfo("roleColors", roleColors);
        info.addInfo("ownRoleColor", roleColors[p]);
        return info;
    }

    /** confirm (confirmAll for SEQUENTIALALL): the decisions and payoffs by display position, and the own payoff. */
    protected Information confirmInfo(int p, int[] profile, int payoff) {
        Information info = screen(gameType.equals("SEQUENTIALALL") ? "confirmAll" : "confirm", profile);
        int[] finalPayoffs = new int[displayOrder.length];
        for (int i = 0; i < finalPayoffs.length; i++)
            finalPayoffs[i] = payoff(displayOrder[i], profile);
        info.addInfo("decisions", byPosition(profile));
        info.addInfo("finalPayoffs", finalPayoffs);
        info.addInfo("roleColor", roleColors[p]);
        info.addIntInfo("payoff", payoff);
        return info;
    }

    private int[] byPosition(int[] byRole) {
        int[] decisions = new int[displayOrder.length];
        for (int i = 0; i < decisions.length; i++)
            decisions[i] = byRole[displayOrder[i]];
        return decisions;
    }
}
