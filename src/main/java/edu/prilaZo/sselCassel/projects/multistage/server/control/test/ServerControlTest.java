/*
 * Gathers the server-control test objects into one JUnit test case. init builds the init, parse
 * and prop test objects and adds them to the inherited UnitTests list. Each JUnit test method sets
 * counter from getcounter for its object and then calls operate. main opens JUnit's Swing runner
 * on this class.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.test;

import edu.prilaZo.sselCassel.projects.multistage.test.ProtectedTest;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * ServerControlTest collects all of serverControl tests
 * to verify the realization of serverControl.
 * 
 */

public class ServerControlTest extends ProtectedTest {
	private ServerControlInitTest serverControlInitTest;
	private ServerControlRunTest serverControlRunTest;
	private ServerControlParseTest serverControlParseTest;
	private ServerControlPropTest serverControlPropTest;

	public static void main(String[] args) {
		TestRunner.run(ServerControlTest.class);
	}

	/**
	 * Initialize the test objects;
	 * populate the Test Controller with relevant tests.
	 */
	protected void init() {
		serverControlInitTest = new ServerControlInitTest();
		serverControlParseTest = new ServerControlParseTest();
		serverControlPropTest = new ServerControlPropTest();

		UnitTests.add(serverControlPropTest);
		UnitTests.add(serverControlInitTest);
		UnitTests.add(serverControlParseTest);
	}
	public ServerControlTest() {
	}

	public void testParse() {
		counter = getcounter(serverControlParseTest);
		operate();
	}

	public void testInitControl() {
		counter = getcounter(serverControlInitTest);
		operate();
	}
	
	public void testProp() {
		counter = getcounter(serverControlPropTest);
		operate();
	}
	
	/**
	 * TestSuite collects every public method whose name starts with test, so testParse,
	 * testInitControl and testProp each run as one JUnit test.
	 */
	public static Test suite() {
		return new TestSuite(ServerControlTest.class);
	}
}
