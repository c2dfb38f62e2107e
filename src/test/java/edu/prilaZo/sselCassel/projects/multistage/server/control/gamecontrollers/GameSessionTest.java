package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.test.TestControl;
import edu.prilaZo.sselCassel.projects.multistage.test.TestGUI;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.TestCase;

/**
 * Whole sessions of both example files through ServerAdmin and testing-mode Clients, as the
 * integrated test (TestControl) runs them. The testing-mode windows choose at random; the payoffs
 * follow the games' rules.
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
        int[][] grid = {{8, 2, 6, 1}, {1, 7, 3, 9}};
        for (int r = 0; r < 2; r++) {
            assertEquals("OK", out.getProperty("match.0.round." + r + ".status"));
            boolean deal = true;
            float paid = 0;
            for (int c = 0; c < 2; c++) {
                String key = "match.0.client." + c + ".round." + r + ".";
                deal &= "true".equals(out.getProperty(key + "deal"));
                paid += Float.parseFloat(out.getProperty(key + "payoff"));
            }
            String group = "match.0.group.0.round." + r + ".";
            assertEquals("" + deal, out.getProperty(group + "dealMade"));
            int s = Integer.parseInt(out.getProperty(group + "state"));
            // A deal pays each his own row in the true state; no deal pays both 4.
            assertEquals(deal ? grid[0][s] + grid[1][s] : 8, paid, 0);
        }
    }

    public void testReverseReasoningSession() throws Exception {
        Properties out = run("reverse-reasoning.params");
        // Role r's matrix: its own action is the row, the other role's action the column.
        int[][] matrix = {{14, 4, 6, 8, 12, 5, 6, 9, 13}, {10, 10, 10, 5, 6, 7, 2, 3, 4}};
        int[] rounds = {2, 1, 1};
        int sum = 0;
        for (int m = 0; m < 3; m++)
            for (int r = 0; r < rounds[m]; r++) {
                assertEquals("OK", out.getProperty("match." + m + ".round." + r + ".status"));
                for (int c = 0; c < 2; c++) {
                    String key = "match." + m + ".client." + c + ".round." + r + ".";
                    int role = Integer.parseInt(out.getProperty(key + "role"));
                    // Match 2 (SEQUENTIALALL) pays each under his own choices for both roles.
                    String actions = m == 2 ? key + "action." : "match." + m + ".group.0.round." + r + ".action.";
                    int own = Integer.parseInt(out.getProperty(actions + role));
                    int other = Integer.parseInt(out.getProperty(actions + (1 - role)));
                    sum += own + other;
                    assertEquals(matrix[role][3 * own + other], Float.parseFloat(out.getProperty(key + "payoff")), 0);
                }
            }
        // The windows choose among the actions, not always the first.
        assertTrue(sum > 0);
    }
}
