package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.BadOutputFormatException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.OutputBuilder;
import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.OutputBuilderCommons;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * <p>Title: XMLOutputBuilder</p>
 * <p>
 * Description: A concrete implementator of <code>OutputBuilder</code> that treats
 * all the experiment data (except payoffs) as attributes and elements of an
 * XML document, stored in org.jdom.Document, as an in-memory representation,
 * which can be easily saved as an XML file.</p>
 */
public class XMLOutputBuilder implements OutputBuilder, OutputBuilderCommons {
	
	/** prefix for client data */
	private static final String CLIENT = "client.";
	/** client.i.totalPayoff */
	private static final String TOTALPAYOFF = ".totalPayoff";
	/** client.i.name */
	private static final String NAME = ".name";
	/** suffix for repetitions */
	private static final String RS = ".repetitions";
	/** suffix for status */
	private static final String STATUS = ".status";
	/** prefix for match output */
	private static final String MS = "match.";
	/** suffix for type */
	private static final String TS = ".type";
	
	/** contains Multistage output data */
	private Properties props = null;
	/** number of matches */
	private int numOfMatches;
	/** number of subjects, a.k.a, clients */
	private int numOfSubjects;
	/** xml document for persistence storage of Multistage generated data */
	private Document xmlDoc = null;
	/** experiment element contains all experiment data in xml format */
	private Element experiment = null;
	/** outputter used to write the xml data to an OutputStream*/
	private XMLOutputter outputter = null;
	/** flag to indicate experiment data is ready to convert */
	private boolean xmlReady = false;
	/** reference match element */
	private Element refMatch = null;
	
	/**
	 * The constructor inits the key components of the builder, along with
	 * the prop file name, which is needed to provide Multistage output data.
	 * @param propFileName Multistage generated output file name.
	 * @throws IOException If the Multistage output file can't be read.
	 */
	public XMLOutputBuilder(String propFileName) throws IOException {
		// Delegates to the File constructor, so loading and setup happen in one place.
		this(new File(propFileName));
	}
	
	/**
	 * The constructor which uses a File object instead.
	 * @param propFile A File object referring to Multistage output file.
	 * @throws IOException If the Multistage output file can't be read.
	 */
	public XMLOutputBuilder(File propFile) throws IOException {
		props = new Properties();
		// All later building reads only from these properties. Changes to the file after
		// construction are not seen.
		FileInputStream in = new FileInputStream(propFile);
		try {
			props.load(in);
		}
		finally {
			in.close();
		}
		initialize();
	}
	
	/**
	 * Creates the experiment element, the document holding it and the
	 * outputter.
	 */
	protected void initialize() {
		// The experiment element is the document root, so everything added to it is part of
		// xmlDoc.
		experiment = new Element("experiment");
		xmlDoc = new Document(experiment);
		// Indents each level by two spaces and puts each element on a new line.
		outputter = new XMLOutputter("  ", true);
	}
	
	/**
	 * Builds the experiment element and its matches, once.
	 * Throws BadExperimentDataException if experiment data is malformated.
	 */
	public void buildExperimentElement() throws BadExperimentDataException {
		// formatOutput calls this on every write. The flag keeps a second call from adding the
		// match elements again.
		if (xmlReady) {
			return;
		}

		// The required keys are checked in the order exptime, exp.id, numOfMatches, numOfSubjects.
		// The first missing or unparsable one throws, and attributes set before it stay on the
		// element.
		String p = props.getProperty("exptime");
		if (p == null) {
			throw new
					BadExperimentDataException(
					"Can't find experiment time in the output file!");
		}
		experiment.setAttribute(new Attribute("exptime", p));

		p = props.getProperty("exp.id");
		if (p == null) {
			throw new
					BadExperimentDataException(
					"Can't find experiment ID in the output file!");
		}
		experiment.setAttribute(new Attribute("exp.id", p));

		p = props.getProperty("numOfMatches");
		if (p == null) {
			throw new
					BadExperimentDataException(
					"Can't find number of matches in the output file!");
		}
		try {
			numOfMatches = Integer.parseInt(p);
		}
		catch (NumberFormatException e) {
			throw new
					BadExperimentDataException(
					"Bad number of matches value in the output file!");
		}
		// The attribute keeps the text as read from the file, not the parsed int.
		experiment.setAttribute(new Attribute("numOfMatches", p));

		p = props.getProperty("numOfSubjects");
		if (p == null) {
			throw new
					BadExperimentDataException(
					"Can't find number of subjects in " +
					"the output file!");
		}
		try {
			numOfSubjects = Integer.parseInt(p);
		}
		catch (NumberFormatException e) {
			throw new
					BadExperimentDataException(
					"Bad number of subjects value in the output file!");
		}
		experiment.setAttribute(new Attribute("numOfSubjects", p));

		// Needs numOfMatches set above. The flag is set only if building the matches did not
		// throw.
		buildMatchElements();
		xmlReady = true;
	}
	
	/**
	 * Builds one match element per match and adds it to the experiment
	 * element. Aborted matches get only their id and status.
	 * @throws BadExperimentDataException If the Multistage output file does
	 * not have the data enough for a valid experiment XML document.
	 */
	public void buildMatchElements() throws BadExperimentDataException {
		Element match = null;

		// Matches are numbered from 0 to numOfMatches - 1. For match 2 the status key is
		// "match.2.status". A count of 0 gives no match elements.
		for (int i = 0; i < numOfMatches; i++) {
			match = new Element("match");
			match.setAttribute(new Attribute("id", Integer.toString(i)));
			// The match is attached before its status is read, so an aborted match still shows up
			// with its id and status.
			experiment.addContent(match);

			String statusStr = props.getProperty(MS + i + STATUS);
			if (statusStr == null) {
				throw new BadExperimentDataException(
						"Match status unknown for match: " + i + ". " +
						LINESEP +
						"This is likely an output file from older version " +
						"Multistage, you can correct the format by adding the " +
						"match.i.status property for each match.");
			}
			match.setAttribute(new Attribute("status", statusStr));

			// The comparison ignores case. An aborted match gets no practice attribute, groups or
			// rounds.
			if (statusStr.equalsIgnoreCase("ABORTED")) {
			continue;
		}
		
		String practiceStr = props.getProperty(MS + i + ".practice");
		if (practiceStr != null) {
			match.setAttribute(new Attribute("practice", practiceStr));
		}

		buildMatchElement(match);
		}
	}
	
	/**
	 * Builds the content of match element.
	 * @param match The mach element used as the container.
	 * @throws BadExperimentDataException If the Multistage output file does
	 * not contains properly defined elements.
	 */
	public void buildMatchElement(Element match)
			throws BadExperimentDataException {
		// Groups must be built first, because the rounds copy the match's group and client
		// elements.
		buildGroupElements(match);
		buildRoundElements(match);
	}
	
	/**
	 * Builds group elements under the match element.
	 * @param match The match element used as the container.
	 * @throws BadExperimentDataException If the Multistage output file does
	 * not contains properly defined elements.
	 */
	public void buildGroupElements(Element match)
			throws BadExperimentDataException {
		
		String grpStr = null;
		String grpAssignment = null;
		
		String matchId = match.getAttributeValue("id");

		// Groups are read from 0 upward until the first missing "match.<id>.group.<i>.clients"
		// key, so a gap in the numbering hides all later groups.
		for (int i = 0; ; i++ ) {
			grpStr = MS + matchId + ".group." + i + ".clients";
			grpAssignment = props.getProperty(grpStr);
			if (grpAssignment == null) {
				break;
			}
			// "0,3,5" gives three clients with ids "0", "3" and "5". Empty tokens are skipped, so
			// "1,,2" gives two clients. Spaces are kept, so "1, 2" gives the id " 2".
			StringTokenizer st = new StringTokenizer(grpAssignment, ",");
			Element grp = new Element("group");
			grp.setAttribute(new Attribute("id", Integer.toString(i)));

			while (st.hasMoreTokens()) {
				Element client = new Element("client");
				client.setAttribute(new Attribute("id", st.nextToken()));
				grp.addContent(client);
			}
			match.addContent(grp);
		}
	}
	
	/**
	 * Builds round elements under the match element.
	 * @param match The match element used as the container.
	 * @throws BadExperimentDataException If the Multistage output file does
	 * not contains properly defined elements.
	 */
	public void buildRoundElements(Element match)
			throws BadExperimentDataException {
		
		String matchId = match.getAttributeValue("id");
		
		String roundStatusStr = null;
		Element round = null;
		
		List groups = match.getChildren("group");
		int numOfGroups;
		Element grp = null;
		Element newGrp = null;
		
		List clients = null;
		int grpSize = 0;
		Element client = null;
		Element newClient = null;
		
		List params = null;
		int numOfParams = 0;
		String prefix = null;
		String param = null;
		String shortName = null;
		int last;

			// Rounds are read from 0 upward until the first missing "match.<id>.round.<j>.status"
			// key.
			for (int j = 0; ; j++) {
				roundStatusStr =
						props.getProperty(MS + match.getAttributeValue("id") +
						".round." + j + STATUS);
				if (roundStatusStr == null) {
					break;
				}
			
			 else {
				round = new Element("round");
				round.setAttribute(new Attribute("status", roundStatusStr));
				round.setAttribute(new Attribute("id", Integer.toString(j)));
				match.addContent(round);
			}
			// An aborted round keeps its id and status but gets no groups or client data.
			if (roundStatusStr.equalsIgnoreCase("ABORTED")) {
				continue;
			}

			numOfGroups = groups.size();

			for (int i = 0; i < numOfGroups; i++) {
				grp = (Element) groups.get(i);
				// each round gets its own copy of the group and its clients
				newGrp = new Element("group");
				newGrp.setAttribute(new Attribute("id", grp.getAttributeValue("id")));
				round.addContent(newGrp);

				clients = grp.getChildren("client");
				grpSize = clients.size();

				for (int z = 0; z < grpSize; z++) {
					client = (Element) clients.get(z);
					newClient = new Element("client");
					newClient.setAttribute(new Attribute("id", client.getAttributeValue("id")));
					newGrp.addContent(newClient);

					// For match 1, client 4 and round 2 this gives "match.1.client.4.round.2".
					prefix = MS + matchId + ".client." + client.
					getAttributeValue("id") + ".round." + j;

					// parameter names are collected once, from the first client's keys
					if (params == null) {
						// A key matches if it starts with the prefix and a dot. The name is what
						// follows the prefix and its dot, so "match.1.client.4.round.2.bid" gives
						// "bid". Each name becomes an element name, so it must be a legal XML
						// name. The order follows the property table's enumeration, not the file.
						params = new ArrayList();
						Enumeration keys = props.propertyNames();
						while (keys.hasMoreElements()) {
							String key = (String) keys.nextElement();
							if (key.startsWith(prefix + ".")) {
								last = prefix.length();
								params.add(key.substring(last +
										1, key.length()));
							}
						}
					}

					// The same names are used for every client and round of this match, whether or
					// not that client has each key.
					numOfParams = params.size();
					for (int k = 0; k < numOfParams; k++ ) {
						shortName = (String) params.get(k);
						param = prefix + "." + shortName;
						newClient.addContent(new Element(shortName).
								addContent(props.getProperty(param)));
					}
				}
				
			} // for i
		} // for j
	}
	
	/**
	 * Builds the payoffs element with the name and total payoff of each
	 * client and adds it to the experiment element.
	 */
	public void buildPayoffsElement() {

		String pfs = null;
		String ns = null;
		// Both buffers are reused for each subject and cleared at the end of the loop.
		StringBuffer payoffsb = new StringBuffer();
		StringBuffer namesb = new StringBuffer();
		Element payoff = null;
		Element name = null;
		Element client = null;

		Element payoffs = new Element("payoffs");
		experiment.addContent(payoffs);

		// numOfSubjects is set only by buildExperimentElement. Before that it is 0, so the payoffs
		// element stays empty.
		for (int i = 0; i < numOfSubjects; i++) {
			// For subject 3 the keys are "client.3.totalPayoff" and "client.3.name".
			payoffsb.append(CLIENT).append(i).append(TOTALPAYOFF);
			namesb.append(CLIENT).append(i).append(NAME);
			pfs = props.getProperty(payoffsb.toString());
			ns = props.getProperty(namesb.toString());
			name = new Element("name");
			payoff = new Element("payoff");
			// A missing value leaves an empty element rather than throwing.
			if (pfs != null) {
				payoff.addContent(pfs);
			}
			if (ns != null) {
				name.addContent(ns);
			}
			client = new Element("client");
			client.setAttribute(new Attribute("id", Integer.toString(i)));
			client.addContent(name);
			client.addContent(payoff);
			payoffs.addContent(client);
			payoffsb.delete(0, payoffsb.length());
			namesb.delete(0, namesb.length());
		}
	}
	
	/**
	 * Returns an clone of the xml document which is referred by
	 * XMLOutputBuilder.
	 * @return A cloned Document of the current <code>xmlDoc </code> Document.
	 */
	public Document cloneExperimentDocument() {
		return (Document)xmlDoc.clone();
	}
	
	/**
	 * Returns an clone of the experiment element.
	 * @return A cloned Element of the current <code>experiment </code> Element.
	 */
	public Element cloneExperimentElement() {
		return (Element)experiment.clone();
	}
	
	/**
	 * Returns the referred Element, so other output writers can process it.
	 * @return The the referred Element, so other output writers can process it.
	 */
	public Element getExperimentElement() {
		// This is the live element, not a copy, so changes made by callers show up in later
		// output.
		return experiment;
	}
	
	/**
	 * The base method that formats the output as XML data to an OutputStream,
	 * including a <code>java.io.FileOutputStream</code>
	 * @param out An OutputStream which receives formatted bytes and writes
	 * them to some device.
	 * @throws IOException if XMLOutputter failed.
	 * @throws BadOutputFormatException if the Multistage output data file is
	 * deemed not a valid file.
	 */
	public void formatOutput(OutputStream out)
			throws IOException, BadOutputFormatException {
		// Checked before building, so a null stream leaves the document untouched.
		if (out == null) {
			throw new IOException(
					"The destined OutputStream is null for writing output.");
		}
		buildExperimentElement();
		outputter.output(xmlDoc,out);
	}
	
	/**
	 * Builds the experiment data and returns it in XML format, for when no
	 * OutputStream is given.
	 * @return A String holding the XML document.
	 * @throws BadOutputFormatException if the Multistage output data file has
	 * format problems.
	 */
	public String formatOutput() throws BadOutputFormatException {
		buildExperimentElement();
		return outputter.outputString(xmlDoc);
	}
	
	/**
	 * Provides a common help message about the usage of the tool.
	 * @return A String containing the usage of XMLOutputBuilder.
	 */
	public static String getHelpMsg() {
		StringBuffer sb = new StringBuffer("Usage: java XMLOutputBuilder (inputFileName [outputFileName] | [-help])");
		sb.append(LINESEP).append("When outFileName is omitted, a default name, xml-inputFileName will be used.");
		return sb.toString();
	}
	
	/**
	 * The entry point of XMLOutputBuilder, help user to generate xml document,
	 * by calling the methods of the builder directly. It can be seen as a
	 * tool for rapid building XML experiment document given a Multistage
	 * generated output file.
	 * @param args Command line input arguments.
	 */
	public static void main(String[] args) {
		int size = args.length;
		// No arguments or more than two arguments print the help text and exit with status 0.
		if (size == 0 || size > 2) {
			System.out.print(getHelpMsg());
			System.exit(0);
		}
		if (size == 1 && args[0].equals("-help")) {
			System.out.print(getHelpMsg());
			System.exit(0);
		}

		String inFile = args[0];
		String outFile = null;

		if (size == 1) {
			// The default base name is "xml" joined to the input name with no separator, so
			// "run1.out" becomes "xmlrun1.out". The .xml, .csv and .html suffixes are added later.
			outFile = new StringBuffer().append("xml").append(inFile).toString();
		}

		if (size ==2) {
			outFile = args[1];
		}

		try {
			OutputBuilder xmlb = new XMLOutputBuilder(inFile);
			BufferedOutputStream bs =
				new BufferedOutputStream(
				new FileOutputStream(
				new StringBuffer().append(outFile).append(".xml").toString()));

			xmlb.formatOutput(bs);
			// The XML file is finished before the CSV and HTML writers run. Those writers read the
			// element that formatOutput built.
			bs.flush();
			bs.close();

			Element exp = ((XMLOutputBuilder) xmlb).getExperimentElement();
			CSVOutputWriter csvWriter =
					new CSVOutputWriter(
					new StringBuffer().append(outFile).append(".csv").toString(),
					exp);

			csvWriter.writeOutputToCSV();

			HTMLOutputWriter htmlWriter =
					new HTMLOutputWriter(
					new StringBuffer().append(outFile).append(".html").toString(),
					exp);

			htmlWriter.writeOutputToHTML();

			System.out.println(
					new StringBuffer().
					append("Output service has successfully transformed ").
					append("output file: ").append(inFile).
					append(" a spreadsheet file: ").append(outFile).toString());
		}
		catch (Exception e) {
			// Any failure is only printed. Files already written by earlier steps are left in
			// place.
			e.printStackTrace();
		}
	}
}
