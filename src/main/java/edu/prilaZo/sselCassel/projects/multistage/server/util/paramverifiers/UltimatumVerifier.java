/*
 * Ultimatum game parameters. A single "maxOffer" parameter is registered with no custom check, and
 * verifyGroupSize accepts only pairs.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;

public class UltimatumVerifier extends ParamVerifier {
	
	protected void fillGameSpecificParams(int groupSize) {
		Param maxOffer = new Param("maxOffer");
		addParam(maxOffer);
	}
	
	public boolean verifyGroupSize(int groupSize) 
		throws InvalidParameterException 
	{
		// Any size other than exactly 2 fails, including 0 and negative values.
		if(groupSize != 2)
			throw new InvalidParameterException("Ultimatum group size MUST be 2");

		return true;
	}
	
	private static int SPLITTER_PLAYER = 0;
	private static int ACCEPTOR_PLAYER = 1;
}
