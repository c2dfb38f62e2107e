package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.test.TestControl;
import edu.prilaZo.sselCassel.projects.multistage.test.TestGUI;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.TestCase;

/**
 * Whole sessions of both example files through ServerAdmin and testing-mode Clients, as the
 * integrated test (TestControl) runs them. The testing-mode windows answer with empty moves: no
 * deal in TwoMouse, action 0 for every role in ReverseReasoning.
 */
public class GameSessionTest extends TestCase {

    private Properties run(String params) throws Exception {
        File output = File.createTempFile("games-session", ".txt");
        output.deleteOnExit();
        new File(output.getPath() + ".persist").deleteOnExit();
        TestControl control = new TestControl(new TestGUI());
        control.init(1, new File(getClass().getResource("/" + params).toURI()).getPath(), output.getPath());
        control.startTest();
        Properties out = new Properties();
        FileInputStream in = new FileInputStream(output);
        out.load(in);
        in.close();
        return out;
    }

    public void testTwoMouseSession() throws Exception {
        Properties out = run("twomouse.params");
        for (int r = 0; r < 2; r++) {
            assertEquals("OK", out.getProperty("match.0.round." + r + ".status"));
            assertEquals("false", out.getProperty("match.0.group.0.round." + r + ".dealMade"));
            for (int c = 0; c < 2; c++) {
                assertEquals("4.0", out.getProperty("match.0.client." + c + ".round." + r + ".payoff"));
                assertEquals("false", out.getProperty("match.0.client." + c + ".round." + r + ".deal"));
            }
        }
    }

    public void testReverseReasoningSession() throws Exception {
        Properties out = run("reverse-reasoning.params");
        int[] rounds = {2, 1, 1};
        for (int m = 0; m < 3; m++)
            for (int r = 0; r < rounds[m]; r++) {
                assertEquals("OK", out.getProperty("match." + m + ".round." + r + ".status"));
                for (int c = 0; c < 2; c++) {
                    String key = "match." + m + ".client." + c + ".round." + r + ".";
                    // Red (role 0) earns 14 and Blue 10 when both play a.
                    String payoff = "0".equals(out.getProperty(key + "role")) ? "14.0" : "10.0";
                    assertEquals(payoff, out.getProperty(key + "payoff"));
                }
            }
    }
}
