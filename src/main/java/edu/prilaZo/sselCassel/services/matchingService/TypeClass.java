package edu.prilaZo.sselCassel.services.matchingService;

import java.util.Random;
import java.util.Vector;

/**
 * Class that contains the type of every player in the index. Not very
 * elegant but does the job of containing the type information and
 * performing simple operations based on typing.
 */

public class TypeClass {
	//the vector of types
	private Vector types=new Vector();

	//the number of players in this types vector
	private int numplayers=0;

	/**
	 * Constructor
	 * @param tsize the type size
	 * @param tnum the number of types
	 * @param num the number of players
	 * @param sortType true to spread leftover players evenly among the types,
	 *                 false to put them into their own type
	 * @param random true to assign players to types at random
	 */

	public TypeClass(int tsize, int tnum, int num, boolean sortType, boolean random) {
		//initialize number of players
		numplayers=num;
		types=new Vector(numplayers);
		// setSize fills every slot with null so set() can assign players in any order. Every slot
		// gets a type because tsize*tnum plus leftover equals num.
		types.setSize(numplayers);

		// we can't always divide the number of players by the number of types,
		// like if we have 11 players and 2 types, so we need to distribute extra
		// players in one way or another; if sortType is true, then we spread
		// the 'extra' players evenly amongst the groups; else, we take all
		// the 'extra' players and put them in a 'leftover' group
		int leftover=num-tsize*tnum;

		// Without random, slots fill in order. With 11 players and 2 types of 5, players 1-5 get
		// type 1 and 6-10 get type 2. Player 11 gets type 1 when sortType is set, or type 3
		// otherwise.
		if(random) {
			Vector temp=new Vector(numplayers);
			Random r=new Random();

			//initialize a numbers 0 to numplayers-1
			for(int i=0; i<numplayers; i++)
				temp.add(i, new Integer(i));

			//initialize types choosing at random
			for(int i=0; i<tnum; i++) {
				for(int j=0; j<tsize; j++) {
					// Each drawn index is removed from temp, so no player is typed twice and
					// exactly leftover indices remain after these loops.
					int r1=r.nextInt(temp.size());
					types.set(((Integer)temp.elementAt(r1)).intValue(), new Integer((i+1)));
					temp.removeElementAt(r1); //remove it so we don't select it again
				}
			}

			// put leftover guys into their own types or distribute them randomly
			if(sortType) {
				for(int i=0; i<leftover; i++) {
					int r1=r.nextInt(temp.size());
					// i%tnum+1 hands out leftovers round robin: 2 leftovers among 3 types go to
					// types 1 and 2.
					types.set(((Integer)temp.elementAt(r1)).intValue(), new Integer((i%tnum)+1));
					temp.removeElementAt(r1);
				}
			}
			else {
				for(int i=0; i<leftover; i++) {
					int r1=r.nextInt(temp.size());
					// All leftovers share one extra type numbered tnum+1.
					types.set(((Integer)temp.elementAt(r1)).intValue(), new Integer(tnum+1));
					temp.removeElementAt(r1);
				}
			}
			// Skips the in-order assignment below.
			return;
		}

		// now iterate however and add types to the 'types' information
		for(int i=0; i<tnum; i++)
			for(int j=0; j<tsize; j++)
				types.set(i*tsize+j, new Integer((i+1)));

		/* Now, place the leftover players in their own bins or
           distribute them evenly among the groups */
		if(sortType) for(int i=0; i<leftover; i++)
			types.set(tnum*tsize+i, new Integer(((i%tnum)+1)));
		else for(int i=0; i<leftover; i++)
			types.set(tnum*tsize+i, new Integer((tnum+1)));
	}

	/**
	 * Constructor -- intializes typeclass with an empty vector representing
	 * types
	 * @param num Java integer signifying number of players that need to be typed
	 */

	public TypeClass(int num) {
		numplayers=num;
		// Starts empty with numplayers fixed. setType must fill it in ascending player order
		// before any lookup, since getTypeOfPlayer reads by index.
		types=new Vector(numplayers);
	}

	/**
	 * Constructor
	 * @param t the vector of Java Integers specifying typing
	 */

	public TypeClass(Vector t) throws NullPointerException, DataFormatException {
		boolean flag=true;

		//check that vector is made up of Java Integers
		for(int i=0; i<t.size(); i++)
			flag=flag&&(t.elementAt(i) instanceof Integer);

		if(flag) {
			numplayers=t.size();
			// Keeps t itself. numplayers is its size, so an empty vector gives zero players.
			types=t;
		}
		else throw new DataFormatException("Data for TypeClass initialization is of wrong format");
	}

	//  methodname: parse
	//  parameters: one String which is presumably outputted from a TypeClass object's
	//              toString() method
	//  descr: tries to reconstruct a typeclass object from a String that
	//         follows the toString() convention, but returns null if the
	//         String is malformed or something went wrong
	//  return val: a TypeClass object representing the contents of the string
	//  side-effects: none

	public static TypeClass parse(String line) throws NullPointerException {
		Vector type=new Vector();

		// Trimming removes the trailing space and \r\n that toString writes, so the last number
		// ends the line. Example: "type 1 1 2 \r\n" gives types 1, 1, 2.
		line=line.trim();
		//first check to make sure that line is prefixed by type
		if(!line.startsWith("type"))
			return null;

		int player=0;
		int typ=0;
		int index=0, nextindex=0;

		//go through the string (line), starting from right after
		//the first space, and parse the integers, one after the other
		while((index=(line.indexOf(" ", index)+1)) > 0) {
			player++;

			// if parsing int is unsuccessful, return null
			try {
				// A token runs to the next space or to the end of the line. Two spaces in a row
				// make the token start with a space, so parsing fails and null is returned.
				if((nextindex=line.indexOf(" ", index)) > index)
					typ=Integer.parseInt(line.substring(index, nextindex));
				else typ=Integer.parseInt(line.substring(index));
			} catch(NumberFormatException e) {
				// Any token that is not an integer rejects the whole line.
				return null;
			}

			// no problems -- so add the typ to the vector
			type.add(player-1, new Integer(typ));
		}

		return new TypeClass(type);
	}

	/**
	 * Creates an abstract copy of this class
	 * @return a Java Object that is this class's members cast as a TypeClass
	 */

	public Object clone() {
		// The copy has its own vector and Integer elements are immutable, so changing one does not
		// affect the other. The copy's player count is the vector size.
		return new TypeClass((Vector)types.clone());
	}

	/**
	 * Indicates whether two types have the exact same typing
	 * @param g the  type to compare to
	 * @return true if this type matches all the members of the passed type 
	 *         in exact order
	 */

	public boolean equals(TypeClass g) {
		//first we check to see that the groups have the same number of players
		boolean flag=getNumberOfPlayers()==g. getNumberOfPlayers();

		//part 2: we check to see that the type corresponding to each player
		//is the same number
		if(flag) {
			// Players are compared by 1-based number, so the same types in a different order are
			// unequal. This method takes a TypeClass, so it overloads rather than overrides
			// equals(Object).
			for(int i=0; i<getNumberOfPlayers(); i++)
				flag=flag&&(getTypeOfPlayer(i+1)==g.getTypeOfPlayer(i+1));

			return flag;
		}
		else return flag;
	}

	//  methodname: toString
	//  parameters: nil
	//  descr: returns a string representation of the vector containing the
	//         type numbers for each player; this string will come in handy
	//         for stoing matching infomration in text files that will be
	//         reparsed when users retrieve previously saved sessions
	//         IMPORTANT: This is part of a file format -- don't change it!
	//  return val: a Java String representation of the types for each player,
	//              ordered by index
	//  side-effects: none

	public String toString() {
		//actually create the string
		String output="type ";
		// parse relies on exactly one space after "type" and after each number.
		for(int i=0; i<numplayers; i++)
			output+=((Integer)types.elementAt(i)).toString()+" ";

		return output+"\r\n";
	}

	//  methodname: add
	//  parameters: one Java integer indicating the type number to add
	//  descr: adds a player to the end of the list and assigns a type to it
	//         which is typ
	//  return val: none
	//  side-effects: none

	public void add(int typ) {
		//just add a Java Integer object containing this type
		types.add(new Integer(typ));
		numplayers=Math.max(numplayers, types.size());
	}

	//  methodname: setType
	//  parameters: a two Java ints -- one signifying player index, one
	//              signifying the type number to which to assign this player
	//  descr: inserts typ into the type vector at the position of player
	//  return val: returns true if the player index is not greater than
	//              the number of players
	//  side-effects: none

	public boolean setType(int player, int typ) {
		// contains checks only the upper bound. The flag is computed before the insert, and the
		// insert happens even when the flag is false.
		boolean flag=contains(player);
		// add inserts and shifts later entries instead of replacing, while numplayers stays the
		// same. player must be at least 1.
		types.add(player-1, new Integer(typ));

		return flag;
	}

	//  methodname: getNumberOfPlayers
	//  parameters: nil
	//  descr: returns the number of players in those types
	//  return val: a Java int signifying the number of players
	//  side-effects: none

	public int getNumberOfPlayers() {
		return numplayers;
	}

	//  methodname: getType
	//  parameters: a Java integer signifying the number of those type(s) one would
	//              like to get for output or something
	//  descr: returns the Types object that represents all the players in type number typ
	//  return val: returns a Types object with all the player indices set accordingly, given
	//              type number typ
	//  side-effects: none

	public Types getType(int typ) {
		Types temp=new Types(typ);
		// Players are added in ascending order. A type number nobody has gives a Types with no
		// players.
		for(int i=0; i<numplayers; i++)
			if(getTypeOfPlayer(i+1) == typ)
				temp.add(i+1);

		return temp;
	}

	//  methodname: contains
	//  parameters: a Java integer specifying an index to check to see if
	//              there is a player corresponding to that index
	//  descr: checks to see if the typeclass contains a player specified by
	//         this index
	//  return val: returns true if the index is not greater than the number
	//              of players
	//  side-effects: none

	public boolean contains(int player) {
		// Player numbers are 1-based, and only the upper bound is checked.
		return player <= numplayers;
	}

	//  methodname: getTypeOfPlayer
	//  parameters: a Java integer representing the index of a player in which we're interested
	//  descr: gets the type number of that player
	//  return val: returns the type number of player passed in as parameter, or -1
	//  side-effects: none

	public int getTypeOfPlayer(int player) {
		if(contains(player))
			return ((Integer)types.elementAt(player-1)).intValue();
		else return -1;
	}

	//  methodname: getTypes
	//  parameters: nil
	//  descr: arranges the players by type number
	//  return val: Java Vector of Types corresponding to those types
	//  side-effects: none

	public Vector getTypes() {
		Vector temp=new Vector();

		// Groups come out in order of first appearance. Types 2, 1, 2 give Types 2 with players 1
		// and 3, then Types 1 with player 2.
		for(int i=0; i<getNumberOfPlayers(); i++) {
			boolean newtype=true;
			int j=0;
			// The loop stops at the first Types with this player's number, but j has already been
			// incremented past it, hence j-1 below.
			for(j=0; j<temp.size()&&newtype; j++)
				newtype=newtype&&
						(((Types)temp.elementAt(j)).getTypeNumber()!=getTypeOfPlayer(i+1));

			if(newtype)
				temp.add(new Types(getTypeOfPlayer(i+1), i+1));
			else ((Types)temp.elementAt(j-1)).add(i+1);
		}

		return temp;
	}

	//  methodname: getNumberOfTypes
	//  parameters: nil
	//  descr: determines the number of types in this class
	//  return val: returns a Java int signifying the number of types in
	//              this class
	//  side-effects: none

	public int getNumberOfTypes() {
		// Counts distinct type numbers, not the highest one: types 1 and 3 give 2.
		return getTypes().size();
	}
}//end class
