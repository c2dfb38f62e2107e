package edu.prilaZo.sselCassel.services.matchingService;

/**
 * Class with matching algorithm constant values
 *
 */
public interface MatchingAlgorithm {

	/**
	 * Codes tested in MatchingService.setMatches; ROUND_ROBIN needs exactly one type.
	 */
	public static final int ZIPPER = 1;
	public static final int RANDOM = 2;
	public static final int ROUND_ROBIN = 3;

}
