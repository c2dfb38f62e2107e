package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameRequest;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Abstract class used to provide a foundation for all custom-coded matchings
 * to be implemented in a game. The abstract class implements several useful
 * methods developers may use to write their matching algorithms.<p>
 */
public abstract class ManualMatcher extends ServerVariables implements MSConstants {
  
  //Logging
  private static Category log = Category.getInstance(ManualMatcher.class);
  
  
  /* CONSTANTS */
  public static int INT_NOT_FOUND = -32000;
  /**
   * Missing or unparsable numeric properties come back as -32000. A property really set to -32000
   * therefore looks missing, and the default-taking getters replace it with their default.
   */
  public static float FLOAT_NOT_FOUND = -32000f;
  
  /* Member Variables */
  private Request[] lastRequest;  //The last request asked of each player and stored
  //in case the player reconnects for reauthentication
  private Hashtable matchOutput;  //Table which stores the output information 
  //from each match

  //Match output stored per match and per client
  private Hashtable clientOutput; //All information from each client
  
  /**
   * Initialize the matcher
   */
  public void initialize() {
    // Indexed by client number in askQuestions and reauthenticate. It is sized once here, so
    // initialize must run before either is used.
    lastRequest = new Request[clients.size()]; //Size equal to that of the number of clients
    matchOutput = new Hashtable();
    clientOutput = new Hashtable();
  }
  
  /**
   * Test the manualMatching() and continueManualMatching()
   * methods by calling them X number of times and printing their
   * output.
   *
   * @param x The number of times to perform the tests using the matchers
   */
  public void test(int x) {
    try {
      // manualMatching runs once, then continueManualMatching runs x-1 more times; x of 1 or less
      // tests only the first. A null result fails in toString and is reported as a test failure.
      System.out.println(toString(this.manualMatching()));
      for(int i=1; i < x; i++) {
        System.out.println(toString(this.continueManualMatching()));
      }
    }
    catch(Exception e) {
      System.out.println("Test Failed " + newline + e);
      e.printStackTrace();
    }
  }
  
  /**
   * Retrieve the match output for the specified match.
   * Could return an empty Vector but will never return null
   *
   * @param match The match output to retrieve
   * @return A Vector of String[] {propName, propValue} entries added
   *         through addOutput(String, String)
   */
  public Vector getMatchOutput(int match) {
    // Returns the stored Vector itself, so later addOutput calls show up in a Vector already
    // handed out. The empty Vector for an unknown match is not stored.
    Vector moutput = (Vector)matchOutput.get(new Integer(match));
    if (moutput == null) {
      return new Vector();
    }
    else {
      return moutput;
    }
  }
  
  /**
   * Check whether the given group size can be used by this matcher.
   *
   * @param size The group size to check
   * @return true if the group size is valid
   * @throws InvalidParameterException If the group size cannot be used
   */
  public abstract boolean verifyGroupSize(int size) throws InvalidParameterException;
  
  /**
   * Abstract method for the code to assign groups for the first
   * manually matched match.
   */
  public abstract int[][] manualMatching() throws Exception;
  
  /**
   * Abstract method for the code to assign groups when the manual
   * matching is continued in a later match.
   */
  public abstract int[][] continueManualMatching() throws Exception;
  
  /**
   * Assign groups based on the allocation of players into categories.
   *
   * Each group is filled from a randomly selected category; if that
   * category runs out of players, another category is selected at
   * random. Each player is removed from a copy of its category once
   * placed, so no player is assigned twice.
   *
   * This method returns a group array in which each element
   * of the returned array is a matching group and with each element
   * of the matching group representing the participant ID.
   *
   * Thus, each 2D returned array looks like:<br>
   *
   * <pre>
   *  [  [ <game_id>  <game_id> ],      &lt;- match group 0
   *     [ <game_id>  <game_id> ]  ]    &lt;- match group 1
   *
   *
   * </pre>
   *
   * @param categories The Vectors of categories
   * @return A correctly assigned group array, or null on failure
   */
  protected int[][] assignCategorizedGroups(Vector categories[]) {
    try {

      //Create the group array
      int numGroups = clients.size() / groupSize;
      // Integer division drops any remainder. For example, 7 clients in groups of 3 give 2 groups,
      // and one client is left unplaced.
      int[][] groups = new int[numGroups][groupSize];

      //Make a copy of all the categories
      Vector[] players = new Vector[categories.length];
      for (int i=0; i < categories.length; i++) {
        // Players are removed from these copies, not from the caller's category Vectors, so the
        // caller's categories stay whole.
        players[i] = new Vector(categories[i]);
      }
      
      
      //Match the players in each group
      for (int i=0; i < groups.length; i++) {
        // An empty categories array makes nextInt(0) throw. The catch below then turns that into a
        // null result.
        Vector targetCategory = players[rand.nextInt(players.length)];

        for(int j=0; j < groups[i].length; j++) {

          //If the category is empty, select a new category and retry this slot
          if (targetCategory == null || targetCategory.size() <= 0) {
            // The slot is retried with another random category. This relies on the categories
            // holding at least numGroups * groupSize players in total. A group can mix categories
            // once its first category runs dry.
            targetCategory = players[rand.nextInt(players.length)];
            j--;
            continue;
          }

          //Select a player from that category - the player is removed
          //to prevent a repeated assignment
          int target = rand.nextInt(targetCategory.size());
          // Category entries must be Integers, or the cast fails and the method returns null.
          // remove() returns the player, which is taken out so it cannot be placed twice.
          groups[i][j] = ((Integer)targetCategory.remove(target)).intValue();
        }
      }

      //Match completed - groups assigned
      log.info("Completed grouping for category-based matching");
      return groups;
      
    }
    catch(Exception e) {
      log.error("Failed to assign groups based on continuation of categories" + newline + e);
    }
    return null;
  }
  
  /**
   * Send the questions off to all the clients and retrieve their
   * respective answers back from them.
   *
   * @param questions The questions asked
   * @return An array of Vectors which is the same length as the
   * number of clients. Each index 'n' in the array will contain
   * a Vector of answers sent back from client 'n'.
   * @throws Exception If anything occurs.. NULL will not be returned.
   */
  protected Vector[] askQuestions(Vector questions) throws Exception {
    try {
      
      Vector[] responses = new Vector[clients.size()];
      
      //Send the question request to all the clients
      for(int i=0; i < clients.size(); i++) {
        Request req = new GameRequest(Request.MATCHING_QUESTIONS_REQUEST);
        Information info = new Information();
        info.addInfo("questions", questions);
        req.setSystemInfo(info);
        com.sendRequest(i, req);
        // The request is recorded before any response is awaited, so a client that reconnects
        // meanwhile can have it re-sent.
        lastRequest[i] = req;
      }
      log.info("Matching questions sent to all clients - awaiting responses");
      
      //Receive the correct responses back from all the clients
      for(int i=0; i < clients.size(); i++) {
          
        RequestPacket received;        
        received = com.getResponse(i);
        
        
        //Get the response packet
        Information info = received.getGameInfo();
        Vector answers = (Vector)info.getInfo("answers");
        
        //Save off the correct response and store it
        responses[i] = answers;
        // A null entry marks the client as answered; reauthenticate then sends it nothing.
        lastRequest[i] = null;
      }
      log.info("Responses to matching questions received");
      
      //Return the responses
      return responses;
    }
    catch(Exception e) {
      log.error("Failed to send matching questions to clients and receive responses" + newline + e);
      e.printStackTrace();
    }
    // Reached only after a failure. The cause is logged but not chained into this bare Exception.
    throw new Exception();
  }
  
  /**
   * Reauthenticate the player when they disconnect and reconnect to the server.
   * When a player reconnects, re-send them the request they were given
   * so that we can continue operating from that same request.
   *
   * @param client The client to reauthenticate
   */
  public void reauthenticate(int client) {
    try {
      System.out.println("manual matcher reauthenticating " + client);
      // If initialize has not run, or the client index is out of range, the exception is caught
      // and logged below.
      if (lastRequest[client] == null) {
        log.info("Client " + client + " has already responded to all ManualMatcher requests - no reauthenticating request resent");
        return;
      }
      com.sendRequest(client, lastRequest[client]);
      log.info("ManualMatcher sending re-sending request back to client " +
          client + " in response to reauthentication");
    }
    catch(Exception e) {
      log.error("Failed to re-send a prior request in the ManualMatcher in response to reauthentication" +
                newline + e);
    }
  }
  
  
  /**
   * Retrieve a match property that is a float value.
   *
   * @param prop The name of the property to retrieve
   * @return The float value of the property, FLOAT_NOT_FOUND if not found
   */
  protected float getFloatProperty(String prop) {
    try {
      // A value that does not parse is logged and treated the same as a missing one.
      String raw = getStringProperty(prop);
      if (raw == null) {
        return FLOAT_NOT_FOUND;
      }
      
      //Convert to float
      return Float.parseFloat(raw);
    }
    catch(Exception e) {
      log.error("Failed to retrieve float match property " + prop + " in match " +
                currentMatch + newline + e);
      return FLOAT_NOT_FOUND;
    }
  }
  
  /**
   * Retrieve a match property that is a float value and specify a default value
   * if it DNE.
   *
   * @param prop The name of the property to retrieve
   * @param defaultFloat The value to set if the property does not exist
   * @return The float value of the property, defaultFloat if not found
   */
  protected float getFloatProperty(String prop, float defaultFloat) {
    float value = getFloatProperty(prop);
    // Exact float comparison works here because the sentinel is returned unchanged by
    // getFloatProperty(String).
    if (value == FLOAT_NOT_FOUND) {
      value = defaultFloat;
    }
    return value;
  }
  
  /**
   * Retrieve a match property that is an int value.
   *
   * @param prop The name of the property to retrieve
   * @return The int value of the property, INT_NOT_FOUND if not found
   */
  protected int getIntProperty(String prop) {
    try {
      String raw = getStringProperty(prop);
      if (raw == null) {
        return INT_NOT_FOUND;
      }
      
      //Convert to int
      return Integer.parseInt(raw);
    }
    catch(Exception e) {
      log.error("Failed to retrieve int match property " + prop + " in match " +
                currentMatch + newline + e);
      return INT_NOT_FOUND;
    }
  }
  
  /**
   * Retrieve a match property that is an int value and specify a default
   * value that is used if the property cannot be found.
   *
   * @param prop The name of the property to retrieve
   * @param defaultInt The default value to used in the case it does not exist
   * @return The int value of the property, defaultInt if not found
   */
  protected int getIntProperty(String prop, int defaultInt) {
    int value = getIntProperty(prop);
    // A configured value of -32000 also ends up replaced by defaultInt.
    if (value == INT_NOT_FOUND) {
      value = defaultInt;
    }
    return value;
  }
  
  
  /**
   * Retrieve a match property that is a boolean value.
   * If the value cannot be found, the default is false.
   *
   * @param prop The name of the property to retrieve
   * @return The boolean value of the property
   */
  protected boolean getBooleanProperty(String prop) {
    return getBooleanProperty(prop, false);
  }
  
  /**
   * Retrieve a match property that is a boolean value.
   * If the value cannot be found, the default is the
   * value that you specify.
   *
   * @param prop The name of the property to retrieve
   * @param defaultBool The value to return if the property cannot be found
   * @return The boolean value of the property
   */
  protected boolean getBooleanProperty(String prop, boolean defaultBool) {
    try {
      String raw = getStringProperty(prop);
      if (raw == null) {
        return defaultBool;
      }
      
      //Convert to boolean
      return Boolean.valueOf(raw).booleanValue();
    }
    catch(Exception e) {
      log.error("Failed to retrieve boolean match property " + prop + " in match " +
                currentMatch + newline + e);
      return defaultBool;
    }
  }
  
  /**
   * Retrieve a match property that is of String value.
   *
   * @param prop The property to retrieve
   * @return The String value, or null if it does not exist
   */
  protected String getStringProperty(String prop) {
    try {
      // Properties are scoped per match. For example, match 3 and prop "rounds" read
      // "match.3.rounds". The value is trimmed, so " 5 " parses as 5.
      String fullstr = "match." + currentMatch + "." + prop;
      String val = props.getProperty(fullstr);
      if (val != null) {
        val = val.trim();
      }
      log.debug("Retrieved match " + currentMatch + " property " + prop + " = " + val);
      return val;
    }
    catch(Exception e) {
      log.error("Failed to retrieve string match property " + prop + " in match " +
                currentMatch + newline + e);
    }
    return null;
  }
  
  /**
   * Retrieve a match property that is of String value and define a default
   * value in case it does not exist.
   *
   * @param prop The property to retrieve
   * @param defaultStr The string value to return in case the property does not exist
   * @return The String value
   */
  protected String getStringProperty(String prop, String defaultStr) {
    String value = getStringProperty(prop);
    if (value == null) {
      value = defaultStr;
    }
    return value;
  }
  
  /**
   * Add an output to the list of action output for the current match
   * for the instructor to view.
   *
   * This is an easy method of tracking when a player takes an
   * action and in the output you dictate what action the player took.
   *
   * Be aware that your output follows an ordering through your calls.
   *
   * For example:
   *
   * addOutput("trade", "left"); -- instructor sees this line next
   * addOutput("steal", "8 points"); -- instructor sees this line below the first
   * addOutput("forgive", "right"); -- instructor sees this line third, and so on
   *
   * @param propName The name of the property - should only be one word, two max
   * @param propValue The value of the property - keep it as short as possible
   */
  protected void addOutput(String propName, String propValue) {
    String[] output = new String[2];
    output[0] = propName;
    output[1] = propValue;
    // Entries are appended in call order, which is the order they are shown.
    addMatchOutput(currentMatch, output);
  }
  
  /**
   * Add an output to the list of action output for the specified client
   * for the current match for the instructor to view.
   *
   * This is an easy method of tracking when a player takes an
   * action and in the output you dictate what action the player took.
   *
   * Be aware that your output follows an ordering through your calls.
   *
   * For example:
   *
   * addOutput(0, "trade", "left"); -- instructor sees this line next
   * addOutput(0, "steal", "8 points"); -- instructor sees this line below the first
   * addOutput(0, "forgive", "right"); -- instructor sees this line third, and so on
   *
   * @param playerNum The player in which the action was taken
   * @param propName The name of the property - should only be one word, two max
   * @param propValue The value of the property - keep it as short as possible
   */
  protected void addOutput(int playerNum, String propName, String propValue) {
    String[] output = new String[2];
    output[0] = propName;
    output[1] = propValue;
    // Per-client output is kept in clientOutput, apart from matchOutput. getMatchOutput(int) does
    // not include it.
    addMatchOutput(playerNum, currentMatch, output);
  }
  
  /*
   * Add info to the client's match output list for the given match.
   */
  private void addMatchOutput(int player, int matchNum, String output[]) {
    
    //Try to get the group off of the current match
    Hashtable match = (Hashtable)clientOutput.get(new Integer(matchNum));
    
    //If the match does not exist yet, create it
    if (match == null) {
      // clientOutput is nested: match number to a table of player number to a Vector of {name,
      // value} pairs. Both levels are created on first use.
      match = new Hashtable();
      clientOutput.put(new Integer(matchNum), match);
    }
    
    //Try to get the client
    Vector client = (Vector)match.get(new Integer(player));
    
    //If the client group does not exist yet, create it
    if (client == null) {
      client = new Vector();
      match.put(new Integer(player), client);
    }
    
    //Add the output info now to the client's group list
    client.add(output);
  }
  
  /*
   * Allows users to get the output saved from the addOutput() method.
   * Could return an empty Vector but will never return null.
   *
   * @param player The specific player to retrieve information for
   * @param matchNum the match number to retrieve information from
   */
  public Vector getMatchOutput(int player, int matchNum) {
    Hashtable match = (Hashtable)clientOutput.get(new Integer(matchNum));
    if (match == null) {
      return new Vector();
    }
    
    //Return the client group
    Vector client = (Vector)match.get(new Integer(player));
    if (client == null) {
      return new Vector();
    }
    return client;
  }
  
  /*
   * Add more information to the output for a particular match.
   */
  private void addMatchOutput(int match, String[] output) {
    //Try to store the new info
    Vector out = (Vector)matchOutput.get(new Integer(match));
    if (out == null) {
      out = new Vector();
      matchOutput.put(new Integer(match), out);
    }
    
    //Add the output information now
    out.add(output);
  }
  
  
  /**
   * Local method to convert a int[][] to
   * String format
   */
  private String toString(int groups[][]) {
    StringBuffer sb = new StringBuffer();
    for(int i=0; i < groups.length; i++) {
      sb.append("{");
      for(int j=0; j < groups[i].length; j++) {
        // No separator follows the last entry. For example, {{0,1},{2,3}} prints as "{0, 1} {2,
        // 3}", and an empty array prints as "".
        if (j == groups[i].length-1) {
          sb.append(groups[i][j]);
        }
        else {
          sb.append(groups[i][j]).append(", ");
        }
      }
      if (i == groups.length-1) {
        sb.append("}");
      }
      else {
        sb.append("} ");
      }
    }
    return sb.toString();
  }
  
}
