/*
 * Registers the social network parameters: one "revealnet" flag and one network string per player
 * index, named "socialnet.<i>.net". Each network verifier parses its string into (id, value) pairs
 * through getIdsValues and then checks the ids against the group size and the owning player.
 * getLetter turns a player index into a letter label. verifyGroupSize accepts any group of two or
 * more players.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SocialnetVerifier extends ParamVerifier {
	
	protected void fillGameSpecificParams(int groupSize) {
		final int gsize = groupSize;
		
		Param revealNet = new Param("revealnet", true);
		revealNet.setLabel("Reveal Network");
		revealNet.setInitialValue("true");
		addParam(revealNet);
		
		for(int i=0; i<groupSize; i++) {
			// A final copy of the loop index, so each anonymous verifier keeps its own owner index
			// for the self-reward check.
			final int playerNum = i;
			
			Param net = new Param("socialnet." + i + ".net", true) {
				public boolean verify(String input1,Hashtable inputArgs)
					throws InvalidParameterException
				{
					try {
						Vector vect = getIdsValues(input1);
						int[] ids = (int[])vect.get(0);
						int[] values = (int[])vect.get(1);
						
						// An id must be from zero up to below the group size and must not be the owner's index.
						// Values are parsed but not range-checked.
						for(int i=0; i<ids.length; i++) {
						    if(ids[i] < 0 || ids[i] >= gsize)
						        throw new InvalidParameterException("Invalid ID given in network: there is no player " + ids[i] + " in a group size of " + gsize);
						    if(ids[i] == playerNum)
						        throw new InvalidParameterException("Player " + playerNum + " cannot reward his/her self");
						}
					}
					catch(Exception e) {
						// Every failure, including the InvalidParameterException thrown just
						// above, is rethrown as an InvalidParameterException carrying only the
						// original message.
						throw new InvalidParameterException(e.getMessage());
					}
					return true;
				}
			};
			net.setLabel("Player " + i + " Network");
			net.setInitialValue("(Id, Value), ...");
			addParam(net);
		}
	}
	
	private Vector getIdsValues(String netStr) throws InvalidParameterException {
	    try {
			int[] ids = null, values = null;
			// Splitting on "(" gives one token per pair. For example, "(1, 4), (2, 7)" yields "1,
			// 4), " and "2, 7)", which parse to ids [1, 2] and values [4, 7]. An empty string
			// gives empty arrays and passes.
			StringTokenizer tok = new StringTokenizer(netStr, "(");
			int numIds = tok.countTokens();
			ids = new int[numIds];
			values = new int[numIds];
			for(int i = 0; i < numIds; i++) {
					String pair = tok.nextToken();	// like: "0, 5) "
					// Spaces, commas and ")" are all delimiters, so any numbers after the second
					// one in a pair are ignored. A pair with fewer than two numbers makes
					// nextToken throw.
					StringTokenizer numberTok = new StringTokenizer(pair, ", )");
					ids[i] = Integer.parseInt(numberTok.nextToken());
					values[i] = Integer.parseInt(numberTok.nextToken());
			}
			
			Vector vect = new Vector();
			if(ids.length!=values.length)
				throw new Exception();
			vect.add(ids);
			vect.add(values);
			return vect;
	    }
	    catch(Exception e) {
	        // any parsing failure is reported with one generic message
			throw new InvalidParameterException("The Network string is improperly formatted");
	    }
	}
	
	/* returns the nth letter */
	public String getLetter(int player) {
	    // The letter repeats once for each full cycle of 26. Player 0 gives "A", and player 27
	    // gives 'B' repeated 1 + 27/26 = 2 times, which is "BB".
	    char letter = (char)((player%26)+'A');
		int numLetters = 1+(player/26);
		
		String letters = "";
		for(int i=0; i<numLetters; i++)
			letters += letter;
		
		return letters;
	}
	
	public boolean verifyGroupSize(int groupSize)
		throws InvalidParameterException
	{
		if(groupSize < 2)
			throw new InvalidParameterException("Social Networks group size must be greater than 1");
		
		return true;
	}
}
