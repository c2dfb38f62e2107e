/*
 * Exercises Match's accessors and its per-group output storage under JUnit 3. setUp builds a fresh
 * Match before every test method with mostly distinct constructor values, so an argument stored in
 * the wrong field shows up as a wrong initial value. Each property test reads that initial value,
 * calls the setter and reads the new value back. The two output tests check that lookups of absent
 * keys yield empty vectors, that arrays are kept per group (and per round), in the order added, by
 * reference, and that null arrays are stored as ordinary elements.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.data.test;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Tests the {@link Match} class
 *
 */
public class MatchTest extends TestCase {

    /**
     * the Match object used in the tests
     */
    private Match match;
    
    /**
     * Creates a new instance of MatchTest
     */
    public MatchTest(String name) {
        // JUnit 3 uses the name handed to TestCase to pick the test method this instance runs.
        super(name);
    }
    
    public static Test suite() {
        // Building the suite from the class makes one MatchTest instance per public test method,
        // each run with its own setUp and tearDown call.
        TestSuite suite = new TestSuite (MatchTest.class);
        
        return suite;
    }

    /**
     * Arguments follow Match's constructor order: numRounds 1, groupSize 2, packageName "2",
     * gameType "3", exchangeRate 4 (an int literal widened to 4f), practice true, matchingType 5,
     * matchFile "6", historyNumber 7, showTotalPayoff false, enableChat true, chatIdentifier "8",
     * preserve false, displayFinishedInfo true, optionChat false, the chat option rows,
     * defaultView "13", viewSwitchable true, asyncReauthMode 14, roundAdvancement 15. The booleans
     * alternate, so swapping two neighbouring boolean fields breaks a test.
     */
    protected void setUp() {
        match = new Match (
			1,
			2,
			"2",
			"3",
			4,
			true,
			5,
			"6",
			7,
			false,
			true,
			"8",
			false,
			true,
			false,
			new String[][]{
				{"9"}, 
				{"10","11","12"}},
			"13",
			true,
			14,
			15);
    }

    public void testNumRounds () {
        System.out.println ("testNumRounds");
        
        //single digit test
        assertEquals ("numRounds was not properly initialized and retreived", 1,match.getNumRounds());
        // -1 is the value Match's documentation gives for an unbounded number of rounds; the
        // setter stores it without any check.
        match.setNumRounds(-1);
        assertEquals ("numRounds was not properly changed and retrieved", -1, match.getNumRounds());
    }
    
    public void testGameType () {
        System.out.println ("testGameType");
        
        assertEquals ("gameType was not properly initialized and retreived", "3",match.getGameType());
        match.setGameType("game type");
        assertEquals ("gameType was not properly changed and retrieved", "game type", match.getGameType());
    }
    
    public void testGroupSize () {
        System.out.println ("testGroupSize");
        
        assertEquals ("groupSize was not properly initialized and retreived", 2, match.getGroupSize());
        // A negative size is accepted because setGroupSize only assigns the field.
        match.setGroupSize(-23);
        assertEquals ("groupSize was not properly changed and retrieved", -23, match.getGroupSize());
    }
    
    public void testExchangeRate () {
        System.out.println ("testExchangeRate");
        
        // A delta of 0 demands exact float equality, which holds because the value is stored and
        // returned without arithmetic.
        assertEquals ("exchangeRate was not properly initialized and retreived", 4f, match.getExchangeRate(), 0);
        match.setExchangeRate(3.1415925f);
        assertEquals ("exchangeRate was not properly changed and retrieved", 3.1415925f, match.getExchangeRate(), 0);
    }
    
    public void testPracticeMatch () {
        System.out.println ("testPracticeMatch");
        
        assertEquals ("practiceMatch was not properly initialized and retreived", true,match.isPracticeMatch());
        match.setPracticeMatch(false);
        assertEquals ("practiceMatch was not properly changed and retrieved", false, match.isPracticeMatch());
    }

    public void testMatchingType () {
        System.out.println ("testMatchingType");
        
        assertEquals ("matchingType was not properly initialized and retreived", 5,match.getMatchingType());
        match.setMatchingType(89);
        assertEquals ("matchingType was not properly changed and retrieved", 89, match.getMatchingType());
    }
    
    public void testMatchFile () {
        System.out.println ("testMatchFile");
        
        assertEquals ("matchFile was not properly initialized and retreived", "6",match.getMatchFile());
        match.setMatchFile("match file");
        assertEquals ("matchFile was not properly changed and retrieved", "match file", match.getMatchFile());
    }
    
    public void testHistoryNumber () {
        System.out.println ("testHistoryNumber");
        
        assertEquals ("historyNumber was not properly initialized and retreived", 7,match.getHistoryNumber());
        // Negative values pass straight through; Match puts no range on historyNumber.
        match.setHistoryNumber(-1023);
        assertEquals ("historyNumber was not properly changed and retrieved", -1023, match.getHistoryNumber());
    }
    
    public void testShowTotalPayoff () {
        System.out.println ("testShowTotalPayoff");
        
        assertEquals ("showTotalPayoff was not properly initialized and retreived", false,match.getShowTotalPayoff());
        match.setShowTotalPayoff(true);
        assertEquals ("showTotalPayoff was not properly changed and retrieved", true, match.getShowTotalPayoff());
    }
    
    public void testEnableChat () {
        System.out.println ("testEnableChat");
        
        assertEquals ("enableChat was not properly initialized and retreived", true,match.getEnableChat());
        match.setEnableChat(false);
        assertEquals ("enableChat was not properly changed and retrieved", false, match.getEnableChat());
    }
    
    public void testChatIdentifier () {
        System.out.println ("testChatIdentifier");
        
        assertEquals ("chatIdentifier was not properly initialized and retreived", "8",match.getChatIdentifier());
        match.setChatIdentifier("chat identifier");
        assertEquals ("chatIdentifier was not properly changed and retrieved", "chat identifier", match.getChatIdentifier());
    }
    
    public void testPreserve () {
        System.out.println ("testPreserve");
        
        assertEquals ("preserve was not properly initialized and retreived", false,match.getPreserve());
        match.setPreserve(true);
        assertEquals ("preserve was not properly changed and retrieved", true, match.getPreserve());
    }
    
    public void testDisplayFinishedInfo () {
        System.out.println ("testDisplayFinishedInfo");
        
        assertEquals ("displayFinishedInfo was not properly initialized and retreived", true,match.getDisplayFinishedInfo());
        match.setDisplayFinishedInfo(false);
        assertEquals ("displayFinishedInfo was not properly changed and retrieved", false, match.getDisplayFinishedInfo());
    }
    
    public void testOptionChat () {
        System.out.println ("testOptionChat");
        
        assertEquals ("optionChat was not properly initialized and retreived", false,match.getOptionChat());
        match.setOptionChat(true);
        assertEquals ("optionChat was not properly changed and retrieved", true, match.getOptionChat());
    }
    
    public void testChatOptions () {
        System.out.println ("testChatOptions");
        
        // Match keeps the array passed to its constructor, so this is the ragged array built in
        // setUp.
        String[][] chatOptions = match.getChatOptions();
        assertNotNull ("chatOptions is null", chatOptions);
        // Two rows of unequal length (1 and 3) confirm the jagged shape survives intact.
        assertEquals ("chatOptions has wrong dimensions", 2, chatOptions.length);
        assertEquals ("chatOptions has wrong dimensions", 1, chatOptions[0].length);
        assertEquals ("chatOptions has wrong dimensions", 3, chatOptions[1].length);
        
        assertEquals ("chatOptions has wrong element in coordinate 0,0","9",chatOptions[0][0]);
        assertEquals ("chatOptions has wrong element in coordinate 1,0","10",chatOptions[1][0]);
        assertEquals ("chatOptions has wrong element in coordinate 1,1","11",chatOptions[1][1]);
        assertEquals ("chatOptions has wrong element in coordinate 1,2","12",chatOptions[1][2]);
        
        chatOptions = new String[][]{
                                    {"This","is","a"},
                                    {"test","of"},
                                    {"the","chat","options"}};
        match.setChatOptions(chatOptions);
        // assertEquals on arrays compares references, so this only passes because setChatOptions
        // and getChatOptions hand back the very same array.
        assertEquals ("chatOptions was not properly changed and retrieved", chatOptions, match.getChatOptions());
    }
    
    public void testDefaultView () {
        System.out.println ("testDefaultView");
        
        assertEquals ("defaultView was not properly initialized and retreived", "13",match.getDefaultView());
        match.setDefaultView("default view");
        assertEquals ("defaultView was not properly changed and retrieved", "default view", match.getDefaultView());
    }
    
    public void testViewSwitchable () {
        System.out.println ("testViewSwitchable");
        
        assertEquals ("viewSwitchable was not properly initialized and retreived", true,match.getViewSwitchable());
        match.setViewSwitchable(false);
        assertEquals ("viewSwitchable was not properly changed and retrieved", false, match.getViewSwitchable());
    }
    
    public void testAsyncReauthMode () {
        System.out.println ("testAsyncReauthMode");
        
        assertEquals ("asyncReauthMode was not properly initialized and retreived", 14,match.getAsyncReauthMode());
        match.setAsyncReauthMode(42);
        assertEquals ("asyncReauthMode was not properly changed and retrieved", 42, match.getAsyncReauthMode());
    }
    
    public void testRoundAdvancement () {
        System.out.println ("testRoundAdvancement");
        
        assertEquals ("roundAdvancement was not properly initialized and retreived", 15,match.getRoundAdvancement());
        match.setRoundAdvancement(1001);
        assertEquals ("roundAdvancement was not properly changed and retrieved", 1001, match.getRoundAdvancement());
    }
    
    public void testMatchOutput () {
        System.out.println ("testMatchOutput");
        
        String[][] output = {
            {"These","strings","test"},
            {"the","add"},
            {"and","get"},
            {"match"},
            {"output","methods"}};
        
        //test to make sure empty vectors are properly returned
        assertNotNull ("matchOutput for group 1 should be empty vector", match.getMatchOutput(1));
        // For an unknown group getMatchOutput returns a new empty Vector that is not placed in the
        // map, so a later lookup still finds nothing.
        assertEquals ("matchOutput for group 1 should be empty vector", 0, match.getMatchOutput(1).size());
        
        match.addMatchOutput(0,output[0]);
        match.addMatchOutput(-3, output[1]);
        match.addMatchOutput(14, output[2]);
        
        // Negative group numbers work as ordinary Integer keys, and group -3 holds only the one
        // array added for it.
        assertEquals ("Failed to add match output",1, match.getMatchOutput(-3).size());
        // The same String[] reference comes back; the arrays are not copied on add or get.
        assertEquals ("Failed to add match output",output[1], match.getMatchOutput(-3).elementAt(0));
        
        match.addMatchOutput(14, output[3]);
        
        match.addMatchOutput(14, output[4]);
        
        //test for null arrays
        match.addMatchOutput(14, null);
        
        // Group 14 got output[2], output[3], output[4] and null, giving four entries;
        // addMatchOutput does not filter nulls and Vector accepts them.
        assertEquals ("Failed to add match output",4, match.getMatchOutput(14).size());
        assertEquals ("Failed to add match output",output[2], match.getMatchOutput(14).elementAt(0));
        assertEquals ("Failed to add match output",output[3], match.getMatchOutput(14).elementAt(1));
        assertEquals ("Failed to add match output",output[4], match.getMatchOutput(14).elementAt(2));
        // The null array is kept in last position like any other element.
        assertEquals ("Failed to add match output",null, match.getMatchOutput(14).elementAt(3));
        
    }
    
    public void testRoundOutput () {
        System.out.println ("testRoundOutput");
        
        String[][] output = {
            {"These","strings","test"},
            {"the","add"},
            {"and","get"},
            {"round"},
            {"output","methods"},
            {"in"},
            {"an","ill-mannered"},
            {"yet","morosely","effervescent"},
            {"way",".","",""}};
        
        //check for null return values
        assertNotNull ("roundOutput for group 1, round 1 should be empty vector.", match.getRoundOutput(1,1));
        // Neither round 1 nor group 1 has an entry, so the outer round lookup returns the empty
        // Vector.
        assertEquals ("roundOutput for group 1, round 1 should be empty vector.", 0, match.getRoundOutput(1,1).size());
        
        // These three calls each create a new round table and a new group vector inside it.
        match.addRoundOutput(0,0,output[0]);
        match.addRoundOutput(-2,-3,output[1]);
        match.addRoundOutput(11,17,output[2]);
        
        //check to make sure the array was properly added
        assertEquals ("Failed to add round output.",1, match.getRoundOutput(-2,-3).size());
        assertEquals ("Failed to add round output.",output[1], match.getRoundOutput(-2,-3).elementAt(0));
        
        //check for another null return
        assertNotNull ("roundOutput for group -2, round 17 should be empty vector.", match.getRoundOutput(-2,17));
        // Round 17 exists (holding group 11) but has no group -2, so the inner lookup returns the
        // empty Vector.
        assertEquals ("roundOutput for group -2, round 17 should be empty vector.", 0, match.getRoundOutput(-2,17).size());
        
        //once more...
        assertNotNull ("roundOutput for group 11, round -3 should be empty vector.", match.getRoundOutput(11,-3));
        // Round -3 exists with group -2 only, so group 11 there is also reported empty.
        assertEquals ("roundOutput for group 11, round -3 should be empty vector.", 0, match.getRoundOutput(11,-3).size());
        
        //Check mix of group and round numbers
        match.addRoundOutput(-2,13,output[3]);
        // Round 17 already has a table, so this adds group -89 beside group 11 instead of creating
        // a new round; the call before it creates round 13.
        match.addRoundOutput(-89,17,output[4]);
        
        assertNotNull ("roundOutput for group -2, round 13 should have one element.", match.getRoundOutput(-2,13));
        assertEquals ("roundOutput for group -2, round 13 should have one element.", 1, match.getRoundOutput(-2,13).size());
        // Output from different rounds stays apart even for the same group: group -2 now has
        // separate entries in rounds -3 and 13.
        assertEquals ("roundOutput for group -2, round 13 should be output[3].", output[3], match.getRoundOutput(-2,13).elementAt(0));
        
        assertNotNull ("roundOutput for group -89, round 17 should have one element.", match.getRoundOutput(-89,17));
        assertEquals ("roundOutput for group -89, round 17 should have one element.", 1, match.getRoundOutput(-89,17).size());
        assertEquals ("roundOutput for group -89, round 17 should be output[4].", output[4], match.getRoundOutput(-89,17).elementAt(0));
        
        //test for multiple adds for same group and round
        match.addRoundOutput(-2,-3,output[5]);
        match.addRoundOutput(-2,-3,output[6]);
        match.addRoundOutput(-2,-3,output[7]);
        match.addRoundOutput(-2,-3,output[8]);
        
        //test for null arrays
        match.addRoundOutput(-2,-3,null);
        
        assertNotNull ("roundOutput for group -2, round -3 should have six elements.", match.getRoundOutput(-2,-3));
        // Group -2, round -3 holds output[1] from the earlier add plus output[5] to output[8] and
        // the null, six entries in all.
        assertEquals ("Failed to add round output.",6, match.getRoundOutput(-2,-3).size());
        // Entries are appended to the existing Vector, so the earliest add stays at index 0 and
        // later ones follow in call order.
        assertEquals ("Failed to add round output.",output[1], match.getRoundOutput(-2,-3).elementAt(0));
        assertEquals ("Failed to add round output.",output[5], match.getRoundOutput(-2,-3).elementAt(1));
        assertEquals ("Failed to add round output.",output[6], match.getRoundOutput(-2,-3).elementAt(2));
        assertEquals ("Failed to add round output.",output[7], match.getRoundOutput(-2,-3).elementAt(3));
        assertEquals ("Failed to add round output.",output[8], match.getRoundOutput(-2,-3).elementAt(4));
        // As with match output, a null array is stored as a plain element.
        assertEquals ("Failed to add round output.",null, match.getRoundOutput(-2,-3).elementAt(5));
        
    }

    public void tearDown() {
        // Dropping the reference lets the Match be collected while the suite still holds this test
        // instance; setUp builds a new one for the next test.
        match = null;
    }

}
