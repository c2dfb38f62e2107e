package edu.prilaZo.sselCassel.projects.multistage.server.data.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs all of the tests in the Server Data package
 * @see junit.textui.TestRunner
 *
 */
public class DataSuite extends TestSuite {

    /**
     * Creates a new instance of DataSuite
     */
    public DataSuite(String name) {
        super(name);
    }
    
    /**
     * JUnit runners look up this static method. A test class is run by this suite only if it is
     * added here.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite ("DataSuite");
        
        //add the defined test classes
        suite.addTest(MatchTest.suite());
        suite.addTest(ParametersTest.suite());
        
        return suite;
    }
    
}
