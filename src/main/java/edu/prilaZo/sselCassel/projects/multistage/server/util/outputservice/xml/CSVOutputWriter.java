/*
 * Turns a JDOM experiment element into one CSV text file. The constructor wraps the element in an
 * OutputTableBuilder. writeOutputToCSV then asks the builder for six tables in a fixed order and
 * appends each one that is present via tableToCSV. Around the tables it adds a header of
 * ';;'-prefixed lines taken from the element's attributes, and a trailer holding the matchParams
 * text and a disclaimer. The whole text is built in memory before the file is opened. main parses
 * an XML file with SAXBuilder and runs the writer on its root.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.BadOutputFormatException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * <p>Title: CSVOutputWriter</p>
 * <p>Description: Class for transforming Element representation of experiment
 * data into a comma-separated (CSV) tabular delimited file</p>
 */
public class CSVOutputWriter
{

  /**
   * Wraps the path in a File and delegates, so the same null check applies.
   */
  public CSVOutputWriter(String outputFileName, Element exp)
  throws BadOutputFormatException
  {
    this(new File(outputFileName), exp);
  }

  /**
   * Fields are set before the null check. A null element throws, so no instance exists without a
   * table builder, and that builder is created once and reused by every write.
   */
  public CSVOutputWriter(File outputFile, Element exp)
  throws BadOutputFormatException
  {
    this.outputFile = outputFile;
    this.exp = exp;

    if(exp == null)
    {
      throw new BadOutputFormatException("Null root experiment element, faled " +
          "to initiate CSV output writer.");
    }

    tableBuilder = new OutputTableBuilder(exp);
  }

  /**
   * The full CSV is produced before the FileWriter is created, so a formatting exception leaves
   * any existing file untouched. Once the file is opened it is truncated, it uses the platform
   * default charset, and close runs in finally even if write fails.
   */
  public void writeOutputToCSV()
  throws BadOutputFormatException, IOException
  {
    String csv = formatToCSV();
    BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile));

    try
    {
      writer.write(csv);

      writer.flush();
    }
    finally
    {
      writer.close();
    }
  }

  /**
   * Table order is fixed: general matcher, client matcher, group match, client match, group round,
   * client round. A getter returning null skips that table, and each present table is followed by
   * two line breaks. With no tables at all, the text still holds the meta header, the parameters
   * and the disclaimer.
   */
  private String formatToCSV()
  throws IOException, BadExperimentDataException
  {
    StringBuffer sb = new StringBuffer();

    sb.append(getExperimentMetaInfo());

    TableFormatter generalMatcherTable = tableBuilder.getGeneralMatcherTable();
    if(generalMatcherTable != null)
    {
      sb.append(generalMatcherTable.tableToCSV()).append(NEWLINE).append(NEWLINE);
    }

    TableFormatter clientMatcherTable = tableBuilder.getClientMatcherTable();
    if(clientMatcherTable != null)
    {
      sb.append(clientMatcherTable.tableToCSV()).append(NEWLINE).append(NEWLINE);
    }

    TableFormatter groupMatchTable = tableBuilder.getGroupMatchTable();
    if(groupMatchTable != null)
    {
      sb.append(groupMatchTable.tableToCSV()).append(NEWLINE).append(NEWLINE);
    }

    TableFormatter clientMatchTable = tableBuilder.getClientMatchTable();
    if(clientMatchTable != null)
    {
      sb.append(clientMatchTable.tableToCSV()).append(NEWLINE).append(NEWLINE);
    }

    TableFormatter groupRoundTable = tableBuilder.getGroupRoundTable();
    if(groupRoundTable != null)
    {
      sb.append(groupRoundTable.tableToCSV()).append(NEWLINE).append(NEWLINE);
    }

    TableFormatter clientRoundTable = tableBuilder.getClientRoundTable();
    if(clientRoundTable != null)
    {
      sb.append(clientRoundTable.tableToCSV()).append(NEWLINE).append(NEWLINE);
    }

    sb.append(getMatchParams()).append(NEWLINE).append(NEWLINE);
    sb.append(DISCLAIMER);

    return sb.toString();
  }

  private String getExperimentMetaInfo()
  {


    StringBuffer meta = new StringBuffer();

    // Name and email lines appear only when the attribute exists. The next three lines are always
    // written, and StringBuffer.append turns a missing attribute into the text "null".
    String name = exp.getAttributeValue("experimenterName");
    if(name != null)
    {
      meta.append(";; Experimenter Name: ").append(name).append(NEWLINE);
    }

    String email = exp.getAttributeValue("experimenterEmail");
    if(email != null)
    {
      meta.append(";; Experimenter Email: ").append(email).append(NEWLINE);
    }

    meta.append(";; Experiment Time: ").
        append(exp.getAttributeValue("exptime")).append(NEWLINE);
    meta.append(";; Number of Subjects Used: ").
        append(exp.getAttributeValue("numOfSubjects")).append(NEWLINE);
    meta.append(";; Number of Matches Run: ").
        append(exp.getAttributeValue("numOfMatches")).append(NEWLINE);
    // A bare ';;' line closes the header block before the first table.
    meta.append(";;").append(NEWLINE);

    return meta.toString();
  }

  private String getMatchParams()
  throws IOException
  {
    // getChild reads only the first child named matchParams.
    Element matchParams = exp.getChild("matchParams");
    if(matchParams == null)
    {
      // Returned without a trailing line break; formatToCSV adds two after either result.
      return ";; No match parameters found!";
    }

    // Reading through a BufferedReader splits the text on \n, \r or \r\n. Each parameter line
    // therefore gets its own ';; ' prefix and the platform separator, whatever line endings the
    // XML text used.
    BufferedReader reader = new BufferedReader(
        new StringReader(matchParams.getText()));
    StringBuffer sb = new StringBuffer(";;");
    sb.append(NEWLINE);
    sb.append(";; Experiment Parameters").append(NEWLINE);
    String line = null;
    while( (line = reader.readLine()) != null)
    {
      sb.append(";; ").append(line).append(NEWLINE);

    }
    return sb.toString();

  }

  /**
   * Parses a hard-coded input path and writes a hard-coded CSV path. Any failure only prints its
   * stack trace.
   */
  public static void main(String[] args)
  {
    try
    {
      File inFile = new File("C:\\Documents and Settings\\jsmith\\desktop\\output\\xoutput.txt.xml");
      String outFile = "C:\\test.csv";

      SAXBuilder builder = new SAXBuilder();
      // Keep external entities out of the parsed document
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document doc = builder.build(inFile);

      CSVOutputWriter outWriter = new CSVOutputWriter(outFile, doc.
          getRootElement());
      outWriter.writeOutputToCSV();

      System.out.println("Output service has successfully transformed output file: " +
                         inFile + " into a CSV file: " + outFile);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Platform line separator, so the file's line endings differ between Windows and other systems.
   */
  public static final String NEWLINE = System.getProperty("line.separator");
  public static final String DISCLAIMER = ";; Multistage Output Data Provided by the Multistage OutputService.  1997-2003, CASSEL/SSEL, Caltech and UCLA.";

  private static Category log = Category.getInstance(CSVOutputWriter.class);
  private Element exp = null;
  private File outputFile = null;
  private OutputTableBuilder tableBuilder = null;
}
