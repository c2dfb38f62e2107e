package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import junit.framework.TestCase;

/** TransactionConvertor's main on a market output file (each group numbers its own transactions), run in its own folder since it writes out.csv there. */
public class TransactionConvertorTest extends TestCase
{
  public void testOneRowPerTransaction() throws Exception
  {
    File dir = Files.createTempDirectory("tc").toFile();
    Process p = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
        TransactionConvertor.class.getName(), XMLOutputBuilderTest.resource("market.output")})
        .directory(dir).redirectErrorStream(true).start();
    XMLOutputBuilderTest.readAll(p.getInputStream());
    assertEquals(0, p.waitFor());

    String csv = XMLOutputBuilderTest.read(new File(dir, "out.csv").getPath());
    assertTrue(csv.endsWith("\\;\\; Table Name: Group Transaction Data\n"
        + "matchId,roundId,groupId,transactionId,time,marketNum,bidder,bid,seller,transacted,\n"
        + "0,0,0,0,1200,0,N/A,40,1,N/A,\n"
        + "0,0,0,1,2500,0,0,40,1,0,\n"
        + "0,1,0,2,900,1,0,35,N/A,N/A,\n"
        + "0,0,1,0,700,0,N/A,20,N/A,N/A,\n"));
  }

  public void testRoundWithoutStatusKeepsEarlierRows() throws Exception
  {
    // three rounds set, but the run stopped after two: round 2 has no status line
    File dir = Files.createTempDirectory("tc").toFile();
    File in = new File(dir, "market.output");
    FileWriter w = new FileWriter(in);
    w.write(XMLOutputBuilderTest.read(XMLOutputBuilderTest.resource("market.output"))
        .replaceAll("match.0.maxRounds=2", "match.0.maxRounds=3"));
    w.close();
    Process p = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
        TransactionConvertor.class.getName(), in.getPath()})
        .directory(dir).redirectErrorStream(true).start();
    XMLOutputBuilderTest.readAll(p.getInputStream());
    assertEquals(0, p.waitFor());

    String csv = XMLOutputBuilderTest.read(new File(dir, "out.csv").getPath());
    assertTrue(csv, csv.endsWith("0,1,0,2,900,1,0,35,N/A,N/A,\n"
        + "0,0,1,0,700,0,N/A,20,N/A,N/A,\n"));
  }
}
