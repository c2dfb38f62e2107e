package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.recoverOutput;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/** WebCampaignOutputSaver's main with input and output paths given. */
public class WebCampaignOutputSaverTest extends TestCase
{
  public void testMainWritesQuestionAndSurveyTables() throws Exception
  {
    File out = File.createTempFile("webc", ".html");
    String in = getClass().getResource("/outputservice/webcampaign.xml").getFile();
    WebCampaignOutputSaver.main(new String[] {in, out.getPath()});

    String html = new String(Files.readAllBytes(out.toPath()));
    // 2 clients x 5 states x 4 rows in each table, plus two header rows
    assertEquals(2 + 80, html.split("<tr>").length - 1);
    String row = "<td width=\"14%\">0</td>\n<td width=\"14%\">0</td>\n<td width=\"14%\">Ohio</td>\n"
        + "<td width=\"14%\">1</td>\n<td width=\"14%\">3</td>\n<td width=\"14%\">12</td>\n<td width=\"14%\">yes</td>";
    assertTrue(html.replaceAll("\r\n", "\n").indexOf(row) > 0);
    assertTrue(html.indexOf("<td width=\"20%\">blue</td>") > 0);
  }
}
