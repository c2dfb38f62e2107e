/*
 * One row of the question table: the state name, question position, click count, time and response
 * that WebCampaignOutputSaver reads for a client and later prints in that order.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.recoverOutput;

class WC_Question {
  
  /**
   * Position 0 to 3 within its state, so the same ids repeat for each of a client's five states.
   */
  private int id;
  
  private String state;
  
  private int numOfClicks;
  
  private int time;
  
  private String response;
  
  // Accessor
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
  
  void setNumOfClicks(final int numOfClicks) {
    this.numOfClicks = numOfClicks;
  }
  
  int getNumOfClicks() {
    return numOfClicks;
  }
  
  void setTime(final int time) {
    this.time = time;
  }
  
  int getTime() {
    return time;
  }
  
  void setResponse(final String response) {
    this.response = response;
  }
  
  String getResponse() {
    return response;
  }
  
  // Utilities
  public String toString() {
    return "Question id: " + id + " numClicks: " + numOfClicks + " time: "
              + time;
  }
}
