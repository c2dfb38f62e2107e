package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import junit.framework.TestCase;

/**
 * The three kinds of play of ReverseReasoningControl on the shipped example file (Red = role 0,
 * Blue = role 1; Blue moves first), with the window's answers given in place of the clients.
 */
public class ReverseReasoningControlTest extends TestCase {

    static class Harness extends ReverseReasoningControl {
        Vector sent = new Vector();
        Vector answers = new Vector();
        Hashtable out = new Hashtable();
        float[] paid = new float[2];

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
            initialize();
        }

        void play(int round) throws Exception {
            roundNum = round;
            runSequence();
        }

        boolean ended() {
            return endMatch;
        }

        String type(int ask, int p) {
            return ((Information[]) sent.get(ask))[p].getStringInfo("type");
        }
    }

    private Harness start(String gameType, String displayOrder) throws Exception {
        Properties props = new Properties();
        props.load(getClass().getResourceAsStream("/reverse-reasoning.params"));
        props.setProperty("match.0.gameType", gameType);
        props.setProperty("match.0.displayOrder", displayOrder);
        props.setProperty("match.0.roundsOfQuestions", "0");
        ServerVariables.props = props;
        ServerVariables.currentMatch = 0;
        Harness control = new Harness();
        control.init(new Match(2, 2, null, "ReverseReasoning", 1f, false, 96, null, -1, true, false, "",
                false, false, false, null, "tabbed", true, 0, 1));
        return control;
    }

    private static Information choice(String key, int action, int numViews) {
        Information info = new Information();
        info.addIntInfo(key, action);
        info.addStringInfo("actionTime", "2300");
        info.addIntInfo("numViews", numViews);
        for (int k = 0; k < numViews; k++) {
            info.addIntInfo("view." + k + ".playerindex", 1);
            info.addIntInfo("view." + k + ".actionindex", 4);
            info.addIntInfo("view." + k + ".duration", 700);
        }
        return info;
    }

    private static Information[] none() {
        return new Information[]{new Information(), new Information()};
    }

    public void testSimultaneousPaysEachRoleFromTheRing() throws Exception {
        // Matrices shown in swapped order: position 0 is Blue's, position 1 Red's.
        Harness control = start("SIMULTANEOUS", "1,0");
        control.answers.add(new Information[]{choice("actionchosen", 1, 1), choice("actionchosen", 2, 0)});
        control.answers.add(none());
        control.play(0);

        assertEquals(2, control.sent.size());
        assertEquals("simultaneousDecision", control.type(0, 0));
        Information decision = ((Information[]) control.sent.get(0))[1];
        assertEquals(1, decision.getIntInfo("myID"));
        assertEquals(10, ((int[][][]) decision.getInfo("payoffGrid"))[0][0][0]);
        // Red plays b against Blue's c: 5. Blue plays c against Red's b: 3.
        assertEquals(5f, control.paid[0], 0);
        assertEquals(3f, control.paid[1], 0);
        Information confirm = ((Information[]) control.sent.get(1))[0];
        assertEquals("confirm", confirm.getStringInfo("type"));
        assertEquals(2, ((int[]) confirm.getInfo("decisions"))[0]);
        assertEquals(1, ((int[]) confirm.getInfo("decisions"))[1]);
        assertEquals(3, ((int[]) confirm.getInfo("finalPayoffs"))[0]);
        assertEquals(5, confirm.getIntInfo("payoff"));
        assertEquals("2", control.out.get("action.1"));
        assertEquals("2300", control.out.get("0.actionTime"));
        assertEquals("4", control.out.get("0.view.0.actionindex"));
        assertEquals("b", control.out.get("0.Choice"));
        assertFalse(control.ended());
    }

    public void testSequentialAsksInPlayOrderAndLastRoundEndsMatch() throws Exception {
        Harness control = start("SEQUENTIAL", "0,1");
        // Blue moves first (a), then Red, who sees it; Red's answer is missing and counts as a.
        control.answers.add(new Information[]{new Information(), choice("actionchosen", 0, 0)});
        control.answers.add(none());
        control.answers.add(none());
        control.play(1);

        assertEquals(3, control.sent.size());
        assertEquals("sequentialWait", control.type(0, 0));
        assertEquals("sequentialDecision", control.type(0, 1));
        assertEquals("sequentialDecision", control.type(1, 0));
        assertEquals("nothing", control.type(1, 1));
        Information second = ((Information[]) control.sent.get(1))[0];
        assertEquals("a", second.getStringInfo("choice.0"));
        assertEquals("%roleName.0% chose %choice.0%.\u00A0", second.getStringInfo("updateString"));
        assertEquals("confirm", control.type(2, 1));
        assertEquals(14f, control.paid[0], 0);
        assertEquals(10f, control.paid[1], 0);
        assertTrue(control.ended());
    }

    public void testSequentialAllPaysOwnRoleUnderOwnChoices() throws Exception {
        Harness control = start("SEQUENTIALALL", "0,1");
        Information red = new Information();
        red.addIntInfo("actionchosen.action.0", 0);   // for Blue (plays first)
        red.addIntInfo("actionchosen.action.1", 0);   // for Red
        Information blue = new Information();
        blue.addIntInfo("actionchosen.action.0", 1);
        blue.addIntInfo("actionchosen.action.1", 2);
        control.answers.add(new Information[]{red, blue});
        control.answers.add(none());
        control.play(0);

        assertEquals("sequentialAllDecision", control.type(0, 1));
        assertEquals("confirmAll", control.type(1, 0));
        // Red: a against a = 14. Blue: b against Red's c = 7.
        assertEquals(14f, control.paid[0], 0);
        assertEquals(7f, control.paid[1], 0);
        assertEquals("2", control.out.get("1.action.0"));
        assertEquals("1", control.out.get("1.action.1"));
        assertEquals(2, ((int[]) ((Information[]) control.sent.get(1))[1].getInfo("decisions"))[0]);
    }
}
