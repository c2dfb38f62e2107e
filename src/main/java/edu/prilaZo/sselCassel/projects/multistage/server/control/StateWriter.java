package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.BadOutputFormatException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.CSVOutputWriter;
import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.HTMLOutputWriter;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.MatchHistory;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Base for writers that persist experiment results. Subclasses are expected to set targetFile,
 * fwriter and experiment before calling the writers. Everything is read from
 * ServerVariables.clients and ServerVariables.matches. A client's number in every key and id
 * attribute is its position in that list, not its getId() value.
 */
public abstract class StateWriter
{
	private static Category log = Category.getInstance(StateWriter.class);
	/** Properties object for writing to the output file **/
	protected Properties stateProps;
	/** File that we're writing to **/
	protected File targetFile;
	/** FileWriter to which we're writing information **/
	protected FileWriter fwriter;

	/**
	 * Write client information that is generic to this experiment. This includes identification information
	 */
	protected void writeClientInfo()
	{
		try
		{
			// Each write failure is logged and swallowed, so lines already written before an
			// exception stay in the file.
			Vector clients = ServerVariables.clients;
			fwriter.write("numOfSubjects=" + clients.size() + MSConstants.newline + MSConstants.newline);
			for (int i = 0; i < clients.size(); i++)
			{
				ClientData cdata = (ClientData) clients.get(i);
				// The index i is the client's position in the list; the id written here is the
				// only link to ClientData.getId().
				fwriter.write("client." + i + ".id=" + cdata.getId() + MSConstants.newline);
				fwriter.write("client." + i + ".name=" + cdata.getName() + MSConstants.newline);
			}

			fwriter.write("" + MSConstants.newline);
		}
		catch (Exception e)
		{
			log.error("Failed to write generic client data to output " + MSConstants.newline + e);
		}
	}

	/**
	 * Write client payoff information as plain text to the results file
	 */
	protected void writeClientPayoffs()
	{
		try
		{
			fwriter.write("# Client Payoff Information" + MSConstants.newline + MSConstants.newline);
			Vector clients = ServerVariables.clients;

			for (int i = 0; i < clients.size(); i++)
			{
				ClientData cdata = (ClientData) clients.get(i);
				int numMatches = cdata.getNumMatches();

				for (int m = 0; m < numMatches; m++)
				{
					// Keys take the form client.<i>.match.<m>.payoff, e.g.
					// client.2.match.0.payoff=4.5.
					fwriter
					.write("client." + i + ".match." + m + ".payoff=" + cdata.getMatchPayoff(m) + MSConstants.newline);
				}

				fwriter.write("client." + i + ".totalPayoff=" + cdata.getTotalPayoff() + MSConstants.newline
						+ MSConstants.newline);
			}
			fwriter.write("" + MSConstants.newline);
		}
		catch (Exception e)
		{
			log.error("Failed to write client payoff information to output" + MSConstants.newline + e);
		}
	}

	/**
	 * Write payoff summary information for all clients scheduled in this experiment
	 * to a special file, meant for external consumption
	 */
	protected void writePayoffFile()
	{
		FileWriter fwriter = null;
		try
		{
			String payoffFile = targetFile.getAbsolutePath() + ".pay";
			// This local writer shadows the fwriter field, so the main results stream is
			// untouched. The summary goes to a sibling file named after targetFile with ".pay"
			// appended.
			fwriter = new FileWriter(payoffFile);
			fwriter.write("# Multistage Payoff Summary" + MSConstants.newline + MSConstants.newline);
			// The header uses the same column widths as the data rows so the columns line up. Rows
			// end with "\n" whatever MSConstants.newline is.
			String format = "%1$-40s %2$-10s %3$-10s %4$-10s\n";
			StringBuffer buffer = new StringBuffer();
			String[] headers =
			{ "# Name", "In-Game", "Exchanged", "Rounded" };
			// Locale.US keeps the decimal separator a point regardless of the server's default
			// locale.
			Formatter formatter = new Formatter(buffer, Locale.US);
			formatter.format(format, (Object[]) headers);
			// Each row has a left-justified 40-character name and three 10-character columns with
			// two decimals, e.g. 3.5 prints as "3.50".
			format = "%1$-40s %2$-10.2f %3$-10.2f %4$-10.2f\n";
			for (int i = 0; i < ServerVariables.clients.size(); i++)
			{
				ClientData client = (ClientData) ServerVariables.clients.get(i);
				String name = "# ID " + client.getId() + ": " + client.getName();
				double inGame = client.getTotalPayoff();
				double exchanged = client.getTotalPayoffExchanged();
				double payoff = client.getTotalPayoffExchangedAndRounded();
				// The doubles are narrowed to Float before formatting; "%.2f" accepts either.
				Object[] row =
				{ name, new Float(inGame), new Float(exchanged), new Float(payoff) };
				formatter.format(format, row);
			}
			fwriter.write(buffer + MSConstants.newline);
			fwriter.write("" + MSConstants.newline + MSConstants.newline);
			fwriter.close();
			log.info("Wrote payoff summary to output payoff file: " + payoffFile);
		}
		catch (Exception e)
		{
			log.error("Failed to write the payoff summary" + MSConstants.newline + e);
		}
		finally
		{
			try
			{
				if (fwriter != null)
					fwriter.close();
			}
			catch (IOException e)
			{
				log.error("Failed to close the payoff summary file" + MSConstants.newline + e);
			}
		}
	}

	/**
	 * Creates and returns a new XML element with client payoff information
	 * 
	 * <Payoffs> <client id="0"> <matchPayoff matchId="0">...</matchPayoff> <matchPayoff matchId="1">...</matchPayoff>
	 * ... <payoff>totalPayoff </payoff> </client> ... </Payoffs>
	 * 
	 * @return XML element with client payoff information
	 */
	protected Element writeClientPayoffsToXML()
	{
		Element payoffs = new Element("Payoffs");

		Vector clients = ServerVariables.clients;

		for (int i = 0; i < clients.size(); i++)
		{
			ClientData cdata = (ClientData) clients.get(i);
			Element client = new Element("client");
			// The id is the list index, not cdata.getId(), matching the plain-text keys.
			client.setAttribute("id", Integer.toString(i));
			int numMatches = cdata.getNumMatches();

			for (int m = 0; m < numMatches; m++)
			{
				Element matchPayoff = new Element("matchPayoff");
				matchPayoff.setAttribute("matchId", Integer.toString(m));
				matchPayoff.addContent(Float.toString(cdata.getMatchPayoff(m)));
				client.addContent(matchPayoff);
			}
			client.addContent(new Element("payoff").addContent(Float.toString(cdata.getTotalPayoff())));
			payoffs.addContent(client);
		}
		return payoffs;
	}

	/**
	 * Write data related to the matcher and its activities
	 */
	protected void writeMatcherData()
	{
	}

	/**
	 * Write state information to the output file for a specific match. This includes match status, matcher output,
	 * group composition and group and client outputs
	 * 
	 * @param match
	 */
	protected void writeMatchData(int match)
	{
		try
		{
			Vector clients = ServerVariables.clients;
			Match realMatch = (Match) ServerVariables.matches.get(match);
			// Integer division, e.g. 10 clients in groups of 3 gives 3 groups, so only group ids
			// 0..2 are written. A group size of zero throws here, and the catch below drops the
			// whole match block.
			int numGroups = clients.size() / realMatch.getGroupSize();
			boolean aborted = wasAborted(match);

			if (aborted)
			{
				fwriter.write("match." + match + ".status=ABORTED" + MSConstants.newline);
			}
			else
			{
				fwriter.write("match." + match + ".status=OK" + MSConstants.newline);
			}
			fwriter.write("match." + match + ".practice=" + realMatch.isPracticeMatch() + MSConstants.newline);
			fwriter.write(MSConstants.newline);

			// A blank separator line is added only when the matcher actually produced output.
			if (writeMatcherOutput(match))
				fwriter.write(MSConstants.newline);

			// For an aborted match only the status, practice flag and matcher output are recorded.
			// Groups and clients are skipped.
			if (aborted)
			{
				return;
			}

			for (int i = 0; i < numGroups; i++)
			{
				String str = "";
				// Groups are rebuilt by scanning every client's group id for this match, so each
				// group line costs a pass over all clients.
				for (int j = 0; j < clients.size(); j++)
				{
					ClientData cdata = (ClientData) clients.get(j);
					int g = cdata.getGroupId(match);
					if (g == i)
					{
						str += "" + j + ",";
					}
				}
				// Drops the trailing comma, e.g. "0,3," becomes "0,3". This relies on every group
				// index below numGroups holding at least one client. An empty list reaches
				// substring(0, -1) and the catch ends this match's output.
				fwriter.write("match." + match + ".group." + i + ".clients=" + str.substring(0, (str.length() - 1))
						+ MSConstants.newline);

				// Write group-specific output to the experiment history (if any)
				writeGroupMatchOutput(match, i);
			}

			for (int i = 0; i < clients.size(); i++)
			{
				writeClientMatchOutput(match, i);
			}

			fwriter.write(MSConstants.newline);
		}
		catch (Exception e)
		{
			log.error("Failed to write match data for persistence file match " + match + MSConstants.newline + e);
			e.printStackTrace();
		}
	}

	/**
	 * Writes match-wide and per-client matcher output, each entry being a String[] with key at [0]
	 * and value at [1]. Returns true only if at least one line was written; any exception is
	 * logged and reported as false.
	 */
	private boolean writeMatcherOutput(int match)
	{
		try
		{
			boolean dataAdded = false;
			if (ServerVariables.manualMatcher != null)
			{
				Vector matcherOutput = ServerVariables.manualMatcher.getMatchOutput(match);
				if (matcherOutput != null)
				{
					for (int j = 0; j < matcherOutput.size(); j++)
					{
						String[] output = (String[]) matcherOutput.get(j);
						// Keys take the form match.<m>.matcher.<key>=<value>.
						fwriter.write("match." + match + ".matcher." + output[0] + "=" + output[1] + MSConstants.newline);
						dataAdded = true;
					}
				}
				for (int i = 0; i < ServerVariables.clients.size(); i++)
				{
					Vector moutput = ServerVariables.manualMatcher.getMatchOutput(i, match);
					if (moutput != null)
					{
						for (int j = 0; j < moutput.size(); j++)
						{
							String[] output = (String[]) moutput.get(j);
							// Keys take the form match.<m>.matcher.client.<i>.<key>=<value>.
							fwriter.write("match." + match + ".matcher.client." + i + "." + output[0] + "=" + output[1]
									+ MSConstants.newline);
							dataAdded = true;
						}
					}

				}
			}
			return dataAdded;
		}
		catch (Exception e)
		{
			log.error("Failed to write the Manual Matcher output for match " + match);
		}
		return false;
	}

	private void writeGroupMatchOutput(int match, int group)
	{
		try
		{
			Match realMatch = (Match) ServerVariables.matches.get(match);
			Vector generalOutput = realMatch.getMatchOutput(group);
			if (generalOutput != null)
			{
				for (int j = 0; j < generalOutput.size(); j++)
				{
					String[] output = (String[]) generalOutput.get(j);
					fwriter.write("match." + match + ".group." + group + "." + output[0] + "=" + output[1]
							+ MSConstants.newline);
				}
			}
		}
		catch (Exception e)
		{
			log.error("Failed to write group-specific match output for match " + match + ", group " + group);
		}
	}

	private void writeClientMatchOutput(int match, int client)
	{
		try
		{
			ClientData cdata = (ClientData) ServerVariables.clients.get(client);
			/* write output as returned from the module */
			String keyPrefix = "match." + (match) + ".client." + client + ".";
			Vector clientOutput = cdata.getMatchOutput(match);
			if (clientOutput != null)
			{
				for (int j = 0; j < clientOutput.size(); j++)
				{
					String[] output = (String[]) clientOutput.get(j);
					String line = keyPrefix + output[0] + "=" + output[1];
					fwriter.write(line + MSConstants.newline);
				}
			}
		}
		catch (Exception e)
		{
			log.error("Failed to write client-specific match output for match " + match + ", client " + client);
		}
	}

	/**
	 * Write state information to the results file for a specific round. Information written includes round status
	 * (success/abort), client payoffs and outputs
	 * 
	 * @param match
	 *            The specific match for which round data is being written
	 * @param round
	 *            The round whose data is being written
	 */
	protected void writeRoundData(int match, int round)
	{
		try
		{
			Vector clients = ServerVariables.clients;
			Match realMatch = (Match) ServerVariables.matches.get(match);
			int numGroups = clients.size() / realMatch.getGroupSize();
			/* write round status (using overall status) */
			fwriter.write("match." + (match) + ".round." + (round) + ".status="
					+ parseStatus(getRoundStatus(match, round)) + MSConstants.newline);

			/* write group-based data */
			for (int i = 0; i < numGroups; i++)
			{
				// The helper takes (round, match, group), the reverse of this method's (match,
				// round) order.
				writeGroupRoundOutput(round, match, i);
			}

			/* write client-specific data */
			String keyPrefix;
			for (int i = 0; i < clients.size(); i++)
			{
				if (!wasClientAborted(match, round, i))
				{
					ClientData cdata = (ClientData) clients.get(i);
					/* output the performance here */
					keyPrefix = "match." + (match) + ".client." + (i) + ".round." + (round) + ".";
					// Keys take the form match.<m>.client.<i>.round.<r>.payoff=<value>.
					fwriter.write(keyPrefix + "payoff=" + cdata.getPayoff(match, round) + MSConstants.newline);
					writeClientRoundOutput(round, match, i);
				}
			}
			fwriter.write(MSConstants.newline);
		}
		catch (Exception e)
		{
			log.error("Failed to write persistence output for match " + match + " and round " + round + MSConstants.newline + e);
			e.printStackTrace();
		}
	}

	private void writeGroupRoundOutput(int round, int match, int group)
	{
		try
		{
			Match realMatch = (Match) ServerVariables.matches.get(match);
			Vector generalOutput = realMatch.getRoundOutput(group, round);
			if (generalOutput != null)
			{
				for (int j = 0; j < generalOutput.size(); j++)
				{
					String[] output = (String[]) generalOutput.get(j);
					fwriter.write("match." + match + ".group." + group + ".round." + round + "." + output[0] + "="
							+ output[1] + MSConstants.newline);
				}
			}
		}
		catch (Exception e)
		{
			log.error("Failed to write group-specific round output for round " + round + ", match " + match
					+ ", group " + group);
		}
	}

	private void writeClientRoundOutput(int round, int match, int client)
	{
		try
		{
			ClientData cdata = (ClientData) ServerVariables.clients.get(client);
			/* write output as returned from the module */
			String keyPrefix = "match." + (match) + ".client." + client + ".round." + round + ".";
			Vector clientOutput = cdata.getRoundOutput(match, round);
			if (clientOutput != null)
			{
				for (int j = 0; j < clientOutput.size(); j++)
				{
					String[] output = (String[]) clientOutput.get(j);
					String line = keyPrefix + output[0] + "=" + output[1];
					fwriter.write(line + MSConstants.newline);
				}
			}
		}
		catch (Exception e)
		{
			log.error("Failed to write client-specific round output for round " + round + ", match " + match
					+ ", client " + client);
		}
	}

	/**
	 * Builds the match element with status, practice flag, matcher output and per-group client
	 * output. Unlike the plain-text writer, groups are still emitted for aborted matches.
	 */
	protected Element writeMatchDataToXML(int match)
	{
		Element matchElmt = new Element("match");
		matchElmt.setAttribute("id", Integer.toString(match));

		Vector clients = ServerVariables.clients;
		Match realMatch = (Match) ServerVariables.matches.get(match);

		if (wasAborted(match))
			matchElmt.setAttribute("status", "ABORTED");
		else
			matchElmt.setAttribute("status", "OK");

		matchElmt.setAttribute("practice", Boolean.toString(realMatch.isPracticeMatch()));

		// Matcher output goes in before the groups, so it is the first child of the match element.
		writeMatcherOutputToXML(match, matchElmt);

		int numGroups = clients.size() / realMatch.getGroupSize();
		for (int i = 0; i < numGroups; i++)
		{
			Element group = new Element("group");
			group.setAttribute("id", Integer.toString(i));

			Element general = new Element("general");
			// The general element is attached only when the group has output, so empty groups
			// carry only their client children.
			if (writeGroupMatchOutputToXML(match, i, general))
				group.addContent(general);

			for (int j = 0; j < clients.size(); j++)
			{
				ClientData cdata = (ClientData) clients.get(j);
				if (cdata.getGroupId(match) != i)
					continue;
				Element client = new Element("client");
				client.setAttribute("id", Integer.toString(j));
				writeClientMatchOutputToXML(match, j, client);
				group.addContent(client);
			}
			matchElmt.addContent(group);
		}
		return matchElmt;
	}

	private void writeMatcherOutputToXML(int match, Element parent)
	{
		if (ServerVariables.manualMatcher != null)
		{
			Element matcher = new Element("matcher");
			Vector matcherOutput = ServerVariables.manualMatcher.getMatchOutput(match);
			if (matcherOutput != null && matcherOutput.size() > 0)
			{
				Element general = new Element("general");
				for (int j = 0; j < matcherOutput.size(); j++)
				{
					String[] output = (String[]) matcherOutput.get(j);
					// Output keys become XML element names, so each key must be a legal XML name
					// or JDOM rejects it. These XML writers do not catch that exception.
					general.addContent(new Element(output[0]).addContent(output[1]));
				}
				matcher.addContent(general);
			}

			for (int i = 0; i < ServerVariables.clients.size(); i++)
			{
				Vector moutput = ServerVariables.manualMatcher.getMatchOutput(i, match);
				if (moutput != null && moutput.size() > 0)
				{
					Element client = new Element("client");
					client.setAttribute("id", Integer.toString(i));
					for (int j = 0; j < moutput.size(); j++)
					{
						String[] output = (String[]) moutput.get(j);
						client.addContent(new Element(output[0]).addContent(output[1]));
					}
					matcher.addContent(client);
				}
			}
			// Whenever a manual matcher exists, a matcher element is added even if it ends up with
			// no children.
			parent.addContent(matcher);
		}
	}

	private boolean writeGroupMatchOutputToXML(int match, int group, Element parent)
	{
		Match realMatch = (Match) ServerVariables.matches.get(match);
		boolean added = false;
		Vector groupOutput = realMatch.getMatchOutput(group);
		if (groupOutput != null && groupOutput.size() > 0)
		{
			for (int j = 0; j < groupOutput.size(); j++)
			{
				String[] output = (String[]) groupOutput.get(j);
				parent.addContent(new Element(output[0]).addContent(output[1]));
			}
			added = true;
		}
		return added;
	}

	private void writeClientMatchOutputToXML(int match, int client, Element parent)
	{
		ClientData cdata = (ClientData) ServerVariables.clients.get(client);
		/* write output as returned from the module */
		Vector clientOutput = cdata.getMatchOutput(match);
		if (clientOutput != null)
		{
			for (int k = 0; k < clientOutput.size(); k++)
			{
				String[] output = (String[]) clientOutput.get(k);
				parent.addContent(new Element(output[0]).addContent(output[1]));
			}
		}
	}

	/**
	 * Does nothing for a null element. Otherwise the match number is read back from the element's
	 * "id" attribute, so the element must carry a numeric id, as those from writeMatchDataToXML
	 * do.
	 */
	protected void writeRoundDataToXML(Element matchElmt, int round)
	{
		if (matchElmt == null)
			return;

		int match = Integer.parseInt(matchElmt.getAttributeValue("id"));

		Match realMatch = (Match) ServerVariables.matches.get(match);
		Vector clients = ServerVariables.clients;
		int numGroups = clients.size() / realMatch.getGroupSize();

		Element roundElmt = new Element("round");
		roundElmt.setAttribute("id", Integer.toString(round));
		roundElmt.setAttribute("status", parseStatus(getRoundStatus(match, round)));

		for (int j = 0; j < numGroups; j++)
		{
			// The group and client abort checks below currently report false, so every group and
			// client is written.
			if (wasGroupAborted(match, round, j))
				continue;

			Element group = new Element("group");
			group.setAttribute("id", Integer.toString(j));

			Element general = new Element("general");
			if (writeGroupRoundOutputToXML(round, match, j, general))
				group.addContent(general);

			for (int i = 0; i < clients.size(); i++)
			{
				if (wasClientAborted(match, round, i))
					continue;
				ClientData cdata = (ClientData) clients.get(i);
				if (cdata.getGroupId(match) != j)
					continue;
				Element client = new Element("client");
				client.setAttribute("id", Integer.toString(i));
				client
				.addContent(new Element("payoff").addContent(Float.toString(cdata.getPayoff(match, round))));
				writeClientRoundOutputToXML(round, match, i, client);
				group.addContent(client);
			}
			roundElmt.addContent(group);
		}
		matchElmt.addContent(roundElmt);
	}

	private void writeClientRoundOutputToXML(int round, int match, int client, Element parent)
	{
		ClientData cdata = (ClientData) ServerVariables.clients.get(client);
		/* write output as returned from the module */
		Vector clientOutput = cdata.getRoundOutput(match, round);
		if (clientOutput != null)
		{
			for (int j = 0; j < clientOutput.size(); j++)
			{
				String[] output = (String[]) clientOutput.get(j);
				parent.addContent(new Element(output[0]).addContent(output[1]));
			}
		}
	}

	private boolean writeGroupRoundOutputToXML(int round, int match, int group, Element parent)
	{
		Match realMatch = (Match) ServerVariables.matches.get(match);
		boolean added = false;
		Vector groupOutput = realMatch.getRoundOutput(group, round);
		if (groupOutput != null && groupOutput.size() > 0)
		{
			for (int j = 0; j < groupOutput.size(); j++)
			{
				String[] output = (String[]) groupOutput.get(j);
				parent.addContent(new Element(output[0]).addContent(output[1]));
			}
			added = true;
		}
		return added;
	}

	/**
	 * Returns the status of a round as recorded by the server for a given client
	 * 
	 * @param match
	 *            The identifier of a match
	 * @param round
	 *            The identifier of a round
	 * @param client
	 *            The identifier of a specific client
	 * @return Round status for a given client as an int constant
	 */
	protected int getRoundStatus(int match, int round, int client)
	{
		ClientData cdata = (ClientData) ServerVariables.clients.get(client);
		return cdata.getRoundStatus(match, round);
	}

	/**
	 * Returns the status of a round as recorded by the server across all clients
	 * 
	 * @param match
	 *            The identifier of a match
	 * @param round
	 *            The identifier of a round
	 * @return Overall round status as an int constant
	 */
	protected int getRoundStatus(int match, int round)
	{
		Vector clients = ServerVariables.clients;
		// Combines per-client statuses. Any ABORTED, or a mix of OK and UNPLAYED, gives ABORTED.
		// All UNPLAYED gives UNPLAYED and all OK gives OK. For example, OK, OK, UNPLAYED returns
		// ABORTED at the third client. With no clients, or only unrecognised statuses, the result
		// stays -1, which parseStatus renders as "ABORTED".
		int finalStatus = -1;
		for (int i = 0; i < clients.size(); i++)
		{
			int status = getRoundStatus(match, round, i);
			if (status == MatchHistory.ROUND_ABORTED)
				return MatchHistory.ROUND_ABORTED;
			else if (status == MatchHistory.ROUND_UNPLAYED)
			{
				if (finalStatus == MatchHistory.ROUND_OK)
					return MatchHistory.ROUND_ABORTED;
				finalStatus = MatchHistory.ROUND_UNPLAYED;
			}
			else if (status == MatchHistory.ROUND_OK)
			{
				if (finalStatus == MatchHistory.ROUND_UNPLAYED)
					return MatchHistory.ROUND_ABORTED;
				finalStatus = MatchHistory.ROUND_OK;
			}
		}
		return finalStatus;
	}

	/**
	 * Any value other than OK or UNPLAYED, including the -1 from getRoundStatus, is reported as
	 * "ABORTED".
	 */
	protected String parseStatus(int status)
	{
		if (status == MatchHistory.ROUND_OK)
		{
			return "OK";
		}
		else if (status == MatchHistory.ROUND_UNPLAYED)
		{
			return "UNPLAYED";
		}
		else if (status == MatchHistory.ROUND_ABORTED)
		{
			return "ABORTED";
		}
		else
		{
			return "ABORTED";
		}
	}

	/**
	 * Returns true if a match was not finished by at least one client
	 * 
	 * @param matchNum
	 *            The identifier of a match
	 * @return True if the match was aborted, false otherwise
	 */
	protected boolean wasAborted(int matchNum)
	{
		// A match counts as aborted as soon as one client has not finished it. With no clients
		// this returns false.
		Vector clients = ServerVariables.clients;
		for (int i = 0; i < clients.size(); i++)
		{
			ClientData cdata = (ClientData) clients.get(i);
			if (!cdata.getMatchFinished(matchNum))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if a specific round was aborted for all the clients, that is to say all clients had an abort status
	 * for it
	 * 
	 * @param match
	 *            The match that the round belongs to
	 * @param round
	 *            The round whose status is being queried
	 * @return True if the round was aborted, false otherwise
	 */
	protected boolean wasAborted(int match, int round)
	{
		// True only if every client was aborted; with no clients this returns true.
		Vector clients = ServerVariables.clients;
		for (int i = 0; i < clients.size(); i++)
		{
			if (!wasClientAborted(match, round, i))
				return false;
		}
		return true;
	}

	/**
	 * Checks whether a specific round was aborted for a specific client. Currently always reports false
	 * 
	 * @param match
	 *            The match that the round belongs to
	 * @param round
	 *            The round whose status is being queried
	 * @param client
	 *            The client that is being queried
	 * @return Always false
	 */
	protected boolean wasClientAborted(int match, int round, int client)
	{
		getRoundStatus(match, round, client);
		return false;
	}

	/**
	 * Checks whether a specific round was aborted for a specific group. Currently always reports false
	 * 
	 * @param match
	 *            The match that the round belongs to
	 * @param round
	 *            The round whose status is being queried
	 * @param group
	 *            The group that is being queried
	 * @return Always false
	 */
	protected boolean wasGroupAborted(int match, int round, int group)
	{
		Vector clients = ServerVariables.clients;
		return false;
	}

	/**
	 * Returns the number of rounds for a given match
	 * 
	 * @param matchNum
	 *            The identifier of a match
	 * @return The number of rounds played for this match
	 */
	protected int getNumRounds(int matchNum)
	{
		// A positive round count configured on the match wins. Otherwise the largest count
		// recorded by any client is used, e.g. clients with 3, 5 and 4 rounds give 5. With no
		// clients the match's own non-positive value is returned.
		Match match = (Match) ServerVariables.matches.get(matchNum);
		int numRounds = match.getNumRounds();
		if (numRounds > 0)
			return numRounds;
		Vector clients = ServerVariables.clients;

		for (int i = 0; i < clients.size(); i++)
		{
			ClientData cdata = (ClientData) clients.get(i);
			int maxRound = cdata.getNumRounds(matchNum);
			if (maxRound > numRounds)
				numRounds = maxRound;
		}
		return numRounds;
	}

	/**
	 * Finds a match element in the specified document tree
	 * 
	 * @param matchId
	 *            Numeric Id of the match element
	 * @return The sought match element, or {@code null} if not found
	 */
	protected Element findMatchElement(int matchId)
	{
		if (experiment == null)
			return null;
		// Every match child must have an integer id attribute, or parsing throws
		// NumberFormatException. The first element with the id wins.
		List matches = experiment.getChildren("match");
		for (Iterator it = matches.iterator(); it.hasNext();)
		{
			Element match = (Element) it.next();
			int mid = Integer.parseInt(match.getAttributeValue("id"));
			if (mid == matchId)
				return match;
		}
		return null;
	}

	/**
	 * Finds the round element in a specific match element
	 * 
	 * @param match
	 *            Element representing the match
	 * @param roundId
	 *            The id of the round to be found
	 * @return The sought round element, or {@code null} if not found
	 */
	protected Element findRoundElement(Element match, int roundId)
	{
		if (match == null)
			return null;
		List rounds = match.getChildren("round");
		for (Iterator it = rounds.iterator(); it.hasNext();)
		{
			Element round = (Element) it.next();
			// Every round child must have an integer id attribute; the first element with the id
			// wins.
			int rid = Integer.parseInt(round.getAttributeValue("id"));
			if (rid == roundId)
				return round;
		}
		return null;
	}

	/**
	 * Outputs the analyzed data to a XML file
	 * 
	 * @throws IOException
	 */
	protected void persistXML() throws IOException
	{
		// Both the target file and the XML tree must be set. The failure is logged and rethrown so
		// callers cannot miss it.
		if (targetFile == null || experiment == null)
		{
			String msg = "Failed to persist experiment DATA in XML format, either output file or XML is not initialized properly";
			log.error(msg);
			throw new IOException(msg);
		}

		String fileName = targetFile.getAbsolutePath();

		// Generate an XML file out of the converted XML
		Document expDoc = new Document(experiment);
		// Indents with one space per level and puts each element on a new line.
		XMLOutputter xmlOutput = new XMLOutputter(" ", true);

		// Written beside targetFile with ".xml" appended.
		BufferedOutputStream bs = new BufferedOutputStream(new FileOutputStream(fileName + ".xml"));
		try
		{
			xmlOutput.output(expDoc, bs);
			bs.flush();
		}
		finally
		{
			bs.close();
		}
	}

	/**
	 * Outputs the analyzed data to a HTML file
	 * 
	 * @throws IOException
	 *             In case of problems while accessing the output file
	 * @throws BadOutputFormatException
	 *             In case of problems while parsing the XML results file
	 */
	protected void persistHTML() throws IOException, BadOutputFormatException
	{
		if (targetFile == null || experiment == null)
		{
			String msg = "Failed to persist experiment DATA in HTML format, either output file or XML is not initialized properly";
			log.error(msg);
			throw new IOException(msg);
		}
		String fileName = targetFile.getAbsolutePath();
		// Written beside targetFile with ".html" appended, using the same experiment tree as the
		// XML output.
		HTMLOutputWriter htmlWriter = new HTMLOutputWriter(fileName + ".html", experiment);
		htmlWriter.writeOutputToHTML();
	}

	/**
	 * Outputs the analyzed data to a CSV file
	 * 
	 * @throws IOException
	 * @throws BadOutputFormatException
	 */
	protected void persistCSV() throws IOException, BadOutputFormatException
	{
		if (targetFile == null || experiment == null)
		{
			String msg = "Failed to persist experiment DATA in CSV format, either output file or XML is not initialized properly";
			log.error(msg);
			throw new IOException(msg);
		}
		String fileName = targetFile.getAbsolutePath();
		// Written beside targetFile with ".csv" appended, using the same experiment tree as the
		// XML output.
		CSVOutputWriter csvWriter = new CSVOutputWriter(fileName + ".csv", experiment);
		csvWriter.writeOutputToCSV();
	}

	/** Root element on which we're going to write experiment data **/
	protected Element experiment = null;
}
