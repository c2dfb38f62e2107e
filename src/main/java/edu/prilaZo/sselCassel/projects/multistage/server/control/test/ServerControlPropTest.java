/*
 * Checks the typed property getters inherited from ServerControl against a fixed Properties table.
 * setUp fills the table with keys under the match.0. prefix, installs it as ServerVariables.props
 * and sets currentMatch to 0. testIt then runs the int, float, string and boolean groups, each
 * adding four Boolean outcomes to testResults and printing them. tearDown clears the shared table,
 * and the round hooks ServerControl requires are left empty.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.test;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.server.control.MessageProcessor;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerControl;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.util.Properties;

public class ServerControlPropTest extends ServerControl implements
		InternalTestInterface {

	private Properties prop;

	public ServerControlPropTest() {
	}


	public void initialize() {
		
	}


	protected Information[] processRound(MessageProcessor proc)
			throws AbortRoundException {
		return null;
	}


	public void runSequence() throws AbortRoundException {
		
	}

	public void setUp() {
		
		prop = new Properties();
		// Each type gets four values, some not in that type's plain form (integer3 is 3.00,
		// boolean3 is 1), so the checks also cover how the getters treat such text.
		prop.setProperty("match.0.integer1","1");
		prop.setProperty("match.0.integer2","2");
		prop.setProperty("match.0.integer3","3.00");
		prop.setProperty("match.0.integer4","3.14159");
		prop.setProperty("match.0.string1", "hello");
		prop.setProperty("match.0.string2", "test spaces and \\ odd characters");
		prop.setProperty("match.0.string3", "test new \n lines and so forth");
		prop.setProperty("match.0.string4", " ");
		prop.setProperty("match.0.float1","3.50");
		prop.setProperty("match.0.float2","1");
		prop.setProperty("match.0.float3","100");
		prop.setProperty("match.0.float4","3.14159");
		prop.setProperty("match.0.boolean1","true");
		prop.setProperty("match.0.boolean2","false");
		prop.setProperty("match.0.boolean3","1");
		prop.setProperty("match.0.boolean4","0");
		// The getters are tested against this shared static, so it must be set before any check
		// runs; tearDown sets it back to null so it does not carry into other tests.
		ServerVariables.props = prop;
		currentMatch = 0;
		
	}
	public void tearDown() {
		ServerVariables.props = null;
		prop = null;
	}
	/**
	 * The groups run in this fixed order, so each call appends 16 results: four for ints, then
	 * floats, strings and booleans.
	 */
	public void testIt() {
		testIntProperty();
		testFloatProperty();
		testStringProperty();
		testBooleanProperty();
	}
	public void testIntProperty() {
		boolean int1 = getIntProperty("integer1") == 1;
		testResults.add(new Boolean(int1));
		System.out.println(int1);
		
		boolean int2 = getIntProperty("integer2") == 2;
		testResults.add(new Boolean(int2));
		System.out.println(int2);
		
		// Passes when the text 3.00 does not come back as the int 3.
		boolean int3 = getIntProperty("integer3") != 3;
		testResults.add(new Boolean(int3));
		System.out.println(int3);
		
		boolean int4 = getIntProperty("integer4") != 3.14159;
		testResults.add(new Boolean(int4));
		System.out.println(int4);
	}
	
	public void testFloatProperty() {
		boolean float1 = getFloatProperty("float1") == 3.5;
		testResults.add(new Boolean(float1));
		System.out.println(float1);
		
		boolean float2 = getFloatProperty("float2") == 1f;
		testResults.add(new Boolean(float2));
		System.out.println(float2);
		
		boolean float3 = getFloatProperty("float3") == 100f;
		testResults.add(new Boolean(float3));
		System.out.println(float3);
		
		// Comparing with the float literal 3.14159f rounds both sides the same way; the double
		// 3.14159 would differ from any float read of that text.
		boolean float4 = getFloatProperty("float4") == 3.14159f;
		testResults.add(new Boolean(float4));
		System.out.println(float4);
	}
	
	public void testStringProperty() {
		boolean string1 = getStringProperty("string1").equals("hello");
		testResults.add(new Boolean(string1));
		System.out.println(string1);
		
		boolean string2 = getStringProperty("string2").equals(
			          "test spaces and \\ odd characters");
		testResults.add(new Boolean(string2));
		System.out.println(string2);
		
		boolean string3 = getStringProperty("string3").equals(
						      "test new \n lines and so forth");
		testResults.add(new Boolean(string3));
		System.out.println(string3);
		
		boolean string4 = getStringProperty("string4").equals(
					     ""); // parser removes spaces
		testResults.add(new Boolean(string4));
		System.out.println(string4);
	}
	
	public void testBooleanProperty() {
		boolean boolean1 = getBooleanProperty("boolean1");
		testResults.add(new Boolean(boolean1));
		System.out.println(boolean1);
		
		// The negated checks pass only when the value reads as false: the text false, and also 1
		// and 0, which are expected not to read as true.
		boolean boolean2 = !getBooleanProperty("boolean2");
		testResults.add(new Boolean(boolean2));
		System.out.println(boolean2);
		
		boolean boolean3 = !getBooleanProperty("boolean3");
		testResults.add(new Boolean(boolean3));
		System.out.println(boolean3);
		
		boolean boolean4 = !getBooleanProperty("boolean4");
		testResults.add(new Boolean(boolean4));
		System.out.println(boolean4);
	}
}
