package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Category;
import org.jdom.Comment;
import org.jdom.Element;

/**
 * Analogous to OutputWriter, but implements the writeState method to include only data from a single round.
 * It also appends new data at the end of its persistence output file, rather than overwriting, as OutputWriter does.
 */

public class PersistWriter extends StateWriter {

  /** Constructs a new PersistWriter object to write to the specified file. */
  public PersistWriter(File targetFile) {
    this.targetFile = targetFile;
    this.fileName = targetFile.getAbsolutePath();
  }

  public void setFile(File targetFile) {
    this.targetFile = targetFile;
    this.fileName = targetFile.getAbsolutePath();
  }

  public File getFile() {
    return targetFile;
  }

  /**
   * Truncates the file and writes the header. fwriter stays non-null afterwards, so the header is
   * written only on this instance's first writeState, even after setFile.
   */
  private void initializeState() {
    try {
      Vector matches = ServerVariables.matches;
      Vector clients = ServerVariables.clients;
      
      fwriter = new FileWriter(targetFile);

      fwriter.write("# Multistage State File" + MSConstants.newline);
      if(ServerVariables.expName != null) {
        fwriter.write("# Experimenter Name: " + ServerVariables.expName + MSConstants.newline);
      }
      if(ServerVariables.expEmail != null) {
        fwriter.write("# Experimenter Email: " + ServerVariables.expEmail + MSConstants.newline);
      }
      fwriter.write("# Experiment time: " + (new Date()).toString() + MSConstants.newline);
      fwriter.write("exptime=" + (new Date()).toString() + MSConstants.newline + MSConstants.newline);

      fwriter.close();

      log.debug("Initialized a new persistence file: " + targetFile.getName());
    }
    catch(Exception e) {
      log.error("Failed to write mid-game output" + MSConstants.newline + e);
    }
  }

  private void initializeStateToXML() {
    // The root is built once and then reused, so later rounds are added to the same tree.
    if (experiment==null) { // Construct header
      Vector matches = ServerVariables.matches;
      Vector clients = ServerVariables.clients;
      // Structure of an XML document
      //   Element: experiment
      //     Element: match  (n)
      //       Element: round  (m)
      //         Element: data
      //     Element: clientPayoffs
      //     Element: matchParams
      this.experiment = new Element("experiment");// Initialize the root element
      experiment.addContent(new Comment("Multistage State File"));
      experiment.setAttribute("exptime", new Date().toString());
      experiment.setAttribute("numOfMatches", Integer.toString(matches.size()));
      experiment.setAttribute("numOfSubjects", Integer.toString(clients.size()));
      
      log.debug("Initialized the root element for experiment: " + experiment.getAttributeValue("exptime"));
    }
    // Else do nothing, since we already have a document to load into.
  }

  /** Appends the data of the given match and round to the persistence file. */
  public void writeState(int match, int round) {
    try {
      ServerVariables.writingOutput = true;
      
      if(fwriter==null) {
        initializeState();
      }
      // Opens in append mode so each call adds after the header and the earlier rounds.
      fwriter = new FileWriter(fileName, true);

      // Match data comes before round 0 only.
      if (round==0) { // Include match data
        writeMatchData(match);
      }
      writeRoundData(match,round);

      fwriter.close();

      writePayoffFile(); // Create a payoff summary file

      ServerVariables.writingOutput = false;

      log.info("Appended match " + match + " round " + round + " to the persistence file: " + fileName);
    }
    catch(Exception e) {
      log.error("Failed to update output file state for match " + match + " and round " + round + MSConstants.newline + e);
      try {
        if (fwriter != null) {
          fwriter.close();
        }
      }
      catch(IOException ioe) {
        log.error("Failed to close the persistence file: " + fileName + MSConstants.newline + ioe);
      }
      ServerVariables.writingOutput = false;
    }
  }

  public void writeStateToXML(int match, int round) {
    ServerVariables.writingOutput = true;
    initializeStateToXML();

    Element matchElmt = findMatchElement(match);
    // At round 0 the match element is rebuilt from scratch. Later rounds reuse whatever
    // findMatchElement returns.
    if (round == 0) { // This is the first write, so reset the content of this match data in the root "experiment" element.
      if (matchElmt != null) {
        experiment.removeContent(matchElmt);
      }
      matchElmt = writeMatchDataToXML(match);
    }
    // Replace any data that may have been written from a previous try of the same match/round
    Element roundElmt = findRoundElement(matchElmt, round);
    if (roundElmt != null) {
      matchElmt.removeContent(roundElmt);
    }        
    writeRoundDataToXML(matchElmt, round);

    if (matchElmt.getParent() == null) {
      experiment.addContent(matchElmt);
    }

    // Only the XML file is rewritten here, without HTML or CSV copies. A failure is logged, and
    // the payoff file is still written.
    try {
      // The root still belongs to the document of the previous write; it is freed for the new one.
      experiment.detach();
      persistXML();
    }
    catch(IOException e) {
      log.error("Failed to update output data XML element for match " + match + " and round " + round + MSConstants.newline + e);
      ServerVariables.writingOutput = false;
    }

    writePayoffFile(); // TODO: Implement a different payoff writer that writes payoffs to XML instead?

    ServerVariables.writingOutput = false;
    log.info("Appended match " + match + " round " + round + " to the experiment root element.");
  }

  
  /**
   * Reports no match as aborted.
   */
  protected boolean wasAborted(int matchNum) {
    return false;
  }

  private static Category log = Category.getInstance(PersistWriter.class);
  private String fileName;
}
