package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import junit.framework.TestCase;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/** XMLOutputBuilder's main on a hand-made OutputWriter text file. */
public class XMLOutputBuilderTest extends TestCase
{
  public void testMainWritesXmlCsvAndHtml() throws Exception
  {
    File out = File.createTempFile("xob", "");
    XMLOutputBuilder.main(new String[] {resource("session.output"), out.getPath()});

    Element exp = new SAXBuilder().build(new File(out + ".xml")).getRootElement();
    assertEquals("42", exp.getAttributeValue("exp.id"));
    assertEquals("4", exp.getAttributeValue("numOfSubjects"));
    assertEquals(2, exp.getChild("match").getChildren("round").size());

    String csv = read(out + ".csv");
    assertTrue(csv.indexOf("matchId,groupId,clientId,\n0,0,0,\n0,0,2,\n0,1,1,\n0,1,3,\n") > 0);
    String header = csv.substring(csv.indexOf("matchId,roundId,groupId,clientId,"));
    boolean choiceFirst = header.indexOf("choice") < header.indexOf("payoff");
    assertTrue(csv.indexOf("0,1,1,3," + (choiceFirst ? "4,2.0," : "2.0,4,")) > 0);
    assertEquals(-1, csv.indexOf("Group Match Data"));

    String html = read(out + ".html");
    assertEquals(2 + 4 + 8, html.split("<tr>").length - 1);
    assertTrue(html.indexOf("Table Name: Client Round Data") > 0);
  }

  public void testHelpAndMissingKey() throws Exception
  {
    Process p = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
        XMLOutputBuilder.class.getName(), "-help"}).redirectErrorStream(true).start();
    String help = readAll(p.getInputStream());
    assertEquals(0, p.waitFor());
    assertTrue(help.startsWith("Usage: java XMLOutputBuilder"));

    File in = File.createTempFile("xob", ".output");
    FileWriter w = new FileWriter(in);
    w.write(read(resource("session.output")).replaceAll("exptime=.*\n", ""));
    w.close();
    PrintStream err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setErr(new PrintStream(buf, true));
    try
    {
      XMLOutputBuilder.main(new String[] {in.getPath(), in.getPath() + ".out"});
    }
    finally
    {
      System.setErr(err);
    }
    assertTrue(buf.toString().indexOf(
        "BadExperimentDataException: Can't find experiment time in the output file!") >= 0);
  }

  public void testAbortedRoundZeroWithTenRounds() throws Exception
  {
    // round 0 aborted, rounds 1 to 10 played: round 1's names come from its own keys only
    StringBuffer sb = new StringBuffer(read(resource("session.output"))
        .replaceAll("match.0.round.0.status=OK", "match.0.round.0.status=ABORTED"));
    for(int r = 2; r <= 10; r++)
    {
      sb.append("\nmatch.0.round.").append(r).append(".status=OK\n");
      for(int c = 0; c < 4; c++)
      {
        sb.append("match.0.client.").append(c).append(".round.").append(r).append(".payoff=1.0\n");
      }
    }
    File in = File.createTempFile("xob", ".output");
    FileWriter w = new FileWriter(in);
    w.write(sb.toString());
    w.close();

    XMLOutputBuilder xob = new XMLOutputBuilder(in);
    xob.formatOutput();
    List rounds = xob.getExperimentElement().getChild("match").getChildren("round");
    assertEquals(11, rounds.size());
    Element client = ((Element) rounds.get(1)).getChild("group").getChild("client");
    assertEquals(2, client.getChildren().size());
    assertEquals("0.5", client.getChildText("payoff"));
  }

  static String resource(String name)
  {
    return new File(XMLOutputBuilderTest.class.getResource("/outputservice/" + name).getFile()).getPath();
  }

  static String read(String file) throws Exception
  {
    return new String(Files.readAllBytes(new File(file).toPath())).replaceAll("\r\n", "\n");
  }

  static String readAll(InputStream in) throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    byte[] b = new byte[4096];
    for(int n; (n = in.read(b)) > 0;)
    {
      buf.write(b, 0, n);
    }
    return buf.toString();
  }
}
