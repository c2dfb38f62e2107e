/*
 * Unit tests for ParamHolder, written in JUnit 3 style. setUp builds three fresh holders before
 * each test method, one for each constructor arity, and tearDown discards them afterward, so no
 * test sees another test's setter calls. Each test first checks the defaults the constructors
 * leave, then calls one setter on the first holder and reads the value back through its getter.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.test;

import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamHolder;

public class ParamHolderTest extends junit.framework.TestCase
{
    /**
     * Rebuilt for each test by setUp: the first holder gets only a name, the second a name and a
     * value, and the third also a boolean flag.
     */
    ParamHolder param1, param2, param3;
    
    public ParamHolderTest(String testName)
    {
        super(testName);
    }
    
    /**
     * The TestSuite built from the class collects every public method whose name starts with
     * "test", which lets UtilSuite nest these tests inside its own suite.
     */
    public static junit.framework.Test suite()
    {
        junit.framework.TestSuite suite = new junit.framework.TestSuite(ParamHolderTest.class);
        
        return suite;
    }
    
    public void setUp()
    {
        param1 = new ParamHolder("parameterOne");
        param2 = new ParamHolder("Number Two", "valueOfTwo");
        param3 = new ParamHolder("ParamHolder 3", "Three's value", true);
    }
    
    public void testStyle()
    {
        System.out.println("testStyle");
        
        // All three constructors are expected to leave the style at "normal", so the extra value
        // and boolean arguments must not change it.
        assertEquals("Failed to initialize style correctly.", "normal", param1.getStyle());
        assertEquals("Failed to initialize style correctly.", "normal", param2.getStyle());
        assertEquals("Failed to initialize style correctly.", "normal", param3.getStyle());
        
        param1.setStyle("Stylish");
        
        assertEquals("Failed to change style correctly.", "Stylish", param1.getStyle());
    }
    
    public void testParamString()
    {
        System.out.println("testParamString");
        
        assertEquals("Failed to initialize paramString correctly.", "parameterOne", param1.getParamString());
        assertEquals("Failed to initialize paramString correctly.", "Number Two", param2.getParamString());
        assertEquals("Failed to initialize paramString correctly.", "ParamHolder 3", param3.getParamString());
        
        param1.setParamString("new Name");
        
        assertEquals("Failed to change paramString correctly.", "new Name", param1.getParamString());
    }
    
    public void testParamValue()
    {
        System.out.println("testParamValue");
        
        // The name-only constructor is expected to leave the value null rather than empty.
        assertEquals("Failed to initialize paramValue correctly.", null, param1.getParamValue());
        assertEquals("Failed to initialize paramValue correctly.", "valueOfTwo", param2.getParamValue());
        assertEquals("Failed to initialize paramValue correctly.", "Three's value", param3.getParamValue());
        
        param1.setParamValue("new Value");
        
        assertEquals("Failed to change paramValue correctly.", "new Value", param1.getParamValue());
    }
    
    public void testErrorString()
    {
        System.out.println("testErrorString");
        
        // No constructor sets an error string, whatever arguments it is given.
        assertEquals("Failed to initialize errorString correctly.", null, param1.getErrorString());
        assertEquals("Failed to initialize errorString correctly.", null, param2.getErrorString());
        assertEquals("Failed to initialize errorString correctly.", null, param3.getErrorString());
        
        param1.setErrorString("Error!");
        
        assertEquals("Failed to change errorString correctly.", "Error!", param1.getErrorString());
    }
    
    public void testParam()
    {
        System.out.println("testParam");
        
        // No constructor attaches a Param; one is linked only later, through setParam.
        assertEquals("Failed to initialize param correctly.", null, param1.getParam());
        assertEquals("Failed to initialize param correctly.", null, param2.getParam());
        assertEquals("Failed to initialize param correctly.", null, param3.getParam());
        
        Param param = new Param("paramName");
        
        param1.setParam(param);
        
        assertEquals("Failed to change param correctly.", param, param1.getParam());
    }
    
    public void tearDown()
    {
        param1 = null;
        param2 = null;
        param3 = null;
    }
}
