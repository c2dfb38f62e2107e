/*
 * Builds a schedule of pairings in which no two players meet twice. manualMatching resets each
 * player's table of allowed partners, calls generateRound until it returns null, and keeps the
 * schedule only if it has exactly the number of rounds needed to cover every pair once; otherwise
 * it starts over. It returns round 0, and continueManualMatching hands out the stored rounds in
 * order, building a fresh schedule once they run out. verifyGroupSize admits only pairs.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control.gamematchers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ManualMatcher;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;

import java.util.Random;
import java.util.Vector;

public class RandomNoRepMatcher extends ManualMatcher {
	
	/**
	 * Entry p lists the players p may still be grouped with; it starts as 0..numPlayers-1,
	 * including p itself, and shrinks as groups form.
	 */
	private Vector remaining;
	private Vector groupArrays;
	/**
	 * Position in groupArrays of the next round that continueManualMatching returns.
	 */
	private int index;
	
	
	public int[][] continueManualMatching() throws Exception {
		if(index >= groupArrays.size())
			return this.manualMatching();
		
		int[][] gr = (int[][])groupArrays.get(index);
		index++;
		
		return gr;
	}
	
	public int[][] generateRound() throws Exception {
		int[][] groups = new int[numPlayers/groupSize][groupSize];
		Vector notAssigned = new Vector();
		for(int i = 0; i < numPlayers; i++)
			notAssigned.add(new Integer(i));
			
		int i, groupNum = 0;
		while(true) {
			
			i = -1;
			
			
			i = getSmallest(notAssigned);
			
			// Nothing is assigned yet for the first group, so a random anchor is always free;
			// later groups use the player with the fewest remaining options instead.
			if(groupNum == 0)  //randomize first group
				i = rand.nextInt(numPlayers);
			
			// getSmallest gives -1 only when notAssigned is empty, which means the round is
			// complete.
			if(i == -1)  // if i is -1, then there are no unassigned players left
				return groups;

			// assign the first player
			notAssigned.remove(new Integer(i));
			groups[groupNum][0] = i;
			Vector<Integer> allowed = (Vector<Integer>)remaining.get(i);
			Vector repository = intersection(notAssigned, allowed);
			// If the anchor cannot be filled, null ends the schedule in manualMatching.
			if(repository.size() < groupSize-1) {
				return null;
			}
			
			for(int j = 1; j < groupSize; j++) {
				if(repository.size() <= 0)
					return null;
					
				// choosePlayer returns a position in repository, so remove(int) removes by index
				// and returns the player number.
				Integer chosen = ((Integer)repository.remove(choosePlayer(i, repository)));
				int chosenInt = chosen.intValue();
				groups[groupNum][j] = chosen.intValue();
				// For every pair inside the group so far, removes each member from the other's
				// list, and also from its own list, so these pairings cannot recur.
				for(int member = 0; member <= j; member++) {
					allowed = (Vector<Integer>)remaining.get(groups[groupNum][member]);
					for(int k = 0; k <= j; k++)
						allowed.remove(new Integer(groups[groupNum][k]));
				}
				notAssigned.remove(chosen);
				Vector<Integer> chosenAllowed = (Vector<Integer>)remaining.get(chosenInt);
				// Narrows the candidates to players still allowed with every member, which matters
				// only for groups larger than two.
				repository = intersection(repository, chosenAllowed);
			}
			
			groupNum++;
		}
	}
	
	private void printRepositories(Vector notAssigned) {
		for(int i = 0; i < remaining.size(); i++) {
				System.out.println("Player " + i + ": " + intersection(notAssigned, (Vector<Integer>)remaining.get(i)));	
		}
	}
	
	/**
	 * For each candidate, counts how many other candidates remain in its own allowed list, and
	 * returns the index of one with the largest count, choosing at random among ties. The random
	 * index added first stays in the tie list only while every count is zero.
	 */
	private int choosePlayer(int player, Vector repository) {
		// choose the player from the repository who will take the most players with him/her
		Vector<Integer> allowed = (Vector<Integer>)remaining.get(player);
		int largestLoss = 0;
		Vector<Integer> largestLosers = new Vector();
		largestLosers.add(rand.nextInt(repository.size()));  // choose randomly in case all entries are initially zero
		rand.nextInt(repository.size()); // discard one random draw
		int partner;
		for(int i = 0; i < repository.size(); i++) {
			partner = ((Integer)repository.get(i)).intValue();
			Vector<Integer> partnerRepo = (Vector<Integer>)remaining.get(partner);
			int amountLost = intersection(partnerRepo, repository).size();
			if(amountLost > largestLoss) {
				largestLoss = amountLost;
				largestLosers = new Vector<Integer>();
				largestLosers.add(new Integer(i));
			}
			else if(amountLost == largestLoss) {
				largestLoss = amountLost;
				largestLosers.add(i);
			}
			
		}
		
		return largestLosers.get(rand.nextInt(largestLosers.size())).intValue();
	}
	
	/**
	 * Ties go to the highest player number because of the <= test.
	 */
	private int getSmallest(Vector notAssigned) {
		// get the player with the smallest repository
		int smallest = -1;
		int player = -1;
		
		for(int i = 0; i < remaining.size(); i++) {
			if(notAssigned.contains(new Integer(i))) {
				Vector<Integer> allowed = (Vector<Integer>)remaining.get(i);
				Vector repository = intersection(notAssigned, allowed);
				if(smallest == -1) {
					player = i;
					smallest = repository.size();
				}
				else if(repository.size() <= smallest) {
					player = i;
					smallest = repository.size();
				}	
			}	
		}
		
		return player;
	}
	
	public int[][] manualMatching() throws Exception {
		
		remaining = new Vector();
		groupArrays = new Vector();
		index = 0;
		
		// With 10 players in pairs: 10*9/2 = 45 pairs, 5 groups per round, so the schedule must
		// have 9 rounds.
		long numCombinations = factorial(numPlayers, groupSize) / factorial(groupSize);
		long groupsPerRound = (long)numPlayers / (long)groupSize;
		int optimalNumRounds = (int)(numCombinations/groupsPerRound);
		
		for(int i = 0; i < numPlayers; i++) {
			Vector allowed = new Vector();
			for(int j = 0; j < numPlayers; j++) {
				allowed.add(new Integer(j));
			}
			remaining.add(allowed);
		}
		
		while(true) {
			int[][] round = generateRound();
			
			if(round == null)
				break;
			
			groupArrays.add(round);
		}
		
		// Returning round 0 and setting index to 1 makes the next continueManualMatching return
		// round 1.
		if(groupArrays.size() == optimalNumRounds) {
			index++;
			return (int[][])groupArrays.get(0);
		}
		return manualMatching();
	}
	
	/**
	 * Compute X!/((X-num)!)
	 */
	private long factorial(int X, int num) {
		if(num == 1)
			return X;
		
		return X*factorial(X-1, num-1);
	}
	
	/**
	 * Expects X of at least 1.
	 */
	private long factorial(int X) {
		if(X == 1)
			return X;
		
		return X*factorial(X-1);
	}
	
	/**
	 * Keeps v1's order and any repeats from v1.
	 */
	public Vector intersection(Vector v1, Vector v2) {
		Object element;
		Vector r = new Vector();
		for(int i = 0; i < v1.size(); i++) {
			element = v1.get(i);
			if(v2.contains(element)) {
				r.add(element);
			}
		}
		
		return r;
	}
	
	/**
	 * Sets the shared fields for 10 players in pairs, then calls test with 50.
	 */
	public static void main(String[] args) {
		rand = new Random();
		numPlayers = 10;
		groupSize = 2;
		ManualMatcher mm = new RandomNoRepMatcher();
		mm.test(50);
	}
	
	public boolean verifyGroupSize(int groupSize) throws InvalidParameterException {
		if(groupSize == 2)
			return true;
		return false;
	}
}
