/*
 * Holds one client's record for the HTML report: the client id and group id set by
 * WebCampaignOutputSaver, plus the question and survey records it adds in state order.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml.recoverOutput;

import java.util.ArrayList;
import java.util.List;

class WC_ClientData {
  
  private int id;
  
  private int gid;
  
  /**
   * Created on the first addQuestion, so getQuestions returns null for a client that never got
   * one; surveys and addSurvey follow the same rule.
   */
  private List questions;
  
  private List surveys;
  
  // Accessors
  void setId(final int id) {
    this.id = id;
  }
  
  int getId() {
    return id;
  }
  
  void setGid(final int gid) {
    this.gid = gid;
  }
  
  int getGid() {
    return gid;
  }
  
  void addQuestion(final WC_Question question) {
    if (questions == null) {
      questions = new ArrayList();
    }
    questions.add(question);
  }
  
  List getQuestions() {
    return questions;
  }
  
  void addSurvey(final WC_Survey survey) {
    if (surveys == null) {
      surveys = new ArrayList();
    }
    surveys.add(survey);
  }
  
  List getSurveys() {
    return surveys;
  }
  
  // Utilities
  public String toString() {
    final StringBuffer buffer = new StringBuffer("Client: " + id);
    buffer.append(WebCampaignOutputSaver.L);
    return buffer.toString();
  }
}
