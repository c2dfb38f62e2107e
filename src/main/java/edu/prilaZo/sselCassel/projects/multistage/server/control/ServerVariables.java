/*
 * Holds server-wide state as public static fields, so any subclass, such as ResponseControl, reads
 * and writes one shared copy without passing references. No code here sets a value; each field
 * stays null, zero or false until other code assigns it.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;
import edu.prilaZo.sselCassel.projects.multistage.server.interfaces.ServerGUI;
import edu.prilaZo.sselCassel.projects.multistage.server.network.ServerCommunicator;
import edu.prilaZo.sselCassel.projects.multistage.server.network.Verifier;
import edu.prilaZo.sselCassel.projects.multistage.test.TestControl;
import edu.prilaZo.sselCassel.services.matchingService.MatchingService;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

/**
 * A class containing static variables needed by the server.
 * 
 */

public class ServerVariables {
	/**
	 * ResponseControl blocks on this for a player's reply and sends the internal abort response
	 * through it.
	 */
	public static ServerCommunicator com;	
	public static Vector clients;
	/**
	 * ResponseControl posts per-player status text, such as "Waiting for Response", through this.
	 */
	public static ServerGUI ui;	
	public static File paramsFile;	
	public static Parameters params; // contains the parameters for the experiment
	public static Properties props;
	public static int numPlayers;
	public static boolean serverConnected;

	public static Vector matches;  // vector of Match's
	public static int currentMatch; // index of the current match, index into Vector matches
	public static boolean lastMatch;
	public static int groupSize;
	public static int groupLCM;
	public static long gameDelay;
	public static MatchingService matchings;
	public static ManualMatcher manualMatcher;
	public static int activeMatchingType;
	
	public static Properties multistageProps;
	public static boolean writingOutput;
	public static Random rand;
	public static boolean integratedTest;
	public static TestControl testControl;
	
	public static Vector serverControllers;
	public static Hashtable serverMap;
	public static Hashtable sharedData;
	public static Hashtable experimentData;
	public static Verifier verifier;
	
	public static String expName;
	public static String expEmail;
}
