package edu.prilaZo.sselCassel.services.matchingService;

import java.util.Vector;

/**
 * This class represents the MatchGroups in this singular MatchClass.
 * The bottom section of each file
 * lists the MatchGroups, and specifies which those specific
 * Players can be Matched with together
 */

public class MatchClass
{

    private int numplayers;
    private Vector matchgroups = null;

    public MatchClass() {
        matchgroups = new Vector();
        numplayers = 0;
    }

    public MatchClass(Vector matchgrps)
            throws NullPointerException, DataFormatException {

        // The Vector is kept, not copied. The player total is summed once here from each group's
        // size.
        this.matchgroups = matchgrps;

        // count how many players in all the MatchGroups in this section
        for (int i = 0; i < this.matchgroups.size(); i++) {
            if (!(this.matchgroups.elementAt(i) instanceof MatchGroup))
                throw new DataFormatException();
            this.numplayers +=
                    ( (MatchGroup) (this.matchgroups.elementAt(i))).getSize();
        }
    }

    /**
     * The copy shares the same matchgroups Vector, so groups added through one object appear in
     * the other. Each object keeps its own player count.
     */
    protected Object clone() {
        return new MatchClass(this.matchgroups);
    }

    /** Converts the line that corresponds to a match class into
     *  an MatchClass object
     * @param line the line to parse the file
     * @return MatchClass representing that String
     * @throws NullPointerException when there's no string read in
     * @throws NotMatchFileException when
     *      1. String is not properly from the required portion of the match file
     */
    public static MatchClass parse(String line)
            throws NullPointerException, NotMatchFileException {
        Vector matchgrps = new Vector();

        line = line.trim();
        // A trailing comma is removed so that no empty group is parsed after it.
        if (line.endsWith(","))
            line = line.substring(0, line.lastIndexOf(","));

        // check to see if the string is from the appropriate part of the
        // match file.
        if (!line.startsWith("match"))
            throw new NotMatchFileException();

        // the string is from the appropriate part of the match file, start
        // the converting process
        MatchGroup matchgroup = null;
        // Groups must be separated by ", ". index + 1 skips the one character after "match" or
        // after each comma. Example: "match 1 2, 3 4" gives "1 2" and "3 4". When no comma is
        // left, nextindex is -1, so index becomes 0 and the loop ends.
        int index = line.indexOf(" ");
        int nextindex;
        String matchgroupline = "";

        while (index > 0) {

            nextindex = line.indexOf(",", index);
            if (nextindex >= index)
                matchgroupline = line.substring(index + 1, nextindex);
            else
                matchgroupline = line.substring(index + 1);
            matchgroup = MatchGroup.parse(matchgroupline);
            matchgrps.add(matchgroup);
            index = nextindex + 1;
        }

        return new MatchClass(matchgrps);
    }

    public boolean contains(int player) {

        boolean flag = false;

        for (int i = 0; i < this.matchgroups.size(); i++)
            flag = flag ||
                    ( (MatchGroup) (this.matchgroups.elementAt(i))).contains(
                    player);
        return flag;
    }

    /**
     * Adds a player to a certain MatchGroup. If there are no MatchGroups
     * yet or the matchgroup is specified to be new, it creates a new
     * MatchGroup and adds this player to it. Otherwise, it inserts this
     * player in the last MatchGroup.
     * @param player The player id to add to the MatchGroup
     * @param newmatchgroup true if need to start a new MatchGroup, false if
     *                      added to current group
     */
    public void addToMatchGroup(int player, boolean newmatchgroup) {

        // With no groups yet, the first player always starts a new group, whatever newmatchgroup
        // says.
        if (newmatchgroup || this.matchgroups.size() == 0) {
            MatchGroup mtg = new MatchGroup();
            mtg.addPlayer(player);
            this.matchgroups.add(mtg);
        }

        else {

            ( (MatchGroup) (this.matchgroups.elementAt(this.matchgroups.size() -
                    1))).addPlayer(player);
        }

        // The total counts each added player, even one already present in a group.
        this.numplayers++;
    }

    public int getNumberOfPlayers() {
        return numplayers;
    }

    public String toString() {
        String output = "match ";
        for (int i = 0; i < this.matchgroups.size(); i++) {
            output +=
                    ( (MatchGroup) (this.matchgroups.elementAt(i))).toString() +
                    ", ";
        }

        // get rid of the very last ", " from the string
        int temp = output.lastIndexOf(",");
        // With no groups, the output is "match\r\n".
        if (temp < 0)
            output = output.trim() + "\r\n";
        else
            output = output.substring(0, temp) + "\r\n";
        return output;
    }

    public int getNumberOfMatchGroups() {
        return this.matchgroups.size();
    }

    public MatchGroup getMatchGroupAt(int index) {
        return (MatchGroup)this.matchgroups.elementAt(index);
    }
}
