package edu.prilaZo.sselCassel.services.matchingService;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * create a MatchingService for a desired number of players and set of game
 * parameters. Methods are provided to get information to be used for later
 * referencing in the stored match file(s)
 *
 */
public class MatchingService {

	private static Category log = Category.getInstance(MatchingService.class);
	private int num_players;
	private int group_size;
	private int matching_algorithm;
	private int num_types;
	private boolean random_typing;
	/**
	 * Each repetition appends its own match classes, so the totals below scale with it.
	 */
	private int repetitions = 1;
	private MatchFile matchFile;
	private MatchFileReader matchFileReader;
	private IDClass idClass;
	private TypeClass typeClass;
	private MatchClass matchClass;
	private Vector matchClasses;
	private Grouping grouping;
	private Groupings groupings;
	private GroupingList groupingList;

	/**
	 * Can create match service from a previously set match file
	 * 
	 * @param file_path
	 *            path to matchfile
	 */
	public MatchingService(String file_path) {
		// Only matchFile and groupings are loaded here; the counts stay 0 and matchClasses stays
		// null. If reading fails, the error is logged and groupings stays null.
		readMatchFile(file_path);
	}

	/**
	 * Creates a match using a single type using the RANDOM matching algorithm
	 * 
	 * @param num_players
	 *            number of players in the match
	 * @param group_size
	 *            size of each group--must divide evenly into num_players
	 */
	public MatchingService(int num_players, int group_size) {
		this.num_players = num_players;
		this.group_size = group_size;
		this.num_types = 1;
		this.matching_algorithm = MatchingAlgorithm.RANDOM;
		this.random_typing = false;
		// With a single type, RANDOM takes the one-type path that uses group_size.
		startService();
	}

	/**
	 * Create a match service using group_size = number of players / number of
	 * types, given the number of players, number of types, and matching
	 * algorithm
	 * 
	 * @param num_players
	 *            number of players in the match
	 * @param num_types
	 *            number of types in the match
	 * @param matching_algorithm
	 *            matching algorithm used to form groups
	 * @see MatchingAlgorithm
	 */
	public MatchingService(int num_players, int num_types, int matching_algorithm) {
		this(num_players, num_types, matching_algorithm, false);
	}

	/**
	 * Create a match service using group_size = number of players / number of
	 * types, given the number of players, number of types, and matching
	 * algorithm
	 * 
	 * @param num_players
	 *            number of players in the match
	 * @param num_types
	 *            number of types in the match
	 * @param matching_algorithm
	 *            matching algorithm used to form groups
	 * @param random_typing
	 *            random typing flag passed on to the TypeClass
	 * @see MatchingAlgorithm
	 */
	public MatchingService(int num_players, int num_types, int matching_algorithm, boolean random_typing) {
		this.num_players = num_players;
		// Integer division: 10 players and 3 types give group_size 3.
		this.group_size = num_players / num_types;
		this.num_types = num_types;
		this.matching_algorithm = matching_algorithm;
		this.random_typing = random_typing;
		startService();
	}

	/**
	 * Order matters: the algorithms read typeClass, and setGroupings reads matchClasses and
	 * typeClass. A fresh matchFile and groupings are made on every call, so each setter discards
	 * earlier results.
	 */
	private void startService() {
		matchFile = new MatchFile();
		groupings = new Groupings();
		setIDClass();
		setTypes();
		setMatches();
		setGroupings();
	}

	private void setIDClass() {
		idClass = new IDClass(num_players);
		log.debug("Number of Players = " + idClass.getNumberOfPlayers());
		matchFile.addIDClass(idClass);
	}

	private void setTypes() {
		// Same integer division; a num_types of 0 throws ArithmeticException.
		int type_size = num_players / num_types;
		typeClass = new TypeClass(type_size, num_types, num_players, true, random_typing);
		matchFile.addTypeClass(typeClass);
		log.debug("Number of Types = " + typeClass.getNumberOfTypes());
	}

	/**
	 * A failed check returns leaving matchClasses empty, so no match classes are produced.
	 */
	private void setMatches() {
		Vector typesVector = typeClass.getTypes();
		matchClasses = new Vector();

		if (matching_algorithm == MatchingAlgorithm.ZIPPER) {
			if (typeClass.getNumberOfTypes() <= 1) {
				log.error("Number of types must be > 1 to use Zipper.  Matching aborted");
				System.err.println("Number of types must be > 1 to use Zipper.  Matching aborted");
				return;
			}
			matchClasses = getZipperMatching(typesVector);
			log.debug("Matching Algorithm = Zipper");
		} else if (matching_algorithm == MatchingAlgorithm.RANDOM) {
			if (typeClass.getNumberOfTypes() <= 0) {
				log.error("Number of types must be > 0 to use Random.  Matching aborted");
				System.err.println("Number of types must be > 0 to use Random.  Matching aborted");
				return;
			}
			matchClasses = getRandomMatching(typesVector);
			log.debug("Matching Algorithm = Random");
		} else if (matching_algorithm == MatchingAlgorithm.ROUND_ROBIN) {
			log.debug("Using round robin");
			if (typeClass.getNumberOfTypes() != 1) {
				log.error("Number of types must be 1 to use RoundRobin.  Matching aborted");
				System.err.println("Number of types must be 1 to use RoundRobin.  Matching aborted");
				return;
			}
			matchClasses = getRoundRobinMatching();
			log.debug("Matching Algorithm = Round Robin");
		}
		log.debug("Number of match classes = " + matchClasses.size());
	}

	/**
	 * Index i in groupings matches match class i, and g is the group's position within that class.
	 * The groupingList field is left holding the last class's list, which randomnizeOnce returns.
	 */
	private void setGroupings() {
		for (int i = 0; i < matchClasses.size(); i++) {
			MatchClass mc = (MatchClass) matchClasses.elementAt(i);
			matchFile.addMatchClass(mc);

			groupingList = new GroupingList();
			for (int g = 0; g < mc.getNumberOfMatchGroups(); g++) {
				MatchGroup mg = mc.getMatchGroupAt(g);
				for (int p = 0; p < mg.getSize(); p++) {
					int p_id = mg.getPlayerAt(p);
					grouping = new Grouping(p_id, g, typeClass.getTypeOfPlayer(p_id));
					groupingList.addGrouping(grouping);
				}
			}
			groupings.add(i, groupingList);
		}
	}

	/**
	 * Groups the j-th player of every type together. Types are cloned, so rotating them leaves
	 * typeClass intact. Types of unequal size give null.
	 */
	private Vector getZipperMatching(Vector typesVector) {
		Vector matchClassVector = new Vector();

		Types types[] = new Types[typesVector.size()];
		for (int i = 0; i < types.length; i++)
			types[i] = (Types) ((Types) typesVector.elementAt(i)).clone();
		int t_size = types[0].getTypeSize();
		for (int i = 1; i < types.length; i++) {
			if (t_size == types[i].getTypeSize())
				continue;
			else {
				log.error("Types are not of equal size.  Matching aborted");
				return null;
			}
		}
		boolean new_match_group = true;

		// Rotation is not reset between repetitions, so later repetitions start from the rotated
		// order.
		for (int r = 0; r < this.repetitions; r++) {
			for (int i = 0; i < t_size; i++) {
				matchClass = new MatchClass();

				for (int j = 0; j < t_size; j++) {
					new_match_group = true;
					for (int k = 0; k < types.length; k++) {
						matchClass.addToMatchGroup(types[k].getPlayerAt(j), new_match_group);
						new_match_group = false;
					}
				}
				matchClassVector.add(matchClass);

				boolean rotation_end = false;
				if (!rotation_end) {
					// Stops once (i+1)*(types-1) reaches t_size: 2 types of 4 give 4 classes, 3
					// types of 4 give 2.
					if ((i + 1) * (types.length - 1) >= t_size) {
						rotation_end = true;
						break;
					}
					// rotate each type by its index so the next match class pairs new partners
					for (int m = 0; m < types.length; m++) {
						for (int num_cycles = m; num_cycles > 0; num_cycles--)
							types[m].cyclic();
					}
				}
			}
		}

		return matchClassVector;
	}

	/**
	 * With one type, players are drawn without replacement from all IDs. Otherwise each group
	 * takes one random remaining player from every type.
	 */
	private Vector getRandomMatching(Vector typesVector) {
		Vector matchClassVector = new Vector();
		boolean new_match_group = true;
		Random rand = new Random();
		if (typesVector.size() == 1) {
			// Integer division: with 10 players and groups of 3, one player is left out.
			int num_groups = num_players / group_size;

			for (int r = 0; r < repetitions; r++) {
				long seed = rand.nextLong();
				Random ra;
				ra = new Random(seed);
				matchClass = new MatchClass();
				Vector playersLeft = new Vector();
				for (int i = 0; i < num_players; i++)
					playersLeft.addElement(new Integer(i));
				for (int g = 0; g < num_groups; g++) {
					new_match_group = true;
					int randomPlayer[] = new int[group_size];
					for (int i = 0; i < group_size; i++) {
						int random_num = ra.nextInt(playersLeft.size());
						// Indices run 0..num_players-1; adding 1 makes the stored IDs 1-based.
						randomPlayer[i] = Integer.parseInt((playersLeft.elementAt(random_num)).toString()) + 1;
						matchClass.addToMatchGroup(randomPlayer[i], new_match_group);
						new_match_group = false;
						playersLeft.removeElementAt(random_num);

					}
				}
				matchClassVector.add(matchClass);
			}
			return matchClassVector;
		}

		for (int r = 0; r < repetitions; r++) {

			// Re-cloned each repetition because removePlayerAt empties the copies.
			Types types[] = new Types[typesVector.size()];
			for (int i = 0; i < types.length; i++)
				types[i] = (Types) ((Types) typesVector.elementAt(i)).clone();
			int t_size = types[0].getTypeSize();
			for (int i = 1; i < types.length; i++) {
				if (t_size == types[i].getTypeSize())
					continue;
				else {
					log.error("Types are not of equal size.  Matching aborted");
					return null;
				}
			}
			long seed = rand.nextLong();
			Random ra;
			ra = new Random(seed);

			int randomPlayer[] = new int[types.length];
			matchClass = new MatchClass();
			for (int j = 0; j < t_size; j++) {
				new_match_group = true;
				for (int i = 0; i < randomPlayer.length; i++) {
					randomPlayer[i] = ra.nextInt(types[i].getTypeSize());
				}

				for (int k = 0; k < types.length; k++) {
					matchClass.addToMatchGroup(types[k].getPlayerAt(randomPlayer[k]), new_match_group);
					new_match_group = false;
				}
				for (int m = 0; m < types.length; m++)
					types[m].removePlayerAt(randomPlayer[m]);
			}
			matchClassVector.add(matchClass);
		}

		return matchClassVector;
	}

	/**
	 * Circle method: roundrobin[r][i] is player i's 0-based partner in round r, and a player
	 * partnered with itself sits out. With 5 players, round 0 pairs 0-4 and 1-3, and 2 sits out.
	 */
	private Vector getRoundRobinMatching() {

		Vector matchClassVector = new Vector();
		boolean even = (num_players % 2 == 0);
		// if number of number of players is even choose num_players-1
		// rounds, otherwise use num_players number of rounds
		int rounds = even ? (num_players - 1) : (num_players);
		int roundrobin[][] = new int[rounds][num_players];
		for (int r = 0; r < rounds; r++) {
			for (int i = 0; i < rounds; i++) {
				// place the partner of player i in round r into the rounds array
				roundrobin[r][i] = (rounds + r - i - 1) % rounds;
			}
		}
		// For an even count, rounds are built for num_players-1 players. The one who would sit out
		// in round r (2i+1 ≡ r mod n-1) is paired with the last player instead. With 4 players,
		// round 0 pairs 0-2 and 1-3.
		if (even) {
			// for each round place player num_players in their list
			// in the (num_players-1)th place
			for (int r = 0; r < rounds; r++)
				roundrobin[r][num_players - 1] = num_players - 1;
			// switch the value in position [?][num_players-1] with
			// (2i + 1)mod(n-1)
			for (int i = 0; i < (num_players - 1); i++) {
				int r = ((2 * i) + 1) % (num_players - 1);
				int temp = roundrobin[r][i];
				roundrobin[r][i] = roundrobin[r][num_players - 1];
				roundrobin[r][num_players - 1] = temp;
			}
		}
		// Every round becomes its own MatchClass, giving rounds × repetitions classes; all
		// repetitions are identical.
		for (int rep = 0; rep < repetitions; rep++) {
			matchClass = new MatchClass();
			boolean new_match_group = false;
			for (int r = 0; r < rounds; r++) {
				for (int i = 0; i < num_players; i++) {
					int player1 = i + 1;
					int player2 = roundrobin[r][i] + 1;
					// Skips a player already added as an earlier player's partner, so each pair
					// forms only one group.
					boolean flag = matchClass.contains(player1);
					new_match_group = true;

					if ((player1 != player2) && !flag) {
						matchClass.addToMatchGroup(player1, new_match_group);
						new_match_group = false;
						matchClass.addToMatchGroup(player2, new_match_group);
						new_match_group = false;
					} else if ((player1 == player2) && !flag) {
						matchClass.addToMatchGroup(player1, new_match_group);
						new_match_group = false;
					} else {
						new_match_group = true;
					}
				}
				matchClassVector.add(matchClass);
				matchClass = new MatchClass();
			}
		}

		return matchClassVector;
	}

	/**
	 * sets the number of players to be in the new match
	 * 
	 * @param num_players
	 *            number of players in the match
	 */
	public void setNumPlayers(int num_players) {
		this.num_players = num_players;
		startService();
	}

	/**
	 * sets the size of the groups in the new match
	 * 
	 * @param group_size
	 *            size of the groups in the match
	 */
	public void setGroupSize(int group_size) {
		this.group_size = group_size;
		startService();
	}

	/**
	 * sets the number of types to be in each new match
	 * 
	 * @param num_types
	 *            number of types in the match
	 */
	public void setNumTypes(int num_types) {
		this.num_types = num_types;
		startService();
	}

	/**
	 * sets the matching algorithm for the new match to follow
	 * 
	 * @param matching_algorithm
	 *            matching algorithm to be used
	 * @see MatchingAlgorithm
	 */
	public void setMatchingAlgorithm(int matching_algorithm) {
		this.matching_algorithm = matching_algorithm;
		startService();
	}

	/**
	 * sets the random typing feature
	 * 
	 * @param random_typing
	 *            true to allow random typing, false for fixed typing
	 */
	public void setRandomTyping(boolean random_typing) {
		this.random_typing = random_typing;
		startService();
	}

	/**
	 * sets the repetitions for the new match--equivalently, may be thought of as
	 * number of rounds
	 * 
	 * @param repetitions
	 *            for the match
	 */
	public void setRepetitions(int repetitions) {
		this.repetitions = repetitions;
		startService();
	}

	/**
	 * gets the number of players in the match
	 * 
	 * @return number of players in the match
	 */
	public int getNumPlayers() {
		return num_players;
	}

	/**
	 * gets the group size in the match
	 * 
	 * @return group size in the match
	 */
	public int getGroupSize() {
		return group_size;
	}

	/**
	 * gets the number of types in the match
	 * 
	 * @return number of types in the match
	 */
	public int getNumTypes() {
		return num_types;
	}

	/**
	 * gets the matching algorithm for the match
	 * 
	 * @return the matching algorithm for the match
	 */
	public int getMatchingAlgorithm() {
		return matching_algorithm;
	}

	/**
	 * gets whether the match is allowing for random typing
	 * 
	 * @return true if the random typing feature is being used, false for fixed
	 *         typing
	 */
	public boolean getRandomTyping() {
		return random_typing;
	}

	/**
	 * gets the repetitions for the match--equivalently, may be thought of as
	 * number of rounds
	 * 
	 * @return repetitions for the match
	 */
	public int getRepetitions() {
		return repetitions;
	}

	/**
	 * simplifies to return getting only one match using RANDOM algorithm
	 */
	public GroupingList randomnizeOnce() {
		// setRepetitions reruns the whole build; the returned list belongs to the single resulting
		// match class.
		this.matching_algorithm = MatchingAlgorithm.RANDOM;
		setRepetitions(1);

		return groupingList;
	}

	private void readMatchFile(String path) {
		try {
			matchFile = new MatchFile(new File(path));
			matchFileReader = new MatchFileReader(matchFile);
			groupings = matchFileReader.getGroupings();
		} catch (NotMatchFileException nmfe) {
			log.error("Failed to read match file in '" + path + "' : " + nmfe);
			System.err.println("Failed to read match file in '" + path + "' : " + nmfe);
		} catch (IOException ioe) {
			log.error("Failed to read match file in '" + path + "' : " + ioe);
			System.err.println("Failed to read match file in '" + path + "' : " + ioe);
		}
	}

	/**
	 * writes the MatchFile to a path
	 * 
	 * @param path
	 *            path to write output file to
	 */
	public void writeToFile(String path) {
		// Failures are logged, not thrown.
		try {
			if (matchFile.writeToFile(path))
				log.info("Writting match file to '" + path + "' successful!");
			else
				log.error("Failed to write match file to '" + path + "' successful!");
		} catch (IOException e) {
			e.printStackTrace();
			log.error("Failed to write to file '" + path + "' : " + e);
		}
	}

	/**
	 * sets the description for the MatchFile
	 * 
	 * @param desc
	 *            description for the match file
	 */
	public void setDescription(String desc) {
		matchFile.setDescription(desc);
	}

	/**
	 * outputs the MatchFile in a window for visual inspection
	 */
	public void printInWindow() {
		matchFile.printInWindow();
	}

	/**
	 * gets all the groupings for the match
	 * 
	 * @return Groupings for the entire match
	 */
	public Groupings getGroupings() {
		return groupings;
	}

	/**
	 * get the GroupingList at index node. A Groupings is structure that contains
	 * multiple GroupingLists.
	 * 
	 * @param node
	 *            specified GroupingList desired
	 * @return GroupingList specified by node
	 */
	public GroupingList getGroupingListAt(int node) {
		// node follows match class order.
		return groupings.getAt(node);
	}

	/**
	 * get the Grouping at point in the Groupings object. A Groupings is structure
	 * that contains multiple Grouping
	 * 
	 * @param groupings_index
	 * @param groupingList_index
	 * @return Grouping for a particular match point
	 */
	public Grouping getGroupingAt(int groupings_index, int groupingList_index) {
		return groupings.getAt(groupings_index).getGroupingAt(groupingList_index);
	}

	/**
	 * Returns the internal vector itself; it is null when the service was built from a file.
	 */
	public Vector getMatchClasses() {
		return matchClasses;
	}
}
