package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.services.matchingService.Grouping;
import edu.prilaZo.sselCassel.services.matchingService.GroupingList;
import edu.prilaZo.sselCassel.services.matchingService.MatchClass;
import edu.prilaZo.sselCassel.services.matchingService.MatchGroup;
import edu.prilaZo.sselCassel.services.matchingService.MatchingAlgorithm;
import edu.prilaZo.sselCassel.services.matchingService.MatchingService;

import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Used to perform all the match grouping functions during a game.
 */
public class MatchMaker extends ServerVariables {
  //Logging
  private static Category log = Category.getInstance(MatchMaker.class);
  
  //Member Variables
  private int matchingType; // the type of matching to be used
  
  //Initializes the matching service for the current match's matching
  //type and assigns the matching groups
  public void assignGroups() {
    //initialize
    Match match = (Match)matches.get(currentMatch);
    // The codes are checked one by one. A code not listed here, such as 99, leaves matchings and
    // activeMatchingType as the previous match set them. A 99 match therefore continues manual
    // matching only after a 101 match.
    matchingType = match.getMatchingType();
    if(matchingType == 2){ // random matching type
      activeMatchingType = 2;
      matchings = new MatchingService(clients.size(), groupSize, MatchingAlgorithm.RANDOM, true);
    }
     if(matchingType == 1){ // groupings from the matching service
       activeMatchingType = 1;
       matchings = new MatchingService(clients.size(), groupSize, MatchingAlgorithm.ZIPPER);
    }
     if( matchingType == 3){ // round_robin
       activeMatchingType = 3;
       // Round robin is built with size 1. The real groupSize is set in assignMatchGroups before
       // the groups are read.
       matchings = new MatchingService(clients.size(),1, MatchingAlgorithm.ROUND_ROBIN);
    }
    if(matchingType == MSConstants.FILE_MATCHING){ // input filename
      activeMatchingType = MSConstants.FILE_MATCHING;
       matchings = new MatchingService(match.getMatchFile());
       
    }
    if(matchingType == MSConstants.SEMI_RANDOM){ // random matching without random typing
      activeMatchingType = MSConstants.SEMI_RANDOM;
      // Type 96 has random typing off, so it reaches assignRolePreservedRandomGroups. That method
      // sends type 96 straight on to assignRandomGroups.
      matchings = new MatchingService(clients.size(), groupSize, MatchingAlgorithm.RANDOM, false);
    }
    if(matchingType == MSConstants.FIXED_MATCHING){ // fixed matching from the previous match
      activeMatchingType = MSConstants.FIXED_MATCHING;
      matchings = null; //fixed block so no matchings needed
    }
    if (matchingType == MSConstants.MANUAL_MATCHING) {
      activeMatchingType = MSConstants.MANUAL_MATCHING;

      //The groups are calculated by a manual matcher on demand,
      //so no matching service is used
      matchings = null;
    }
      
    //perform the appropriate grouping
      assignMatchGroups();
  }
   /**
   * Assign matching groups to all the clients. The groups are set
   * on the ClientData objects. Matching groups for a client can be
   * checked through getPartners().
   */
  public void assignMatchGroups() {
    try {
      
      //If the matchings object is null (used for manual matching
      //or fixed matching)
      if (matchings == null) {
        // With no matching service, only types 100 and 101 assign groups. Any other active type
        // leaves the clients' groups untouched.
        if (activeMatchingType == MSConstants.FIXED_MATCHING) {
          assignFixedGroups();
        }
        if (activeMatchingType == MSConstants.MANUAL_MATCHING) {
          assignManualGroups();
        }
        return;
      }
      
      //if matchings are randomized
      if(matchings.getMatchingAlgorithm() == 2) {
        if(matchings.getRandomTyping()) {
          assignRandomGroups();// not role preserved
        } else {
          assignRolePreservedRandomGroups(); //random matching with role preservation
        }
        return;
        
      } else if(matchings.getMatchingAlgorithm() == 3) {
        
        //initialize the group size and call groupings for round robin
        matchings.setGroupSize(groupSize);
        assignRoundRobinGroups();
      
      } else { //non randomized matching
	      
		  //initialize the array of groups
	      int numGroups = clients.size() / groupSize;
	      // The matching service numbers players and types from 1. For example, player ID 5 with
	      // type 2 in group 0 sets groups[0][1] = 4. Slots the list never fills stay 0, which is
	      // client 0.
	      int groups[][] = new int[numGroups][groupSize];
      
	      // get the Grouping List for the current match
	     GroupingList list = matchings.getGroupingListAt(currentMatch);

	      //loop through the groups from the matching service
	      for(int i = 0; i < list.size(); i++) {
	        
	        //Get the group
	        Grouping player = list.getGroupingAt(i);
	        
	        //set the group number and index of player in the file(Note: players in the groups serve as
			//1..n and stored at 0..n-1 )
	        groups[player.getGroupNum()][player.getType()-1] = 
	        player.getPlayerID()-1;             
	      }
	      log.info("Finished group creation through matching service");
	      storeGroupInformation(groups);
	    }
     } catch(Exception e) {
      log.error("Error reading from matching service" + MSConstants.newline + e);
    }
  }
      
/**
   * Assign groups from the round robin match classes of the matching
   * service, cycling through the match classes by match number.
*/
      private void assignRoundRobinGroups() {
			 try {
			   
			      //initialize the group array
				  int numGroups = clients.size() / groupSize;
				  int groups[][] = new int[numGroups][groupSize];
			      
				  // get the match class for the current match from the matching service
				  Vector matchClasses = matchings.getMatchClasses();
			      // Match classes are reused in a cycle. With 3 classes, match 4 uses class 1.
			      MatchClass matchClass = 
			        (MatchClass)matchClasses.get(currentMatch % matchClasses.size());
      
			      //loop through the groups of the match class
			      for(int i = 0; i < matchClass.getNumberOfMatchGroups(); i++) {
			        MatchGroup matchGroup = matchClass.getMatchGroupAt(i);
        
					//for each match group retrieve players
			        for(int j = 0; j < matchGroup.getSize(); j++) {
			          // Converts the 1-based player number to a 0-based client index. Each group
			          // must hold at most groupSize players, and there can be at most numGroups
			          // groups.
			          int player = matchGroup.getPlayerAt(j) - 1;
			          groups[i][j] = player;
			        }
			      }
				  log.info("Finished group creation through round robin algorithm in matching service");
				  storeGroupInformation(groups);
			    
			    }catch(Exception e) {
			      log.error("Failed to create matchings through the matching service round robin algorithm" + 
			      MSConstants.newline + e);
			    }
			    
			  }

    
  /**
	 * Real simple way of handling the random matching needed by allowing 
	 * for random assignment of partners to all the players.
	 */
 public void assignRandomGroups() {
    try {
      
	 //create groups
      Random rand = ServerVariables.rand;
      Vector alreadyUsed = new Vector();
      int groups[][] = new int[clients.size() / groupSize][groupSize];
	  //For the number of groups required
      for(int i=0; i < groups.length; i++) {
        for(int j=0; j < groups[i].length; j++) {
		  //Select clients that have not been used and place in array
          int partner = -1;
          // Redraws until an unused client comes up. This always ends, because groups hold at most
          // clients.size() slots. Clients in the division remainder are never placed.
          while (partner == -1 || alreadyUsed.contains(new Integer(partner))) {
            partner = rand.nextInt(clients.size());
          }
          
          //Store the assignment into the group and in the used Vector
          groups[i][j] = partner;
          alreadyUsed.add(new Integer(partner));
          
          //Logging            
  ClientData client = (ClientData)clients.get(partner);
          log.debug("Assigned " + client.getName() + " (Client " + partner + ") to temp group " + i);
        }
      }
      
      log.info("Completed random partnerization of " + clients.size() + " clients");
      storeGroupInformation(groups);
    }
    catch(Exception e) {
      // The exception itself is not logged, and no groups are stored for this match.
      log.error("Failed to assign random partners to " + clients.size() + " clients");
    }
  }


  /**
	 * Randomly assigns group ids to the partners but preserves their roles
   * (partner numbers).
   */
  private void assignRolePreservedRandomGroups() {
    
    Match match = (Match)matches.get(currentMatch);
    // Type 96 ends up fully random, so roles are not preserved for it.
    if (match.getMatchingType() == MSConstants.SEMI_RANDOM) {
      assignRandomGroups();
      return;
    }
    
    //Initialize the random number generator
  Random rand = ServerVariables.rand;
    
    //Initialize the match group partner array
    //Format  [group num][partner num] = client number
    int numGroups = clients.size() / groupSize;
    int groups[][] = new int[numGroups][groupSize];
    
    //Initialize all the spots in the array to -1
    for(int i=0; i < groups.length; i++) {
      for(int j=0; j < groups[i].length; j++) {
        groups[i][j] = -1;
      }
    }
    
    //Assign the clients to groups by placing them in a random group
    //with the same partner number
    for(int i=0; i < clients.size(); i++) {
      ClientData client = (ClientData)clients.get(i);
      // partnerNum must lie in 0..groupSize-1. No partner number may be held by more than
      // numGroups clients, or the search below never finds a free group.
      int partnerNum = client.getPartnerNum();
      
      //Find a random group with the same partner number that has not
      //already been used
      int group = -1;
      do {
        // Tries random groups until one has this role's slot free.
        group = rand.nextInt(numGroups);
      }
      while (groups[group][partnerNum] != -1);
      
      //Place the client into that group
      groups[group][partnerNum] = i;
      
      //Logging
      log.debug("Placed player " + i + " with partner num " + partnerNum +
                " into group " + group);
    }

    log.info("Completed random partnerization with role (partner number) preservation");
    storeGroupInformation(groups);
  }

  /**
   * Fixed matching grouping creation. Assumes that all grouping will
   * be the same as what was created in a previous block.
   */
  private void assignFixedGroups() {
    
    //Make sure that this is not the first match
    if (currentMatch == 0) {
      // Match 0 has no earlier groups to copy.
      log.info("Cannot use fixed matching on the first match - using random matching instead");
      assignRandomGroups();
      return;
    }
    
    Match match = (Match)matches.get(currentMatch);
    Match previousMatch = (Match)matches.get(currentMatch-1);
    
    //Check to make sure that fixed matching makes sense.. ie group
    //size must have been the same in the previous match as the new one
    if (match.getGroupSize() != previousMatch.getGroupSize()) {
      log.warn("Cannot use fixed matching - group size has changed between matches - using random matching instead");
      assignRandomGroups();
      return;
    }
    
    //Do the fixed matching grouping
    for(int i = 0; i < clients.size(); i++) {
      
      //Retrieve the group of the client in the last block
      ClientData client = (ClientData)clients.get(i);
      // The previous match's partner array and group id are carried over unchanged. Partner
      // numbers on the ClientData are not touched.
      int[] group = client.getPartnerHistory(currentMatch-1);
      
      //Retrieve the group number from the last block
      int groupId = client.getGroupId(currentMatch-1);
      
      //Update the client groups with the new group array using addPartnersToHistory()
      client.addPartnersToHistory(currentMatch, group);
      
      //Update the group number as well
      client.setGroupId(currentMatch, groupId);
    }
    
    //Done with fixed matching
    log.info("Successfully transferred group information from the previous match");
  }
  
  /**
   * Manual matching to form the groups.
   */
  private void assignManualGroups() {
    
    try {
      
      //Make the groups array
      int[][] groups = null;
      
      //If we need a new instance
      if (matchingType == MSConstants.MANUAL_MATCHING || manualMatcher == null) {
        
        //Get the name of the matcher to use
        String matcherType = props.getProperty("match." + currentMatch + ".matching");
        
        //Load the matcher class by name from the gamematchers package
        log.debug("Searching for manual matcher of type " + matcherType + "...");
        try {
          // The class name comes from the match property. For example, "Trust" loads
          // gamematchers.TrustMatcher. The class needs a public no-argument constructor.
          manualMatcher = (ManualMatcher) Class.forName(
                            "edu.prilaZo.sselCassel.projects.multistage.server.control.gamematchers." + matcherType + "Matcher").newInstance();
          if (manualMatcher == null) {
            throw new Exception();
          }
          
          //Start the matching - start from 0
          log.info("Found manual matcher of type " + matcherType);
          ui.setMatcherLabel(currentMatch);
          // initialize must run before manualMatching. It allocates the request and output tables
          // that askQuestions and addOutput use.
          manualMatcher.initialize();
          groups =  manualMatcher.manualMatching();
        }
        catch(Exception e) {
          log.error("Manual matcher of type " + matcherType + " not found - using random matching instead");
          assignRandomGroups();
          return;
        }
        catch(NoClassDefFoundError e) {
          log.error("Manual matcher of type " + matcherType +
                    " not found (check capitalization) - Using random matching instead");
          assignRandomGroups();
          return;
        }
      }
      
      //If we just need to continue the manual matching
      if (matchingType == MSConstants.CONTINUE_LAST_MATCHING_SCHEME && manualMatcher != null) {
        groups = manualMatcher.continueManualMatching();
      }
      
      //If we have no matchings, let's throw the exception to try random.
      if (groups == null) {
        // A matcher that returns null falls through to random matching through the catch below.
        throw new Exception();
      }
      
      //If we do have groups, let's store the group info
      storeGroupInformation(groups);
    }
    catch(Exception e) {
      log.error("Manual matching has failed - using random matching instead" + MSConstants.newline + e);
      assignRandomGroups();
    }
  }
  
  /**
   * Store the partner information into the various client objects.
   *
   * @param groups The match groups array [groupNum][partnerNum] = clientNum
   */
  private void storeGroupInformation(int[][] groups) {
    
    try {
      // Row index is the group id, column index is the partner number. Each entry must be a valid
      // client index.
      for(int i=0; i < groups.length; i++) {
        
        //Store partners for each client in the group into the ClientData
        for(int j=0; j < groups[i].length; j++) {
          
          //Retrieve the client based on index stored (the client number)
          ClientData client = (ClientData)clients.get(groups[i][j]);
          
          //Initialize the partner num
          client.setPartnerNum(j);
          
          //Store the entire partners group array in
          client.setPartners(groups[i]);
          
          //Also save the group array in the specific block's history
          client.addPartnersToHistory(currentMatch, client.getPartners());
          
          //Set the group ID in the ClientData
          client.setGroupId(i);
          
          //Also save the group id in the specific block's history
          client.setGroupId(currentMatch, i);
          
          //Show the group assignments
          log.debug("Client " + client.getId() + " has name " + client.getName() +
                    " and partner num " + j + " in group " + i);
        }
      }
      log.debug("Successfully stored all partner info into the ClientData objects");
    }
    catch(Exception e) {
      log.error("Failed to store partner info into the ClientData objects " + MSConstants.newline + e);
      e.printStackTrace();
    }
  }
}
