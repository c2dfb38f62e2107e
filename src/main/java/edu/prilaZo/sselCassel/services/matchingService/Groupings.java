/*
 * Keeps GroupingList values in a circular singly linked ring reached through one tail pointer, so
 * when the list is non-empty the first element is tail.next and both ends are one step away
 * without a separate head. Insertions and removals rewire GroupingNode links and adjust count,
 * which size reports. Through get and size, AbstractList supplies the iterator that toString uses.
 * A separate counter lets next() step through the elements across calls.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * Each instance of Groupings stores a circularly linked list with
 * GroupingList objects in the nodes
 */

public class Groupings extends AbstractList
{

    /**
     * Null exactly when the list is empty; otherwise it is the last node, whose next link is the
     * first node.
     */
    private GroupingNode tail = null;
    private int count = 0;
    /**
     * Index of the element that next() will return; it starts at zero.
     */
    private int counter = 0;

    public Groupings(){
        super();
    }

    public void add(GroupingList value){
        addLast(value);
    }

    /**
     * Links the new node right after tail, which makes it the new first element; a lone node is
     * linked to itself to close the ring.
     */
    public void addFirst(GroupingList value){

        GroupingNode temp = new GroupingNode(value);

        if (tail == null){
            tail = temp;
            tail.setNext(tail);
        }

        else {
            temp.setNext(tail.next());
            tail.setNext(temp);
        }

        count ++;

    }

    /**
     * addFirst places the node after tail, and advancing tail then makes that same node the last
     * one. Example: with A,B (tail B), addFirst(C) gives B→C→A, and moving tail to C leaves the
     * order A,B,C.
     */
    public void addLast(GroupingList value){

    addFirst(value);
    tail = tail.next();
    }

    public GroupingList getFirst(){

        return tail.next().value();
    }

    public GroupingList getLast(){
        return tail.value();
    }

    /**
     * Requires a non-empty list, since tail is dereferenced directly; the old first node is
     * unlinked by pointing tail past it.
     */
    public GroupingList removeFirst(){

        GroupingNode temp;

        temp = tail.next();

        if (tail == tail.next())
            tail = null;

        else {
            tail.setNext(temp.next());
            temp.setNext(null);
        }

        count--;

        return temp.value();
    }

    public GroupingList removeLast(){

        GroupingNode finger;
        GroupingNode temp;

         if (isEmpty()) {

            System.err.println("The Group List is empty. Cannot removeLast");
            return null;
        }

        // A singly linked ring has no back link, so the loop walks round from tail to find the
        // node just before it; with one element, that node is tail itself.
        finger = tail;

        while (finger.next() != tail)
            finger = finger.next();

        temp = tail;

        if (finger == tail)
            tail = null;

        else {
            finger.setNext(tail.next());
            tail = finger;
        }

        count--;

        return temp.value();
    }

    public boolean contains(GroupingList value){

        GroupingNode finger;

        if(tail==null)
            return false;

        finger = tail.next();

        // The walk stops at tail at the latest, so each node is compared at most once, and the
        // final test covers tail itself.
        while(finger != tail && !finger.value().equals(value))
            finger = finger.next();

        return finger.value().equals(value);

    }

    // this method returns the element only when the object is involved
    // in this linked list. If it is removed successfully, it returns the
    // groupingList object; otherwise, it returns null.
    public GroupingList remove(GroupingList value){

        if(tail==null)
            return null;

        GroupingNode finger = tail.next();
        GroupingNode previous = tail;
        int compares = 0;

        // The compares bound stops the walk after one full lap, so a value that is not present
        // ends the loop instead of cycling forever.
        while(compares < count && !finger.value().equals(value)){
            previous = finger;
            finger = finger.next();
            compares++;
        }

        if(finger.value().equals(value)){
            if (tail == tail.next()) // the only element
                tail = null;
            else {
                // Removing the last node moves tail back to its predecessor, so the ring keeps a
                // valid end.
                if (finger == tail)
                    tail = previous;
                previous.setNext(previous.next().next());
            }
            finger.setNext(null);
            count--;
            return finger.value();
        }

        else
            return null;
    }

    public int size(){
        return count;
    }

    /**
     * Walks i links from the first node, so indices at or past size wrap round the ring; for
     * example, getAt(3) on three elements returns the first.
     */
    public GroupingList getAt(int i){
        GroupingNode finger = tail.next();

        while(i > 0){
            finger = finger.next();
            i--;
        }

        return finger.value();

    }

    public GroupingList next(){
        GroupingList gList = getAt(counter);
        counter++;
        return gList;
    }

    public Object get(int i){

        return getAt(i);
    }

    public GroupingList set(int i, GroupingList o){

        // returns the old element at index i
        GroupingNode finger;
        GroupingList result;

        if(i >= size())
            return null;

        finger = tail.next();

        while(i > 0){
            finger = finger.next();
            i--;
        }

        result = finger.value();
        finger.setValue(o);
        return result;

    }

    // adds an GroupingList object in i position
    public void add(int i, GroupingList o){

        GroupingNode current;
        GroupingNode next;
        GroupingNode previous;

        if (!(i >= 0 && i <= size())) {
            System.err.println("Index " + i + " is out of bound. " +
                "Failed to add GroupingList object");
            return;
        }

        if(i == 0)
            addFirst(o);

        else if(i == size())
            addLast(o);

        else{
            // After i steps, previous is node i-1 and next is node i, so the new node lands
            // between them; for example, i=1 in A,B,C places it between A and B.
            previous = tail;
            next = tail.next();

            while(i > 0){
                previous = next;
                next = next.next();
                i--;
            }

            current = new GroupingNode(o, next);
            count++;
            previous.setNext(current);

        }

    }

    // removes the groupingList object at index i
    public GroupingList removeAt(int i){

        if (!(i >= 0 && i < size())) {
            System.err.println("Index " + i + " is out of bound. " +
                "Failed to remove GroupingList object");
            return null;
        }

        if (i == 0)
            return removeFirst();

        else if (i == size()-1)
            return removeLast();

        else{
            GroupingNode previous = tail;
            GroupingNode finger = tail.next();

            while(i > 0){
                i--;
                previous = finger;
                finger = finger.next();
            }

            previous.setNext(finger.next());
            count--;

            return finger.value();
        }

    }

    public Object remove(int i){
        return removeAt(i);
    }

    // returns the index of specified grouping list object in the linked list
    public int indexOf(GroupingList value){
        int i = 0;
        // tail is used directly, so the list must be non-empty; reaching tail without a match sets
        // finger to null, which ends the lap and yields -1.
        GroupingNode finger = tail.next();

        while(finger != null && !finger.value().equals(value)){

            if(finger == tail)
                finger = null;

            else
                finger = finger.next();
            i++;
        }

        if(finger == null)
            return -1;

        return i;
    }

    // returns the last index of specified grouping list object
    // in the linked list
    public int lastIndexOf(GroupingList value){

        int i = 0;
        int result = -1;
        GroupingNode finger = tail.next();

        while(finger != null){

            if(finger.value().equals(value))
                result = i;

            if(finger == tail)
                finger = null;

            else
                finger = finger.next();

            i++;
        }

        return result;
    }

    public Iterator iterator(){
        return super.iterator();

    }

    public boolean isEmpty(){
        return tail == null;
    }

    /**
     * Dropping tail and zeroing count empties the list in one step.
     */
    public void clear(){
        count = 0;
        tail = null;
    }

    public String toString(){
        StringBuffer s = new StringBuffer();
        s.append("<Groupings:");

        Iterator li = iterator();

        while(li.hasNext()){
            s.append(" "+li.next());
        }

        s.append(">");

        return s.toString();
    }
}
