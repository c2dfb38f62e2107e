/*
 * Test game parameters. A required string parameter accepts any value. An optional integer
 * parameter must parse as an int when a value is given. verifyGroupSize rejects groups larger than
 * 30.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;

import java.util.Hashtable;

public class TestVerifier extends ParamVerifier {
	protected void fillGameSpecificParams(int groupSize) {
		
		Param stringParam = new Param("stringTestParameter") {
			public boolean verify(String input, Hashtable inputParams) 
				throws InvalidParameterException
			{
				return true;
			}
		};
		stringParam.setRequired(true);
		addParam(stringParam);
		
		
		Param intParam = new Param("intTestParameter") {
			public boolean verify(String input, Hashtable inputParams)
				throws InvalidParameterException 
			{
				// A missing value is accepted because this parameter is not required.
				if(input == null)
					return true;
					
				try {
					// Only parsability matters here. The parsed number is discarded, and
					// out-of-range text such as "99999999999" fails with the integer message.
					Integer.parseInt(input);
				} catch (NumberFormatException ex) {
					throw new InvalidParameterException("intTestParameter must have an integer value.");
				}
				return true;
			}
		};
		intParam.setRequired(false);
		intParam.setInitialValue("0");
		addParam(intParam);
		
				
	}
	
	public boolean verifyGroupSize(int groupSize) 
		throws InvalidParameterException 
	{
		// Only the upper bound is enforced, so a size of 30 passes and 31 fails.
		if(groupSize > 30)
			throw new InvalidParameterException("Test group size MUST be no more than 30");

		return true;
	}	
}
