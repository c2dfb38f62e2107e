/*
 * Tests the shared helpers of the ParamVerifier base class through ParamVerifierImpl, a private
 * subclass that supplies four fixed game-specific parameters and republishes the protected
 * methods. setUp makes a new verifier before each test, so every test starts with an empty
 * parameter list. testFillParams fixes the order in which fillParams builds its list. The three
 * is-type tests pin down which strings count as int, float or boolean text, including null and
 * whitespace.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.test;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;

public class ParamVerifierTest extends junit.framework.TestCase
{
    /**
     * Typed as the subclass rather than ParamVerifier, so the public wrapper methods can be
     * called.
     */
    ParamVerifierImpl verifier;
    
    public ParamVerifierTest(String testName)
    {
        super(testName);
    }
    
    public static junit.framework.Test suite()
    {
        junit.framework.TestSuite suite = new junit.framework.TestSuite(ParamVerifierTest.class);
        
        return suite;
    }
    
    public void setUp()
    {
        verifier = new ParamVerifierImpl();
    }
    
    public void testFillParams()
    {
        System.out.println("testFillParams");

        // The subclass's fillGameSpecificParams ignores its group size, so the expected count
        // depends only on how many parameters each part adds.
        verifier.fillParams(2);
        
        // The 19 entries are the 15 common parameters checked by name below plus the 4 added by
        // ParamVerifierImpl.fillGameSpecificParams.
        assertEquals("Did not fill Params correctly.", 19, verifier.getParams().size());
        assertEquals("Did not fill Param 0 correctly.", "maxRounds", ((Param)verifier.getParams().elementAt(0)).getParamName());
        assertEquals("Did not fill Param 1 correctly.", "exchangeRate", ((Param)verifier.getParams().elementAt(1)).getParamName());
        assertEquals("Did not fill Param 2 correctly.", "practice", ((Param)verifier.getParams().elementAt(2)).getParamName());
        assertEquals("Did not fill Param 3 correctly.", "showTotalPayoff", ((Param)verifier.getParams().elementAt(3)).getParamName());
        assertEquals("Did not fill Param 4 correctly.", "matching", ((Param)verifier.getParams().elementAt(4)).getParamName());
        assertEquals("Did not fill Param 5 correctly.", "matchFile", ((Param)verifier.getParams().elementAt(5)).getParamName());
        assertEquals("Did not fill Param 6 correctly.", "historyRounds", ((Param)verifier.getParams().elementAt(6)).getParamName());
        assertEquals("Did not fill Param 7 correctly.", "enableChat", ((Param)verifier.getParams().elementAt(7)).getParamName());
        assertEquals("Did not fill Param 8 correctly.", "chatIdentifier", ((Param)verifier.getParams().elementAt(8)).getParamName());
        assertEquals("Did not fill Param 9 correctly.", "preserve", ((Param)verifier.getParams().elementAt(9)).getParamName());
        assertEquals("Did not fill Param 10 correctly.", "displayFinishedInfo", ((Param)verifier.getParams().elementAt(10)).getParamName());
        assertEquals("Did not fill Param 11 correctly.", "optionChat", ((Param)verifier.getParams().elementAt(11)).getParamName());
        assertEquals("Did not fill Param 12 correctly.", "defaultView", ((Param)verifier.getParams().elementAt(12)).getParamName());
        assertEquals("Did not fill Param 13 correctly.", "viewSwitchable", ((Param)verifier.getParams().elementAt(13)).getParamName());
        assertEquals("Did not fill Param 14 correctly.", "asyncReauthMode", ((Param)verifier.getParams().elementAt(14)).getParamName());
        // The game-specific parameters are expected after all the common ones, in the order they
        // were added, so fillParams must add the common part before calling
        // fillGameSpecificParams.
        assertEquals("Did not fill Param 15 correctly.", "GSParam 0", ((Param)verifier.getParams().elementAt(15)).getParamName());
        assertEquals("Did not fill Param 16 correctly.", "GSParam 1", ((Param)verifier.getParams().elementAt(16)).getParamName());
        assertEquals("Did not fill Param 17 correctly.", "GSParam 2", ((Param)verifier.getParams().elementAt(17)).getParamName());
        assertEquals("Did not fill Param 18 correctly.", "GSParam 3", ((Param)verifier.getParams().elementAt(18)).getParamName());
    }
    
    public void testAddParam()
    {
        System.out.println("testAddParam");
        
        // A new verifier must already hold an empty vector, not a null one.
        assertNotNull("params should be initialized to an empty vector.", verifier.getParams());
        assertEquals("params should be initialized to an empty vector.", 0, verifier.getParams().size());
        
        Param[] params = new Param[3];
        
        for(int i = 0; i < params.length; i++)
        {
            params[i] = new Param("Parameter " + i);
            // Each Param is kept in the array so the checks below can compare it with the vector
            // position by position, confirming that insertion order is preserved.
            verifier.addParamPublic(params[i]);
        }
        
        assertEquals("Did not correctly add parameters.", 3, verifier.getParams().size());
        assertEquals("Did not correctly add parameters.", params[0], verifier.getParams().elementAt(0));
        assertEquals("Did not correctly add parameters.", params[1], verifier.getParams().elementAt(1));
        assertEquals("Did not correctly add parameters.", params[2], verifier.getParams().elementAt(2));
    }
    
    public void testIsInt()
    {
        System.out.println("testIsInt");
        
        // A leading minus sign and leading zeros are both accepted, while a trailing decimal
        // point, words, a leading space and null are all rejected.
        assertTrue("\"-2346234\" is an int.", verifier.isIntPublic("-2346234"));
        assertTrue("\"0000844567\" is an int.", verifier.isIntPublic("0000844567"));
        assertFalse("\"1235132.\" is not an int.", verifier.isIntPublic("1235132."));
        assertFalse("\"One\" is not an int.", verifier.isIntPublic("One"));
        assertFalse("\" 473\" is not an int.", verifier.isIntPublic(" 473"));
        assertFalse("null is not an int.", verifier.isIntPublic(null));
    }
    
    public void testIsFloat()
    {
        System.out.println("testIsFloat");
        
        // Unlike isInt, isFloat accepts surrounding spaces and tabs, and a whole number also
        // counts; hexadecimal-looking digits and an inner space do not.
        assertTrue("\"231.2314679465\" is a float.", verifier.isFloatPublic("231.2314679465"));
        assertTrue("\"  -45623\t\" is a float.", verifier.isFloatPublic("  -45623\t"));
        assertFalse("\"AC25435D.3436BF\" is not a float.", verifier.isFloatPublic("AC25435D.3436BF"));
        assertFalse("\"235 23523\" is not a float.", verifier.isFloatPublic("235 23523"));
        assertFalse("null is not a float.", verifier.isFloatPublic(null));
    }
    
    public void testIsBoolean()
    {
        System.out.println("testIsBoolean");
        
        // Only the exact lowercase words are accepted: a capitalised "False" or a trailing space
        // makes the check fail, and null must return false rather than throw.
        assertTrue("\"true\" is a boolean.", verifier.isBooleanPublic("true"));
        assertTrue("\"false\" is a boolean.", verifier.isBooleanPublic("false"));
        assertFalse("\"False\" is not a boolean.", verifier.isBooleanPublic("False"));
        assertFalse("\"true \" is not a boolean.", verifier.isBooleanPublic("true "));
        assertFalse("null is not a boolean.", verifier.isBooleanPublic(null));
    }
    
    public void tearDown()
    {
        verifier = null;
    }
    
    /**
     * Minimal concrete subclass that adds fixed game-specific parameters and exposes protected
     * helpers of ParamVerifier as public methods, so the tests can call them directly.
     */
    private class ParamVerifierImpl extends ParamVerifier
    {
        public ParamVerifierImpl()
        {
        }
        
        /**
         * Adds four parameters named "GSParam 0" to "GSParam 3" whatever the group size, giving
         * testFillParams a known tail for the list.
         */
        protected void fillGameSpecificParams(int groupSize)
        {
            addParam(new Param("GSParam 0"));
            addParam(new Param("GSParam 1"));
            addParam(new Param("GSParam 2"));
            addParam(new Param("GSParam 3"));
        }
        
        /**
         * Returns false unconditionally; no test here calls it.
         */
        public boolean verifyGroupSize(int groupSize) throws InvalidParameterException
        {
            return false;
        }
        
        /**
         * Each Public method only passes its argument to the protected helper of the same base
         * name and returns that helper's result.
         */
        public boolean isBooleanPublic(String str)
        {
            return isBoolean(str);
        }
        
        public boolean isFloatPublic(String str)
        {
            return isFloat(str);
        }
        
        public boolean isIntPublic(String str)
        {
            return isInt(str);
        }
        
        public void addParamPublic(Param prm)
        {
            addParam(prm);
        }
    }
}
