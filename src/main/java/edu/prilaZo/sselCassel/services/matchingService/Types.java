/*
 * Holds one matching type: a type number plus an ordered Vector of player numbers stored as
 * Integers. Players come in through the constructors or add, and the Integer casts in getPlayerAt
 * and toString rely on every element being an Integer. equals treats the players as a collection
 * compared by size and membership, and cyclic rotates their order.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import java.util.Vector;

 /**
 * This class builds up the data for a type in matching
 */

public class Types{
    Vector players = new Vector();
    int typenum =0;


    /**
     * constructs a blank type
     */
    public Types(int typenumber){
        typenum=typenumber;
        players.clear();
    }
    /**
     * constructs a type with the vector given
     */
    public Types(int typenumber, Vector playerList) throws DataFormatException,NullPointerException{
        typenum=typenumber;
        boolean flag = true;
        for (int i = 0; i < playerList.size(); i++) {
            flag = (flag && (playerList.elementAt(i) instanceof Integer));
        }
        if (flag ==false){
            throw new DataFormatException();
        } else{
            players = playerList;
        }
    }

    public Types(int typenumber, int player){
        typenum=typenumber;
        players = new Vector();
        players.add(new Integer(player));
    }

    public void add(int playernum){
        players.add(new Integer(playernum));
    }
    //getters and setters

    public int getTypeNumber(){
        return typenum;
    }

    public void setTypeNumber(int typeNumber){
        typenum = typeNumber;
    }

    public int getTypeSize(){
        return players.size();
    }

    /**
     * Only the sizes and membership are compared, not order or counts, so [1,1,2] and [1,2,2]
     * compare equal.
     */
    public boolean equals(Types other){
        boolean flag = ((this.getTypeSize() == other.getTypeSize()));
        for(int i = 0; i < this.getTypeSize();i++) {
            flag = ((flag) && (other.contains(this.getPlayerAt(i))));
        }
        return flag;
    }

    public boolean contains(int playernum){
        boolean flag = false;
        for(int i = 0; i < this.getTypeSize();i++) {
            flag = (flag || (playernum == this.getPlayerAt(i)));
        }
        return flag;
    }


    /**
     * Passes a cloned Vector, so adding to or removing from the copy leaves this list untouched,
     * while the Integer elements are shared.
     */
    public Object clone(){
        return new Types(this.getTypeNumber(),(Vector) players.clone());
    }

    public String toString(){
        String temp = "Type " + this.getTypeNumber() + ": ";
        for (int i=0; i < players.size(); i++){
            temp = temp + Integer.toString(((Integer) players.elementAt(i)).intValue()) + " ";
        }
        return temp;
    }

    // makes first element of vector last

    public boolean cyclic(){
        boolean flag = players.size() > 0;
        if( flag ){
            int temp = ((Integer) players.elementAt(0)).intValue();
            flag = this.removePlayerAt( 0 );
            this.add(temp);
        }
        return flag;
    }

    public  boolean removePlayerAt(int index){
        boolean flag = index < players.size() ;
        if(flag)
            players.removeElementAt( index );
        return flag;
    }
    public  boolean removePlayer(int player) {
        boolean flag = players.contains( new Integer(player) );
        if(flag)
           flag = players.removeElement( new Integer(player) );
            return flag;
    }
    public int getPlayerAt(int index) throws IndexOutOfBoundsException{
        return ((Integer)players.elementAt( index )).intValue();
    }
}
