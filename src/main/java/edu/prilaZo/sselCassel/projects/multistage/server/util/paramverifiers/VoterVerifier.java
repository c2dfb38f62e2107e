/*
 * Voting game parameters, each checked by its own anonymous verifier. Three verifiers also write
 * or read shared instance state. The "useCommonNPBonus" verifier sets useCommonNP, which the
 * "nonParticipationBonus" and "distribution" verifiers read. The "distribution" verifier sets
 * distributionType, which the "distributionParams" verifier reads. These dependent checks
 * therefore see the intended state only when they are verified after the parameters they depend
 * on. verifyGroupSize rejects only a group of exactly one player.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class VoterVerifier extends ParamVerifier {
	protected void fillGameSpecificParams(int groupSize) {

		// A final copy of groupSize, so the majoritySize verifier can compare against the group
		// size.
		final int gsize = groupSize;
		Param majoritySize = new Param("majoritySize") {
			public boolean verify(String input, Hashtable inputParams)
				throws InvalidParameterException 
			{
				if(input == null)
					throw new InvalidParameterException
					("Majority group size must be specified (majoritySize)");
				
				if(isInt(input) == false)
					throw new InvalidParameterException
					("Majority size must be specified as an integer");
					
				// The accepted range is 1 to gsize inclusive. With gsize 5, a value of 5 passes
				// while 6 and 0 fail.
				int size = Integer.parseInt(input);
				if(size > gsize)
					throw new InvalidParameterException
					("The majority party size must be less than the group size");
				if(size <= 0)
					throw new InvalidParameterException
					("The majority party size must be greater than zero");
				
				return true;
			}
		};
		addParam(majoritySize);
		

		
		Param winPayoff = new Param("winPayoff") {
			public boolean verify(String input, Hashtable inputParams)
				throws InvalidParameterException 
			{
				if(input == null)
					throw new InvalidParameterException
					("Win payoff must be specified (winPayoff)");
				
				if(isFloat(input) == false)
					throw new InvalidParameterException	
					("Win payoff must be specified as a float (number) value");
					
				return true;
			}
		};
		addParam(winPayoff);
		
		Param lossPayoff = new Param("lossPayoff") {
			public boolean verify(String input, Hashtable inputParams)
				throws InvalidParameterException 
			{
				if(input == null)
					throw new InvalidParameterException
					("Loss payoff must be specified (lossPayoff)");
				
				if(isFloat(input) == false)
					throw new InvalidParameterException	
					("Loss payoff must be specified as a float (number) value");
					
				return true;
			}
		};
		addParam(lossPayoff);
		
		Param tiePayoff = new Param("tiePayoff") {
			public boolean verify(String input, Hashtable inputParams)
				throws InvalidParameterException 
			{
				if(input == null)
					throw new InvalidParameterException
					("Tie payoff must be specified (tiePayoff)");
				
				if(isFloat(input) == false)
					throw new InvalidParameterException	
					("Tie payoff must be specified as a float (number) value");
					
				return true;
			}

		};
		addParam(tiePayoff);
		
		Param useCommonNPBonus = new Param("useCommonNPBonus") {
			public boolean verify(String input, Hashtable inputParams)
			throws InvalidParameterException {
				if(isBoolean(input) == false)
					throw new InvalidParameterException
					("The common NP bonus parameter must be set to either 'true' or 'false'");
				// Only the exact string "true" turns the flag on. Every other value that passes
				// isBoolean turns it off.
				if(input.equals("true"))
					useCommonNP = true;
				else
					useCommonNP = false;
				
				return true;
			}
		};
		addParam(useCommonNPBonus);
		
		Param nonPartBonus = new Param("nonParticipationBonus") {
			public boolean verify(String input, Hashtable inputParams) 
			throws InvalidParameterException 
			{
				// When the common bonus is off, the bonus value is not examined at all, even when
				// it is missing or malformed.
				if(useCommonNP == false) return true;
				
				if(input == null)
					throw new InvalidParameterException
					("Non participation bonus must be specified if useCommonNPBonus is set to true");
				
				if(isInt(input) == false)
					throw new InvalidParameterException
					("Non participation bonus must be specified as an integer");
				
				return true;
			}
		};
		addParam(nonPartBonus);
		
		// Resetting the type here means the distributionParams verifier skips its check unless the
		// distribution verifier later records a type. This stops a type left over from an earlier
		// call from carrying over.
		this.distributionType = NO_DISTRIBUTION_USED;
		Param distribution = new Param("distribution") {
			public boolean verify(String distributionType,Hashtable inputArgs)
			throws InvalidParameterException {
				
				// With the common bonus on, the distribution is ignored and distributionType stays
				// NO_DISTRIBUTION_USED.
				if(useCommonNP) return true;
				
				if(distributionType == null)
					throw new InvalidParameterException
					("A distribution type (binomial, uniform, or normal) must be specified if useCommonNPBonus is set to false");
				
				// The match ignores case, so "Normal" and "UNIFORM" are accepted.
				if(!(distributionType.equalsIgnoreCase("binomial") ||
						distributionType.equalsIgnoreCase("uniform") ||
						distributionType.equalsIgnoreCase("normal")))
					throw new InvalidParameterException
					("The distribution type must be equal to 'uniform', 'binomial', or 'normal'");
					
				// The qualified form is required because the verify parameter named
				// distributionType hides the instance field.
				if(distributionType.equalsIgnoreCase("binomial"))
					VoterVerifier.this.distributionType = BINOMIAL_DISTRIBUTION;
				if(distributionType.equalsIgnoreCase("uniform"))
					VoterVerifier.this.distributionType = UNIFORM_DISTRIBUTION;
				if(distributionType.equalsIgnoreCase("normal"))
					VoterVerifier.this.distributionType = NORMAL_DISTRIBUTION;
				
				return true;
			}
		};
		addParam(distribution);
		
		Param distParams = new Param("distributionParams") {
			public boolean verify(String params, Hashtable inputArgs)
				throws InvalidParameterException {
				
				// Unlike in the distribution verifier, distributionType here is the shared
				// instance field, because the parameter is named params.
				if(distributionType == NO_DISTRIBUTION_USED)
					return true;
					
				if(params == null)
					throw new InvalidParameterException
					("Distribution parameters must be specified if using a distribution");
					
				try {
					double[] dParams = null;
					// Only the format is checked: the values are parsed and then discarded, and
					// their count is not compared with the distribution type. StringTokenizer
					// skips empty fields, so "1,,2" parses as two values. Double.parseDouble trims
					// spaces, so "0.5, 2" also passes.
					StringTokenizer st = new StringTokenizer(params, ",");
					dParams = new double[st.countTokens()];
					for(int i=0; i<dParams.length; i++) {
							String d = st.nextToken();
							dParams[i] = Double.parseDouble(d);
					}
				} catch (Exception e) {
						throw new InvalidParameterException
						("Error parsing the distribution params. Make sure they are in the proper (comma-separated) format");
				}

					return true;
				}
			};
		
		addParam(distParams);
 
		

	}
	
	public boolean verifyGroupSize(int groupSize) 
		throws InvalidParameterException 
	{
		// Only a size of 1 is rejected, so 0 or negative sizes pass this check.
		if(groupSize == 1)
			throw new InvalidParameterException("This game requires more than one player");
		
		return true;
	}
	
	/**
	 * Both fields are written by the verifiers during verification, not by the constructor, so
	 * their values depend on which parameters have already been verified.
	 */
	private boolean useCommonNP;
	private int distributionType;
	
	/**
	 * Internal codes for distributionType. NO_DISTRIBUTION_USED means the distributionParams check
	 * is skipped.
	 */
	private static int NO_DISTRIBUTION_USED = 0;
	private static int UNIFORM_DISTRIBUTION = 1;
	private static int BINOMIAL_DISTRIBUTION = 2;
	private static int NORMAL_DISTRIBUTION = 3;
}
