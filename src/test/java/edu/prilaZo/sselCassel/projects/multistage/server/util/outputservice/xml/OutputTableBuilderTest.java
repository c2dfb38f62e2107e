package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import java.io.File;

import junit.framework.TestCase;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/** The six tables CSVOutputWriter and HTMLOutputWriter print for a StateWriter-shaped XML file. */
public class OutputTableBuilderTest extends TestCase
{
  public void testWritersPrintEveryTable() throws Exception
  {
    Element exp = new SAXBuilder().build(new File(XMLOutputBuilderTest.resource("state.xml"))).getRootElement();
    File out = File.createTempFile("tables", ".csv");
    new CSVOutputWriter(out, exp).writeOutputToCSV();
    String csv = XMLOutputBuilderTest.read(out.getPath());
    String[] tables = {
        "General Matcher Data\nmatchId,seed,\n0,7,\n",
        "Client Matcher Data\nmatchId,clientId,wrong,\n0,1,a | b,\n",
        "Group Match Data\nmatchId,groupId,pot,\n0,0,10,\n",
        "Client Match Data\nmatchId,groupId,clientId,role,\n0,0,0,buyer,\n0,0,1,seller,\n",
        "Group Round Data\nmatchId,roundId,groupId,price,\n0,0,0,5,\n",
        "Client Round Data\nmatchId,roundId,groupId,clientId,payoff,bid,\n0,0,0,0,1.5,3,\n0,0,0,1,2.5,,\n"};
    int at = 0;
    for(int i = 0; i < tables.length; i++)
    {
      at = csv.indexOf(";; Table Name: " + tables[i], at);
      assertTrue(tables[i], at > 0);
    }
    assertTrue(csv.indexOf(";; exp.id=42") > at);

    new HTMLOutputWriter(out, exp).writeOutputToHTML();
    String html = XMLOutputBuilderTest.read(out.getPath());
    assertEquals(6 + 1 + 1 + 1 + 2 + 1 + 2, html.split("<tr>").length - 1);
    assertTrue(html.indexOf("<td width=\"16%\">2.5</td>") > 0);
  }
}
