/*
 * Holds one player's assignment as three plain integers: a player id, a group number and a type,
 * each read and written through its own accessor pair.
 */
package edu.prilaZo.sselCassel.services.matchingService;

/**
 * This class takes the information of the row and create objects out of these
 * information
 */

public class Grouping
{
    private int player_id;
    private int group_num;
    private int type;

    /**
     * Leaves all three fields at zero until the setters are called.
     */
    public Grouping(){
    }

    public Grouping(int player_id, int group_num, int type){
        this.player_id = player_id;
        this.group_num = group_num;
        this.type = type;
    }

    public void setPlayerID(int player_id){
        this.player_id = player_id;
    }

    public void setGroupNum(int group_num){
        this.group_num = group_num;
    }

    public void setType(int type){
        this.type = type;
    }

    public int getPlayerID(){
        return player_id;
    }

    public int getGroupNum(){
        return group_num;
    }

    public int getType(){
        return type;
    }
}
