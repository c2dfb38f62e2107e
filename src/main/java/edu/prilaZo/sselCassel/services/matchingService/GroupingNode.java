/*
 * One link of a singly linked ring that pairs a GroupingList payload with the next node; Groupings
 * rewires these links to form its circular list.
 */
package edu.prilaZo.sselCassel.services.matchingService;

/**
 * Each instance of GroupingNode is used to implement circularly linked list
 * that stores groups of players
 */

public class GroupingNode
{

    private GroupingList groupingList;
    private GroupingNode next;

    /**
     * The next link starts as null, so the ring only closes once a caller sets it.
     */
    public GroupingNode(GroupingList groupingList){
        this(groupingList, null);
    }

    public GroupingNode(GroupingList groupingList, GroupingNode groupingNode){
        this.groupingList = groupingList;
        next = groupingNode;
    }

    public GroupingNode next(){
        return next;
    }

    public void setNext(GroupingNode groupingNode){
        next = groupingNode;
    }

    public GroupingList value(){
        return groupingList;
    }

    public void setValue(GroupingList value){
        groupingList = value;
    }

    public String toString(){
        return "<GroupingNode: " + value() + ">";
    }

}
