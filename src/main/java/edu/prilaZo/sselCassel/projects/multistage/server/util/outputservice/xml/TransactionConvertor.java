/*
 * Reads a key=value parameter file named by the first argument into a Hashtable, then writes one
 * CSV row per transaction to out.csv. Matches are walked in order; only those whose status is OK
 * and that are not practice are exported. For each such match, groups, rounds and transactions are
 * found by probing consecutive indices in the keys until one is missing. Group size and round
 * count come from the match itself or else from the nearest earlier match that defines them. A
 * column is written only if some key ends with its field name.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Utility that reads the transaction data from a key=value parameter file
 * and writes it into a single CSV file (out.csv).
 */
public class TransactionConvertor {
	public static void main(String[] args) {
		Hashtable params = new Hashtable();
		try {
			String fname = args[0];
			try {
				BufferedReader br = new BufferedReader(new FileReader(fname));
				String line = br.readLine();
				while (line != null) {
					if (!line.startsWith("#")) {
						// Lines with more than one '=' give over two parts and are reported, not
						// stored; "a=" also fails, since split drops trailing empty strings and
						// leaves one part.
						String[] parval = line.split("=");
						if (parval.length==2) {
							// A repeated key overwrites the earlier value, so the last line wins.
							params.put(parval[0],parval[1]);
						} else {
							System.out.println("line doesn't parse correctly: *" + line +"*");
						}
					}
					line = br.readLine();
				}
				br.close();
            } catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.out.println("Invalid parameter received: " + e.getMessage());
			e.printStackTrace();
		}

		// okay. got all the data.
		int nMatches = Integer.parseInt((String) params.get("numOfMatches"));
		System.out.println("numMatches==" + nMatches);
		int nGroups = 0;
		int groupSize = 0;
		int nRounds = 0;
		BufferedWriter file = null;
		try {
			file = new BufferedWriter(new FileWriter("out.csv"));
			// The doubled backslashes put a literal backslash before each semicolon, so every
			// metadata line starts with "\;\;".
			file.write("\\;\\; Experiment Time: " + params.get("exptime")+"\n");
            file.write("\\;\\; Number of Subjects Used: \n");
            file.write("\\;\\; Number of Matches Run: " + params.get("numOfMatches") + "\n");
            file.write("\\;\\;\n");
            file.write("\\;\\; Table Name: Group Transaction Data\n");
            file.write("matchId,roundId,groupId,transactionId,");
			
			String[] keyStrings = {"time","marketNum","bidder","bidderParty","bidderSamples",
								   "bidderValue","bid","seller","sellerParty","sellerSamples",
								   "sellerValue","transacted"};
			// display[k] is set once here and then chosen per row too, so each data row has
			// exactly the columns named in the header, in keyStrings order.
			boolean[] display = new boolean[keyStrings.length];
			for (int i=0; i<keyStrings.length; i++) {
				display[i] = false;
				Enumeration keys = params.keys();
				boolean found = false;
				// Stops at the first key with this suffix, so each field name is written at most
				// once.
				while (keys.hasMoreElements() && !found) {
					String key = (String) keys.nextElement();
					if (key.endsWith(keyStrings[i])) {
						file.write(keyStrings[i] + ",");
						found = true;
						display[i] = true;
					}
				}
			}
			file.write("\n");
			for (int i=0; i<nMatches; i++) {
				// A missing status gives null, which equalsIgnoreCase treats as not equal, so the
				// match is skipped.
				if (!"OK".equalsIgnoreCase((String)params.get("match." + i + ".status"))) {
					System.out.println("match." + i + ".status != OK");
				} else {
					if (((String)params.get("match." + i + ".practice")).equalsIgnoreCase("true")) {
						System.out.println("match." + i + "practice==true");
					} else {
						// determine number of groups
						nGroups = 0;
						boolean more = true;
						// Counting stops at the first missing group index; if groups 0, 1 and 3
						// exist, nGroups is 2.
						while (more) {
							if (params.containsKey("match." + i + ".group." + nGroups + ".clients")) {
								nGroups++;
							} else {
								more = false;
							}
						}		   
						System.out.println("match." + i + ".numGroups==" + nGroups);
						// determine group size
						if (params.containsKey("match." + i + ".groupSize")) {
							groupSize = Integer.parseInt((String) params.get("match." + i + ".groupSize"));
						} else {
							// -1 marks not found while earlier matches are searched from i-1 down
							// to 0. If match 2 lacks groupSize, match 1 lacks it and match 0 has
							// 4, the result is 4; if none has it, it stays -1.
							groupSize = -1;
							int currM = i-1;
							while (groupSize == -1 && currM >= 0) {
								if (params.containsKey("match." + currM + ".groupSize")) {
									groupSize = Integer.parseInt((String) params.get("match." + currM + ".groupSize"));
								}
								currM--;
							}
						}
						System.out.println("match." + i + ".groupSize==" + groupSize);
						for (int g=0; g<nGroups; g++) {
							// Each group's market numbers its transactions from 0, and the ids keep
							// running across its rounds. If round 0 holds ids 0 to 2, round 1 starts at id 3.
							int nTransactions = 0;
							// determine number of rounds
							if (params.containsKey("match." + i + ".maxRounds")) {
								nRounds = Integer.parseInt((String)params.get("match." + i + ".maxRounds"));
							} else {
								// If no match defines maxRounds, nRounds stays -1 and the round
								// loop does not run.
								nRounds = -1;
								int currM = i-1;
								while (nRounds == -1 && currM >= 0) {
									if (params.containsKey("match." + currM + ".maxRounds")) {
										nRounds = Integer.parseInt((String)params.get("match." + currM + ".maxRounds"));
									}
									currM--;
								}
							}
							System.out.println("match." + i + ".maxRounds=" + nRounds);
							for (int r=0; r<nRounds; r++) {
								// A round that is not OK adds no transactions, so the next OK
								// round resumes from the same running id.
								if (!"OK".equalsIgnoreCase((String)params.get("match." + i + ".round." + r + ".status"))) {
									System.out.println("match." + i + ".round." + r + ".status != OK");
								} else {
									// determine # of transactions
									boolean moreT = true;
									int roundTransactions = 0;
									// Probing starts at the group's running id, as the round's ids
									// follow on from earlier rounds.
									while (moreT) {
										String prefix = "match." + i + ".group." + g + ".round." + r +
											".transaction." + (nTransactions + roundTransactions) + ".";
										System.out.println("looking for " + prefix + "time");
										if (params.containsKey(prefix + "time")) {
											roundTransactions++;
										} else {
											moreT = false;
										}
									}
									System.out.println("match." + i + ".group." + g + ".round." + r + ".numTransactions=" + roundTransactions);
									for (int t=nTransactions; t<(nTransactions + roundTransactions); t++) {
										String prefix = "match." + i + ".group." + g + ".round." + r +
											".transaction." + t + ".";
										// The row starts with match, round, group and the
										// group-wide transaction id t.
										file.write(i + "," + r + "," + g + "," + t + ",");
										for (int k=0; k<keyStrings.length; k++) {
											if (display[k]) {
												if (params.containsKey(prefix + keyStrings[k])) {
													file.write(((String)params.get(prefix + keyStrings[k]) + ","));
												} else {
													// A shown column whose key is absent for this
													// transaction gets N/A, keeping the row aligned with
													// the header.
													file.write("N/A,");
												}
											}
										}
										file.write("\n");
									}
									
									nTransactions += roundTransactions;
								}
							}
						}
					}
				}
			}
			file.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing again covers an exception that skipped the earlier close; closing an already
			// closed writer has no effect.
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
