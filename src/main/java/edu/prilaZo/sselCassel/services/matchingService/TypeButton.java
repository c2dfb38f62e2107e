package edu.prilaZo.sselCassel.services.matchingService;

import java.util.Random;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Button class customized to support matching services
 */

public class TypeButton extends JButton {
	// initialize member variable, which stores which type this button
	// corresponds to
	private Types type=null;

	/**
	 * Constructor -- 0 type number
	 */

	public TypeButton() {
		type=new Types(0);
	}

	/**
	 * Constructor
	 * @param number the number of this type
	 */

	public TypeButton(int number) {
		type=new Types(number);
	}

	/**
	 * Constructor
	 * @param number the number of this type
	 * @param players the players in this type
	 */

	public TypeButton(int number, Vector players) throws DataFormatException {
		type=new Types(number, players);
	}

	/**
	 * Constructor
	 * @param number the number of this type
	 * @param player the player in this type
	 */

	public TypeButton(int number, int player) {
		type=new Types(number, player);
	}

	/**
	 * Constructor
	 * @param text this GUI button's label
	 */

	public TypeButton(String text) {
		super(text);
		type=new Types(0);
	}

	/**
	 * Constructor
	 * @param number the number of this type
	 * @param text the html label you want to use
	 */

	public TypeButton(int number, String text) {
		super(text);
		type=new Types(number);
	}

	/**
	 * Constructor
	 * @param number the number for this type
	 * @param players the players in this type
	 * @param text the html label to use for this type
	 */

	public TypeButton(int number, Vector players, String text) throws DataFormatException {
		super(text);
		type=new Types(number, players);
	}

	/**
	 * Constructor
	 * @param number the number for this type
	 * @param player the player in this type
	 * @param text the html label for this type
	 */

	public TypeButton(int number, int player, String text) {
		super(text);
		type=new Types(number, player);
	}

	/**
	 * Constructor
	 * @param t the type this button corresponds to
	 */

	public TypeButton(Types t) {
		// Keeps the given Types object itself, so setTypeNumber and removePlayer through this
		// button change t for anyone else holding it.
		type=t;
	}

	/**
	 * Constructor
	 * @param t the type this button corresponds to
	 * @param text the html label of this button
	 */

	public TypeButton(Types t, String text) {
		super(text);
		type=t;
	}

	//  methodname: setTypeNumber
	//  parameters: one Java integer signifying a type number
	//  descr: sets the type number
	//  return val: none
	//  side-effects: none

	public void setTypeNumber(int num) {
		type.setTypeNumber(num);
	}

	//  methodname: getTypeNumber
	//  parameters: nil
	//  descr: returns the type number stored by this type
	//  return val: a Java integer representing the number of this type
	//  side-effects: none

	public int getTypeNumber() {
		return type.getTypeNumber();
	}

	//  methodname: getTypeSize
	//  parameters: nil
	//  descr: returns the number of players in this type
	//  return val: an integer representing the number of players in this type
	//  side-effects: none

	public int getTypeSize() {
		return type.getTypeSize();
	}

	//  methodname: selectPlayer
	//  parameters: a boolean which indicates whether select player should be
	//              random or from some kind of user-input
	//  descr: selects a player from this type -- returns an integer representing
	//         the index of this player
	//  return val: returns an integer representing the index of this selected
	//              player; returns -1 if there are no players in this type;
	//              returns -2 if user-selection is selected but player selector
	//              is prematurely exited; returns -3 if user-selection-routine
	//              produces non-player
	//  side-effects: none

	public int selectPlayer(boolean random) {
		//make sure type is non-empty
		if(type.getTypeSize() < 1) return -1;

		//initialize selected player
		int selectedPlayer=0;

		/*  If we're not making a random selection, then the player is
            chosen by the user through an input dialog */
		if(!random) {
			//collect the players of this type as the selection values
			Integer[] selectionValues=new Integer[type.getTypeSize()];
			// The array is non-empty because an empty type has already returned -1, so
			// selectionValues[0] is a valid default.
			for(int i=0; i<type.getTypeSize(); i++)
				selectionValues[i]=new Integer(type.getPlayerAt(i));

			// Make a combo box and ask the user to choose a player from this
			// type
			Object inputValue=JOptionPane.showInputDialog(this, "Select a Player from this Type:", "Player Selection", JOptionPane.PLAIN_MESSAGE, null, selectionValues, selectionValues[0]);

			//if the dialog was cancelled return -2; if the selection is not
			//a player of this type return -3
			try {
				// showInputDialog returns null when cancelled. Both failure cases throw only to
				// reach their return codes: -2 for cancel, -3 for a value outside this type.
				if(inputValue != null) {
					selectedPlayer=((Integer)inputValue).intValue();
					if(!type.contains(selectedPlayer)) throw new NumberFormatException();
				}
				else throw new NullPointerException();
			} catch(NullPointerException ex) {
				return -2;
			}catch(NumberFormatException ex) {
				return -3;
			}

			return selectedPlayer;
		}//endif

		/*If the selection is to be random, then we use the Random class to
        randomly select a player */
		Random r=new Random();
		// nextInt returns 0 to size-1, and size is at least 1 here because of the empty check
		// above. A new Random is made on each call.
		selectedPlayer=type.getPlayerAt(r.nextInt(type.getTypeSize()));
		return selectedPlayer;
	}

	//  methodname: removePlayer
	//  parameters: one Java integer signifying the index of the player to be
	//              removed from this kind of type
	//  descr: removes a player from type
	//  return val: returns true if the player was successfully removed
	//  side-effects: none

	boolean removePlayer(int player) {
		// Changes the Types object this button holds, including one passed in to the constructor.
		return type.removePlayer(player);
	}

}//end class
