/*
 * One row of the survey table: the state name a survey answer was copied under and its input text.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.recoverOutput;

class WC_Survey {
  
  private int id;
  
  private String state;
  
  /**
   * Null when the answer element is missing.
   */
  private String input;
  
  // Accessors
  void setId(final int id) {
    this.id = id;
  }
  
  int getId() {
    return id;
  }
  
  void setState(final String state) {
    this.state = state;
  }
  
  String getState() {
    return state;
  }
  
  void setInput(final String input) {
    this.input = input;
  }
  
  String getInput() {
    return input;
  }
  
  // Utilities
  public String toString() {
    return "Survey id: " + id + " input: " + input;
  }
}
