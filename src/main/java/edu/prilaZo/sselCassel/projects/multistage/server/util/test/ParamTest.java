/*
 * Unit tests for Param. Before each test, setUp creates one parameter from a name alone and one
 * from a name plus a false flag, and tearDown clears them afterward. Each test checks the
 * constructor defaults and then one setter round trip. The final test checks that the base verify
 * accepts a value without throwing.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.test;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;

import java.util.Hashtable;

public class ParamTest extends junit.framework.TestCase
{
    Param param1, param2;
    
    public ParamTest(String testName)
    {
        super(testName);
    }
    
    public static junit.framework.Test suite()
    {
        junit.framework.TestSuite suite = new junit.framework.TestSuite(ParamTest.class);
        
        return suite;
    }
    
    public void setUp()
    {
        param1 = new Param("parameterOne");
        // The boolean second argument is read back through isRequired in testRequired.
        param2 = new Param("Number Two", false);
    }
    
    public void testGetParamName()
    {
        System.out.println("testParamName");
        
        assertEquals("paramName was not initialized correctly.", "parameterOne", param1.getParamName());
        assertEquals("paramName was not initialized correctly.", "Number Two", param2.getParamName());
        
        param1.setParamName("newName");
        assertEquals("paramName was not set correctly.", "newName", param1.getParamName());
    }
    
    public void testRequired()
    {
        System.out.println("testRequired");
        
        // A parameter given only a name is required by default; passing false turns this off.
        assertEquals("required was not initialized correctly.", true, param1.isRequired());
        assertEquals("required was not initialized correctly.", false, param2.isRequired());
        
        param1.setRequired(false);
        assertEquals("required was not set correctly.", false, param1.isRequired());
    }
    
    public void testLabel()
    {
        System.out.println("testLabel");
        
        // With no label given, the label is expected to equal the parameter name.
        assertEquals("label was not initialized correctly.", "parameterOne", param1.getLabel());
        assertEquals("label was not initialized correctly.", "Number Two", param2.getLabel());
        
        param1.setLabel("newLabel");
        assertEquals("label was not set correctly.", "newLabel", param1.getLabel());
    }
    
    public void testInitialValue()
    {
        System.out.println("testInitialValue");
        
        // The initial value is expected to start as an empty string rather than null, for both
        // constructors.
        assertEquals("initialValue was not initialized correctly.", "", param1.getInitialValue());
        assertEquals("initialValue was not initialized correctly.", "", param2.getInitialValue());
        
        param1.setInitialValue("newInitialValue");
        assertEquals("initialValue was not set correctly.", "newInitialValue", param1.getInitialValue());
    }
    
    public void testGameSpecific()
    {
        System.out.println("testGameSpecific");
        
        // Neither constructor marks a parameter as game specific; only setGameSpecific does.
        assertEquals("gameSpecific was not initialized correctly.", false, param1.isGameSpecific());
        assertEquals("gameSpecific was not initialized correctly.", false, param2.isGameSpecific());
        
        param1.setGameSpecific(true);
        assertEquals("gameSpecific was not set correctly.", true, param1.isGameSpecific());
    }
    
    public void testVerify()
    {
        System.out.println("testVerify");
        
        // The table holds arbitrary entries only so that verify receives a non-empty table as its
        // second argument; its capacity of 2 matches the two puts.
        Hashtable params = new Hashtable(2);
        params.put("param3", "value3");
        params.put("param4", "value4");
        
        // verify declares InvalidParameterException, so the call must be caught; reaching the
        // catch is reported as a test failure rather than an error.
        try
        {
            assertEquals("Without being overridden, verify should always return true.", true, param1.verify("possibleValue", params));
            assertEquals("verify should always return true.", true, param2.verify("possibleValue", params));
        }
        catch(InvalidParameterException ex)
        {
            fail("Without being overridden, verify should not throw an exception.");
        }
    }
    
    public void tearDown()
    {
        param1 = null;
        param2 = null;
    }
}
