package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import junit.framework.TestCase;

/** TableFormatter's ASCII, CSV and HTML renderings. */
public class TableFormatterTest extends TestCase
{
  public void testRenderings() throws Exception
  {
    TableFormatter tf = new TableFormatter("T", null, Arrays.asList(new String[] {"a", "b"}));
    tf.addRow(Arrays.asList(new String[] {"1", "x,y\nz"}));
    tf.setCellWidth(4);

    String n = TableFormatter.NEWLINE;
    assertEquals(";; Table Name: T" + n + "a,b," + n + "1,x y | z," + n, tf.tableToCSV());
    assertEquals("#################" + n + "Table Name: T" + n + n + "#################" + n + n
        + "a   b   " + n + "------------" + n + "1   x,y | z" + n + "------------" + n, tf.tableToASCII());
    String html = tf.tableToHTML();
    assertTrue(html.indexOf("<th width=\"50%\">a</th>") > 0);
    assertTrue(html.indexOf("<td width=\"50%\">1</td>") > 0);

    try
    {
      tf.addRow(Arrays.asList(new String[] {"1"}));
      fail("a row with too few cells was added");
    }
    catch(BadExperimentDataException e)
    {
      assertEquals("Table with 2 but tried add data with 1 columns", e.getMessage());
    }

    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      TableFormatter.main(new String[0]);
    }
    finally
    {
      System.setOut(out);
    }
    // rule, name, description, rule, blank, header, rule, 50 rows, rule
    assertEquals(4 + 3 + 50 + 1, buf.toString().split(n).length);
  }
}
