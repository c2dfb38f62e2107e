package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * Round flow and payoff rule of TwoMouseControl on the shipped example file, with the window's
 * answers given in place of the clients.
 */
public class TwoMouseControlTest extends TestCase {

    /** Answers each request with the next prepared moves and keeps what the control records. */
    static class Harness extends TwoMouseControl {
        Vector sent = new Vector();
        Vector answers = new Vector();
        Hashtable out = new Hashtable();
        float[] paid;

        protected Information[] askAllPlayers(Information[] info) {
            sent.add(info.clone());
            return (Information[]) answers.remove(0);
        }

        protected void addPayoff(int p, float payoff) {
            paid[p] = payoff;
        }

        protected void addOutput(int p, String key, String value) {
            out.put(p + "." + key, value);
        }

        protected void addOutput(String key, String value) {
            out.put(key, value);
        }

        protected void addColumnData(int p, String column, String data) {
            out.put(p + "." + column, data);
        }

        void init(Match m) {
            players = new int[]{0, 1};
            match = m;
            rand = new Random(1);
            initialize();
        }

        boolean ended() {
            return endMatch;
        }

        void play(int round, Information[] decisions, Information[] results) throws Exception {
            roundNum = round;
            sent.clear();
            out.clear();
            paid = new float[2];
            answers.add(decisions);
            answers.add(results);
            runSequence();
        }
    }

    private Harness control;

    protected void setUp() throws Exception {
        Properties props = new Properties();
        props.load(getClass().getResourceAsStream("/twomouse.params"));
        props.setProperty("match.0.states", "0,3");
        props.setProperty("match.0.roundsOfQuestions", "0");
        ServerVariables.props = props;
        ServerVariables.currentMatch = 0;
        control = new Harness();
        control.init(new Match(2, 2, null, "TwoMouse", 1f, false, 96, null, -1, true, false, "",
                false, false, false, null, "tabbed", true, 0, 1));
    }

    private static Information answer(Boolean deal, int numViews) {
        Information info = new Information();
        if (deal != null) {
            info.addBooleanInfo("deal", deal.booleanValue());
            info.addIntInfo("dealTime", 1500);
        }
        info.addIntInfo("numViews", numViews);
        for (int k = 0; k < numViews; k++) {
            info.addIntInfo("view." + k + ".index", k);
            info.addIntInfo("view." + k + ".time", 100 * k);
            info.addIntInfo("view." + k + ".duration", 50);
        }
        return info;
    }

    public void testDealNeedsBothYesAndLastRoundEndsMatch() throws Exception {
        // Round 0, state A: both say Yes, so each earns his own row's payoff in A.
        control.play(0, new Information[]{answer(Boolean.TRUE, 2), answer(Boolean.TRUE, 0)},
                new Information[]{answer(null, 2), answer(null, 0)});
        assertEquals(2, control.sent.size());
        Information decision = ((Information[]) control.sent.get(0))[0];
        assertEquals(0, decision.getIntInfo("phase"));
        int[][] grid = (int[][]) decision.getInfo("infoGrid");
        // Player 1's own cell {A,B} is marked, the other row keeps its colours.
        assertEquals(-1, grid[0][0]);
        assertEquals(-1, grid[0][1]);
        assertEquals(2, grid[0][2]);
        assertEquals(0, grid[1][0]);
        assertEquals("The true state is one of: A, B", decision.getStringInfo("stateInst"));
        assertEquals(-1, ((int[][]) ((Information[]) control.sent.get(0))[1].getInfo("infoGrid"))[1][3]);
        Information result = ((Information[]) control.sent.get(1))[0];
        assertEquals(2, result.getIntInfo("phase"));
        assertTrue(result.getBooleanInfo("dealMade"));
        assertEquals(-1, ((int[][]) result.getInfo("infoGrid"))[1][0]);
        assertEquals("Both said Yes: the deal is made. You earn 8.", result.getStringInfo("dealMadeStr"));
        assertEquals(8f, control.paid[0], 0);
        assertEquals(1f, control.paid[1], 0);
        assertEquals("true", control.out.get("dealMade"));
        assertEquals("0", control.out.get("state"));
        assertEquals("1500", control.out.get("0.dealTime"));
        assertEquals("2", control.out.get("0.numViews"));
        assertEquals("100", control.out.get("0.view.1.time"));
        assertEquals("A", control.out.get("1.State"));
        assertFalse(control.ended());

        // Round 1, state D: player 2's answer is missing and counts as No.
        control.play(1, new Information[]{answer(Boolean.TRUE, 3), new Information()},
                new Information[]{answer(null, 3), new Information()});
        assertEquals(4f, control.paid[0], 0);
        assertEquals(4f, control.paid[1], 0);
        assertEquals("false", control.out.get("dealMade"));
        assertEquals("false", control.out.get("1.deal"));
        assertEquals("-1", control.out.get("1.dealTime"));
        // Only the view made since round 0 is written, numbered from 0.
        assertEquals("1", control.out.get("0.numViews"));
        assertEquals("2", control.out.get("0.view.0.index"));
        assertEquals("No deal (you: Yes, other player: No). You earn 4.",
                ((Information[]) control.sent.get(1))[0].getStringInfo("noDealMadeStr"));
        assertTrue(control.ended());
    }
}
