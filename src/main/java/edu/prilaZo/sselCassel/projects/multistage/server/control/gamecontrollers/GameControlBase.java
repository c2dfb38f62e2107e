package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.server.control.MessageProcessor;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerControl;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Shared parts of the synchronous table games: comma-list match properties, the questions and
 * history labels of round 0, reading answers that may be missing (testing mode) and the views a
 * game window reports.
 */
public abstract class GameControlBase extends ServerControl {

    /** Views already written to the output, per partner (the windows never reset their count). */
    protected int[] viewsSeen;

    /** Synchronous games collect no asynchronous moves. */
    protected Information[] processRound(MessageProcessor mproc) throws AbortRoundException {
        return null;
    }

    /**
     * Round 0 only: sends the history labels when any is set and asks the questions of
     * match.N.roundsOfQuestions.
     */
    protected void startMatch() {
        if (roundNum != 0) return;
        String[] keys = {"matchStr", "totalStr", "matchTotalStr", "practiceMatchStr", "normalMatchStr"};
        String[] labels = new String[keys.length];
        boolean any = false;
        for (int i = 0; i < keys.length; i++) {
            labels[i] = getStringProperty(keys[i]);
            any |= labels[i] != null;
        }
        for (int p = 0; any && p < players.length; p++)
            alterHistoryLabels(p, labels[0], labels[1], labels[2], labels[3], labels[4]);

        if (getIntProperty("roundsOfQuestions", 0) > 0)
            questionSubjects(constructQuestions());
    }

    /** A comma list of the match property, or def when it is not set. */
    protected String[] stringList(String key, String[] def) {
        String value = getStringProperty(key);
        return value == null ? def : split(value);
    }

    /** The entries of a comma list, trimmed, empty ones skipped; none for null. The verifiers read lists with it too. */
    public static String[] split(String value) {
        StringTokenizer st = new StringTokenizer(value == null ? "" : value, ",");
        String[] list = new String[st.countTokens()];
        for (int i = 0; i < list.length; i++)
            list[i] = st.nextToken().trim();
        return list;
    }

    protected int[] intList(String key, int[] def) {
        String[] list = stringList(key, null);
        if (list == null) return def;
        int[] ints = new int[list.length];
        for (int i = 0; i < ints.length; i++)
            ints[i] = Integer.parseInt(list[i]);
        return ints;
    }

    /** Colours written as #RRGGBB. */
    protected Color[] colorList(String key, String def) {
        String[] list = stringList(key, def.split(","));
        Color[] colors = new Color[list.length];
        for (int i = 0; i < colors.length; i++)
            colors[i] = Color.decode(list[i]);
        return colors;
    }

    /** The label property parsed on the server with the given round variables; "" when unset. */
    protected String label(String key, Hashtable vars) {
        return parseString(getStringProperty(key, ""), vars);
    }

    protected static int intOf(Information info, String key, int def) {
        Object value = info == null ? null : info.getInfo(key);
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) return Integer.parseInt((String) value);
        return def;
    }

    protected static boolean boolOf(Information info, String key) {
        return info != null && Boolean.TRUE.equals(info.getInfo(key));
    }

    /**
     * Writes the views reported since the last round as view.k.field (k from 0 for this round)
     * and numViews as their count.
     */
    protected void outputViews(int partner, Information move, String[] fields) {
        if (viewsSeen == null)
            viewsSeen = new int[players.length];
        int numViews = intOf(move, "numViews", viewsSeen[partner]);
        addOutput(partner, "numViews", "" + (numViews - viewsSeen[partner]));
        for (int k = viewsSeen[partner]; k < numViews; k++)
            for (int f = 0; f < fields.length; f++)
                addOutput(partner, "view." + (k - viewsSeen[partner]) + "." + fields[f],
                        "" + intOf(move, "view." + k + "." + fields[f], -1));
        viewsSeen[partner] = numViews;
    }
}
