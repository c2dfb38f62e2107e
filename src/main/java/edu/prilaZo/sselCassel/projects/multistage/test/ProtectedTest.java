package edu.prilaZo.sselCassel.projects.multistage.test;

import edu.prilaZo.sselCassel.projects.multistage.server.control.test.InternalTestInterface;

import java.util.Vector;

import junit.framework.TestCase;

/**
 * Runs tests that need protected access to the classes they test: a subclass registers them
 * in UnitTests from init(), and each test method selects one with getcounter and runs it with
 * operate(), which fails unless every result it recorded is true.
 */
public abstract class ProtectedTest extends TestCase {

    protected Vector UnitTests = new Vector();
    protected int counter;

    /** Registers the tests in UnitTests. */
    protected abstract void init();

    protected void setUp() {
        UnitTests.clear();
        init();
    }

    protected int getcounter(Object test) {
        return UnitTests.indexOf(test);
    }

    /** Runs the test at counter: setUp, testIt, tearDown, then checks its recorded results. */
    protected void operate() {
        InternalTestInterface test = (InternalTestInterface) UnitTests.get(counter);
        Vector results = InternalTestInterface.testResults;
        results.clear();
        test.setUp();
        try {
            test.testIt();
        } finally {
            test.tearDown();
        }
        assertFalse("no results recorded", results.isEmpty());
        for (int i = 0; i < results.size(); i++)
            assertTrue("result " + i + " of " + test.getClass().getName(), ((Boolean) results.get(i)).booleanValue());
    }
}
