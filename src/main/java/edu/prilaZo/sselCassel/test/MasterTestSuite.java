/*
 * Builds a JUnit suite from class names written relative to a package prefix. The names come from
 * the built-in list or from the command-line arguments when any are given. Each name that loads
 * becomes a TestSuite of that class's tests.
 */
package edu.prilaZo.sselCassel.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class MasterTestSuite extends TestSuite {
    
    protected static final String PACKAGE = "edu.prilaZo.sselCassel.";

    protected static String[] testClasses = {
        "util.test.EmailManagerTest"
    };
   

    public MasterTestSuite() {
        loadTests(testClasses);
    }

    public MasterTestSuite(String[] classNames) {
        loadTests(classNames);
    }

    public static Test suite() {
        return new MasterTestSuite();
    }

    protected void loadTests(String[] classNames) {
        for (int i=0; i<classNames.length; i++) {
            try {
                // For example, "util.test.EmailManagerTest" is loaded as the prefix plus that
                // name.
                addTest(new TestSuite(Class.forName(PACKAGE + classNames[i])));
            } catch (ClassNotFoundException err) {
                // A name that does not load is still added, as a single test case named after it,
                // so it appears in the run instead of being silently dropped.
                addTest(new TestCase(classNames[i]) {
                    public TestResult run() {
                        fail("Class not found");
                        return null;
                    }
                });
            }
        }
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            TestRunner.run(new MasterTestSuite(args));
        } else {
            TestRunner.run(new MasterTestSuite(testClasses));
        }
    }
}
