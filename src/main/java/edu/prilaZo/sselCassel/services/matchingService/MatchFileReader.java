/*
 * Turns a MatchFile into Groupings. If the file passes its consistency check, the data is split
 * into sets, each an IDClass and a TypeClass followed by MatchClasses, and each MatchClass becomes
 * one GroupingList with one Grouping per player. Inconsistent data or any exception leaves
 * groupings empty and only prints.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import java.util.Vector;

public class MatchFileReader {
  private String description = "";
  private Vector matchingSets = new Vector();
  private Groupings groupings;

  public MatchFileReader(MatchFile matchFile) {
    groupings = new Groupings();
    try {
      if(matchFile.consistency()) {
      matchingSets = getMatchingSets(matchFile);
      setGroupings();
    } else System.err.println("The data in the match file is inconsistent!");
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Walks the data with a separate index per kind, since each get...At counts within its own kind.
   * Only the first IDClass is kept. A TypeClass followed directly by a MatchClass opens a set, and
   * any later one closes the current set and starts another with the same IDClass. For example,
   * ID, T1, M1, M2, T2, M3 gives [[ID,T1,M1,M2],[ID,T2,M3]].
   */
  private Vector getMatchingSets(MatchFile matchFile) {
    Vector tempInVector = new Vector();
    Vector tempOutVector = new Vector();
    boolean idIsSet = false;
    boolean typeIsSet = false;
    IDClass id = null;
    int id_index = 0;
    int type_index = 0;
    int match_index = 0;
    System.out.println("number of ID classes = "+matchFile.getNumberOfIDClass());
    System.out.println("number of Type classes = "+matchFile.getNumberOfTypeClass());
    System.out.println("number of Match classes = "+matchFile.getNumberOfMatchClass());
    for(int i = 0; i < matchFile.dataSize(); i++) {
      if(matchFile.isIDClass(i)) {
        if(!idIsSet) {
          id = matchFile.getIDClassAt(id_index);
          tempInVector.addElement(id);
          idIsSet = true;
        }
        id_index++;
      } else if(matchFile.isTypeClass(i)) {
        // A TypeClass that is last or not followed by a MatchClass is skipped, but type_index
        // still advances so later lookups stay aligned.
        if(i != matchFile.dataSize()-1) {
          if(matchFile.isMatchClass(i+1)) {
            if(!typeIsSet) {
              tempInVector.addElement(matchFile.getTypeClassAt(type_index));
              typeIsSet = true;
            } else {
              tempOutVector.addElement(tempInVector);
              tempInVector = new Vector();
              tempInVector.addElement(id);
              tempInVector.addElement(matchFile.getTypeClassAt(type_index));
              typeIsSet = true;
            }
          }
        }
        type_index++;
      } else if(matchFile.isMatchClass(i)) {
        tempInVector.addElement(matchFile.getMatchClassAt(match_index));
        match_index++;
      }
      // The set in progress is pushed only at the last element, so empty data returns an empty
      // outer Vector.
      if(i == matchFile.dataSize()-1) {
        tempOutVector.addElement(tempInVector);
      }
    }
    return tempOutVector;
  }

  /**
   * Each player in match group g becomes Grouping(player, g, type), with g counted from 0 within
   * its MatchClass. For example, groups {3,5} and {1,2} give (3,0), (5,0), (1,1) and (2,1).
   */
  private void setGroupings() {
    System.out.println("matchingSets.size() = "+matchingSets.size());
    //Iterate through the outside vector
    for(int s = 0; s < matchingSets.size(); s++) {

      //create an insideVector
      Vector insideVector = (Vector)matchingSets.elementAt(s);
      System.out.println("insideVector.size() = "+insideVector.size());

      //Get the IDClass
      IDClass idClass = (IDClass)insideVector.elementAt(0);

      //Get the TypeClass
      TypeClass typeClass = (TypeClass)insideVector.elementAt(1);

      for(int i = 2; i < insideVector.size(); i++) {

        //Cast the object into a MatchClass
        MatchClass mc= (MatchClass)insideVector.elementAt(i);

        //create the grouping list
        GroupingList groupingList = new GroupingList();

        //go through each of the match groups in the match class
        for(int g = 0; g < mc.getNumberOfMatchGroups(); g++) {

          //get the match group
          MatchGroup mg = mc.getMatchGroupAt(g);

          //go through list of players in the match group
          for(int p = 0; p < mg.getSize(); p++) {

            //get the player id
            int p_id = mg.getPlayerAt(p);

            //create a grouping
            Grouping grouping = new Grouping(p_id, g, typeClass.getTypeOfPlayer(p_id));
            groupingList.addGrouping(grouping);
          }
        }
        groupings.add(groupingList);
      }
    }
  }

  public Groupings getGroupings() {
    return groupings;
  }
}
