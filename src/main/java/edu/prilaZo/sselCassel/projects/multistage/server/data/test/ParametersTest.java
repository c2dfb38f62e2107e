package edu.prilaZo.sselCassel.projects.multistage.server.data.test;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamHolder;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Tests {@link Parameters} on small parameter files built here. The game type is ReverseReasoning
 * (any group size), whose control is in the default gamecontrollers package.
 */
public class ParametersTest extends TestCase {

    public ParametersTest(String name) {
        super(name);
    }

    public static Test suite() {
        return new TestSuite(ParametersTest.class);
    }

    private Parameters parse(String text) throws Exception {
        return new Parameters(new ByteArrayInputStream(text.getBytes()));
    }

    /** The values ReverseReasoningVerifier requires of match m with the given number of roles. */
    private static String game(int m, int roles) {
        String lines = "match." + m + ".actionNames=a\n";
        for(int r = 0; r < roles; r++)
            lines += "match." + m + ".payoffMatrix." + r + "=1\n";
        return lines;
    }

    /** The error recorded for key=value, or null. */
    private String error(Parameters params, String line) {
        ParamHolder ph = (ParamHolder) params.getParamMap().get(line);
        assertNotNull("No holder for " + line, ph);
        return ph.getErrorString();
    }

    /**
     * Matches, repetitions (clones of the previous match), an explicit clone, chat options and the
     * matching defaults.
     */
    public void testCompleteFile() throws Exception {
        Parameters params = parse("exp.id=7\nnumOfMatches=4\n"
                + "match.0.type=ReverseReasoning\nmatch.0.groupSize=2\n" + game(0, 2) + "match.0.maxRounds=3\nmatch.0.exchangeRate=0.5\n"
                + "match.0.practice=true\nmatch.0.preserveGUI=true\nmatch.0.matching=rr\nmatch.0.repetitions=1\n"
                + "match.0.optionChat=true\nmatch.0.partner.0.message.0=Hi\nmatch.0.partner.0.message.1=Bye\n"
                + "match.0.partner.1.message.0=Yes\n"
                + "match.2.clone=0\nmatch.2.groupSize=4\n" + game(2, 4) + "match.2.maxRounds=7\nmatch.2.optionChat=false\n"
                + "match.3.type=ReverseReasoning\nmatch.3.groupSize=4\n" + game(3, 4) + "match.3.roundAdvancement=independent\n");
        assertFalse(params.containsErrors());
        assertEquals(7, params.getId());
        assertEquals(4, params.getNumMatches());
        assertEquals(4, params.getMatches().size());

        Match m0 = (Match) params.getMatches().get(0);
        assertEquals("ReverseReasoning", m0.getGameType());
        assertEquals(3, m0.getNumRounds());
        assertEquals(0.5f, m0.getExchangeRate(), 0f);
        assertTrue(m0.isPracticeMatch() && m0.getPreserve());
        assertEquals(3, m0.getMatchingType());
        assertEquals("Bye", m0.getChatOptions()[0][1]);
        assertEquals(1, m0.getChatOptions()[1].length);

        Match m1 = (Match) params.getMatches().get(1);
        assertEquals("ReverseReasoning", m1.getGameType());
        assertEquals(3, m1.getNumRounds());
        assertEquals("Yes", m1.getChatOptions()[1][0]);
        assertEquals(99, m1.getMatchingType());   // continue: same group size as match 0

        Match m2 = (Match) params.getMatches().get(2);
        assertEquals(4, m2.getGroupSize());
        assertEquals(7, m2.getNumRounds());
        assertEquals(0.5f, m2.getExchangeRate(), 0f);
        assertEquals(96, m2.getMatchingType());   // random: the group size changed

        Match m3 = (Match) params.getMatches().get(3);
        assertEquals(1, m3.getRoundAdvancement());
        assertEquals(99, m3.getMatchingType());
        assertEquals(1.0f, m3.getExchangeRate(), 0f);

        Hashtable values = (Hashtable) params.getParamValues().get(new Integer(2));
        assertEquals("7", values.get("maxRounds"));
        assertEquals("ReverseReasoning", values.get("type"));
    }

    /**
     * Each matching name gives its code, custom matchers load by name and check the group size.
     */
    public void testMatchingTypes() throws Exception {
        String[] names = {"random", "totalrandom", "parameters", "zipper", "rr", "fixed", "continue",
                "file\nmatch.0.matchFile=groups.txt", "RandomNoRep", "RiskAversion", "Test"};
        int[] codes = {96, 2, 97, 1, 3, 100, 99, 98, 101, 101, 101};
        for(int i = 0; i < names.length; i++) {
            Parameters params = parse("exp.id=1\nnumOfMatches=1\nmatch.0.type=ReverseReasoning\nmatch.0.groupSize=2\n"
                    + game(0, 2) + "match.0.matching=" + names[i] + "\n");
            assertFalse(names[i], params.containsErrors());
            assertEquals(names[i], codes[i], ((Match) params.getMatches().get(0)).getMatchingType());
        }

        String[][] wrong = {{"RandomNoRep", "3", "Match 0 matcher RandomNoRep is not compatible with a group size of 3"},
                {"Test", "11", "Match 0 matcher Test is not compatible with a group size of 11"},
                {"rr", "3", "Round Robin matching algorithm is only compatible with group size of 2"},
                {"file", "2", "No match file specified for match 0"},
                {"Nope", "2", "The matching type Nope for match 0 is not a set or manual matching algorithm"}};
        for(int i = 0; i < wrong.length; i++) {
            Parameters params = parse("exp.id=1\nnumOfMatches=1\nmatch.0.type=ReverseReasoning\nmatch.0.groupSize="
                    + wrong[i][1] + "\n" + game(0, Integer.parseInt(wrong[i][1])) + "match.0.matching=" + wrong[i][0] + "\n");
            assertTrue(params.containsErrors());
            assertEquals(wrong[i][2], error(params, "match.0.matching=" + wrong[i][0]));
        }
    }

    /**
     * Bad values are kept on their line; a file without exp.id or with missing chat options is
     * unreadable.
     */
    public void testErrors() throws Exception {
        Parameters params = parse("exp.id=1\nnumOfMatches=2\nmatch.0.type=ReverseReasoning\nmatch.0.groupSize=two\n"
                + "match.1.type=Nope\nmatch.1.groupSize=2\n");
        assertTrue(params.containsErrors());
        assertEquals("The group size for match 0  must be specified as a positive integer",
                error(params, "match.0.groupSize=two"));
        assertEquals("Failed to find game Nope for match 1", error(params, "match.1.type=Nope"));
        assertEquals(2, params.getNumMatches());

        String[] unreadable = {"numOfMatches=1\n",
                "exp.id=1\nnumOfMatches=1\nmatch.0.type=ReverseReasoning\nmatch.0.groupSize=2\nmatch.0.optionChat=true\n"
                        + "match.0.partner.0.message.0=Hi\n"};
        for(int i = 0; i < unreadable.length; i++) {
            try {
                parse(unreadable[i]);
                fail("Parsed an unreadable file");
            } catch(InvalidParameterException e) {
                // expected
            }
        }
    }
}
