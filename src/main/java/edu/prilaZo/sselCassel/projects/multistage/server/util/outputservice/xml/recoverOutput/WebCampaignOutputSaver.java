/*
 * Reads an experiment XML file and turns the first match's data into two HTML tables. The
 * constructor parses the file; getClientData fills the clients list with WC_ClientData records
 * carrying WC_Question and WC_Survey rows; writeHTML renders that list through TableFormatter.
 * getClientData must run before writeHTML or toString, since until then the list is empty and the
 * tables get no rows.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.recoverOutput;

import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.BadExperimentDataException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.TableFormatter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class WebCampaignOutputSaver {
  
  /** Values used in WebCampaign Experiments */
  public static final String L = System.getProperty("line.separator");
  
  /**
   * These parts are joined into child element names; for state 2 and query 1 the response is read
   * from "state.2.query.1.response" and the click count from "state.2.query.1.numClicks".
   */
  public static final String ST = "state."; // state prefix all states are using

  public static final String QS = ".query."; // query infix

  public static final String RS = ".response";  // response

  public static final String NC = ".numClicks"; // nunmber of clicks

  public static final String TM = ".time";   // time

  /**
   * Loop bounds in getClientData: each client gets numStates times numQS questions and numStates
   * times numSUR surveys, so 20 of each with these values.
   */
  public static final int numStates = 5;
  
  public static final int numQS = 4;
  
  public static final int numSUR = 4;
  
  public static final String SQ = "question.";
  
  public static final String ANS = ".answer";
  
  public static final String DISCLAIMER =
          "Multistage Output Data Provided by the Multistage " +
          "OutputService.  1997-2003, Sample Lab, Sample University.";
  
  /**
   * Column titles for the question table; formatToHTML adds each row's cells in this same order,
   * so the two must change together.
   */
  public static List headers = new ArrayList();
  
  static {
    headers.add("subject");
    headers.add("groupId");
    headers.add("state");
    headers.add("question");
    headers.add("numClicks");
    headers.add("time");
    headers.add("response");
  }

  public static List sheaders = new ArrayList();

  static {
    sheaders.add("subject");
    sheaders.add("groupId");
    sheaders.add("state");
    sheaders.add("surveyId");
    sheaders.add("input");
  }

  private Document xmlDoc = null;
  
  private Element experiment = null;
  
  private SAXBuilder builder = null;

  private List clients = null;
  
  /**
   * Parses the whole file up front, so a missing or malformed file fails here with IOException or
   * JDOMException; a null name is rejected before any parsing.
   */
  public WebCampaignOutputSaver(final String xmlFileName) throws IOException, JDOMException {
    if (xmlFileName == null) {
      throw new IOException("Input XML file is null!");
    }

    builder = new SAXBuilder();
    xmlDoc = builder.build(new File(xmlFileName));

    experiment = xmlDoc.getRootElement();
    clients = new ArrayList();
  }

  /**
   * Only the first match and its first round are read, since getChild returns the first matching
   * child. The first pass records each client's id and group id from the match's groups; the
   * second reads client elements directly under the round and attaches questions and surveys to
   * the record with the same id.
   */
  public void getClientData() {
    final Element match = experiment.getChild("match");
    List groups = match.getChildren("group");

    for (int i = 0; i < groups.size(); i++ ) {
      Element group = (Element) groups.get(i);
      int gid = Integer.parseInt(group.getAttributeValue("id"));
      List cs = group.getChildren("client");
      for (int j = 0; j < cs.size(); j++ ) {
        WC_ClientData client = new WC_ClientData();
        Element c = (Element) cs.get(j);
        client.setId(Integer.parseInt(c.getAttributeValue("id")));
        client.setGid(gid);
        clients.add(client);
      }
    }
    
    final Element round = match.getChild("round");
    List cs = round.getChildren("client");
    for (int j = 0; j < cs.size(); j++ ) {
      Element c = (Element) cs.get(j);
      int cid = Integer.parseInt(c.getAttributeValue("id"));
      WC_ClientData client = findClientData(cid);
      for (int k = 0; k < numStates; k++) {
        // Stays empty when the state.k element is absent, and that empty name is still stored on
        // every record of that state.
        String sname = "";
        if (c.getChild(ST + k) != null) {
          sname = c.getChildText(ST + k);
        }
        for (int l = 0; l < numQS; l++) {
          WC_Question qs = new WC_Question();
          qs.setId(l);
          qs.setState(sname);
          // Missing elements leave the record's defaults: a null response, and zero clicks and
          // time.
          if (c.getChild(ST + k + QS + l + RS) != null) {
            qs.setResponse(c.getChildText(ST + k + QS + l + RS));
          }
          if (c.getChild(ST + k + QS + l + NC) != null) {
            // Text is trimmed before parsing; non-numeric text throws NumberFormatException, which
            // is not caught here.
            qs.setNumOfClicks(Integer.parseInt(
                    c.getChildTextTrim(ST + k + QS + l + NC)));
          }
          if (c.getChild(ST + k + QS + l + TM) != null) {
            qs.setTime(Integer.parseInt(
                    c.getChildTextTrim(ST + k + QS + l + TM)));
          }
          client.addQuestion(qs);
        }

        for (int m = 0; m < numSUR; m++) {
          WC_Survey sv = new WC_Survey();
          sv.setState(sname);
          // The answer key has no state part, so every state of a client gets the same four
          // answers, each tagged with that state's name.
          if (c.getChild(SQ + m + ANS) != null) {
            sv.setInput(c.getChildText(SQ + m + ANS));
          }
          client.addSurvey(sv);
        }
      }
    }
  }

  /**
   * Linear search by id; returns the first record found, or null when no client from the group
   * pass has this id.
   */
  private WC_ClientData findClientData(int cid) {
    for (int i = 0; i < clients.size(); i++ ) {
      WC_ClientData client = (WC_ClientData) clients.get(i);
      if (client.getId() == cid) {
        return client;
      }
    }
    return null;
  }

// Utilities
  public String toString() {
    final StringBuffer buffer =
            new StringBuffer("Number of clients found: " +
            clients.size());
    
    buffer.append(L);
    for (int i = 0; i < clients.size(); i++) {
      WC_ClientData client = (WC_ClientData) clients.get(i);
      buffer.append(client.toString());
    }
    return buffer.toString();
  }

  public void writeHTML(final String outputFileName)
          throws IOException, BadExperimentDataException {
    // Written as ISO-8859-1 to match the charset declared in the page's meta tag; the finally
    // block closes the file even if formatting throws.
    final BufferedWriter writer =
            new BufferedWriter(new OutputStreamWriter(
            new FileOutputStream(outputFileName), "ISO-8859-1"));
    try {
      writer.write(formatToHTML());
      writer.flush();
    } finally {
      writer.close();
    }
  }

  private String formatToHTML() throws BadExperimentDataException {
    StringBuffer sb = new StringBuffer(
            "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
    sb.append(L).append("<html lang=\"en\">");
    sb.append(L).append("<head>");
    sb.append(L).append(
            "<meta http-equiv=\"content-type\" content=\"text/html; charset=iso-8859-1\">");
    sb.append(L).append("<title>WebCampaign Data Summary Page</title>");
    sb.append(L).append("</head>");
    sb.append(L).append("<body>").append(L);

    /* append the first table data */
    TableFormatter tf = new TableFormatter("WebCampaign State Questionnaire Data Table", null, headers);

    for (int i = 0; i < clients.size(); i++) {
      final WC_ClientData client = (WC_ClientData) clients.get(i);
      final List qs = client.getQuestions();
      // The null check covers clients that never got a question, since WC_ClientData creates its
      // lists only on the first add.
      for (int j = 0; qs != null && j < qs.size(); j++) {
        final WC_Question q = (WC_Question) qs.get(j);
        final List rowData = new ArrayList();
        rowData.add(String.valueOf(client.getId()));
        rowData.add(String.valueOf(client.getGid()));
        rowData.add(q.getState());
        rowData.add(String.valueOf(q.getId())); // question Id instead
        
        rowData.add(String.valueOf(q.getNumOfClicks()));
        rowData.add(String.valueOf(q.getTime()));
        rowData.add(q.getResponse());
        tf.addRow(rowData);
      }
    }
    
    sb.append(tf.tableToHTML());
    sb.append("<br>");
    /* append the survey data */
    TableFormatter tf_sv = new TableFormatter("WebCampaign State Survey Data Table", null, sheaders);

    for (int i = 0; i < clients.size(); i++) {
      final WC_ClientData client = (WC_ClientData) clients.get(i);
      final List svs = client.getSurveys();
      for (int j = 0; svs != null && j < svs.size(); j++) {
        final WC_Survey s = (WC_Survey) svs.get(j);
        final List rowData = new ArrayList();
        rowData.add(String.valueOf(client.getId()));
        rowData.add(String.valueOf(client.getGid()));
        rowData.add(s.getState());
        // The surveyId cell is the survey's position in the client's list, running 0 to 19 with
        // five states of four surveys each.
        rowData.add(String.valueOf(j));
        rowData.add(s.getInput());
        tf_sv.addRow(rowData);
      }
    }
    
    sb.append(tf_sv.tableToHTML());

    sb.append(L).append("<h4>").append(
            DISCLAIMER).append(
            "</h4></body>").append(L);
    sb.append("</html>");

    return sb.toString();
  }

  /** Arguments: [inputXmlFile [outputHtmlFile]]; the fixed paths below are the defaults. */
  public static void main(String[] args) {
    try {
      // Falls back to fixed paths when the input or output argument is absent; an exception at any
      // step is only printed.
      final WebCampaignOutputSaver wc =
              new WebCampaignOutputSaver(args.length > 0 ? args[0] : "F:\\proj\\multistage\\dist\\output\\webcampaign\\03-05-13-00.output.xml");
      wc.getClientData();

      System.out.print(wc.toString());

      wc.writeHTML(args.length > 1 ? args[1] : "F:\\proj\\multistage\\dist\\output\\webcampaign\\output3.html");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
