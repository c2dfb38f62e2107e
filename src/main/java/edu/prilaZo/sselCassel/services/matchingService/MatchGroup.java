/*
 * Holds one group's players as Integer ids in a Vector, in the order they were added. parse reads
 * a space-separated list of ids and toString writes the same format back, so parse(g.toString())
 * rebuilds a group with the same ids in the same order. equals ignores order and checks size and
 * membership, and clone copies ids one by one into a new Vector.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import java.util.Vector;

/**
 * The MatchGroup class holds the set of players forming one group
 * of a MatchClass
 *
 */
public class MatchGroup {
     
    private Vector players = null;

    public MatchGroup() {
        players = new Vector();
    }

    /**
     * Accepts the vector only if every element is an Integer; an empty vector passes. It keeps the
     * caller's vector itself, so later changes made through either reference affect both.
     */
    public MatchGroup(Vector vec) throws DataFormatException {
        boolean flag = true;
        for(int i = 0; i < vec.size(); i++) {
            flag = flag && vec.elementAt(i) instanceof Integer;
        }
        if(flag) {
            players = vec;
        } else {
            throw new DataFormatException();
        }
    }

    /**
     * For example, "3 7 12" gives players 3, 7 and 12. Any token that is not an integer returns
     * null, including the empty token left by two adjacent spaces or an empty string. A null
     * argument throws at trim.
     */
    public static MatchGroup parse(String match_group_str) throws NullPointerException {
        match_group_str = match_group_str.trim();
        MatchGroup m = new MatchGroup();
        int index = 0, nextindex = 0;
        do {
            nextindex = match_group_str.indexOf(" ", index);
            try {
                int player;
                // After trimming, a space is never at index 0, so a result of -1 marks the last
                // token and also ends the loop.
                if(nextindex > 0)
                    player = Integer.parseInt(match_group_str.substring(index, nextindex));
                else player = Integer.parseInt(match_group_str.substring(index));
                m.addPlayer(player);
            } catch(NumberFormatException e) {
                return null;
            }
            index = nextindex + 1;
        } while(nextindex > 0);
        return m;
    }

    public void addPlayer(int player) {
        players.add(new Integer(player));
    }

    public int getSize() {
        return players.size();
    }

    public int getPlayerAt(int index) throws IndexOutOfBoundsException {
        return ((Integer)players.elementAt(index)).intValue();
    }

    /**
     * Removes only the first matching entry, so a duplicated id stays once.
     */
    public boolean removePlayer(int player) {
        boolean flag = contains(player);
        if(flag)
            flag = players.removeElement(new Integer(player));
        return flag;
    }

    public boolean contains(int player) {
        return players.contains(new Integer(player));
    }

    protected Object clone() {
        MatchGroup mtg = new MatchGroup();
        for(int i = 0; i < this.getSize(); i++) {
            mtg.addPlayer(this.getPlayerAt(i));
        }
        return mtg;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections that call equals(Object) do
     * not use it.
     */
    public boolean equals(MatchGroup mtg) {
        boolean flag = mtg.getSize() == this.getSize();
        if(flag) {
            for(int i = 0; i < this.getSize(); i++) {
                flag = flag && mtg.contains(this.getPlayerAt(i));
            }
            return flag;
        } else
            return flag;
    }

    public String toString() {
        String output = "";
        for(int i = 0; i < this.getSize(); i++) {
            output += this.getPlayerAt(i) + " ";
        }
        return output.trim();
    }

}
