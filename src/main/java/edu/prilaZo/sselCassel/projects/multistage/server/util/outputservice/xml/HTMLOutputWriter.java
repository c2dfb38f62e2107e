/*
 * Renders a JDOM experiment element as a single HTML 4.01 page. As in CSVOutputWriter, the
 * constructor wraps the element in an OutputTableBuilder, and the six tables it returns are added
 * in a fixed order, here through tableToHTML. The page holds the doctype and head, then a body
 * that opens with h2 lines from the element's attributes. After those come the tables, the
 * matchParams text between rules, the disclaimer and the closing html tag. The file is written in
 * ISO-8859-1, the charset the head declares.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.BadOutputFormatException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.StringReader;

import org.apache.log4j.Category;
import org.jdom.Element;

public class HTMLOutputWriter
{
	public HTMLOutputWriter(String outputFileName, Element exp)
		throws BadOutputFormatException
	{
		this(new File(outputFileName), exp);
	}

	/**
	 * A null element throws before the table builder is made, so every instance has one.
	 */
	public HTMLOutputWriter(File outputFile, Element exp)
		throws BadOutputFormatException
	{
		this.outputFile = outputFile;
		this.exp = exp;

		if(exp == null)
		{
			throw new BadOutputFormatException("Null root experiment element, " +
					"faled to initiate HTML output writer.");
		}

		tableBuilder = new OutputTableBuilder(exp);
	}

	/**
	 * The file is opened, and so truncated, before formatToHTML runs. close in finally runs
	 * whether formatting or writing throws. ISO-8859-1 matches the charset in the meta tag from
	 * getHTMLHeader.
	 */
	public void writeOutputToHTML()
		throws BadOutputFormatException, IOException
	{
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(outputFile), "ISO-8859-1"));
		try
		{
			writer.write(formatToHTML());

			writer.flush();
		}
		finally
		{
			writer.close();
		}
	}

	/**
	 * Tables that come back null are skipped, and each present one is followed by two line breaks.
	 * The match parameters sit between two hr rules. The closing body tag is written here, while
	 * getHTMLFooter only closes html.
	 */
	private String formatToHTML()
		throws BadOutputFormatException, IOException
	{
		StringBuffer sb = new StringBuffer(getHTMLHeader());
		sb.append(NEWLINE).append("<body>").append(NEWLINE);
		sb.append(getExperimentMetaInfo()).append(NEWLINE);

		TableFormatter generalMatcherTable = tableBuilder.getGeneralMatcherTable();
		if(generalMatcherTable != null)
		{
			sb.append(generalMatcherTable.tableToHTML()).append(NEWLINE).
					append(NEWLINE);
		}

		TableFormatter clientMatcherTable = tableBuilder.getClientMatcherTable();
		if(clientMatcherTable != null)
		{
			sb.append(clientMatcherTable.tableToHTML()).append(NEWLINE).
					append(NEWLINE);
		}

		TableFormatter groupMatchTable = tableBuilder.getGroupMatchTable();
		if(groupMatchTable != null)
		{
			sb.append(groupMatchTable.tableToHTML()).append(NEWLINE).
					append(NEWLINE);
		}

		TableFormatter clientMatchTable = tableBuilder.getClientMatchTable();
		if(clientMatchTable != null)
		{
			sb.append(clientMatchTable.tableToHTML()).append(NEWLINE).
					append(NEWLINE);
		}

		TableFormatter groupRoundTable = tableBuilder.getGroupRoundTable();
		if(groupRoundTable != null)
		{
			sb.append(groupRoundTable.tableToHTML()).append(NEWLINE).
					append(NEWLINE);
		}

		TableFormatter clientRoundTable = tableBuilder.getClientRoundTable();
		if(clientRoundTable != null)
		{
			sb.append(clientRoundTable.tableToHTML()).append(NEWLINE).
					append(NEWLINE);
		}

		sb.append("<hr>").append(getMatchParams()).append("<hr>").append(NEWLINE);
		sb.append(NEWLINE).append("<h4>").append(DISCLAIMER).
				append("</h4></body>").
				append(NEWLINE).append(getHTMLFooter());

		return sb.toString();
	}

	/**
	 * Produces the doctype and the complete head element; formatToHTML opens body right after it.
	 */
	private String getHTMLHeader()
	{
		StringBuffer sb = new StringBuffer(
				"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		sb.append(NEWLINE).append("<html lang=\"en\">");
		sb.append(NEWLINE).append("<head>");
		sb.append(NEWLINE).append(
				"<meta http-equiv=\"content-type\" content=\"text/html; charset=iso-8859-1\">");
		sb.append(NEWLINE).append("<title>Mulitstage Data Summary Page</title>");
		sb.append(NEWLINE).append("</head>");

		return sb.toString();
	}

	private String getExperimentMetaInfo()
	{


    StringBuffer meta = new StringBuffer();

		// Name and email headings appear only when set. The other three are always written and
		// show "null" for a missing attribute, since StringBuffer.append writes that for a null
		// String.
		String name = exp.getAttributeValue("experimenterName");
		if(name != null)
		{
			meta.append("<h2>Experimenter Name: ").append(name).append("</h2>").
					append("<br>");
		}

		String email = exp.getAttributeValue("experimenterEmail");
		if(email != null)
		{
			meta.append("<h2>Experimenter Email: ").append(email).append("</h2>").
					append("<br>");
		}

		meta.append("<h2>Experiment Time: ").
				append(exp.getAttributeValue("exptime")).append("</h2>").
				append("<br>");
		meta.append("<h2>Number of Subjects Used: ").
				append(exp.getAttributeValue("numOfSubjects")).append("</h2>").
				append("<br>");
		meta.append("<h2>Number of Matches Run: ").
				append(exp.getAttributeValue("numOfMatches")).append("</h2>").
				append("<br>");

		meta.append("<hr><br>");

		return meta.toString();
	}

	private String getMatchParams()
		throws IOException
	{
		Element matchParams = exp.getChild("matchParams");
		if(matchParams == null)
		{
			// Plain text with no heading; formatToHTML still places it between the hr rules.
			return "No match parameters found!";
		}

		BufferedReader reader = new BufferedReader(
				new StringReader(matchParams.getText()));
		StringBuffer sb = new StringBuffer("<h3>Experiment Parameters</h3>").append("<br>").append("<p><div>");
		String line = null;
		// Each line of the parameter text is copied as is and ended with br, so the text's line
		// breaks stay visible in the rendered page.
		while( (line = reader.readLine()) != null)
		{
			sb.append(line).append("<br>");

		}
		sb.append("</div></p>");
		return sb.toString();

	}

	private String getHTMLFooter()
	{
		return "</html>";
	}

	/**
	 * Empty entry point: running the class does nothing.
	 */
	public static void main(String[] args)
	{

	}

	/**
	 * Platform line separator, used to lay out the HTML source.
	 */
	public static final String NEWLINE = System.getProperty("line.separator");
	public static final String DISCLAIMER =
			"Multistage Output Data Provided by the Multistage OutputService.  1997-2003, CASSEL/SSEL, Caltech and UCLA.";

	private static Category log = Category.getInstance(HTMLOutputWriter.class);
	private Element exp = null;
	private File outputFile = null;
	private OutputTableBuilder tableBuilder = null;
}
