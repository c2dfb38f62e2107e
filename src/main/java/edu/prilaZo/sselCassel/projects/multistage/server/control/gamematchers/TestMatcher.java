/*
 * Stub matcher: both matching calls return null instead of a group table, and verifyGroupSize
 * accepts any size up to 10, throwing InvalidParameterException above that.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.gamematchers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ManualMatcher;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;

/**
 * Test matcher that produces no groups.
 * 
 */

public class TestMatcher extends ManualMatcher {
	
	public int[][] continueManualMatching() throws Exception {
		return null;
	}
	
	public boolean verifyGroupSize(int groupSize) throws InvalidParameterException {
		if(groupSize > 10)
			throw new InvalidParameterException("The groupSize must be no more than 10.");
		
		return true;
	}
	
	public int[][] manualMatching() throws Exception {
		return null;
	}
}
