package edu.prilaZo.sselCassel.services.matchingService;

/**
 * This class models the id class portion of a group class.
 */

public class IDClass
{

    /**
     * Players are numbered 1..numplayers.
     */
    int numplayers = 0;

    public IDClass(int num)
    {
        numplayers = num;
    }

    protected Object clone()
    {
        return new IDClass(numplayers);
    }

    /** Converts the line that corresponds to a group id class into
     *  an IDClass Object
     *
     * @param line String to parse
     * @return IDClass representing that String
     * @throws NullPointerException when no String passed in
     * @throws NotMatchFileException when
     *            1. String is not from the correct portion of the Match File
     *            2. The numbers read in do not go 1,2,3,4,5... properly
     */
    public static IDClass parse(String line) throws NullPointerException,
                                                                  NotMatchFileException{

        int numplayers = 0;
        boolean flag = true;
        line = line.trim();

        // check to see if this line is from the group id class portion of
        // the match file. Should start with "id"
        if(!line.startsWith("id"))
            throw new NotMatchFileException();

        // this loop counts how many players there are in this part of the
        // file. (how many words are there)
        // also make sure that the numbers go 1,2,3,4,5,... in proper order
        // if not, the program will throw NotMatchFileException
        int index = 0;

        // indexOf returns -1 when no space is left, so index becomes 0 and the loop stops. Each
        // word after "id" must start with the next player number. Example: "id 1 2 3" gives 3. "id
        // 1 3" fails at the second word, and "id 1  2" fails on the double space.
        while((index = line.indexOf(" ", index)+1) > 0 && flag){

            numplayers++;
            if ( (line.substring(index,
                           index+String.valueOf(numplayers).length()).equals(
                String.valueOf(numplayers))) == false)
                flag = false;
        }

        if (!flag)
            throw new NotMatchFileException();

        return new IDClass(numplayers);
    }

    /** Returns a String representation of this object,
     *  ending with "\r\n"
     */
    public String toString()
    {
        // Example: 3 players gives "id 1 2 3\r\n", which parse reads back as 3.
        String output = "id";
        for(int i=1;i<=numplayers;i++)
        {
            output+=" "+i;
        }
        output+="\r\n";
        return output;
    }

    /**
     * equals based on whether or not two IDClass have the identical
     * number of players
     */
    public boolean equals(IDClass i)
    {
        return (this.getNumberOfPlayers()==i.getNumberOfPlayers());
    }

    public void setNumberOfPlayers(int num)
    {
        numplayers = num;
    }

    public int getNumberOfPlayers()
    {
        return numplayers;
    }
}
