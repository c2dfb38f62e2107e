/*
 * Wraps a raw Vector as a list of Grouping objects, forwarding each operation to it and casting
 * results back to Grouping. Grouping does not override equals, so contains, indexOf and
 * removeGrouping match by object identity, not by equal field values.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import java.util.Vector;

/**
 * This class stores a list of objects of Grouping class and several operations
 * that can be applied to the list
 */

public class GroupingList
{

    private Vector      list = new Vector();

    public void addGroupingAt(int i, Grouping grouping){
        list.add(i, grouping);
    }

    public boolean addGrouping(Grouping grouping){
        return list.add(grouping);
    }

    public void clear(){
        list.clear();
    }

    /**
     * Vector.clone copies the element array but not the Grouping objects, so the copy can be
     * reordered on its own while sharing each Grouping with this list.
     */
    public Object clone(){
        GroupingList copy = new GroupingList();
        copy.list = (Vector) list.clone();
        return copy;
    }

    public boolean contains(Grouping grouping){
        return list.contains(grouping);
    }

    public Grouping getGroupingAt(int i){
        return (Grouping) list.elementAt(i);
    }

    public boolean equals(Grouping grouping){
        return list.equals(grouping);
    }

    /**
     * Vector.firstElement throws NoSuchElementException when the list is empty, and lastGrouping
     * behaves the same way.
     */
    public Grouping firstGrouping(){
        return (Grouping) list.firstElement();
    }

    public int indexOf(Grouping grouping){
        return list.indexOf(grouping);
    }

    /**
     * Has the same effect as addGroupingAt, with the arguments in the opposite order.
     */
    public void insertGroupingAt(Grouping grouping, int i){
        list.insertElementAt(grouping, i);
    }

    public boolean isEmpty(){
        return list.isEmpty();
    }

    public Grouping lastGrouping(){
        return (Grouping)list.lastElement();
    }

    public Grouping removeGroupingAt(int i){
        return (Grouping)list.remove(i);
    }

    public boolean removeGrouping(Grouping grouping){
        return list.removeElement(grouping);
    }

    public void removeAllGrouping(){
        list.removeAllElements();
    }

    public Grouping replaceGrouping(int i, Grouping grouping){
        return (Grouping) list.set(i,grouping);
    }

    public void setGroupingAt(Grouping grouping, int i){
        list.setElementAt(grouping, i);
    }

    /**
     * Growing the list pads it with nulls, which getGroupingAt then returns as null.
     */
    public void setSize(int newSize){
        list.setSize(newSize);
    }

    public int size(){
        return list.size();
    }

    public Grouping[] toArray(){
        return (Grouping[])list.toArray(new Grouping[0]);
    }

    public String toString(){
        return list.toString();
    }

}
