package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Category;
import org.jdom.Comment;
import org.jdom.Element;

/**
 * Writes the full output of the experiment to a file, either as text or as XML (with HTML and CSV copies).
 */

public class OutputWriter extends StateWriter {

  /** Constructs a new OutputWriter object to write a final output file to the specified file. */
  public OutputWriter(File targetFile) {
    this.targetFile = targetFile;
  }

  public void setFile(File targetFile) {
    this.targetFile = targetFile;
  }

  public File getFile() {
    return targetFile;
  }
  
  /** Writes the full output of the experiment to the target file. */
  public void writeState() {
    try {
      // While writingOutput is true, PeriodicPinger skips connection checks. The flag is cleared
      // on both the success path and the failure path.
      ServerVariables.writingOutput = true;

      fwriter = new FileWriter(targetFile);
      
      Vector matches = ServerVariables.matches;
      
      fwriter.write("# Multistage Output File" + MSConstants.newline);
      if(ServerVariables.expName != null) {
        fwriter.write("# Experimenter Name: " + ServerVariables.expName + MSConstants.newline);      
      }
      if(ServerVariables.expEmail != null) {
        fwriter.write("# Experimenter Email: " + ServerVariables.expEmail + MSConstants.newline);      
      }
      // Two separate Date objects are made: one for the readable header line and one for the
      // key=value line.
      fwriter.write("# Experiment time: " + (new Date()).toString() + MSConstants.newline);
      fwriter.write("exptime=" + (new Date()).toString() + MSConstants.newline);
      fwriter.write(MSConstants.newline);
      writeClientInfo(); // numOfSubjects and the client names
      
      writePayoffFile(); // Create a payoff summary file
      
      // Write match data
      for (int i=0; i<matches.size(); i++) {
        int numRounds = getNumRounds(i);
        for (int j=0; j<numRounds; j++) {
          // The match header is written once, before that match's first round. A match with zero
          // rounds gets no header.
          if (j==0) writeMatchData(i);
          writeRoundData(i,j);
        }
      }

      // Write client payoffs
      writeClientPayoffs();
      // Write match parameters
      writeMatchParams();

      fwriter.close();

      ServerVariables.writingOutput = false;
      
      log.info("Final output file written and closed");
      // In an integrated test, the test controller proceeds only after a successful write. On
      // failure, proceed is never called.
      if(ServerVariables.integratedTest) {
        ServerVariables.testControl.proceed();
      }
    }
    catch(Exception e) {
      log.error("Failed to write full output file" + MSConstants.newline + e);
      ServerVariables.writingOutput = false;
    }
  }

  public void writeStateToXML() {
    try {
      ServerVariables.writingOutput = true;
      Vector matches = ServerVariables.matches;

      // Structure of an XML document
      //   Element: experiment
      //     Element: match  (n)
      //       Element: round  (m)
      //         Element: data
      //     Element: clientPayoffs
      //     Element: matchParams
      this.experiment = new Element("experiment");// Initialize the root element
      experiment.addContent(new Comment("Multistage State File"));
      if(ServerVariables.expName != null) {
        experiment.setAttribute("experimenterName", ServerVariables.expName);
      }
      if(ServerVariables.expEmail != null) {
        experiment.setAttribute("experimenterEmail", ServerVariables.expEmail);
      }
      
      experiment.setAttribute("exptime", new Date().toString());
      experiment.setAttribute("numOfMatches", Integer.toString(matches.size()));
      experiment.setAttribute("numOfSubjects", Integer.toString(ServerVariables.clients.size()));

      log.debug("Initialized the root element for experiment: " + experiment.getAttributeValue("exptime"));

      // Write the match elements to the same XML document.
      for (int i=0; i<matches.size(); i++) {
        int numRounds = getNumRounds(i);
        Element match = null;
        for (int j=0; j<numRounds; j++) {
          if (j==0) {
            // The match element is created at round 0, and each later round is added to it.
            match = writeMatchDataToXML(i);
          }
          writeRoundDataToXML(match, j);
        }
        // A match with zero rounds gets no element, as it gets no header in the text output.
        if (match != null) experiment.addContent(match);
      }

      // Write client payoffs
      experiment.addContent(writeClientPayoffsToXML());
      // Write match parameters
      writeMatchParamsToXML();

      // Persist the content of the XML document in several file formats
      persistXML();  // The raw XML file
      // The HTML and CSV copies are built from the same in-memory tree. An exception in persistXML
      // skips both.
      persistHTML(); // Also persist the file as HTML
      persistCSV();  // Also persist the file as CSV

      ServerVariables.writingOutput = false;
      
      log.info("Final output data written in XML and closed");
      if(ServerVariables.integratedTest) {
        ServerVariables.testControl.proceed();
      }
    }
    catch(Exception e) {
      log.error("Failed to write full output data to XML/HTML/CSV" + MSConstants.newline + e);
      ServerVariables.writingOutput = false;
    }
  }

  /**
   * A missing property is written as "prop=null". Write errors are logged and the rest of the file
   * continues.
   */
  private void writeProperty(String prop) {
    try {
      String val = stateProps.getProperty(prop);
      fwriter.write(prop+"="+val+MSConstants.newline);
    }
    catch(Exception e) {
      log.error("Error writing property string " + prop + MSConstants.newline + e);
    }
  }

  private void writePayoffSummary() {
    try {
      fwriter.write("#  Payoff Summary (Exchanged and Rounded)" + MSConstants.newline + MSConstants.newline);
      for (int i=0; i<ServerVariables.clients.size(); i++) {
        ClientData client = (ClientData) ServerVariables.clients.get(i);
        String name = client.getName();
        double payoff = client.getTotalPayoffExchangedAndRounded();
        StringBuffer str = new StringBuffer();
        str.append("#  ");
        str.append(name);
        // The padding lines payoffs up in one column. For example, a 10-character name gets 30
        // spaces. Names of 40 or more characters get none, so the payoff directly follows the
        // name.
        for (int j=0; j<40-name.length(); j++) str.append(" "); // Pad the name to 40 characters
        str.append(payoff);
        fwriter.write(str + MSConstants.newline);
      }
      fwriter.write("" + MSConstants.newline + MSConstants.newline);
      log.debug("Wrote payoff summary to output file");
    }
    catch(Exception e) {
      log.error("Failed to write the payoff summary" + MSConstants.newline + e);
    }
  }

  private void writePayoffSummaryToXML() {
    try {
      fwriter.write("#  Payoff Summary (Exchanged and Rounded)" + MSConstants.newline + MSConstants.newline);
      for (int i=0; i<ServerVariables.clients.size(); i++) {
        ClientData client = (ClientData) ServerVariables.clients.get(i);
        String name = client.getName();
        double payoff = client.getTotalPayoffExchangedAndRounded();
        StringBuffer str = new StringBuffer();
        str.append("#  ");
        str.append(name);
        for (int j=0; j<40-name.length(); j++) str.append(" "); // Pad the name to 40 characters
        str.append(payoff);
        fwriter.write(str + MSConstants.newline);
      }
      fwriter.write("" + MSConstants.newline + MSConstants.newline);
      log.debug("Wrote payoff summary to output file");
    }
    catch(Exception e) {
      log.error("Failed to write the payoff summary" + MSConstants.newline + e);
    }
  }

  /** Gets the parameter file used and writes it to the output file. */
  private void writeMatchParams() throws IOException {
    fwriter.write("# Parameters File" + MSConstants.newline + MSConstants.newline);
    
    BufferedReader input = new BufferedReader(new FileReader(ServerVariables.paramsFile));

    while(true) {
      String line = input.readLine();
      if(line == null) {
        break;
      }
      fwriter.write(line + MSConstants.newline);
    }
  }

  private void writeMatchParamsToXML() throws IOException {
    // Removing any existing matchParams first keeps only one such element if this runs again on
    // the same tree.
    Element matchParams = this.experiment.getChild("matchParams");
    if(matchParams != null ) {
      this.experiment.removeContent(matchParams);
    }

    matchParams = new Element("matchParams");
    matchParams.addContent(new Comment("Experiment Parameters, copying from the match parameter file."));
    BufferedReader input = new BufferedReader(new FileReader(ServerVariables.paramsFile));
    StringBuffer content = new StringBuffer();
    String line = null;
    while((line = input.readLine()) != null ) {
      content.append(line + MSConstants.newline);
    }
    matchParams.addContent(content.toString());
    this.experiment.addContent(matchParams);
  }

  private static Category log = Category.getInstance(OutputWriter.class);
}
