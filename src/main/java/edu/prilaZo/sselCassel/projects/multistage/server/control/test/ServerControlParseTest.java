/*
 * Checks parseString, inherited from ServerControl, against seven input strings paired with
 * expected outputs, covering %key% markers, unknown keys, a stray percent sign, an escaped marker
 * and hyphenated keys. The class subclasses ServerControl to reach parseString and stubs the other
 * methods. testIt appends one Boolean per pair to the shared testResults and prints the actual and
 * expected text.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.test;

import edu.prilaZo.sselCassel.projects.multistage.server.control.AbortRoundException;
import edu.prilaZo.sselCassel.projects.multistage.server.control.MessageProcessor;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerControl;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.util.Hashtable;

/**
 * Testing the parseString method of ServerControl
 */
public class ServerControlParseTest 
	extends ServerControl implements InternalTestInterface {
	
	private String[] startString;
	private String[] expectedString;
	private Hashtable keyHash;
	
    public ServerControlParseTest() {
		super();
	}

	public void setUp() { 
    	
    	this.startString = new String[7];
    	this.expectedString = new String[7];
		// Every key maps to its own name except spin, so a replaced marker reads as the bare word.
		this.keyHash = new Hashtable();
		this.keyHash.put("replace", "replace");
    	this.keyHash.put("keys", "keys");
    	this.keyHash.put("unreplaced", "unreplaced");
    	this.keyHash.put("key-pods", "key-pods");
    	this.keyHash.put("it", "it");
    	this.keyHash.put("spin", "%spin%");
    	    	
		this.startString[0] = "Hello, there is no key to replace in this item";
		this.expectedString[0] = "Hello, there is no key to replace in this item";
		
		this.startString[1] = "There is one key to %replace% in this String";
		this.expectedString[1] = "There is one key to replace in this String";
		
		this.startString[2] = "There are two %keys% to %replace% in this String";
		this.expectedString[2] = "There are two keys to replace in this String";
		
		// A marker whose key is absent from the table is expected to remain, percent signs
		// included.
		this.startString[3] = "This string has a %lost% key";
		this.expectedString[3] = "This string has a %lost% key";
		
		// A lone percent sign with no closing partner is expected to pass through unchanged.
		this.startString[4] = "a%a";
		this.expectedString[4] = "a%a";

		// The literal holds one backslash before the percent sign; the expected result drops the
		// backslash and keeps %unreplaced% as written even though that key is in the table.
		this.startString[5] = "This string has an \\%unreplaced% parameter.";
		this.expectedString[5] = "This string has an %unreplaced% parameter.";

		// The hyphenated key key-pods is expected to match as a whole.
		this.startString[6] = "This string has several %replace% %key-pods% in %it%";
		this.expectedString[6] = "This string has several replace key-pods in it";
    }
    

    
	////////////// BEGIN TEST METHODS //////////
	
	/**
	 * Run the actual tests
	 */
	public void testIt() {
		for(int i = 0; i < startString.length; i++) {
			// Compares with the expected string; parseString is called again on the next line only
			// for printing.
			testResults.add(new Boolean(
					(super.parseString(this.startString[i], this.keyHash))
					.equals(this.expectedString[i])));
			System.out.println(super.parseString(this.startString[i], this.keyHash));
			System.out.println(this.expectedString[i]);
		}
	}

	
     public void tearDown() {
		this.expectedString = null;
		this.startString = null;
		this.keyHash = null;
    	 
     }
    	


    //////////// INTERFACE IMPLEMENTATION ////////
    
    
    public void initialize() {
    }

	protected Information[] processRound(MessageProcessor proc) 
		throws AbortRoundException {
		return null;
	}

	public void runSequence() throws AbortRoundException {
	}
    
}
