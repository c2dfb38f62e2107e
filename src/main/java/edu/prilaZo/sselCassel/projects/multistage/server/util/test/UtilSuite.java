/*
 * Groups the suites of ParamHolderTest, ParamTest and ParamVerifierTest under one suite named
 * "UtilSuite", so a JUnit runner can run all three together.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.test;

public class UtilSuite extends junit.framework.TestSuite
{
    public UtilSuite(String testName)
    {
        super(testName);
    }
    
    public static junit.framework.Test suite()
    {
        junit.framework.TestSuite suite = new junit.framework.TestSuite("UtilSuite");
        
        suite.addTest(ParamHolderTest.suite());
        suite.addTest(ParamTest.suite());
        suite.addTest(ParamVerifierTest.suite());
        
        return suite;
    }
}
