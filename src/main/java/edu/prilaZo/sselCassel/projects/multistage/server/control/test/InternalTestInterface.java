/*
 * Test contract of setUp, testIt and tearDown, with one shared static results Vector.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.test;

import java.util.Vector;

public interface InternalTestInterface {
	
	public static Vector testResults = new Vector();

	public void setUp();
	
	public void testIt();
	
	public void tearDown();
	
}
