package edu.prilaZo.sselCassel.projects.multistage.server.control.gamematchers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Random;

import junit.framework.TestCase;

public class RandomNoRepMatcherTest extends TestCase {

    /** main prints its 50 rounds; the first 9 rounds of 10 players never repeat a pair. */
    public void testNoRepeatedPairs() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            RandomNoRepMatcher.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.size() > 0);
        assertTrue(printed.toString().indexOf("Test Failed") < 0);

        ServerVariables.rand = new Random(3);
        RandomNoRepMatcher matcher = new RandomNoRepMatcher();
        HashSet pairs = new HashSet();
        for(int round = 0; round < 9; round++) {
            int[][] groups = round == 0 ? matcher.manualMatching() : matcher.continueManualMatching();
            assertEquals(5, groups.length);
            for(int g = 0; g < groups.length; g++) {
                int a = Math.min(groups[g][0], groups[g][1]), b = Math.max(groups[g][0], groups[g][1]);
                assertTrue("pair repeated: " + a + "," + b, pairs.add(a + "," + b));
            }
        }
    }
}
