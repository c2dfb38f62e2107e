package edu.prilaZo.sselCassel.services.matchingService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * GUI that facilitates typing; the GUI will allow the user to specify
 * the number of types or type size and whether to distribute leftover
 * players or dump them into their own uneven type.
 */

public class Type extends JDialog {

	// initialize all the constants and other important variables
	private int numplayers=0;

	/**
	 * Makes the number-of-types and type-size radio buttons mutually exclusive. Only the field of
	 * the selected one is read when Create Type is pressed.
	 */
	private ButtonGroup buttongroup=new ButtonGroup();

	/**
	 * Makes the dump and distribute radio buttons mutually exclusive. The chosen one becomes the
	 * sortType flag passed to TypeClass.
	 */
	private ButtonGroup buttongroup1=new ButtonGroup();

	/**
	 * state is true when leftover players are distributed among the types. method is true when the
	 * user entered a type size rather than a number of types.
	 */
	private boolean state=false, method=false;

	/**
	 * Only the value matching method is parsed on each click, so the other one may still hold a
	 * value from an earlier attempt.
	 */
	private int numtypes=0, typesize=0;

	/**
	 * Stays null until Create Type or Set Typing succeeds.
	 */
	private TypeClass typeclass=null;

	/**
	 * Callers check this after the modal dialog returns. Closing the window sets it false, and a
	 * successful Create Type or Set Typing sets it true.
	 */
	private boolean finished=false;

	/**
	 * Holds one JTextField per player in the Manual Typing tab; index i is the entry for player
	 * i+1.
	 */
	private Vector textfields=new Vector();

	JTabbedPane tabbedpaneType = new JTabbedPane();

	JPanel panelAuto = new JPanel();

	JPanel panelManual = new JPanel();

	JLabel labelPlayers = new JLabel();

	JTextField textfieldPlayers = new JTextField();

	JTextField textfieldTypes = new JTextField();

	JPanel panelSort = new JPanel();

	TitledBorder titledBorder1;

	JRadioButton radiobuttonDump = new JRadioButton();

	JRadioButton radiobuttonDistribute = new JRadioButton();

	JTextArea jTextArea1 = new JTextArea();

	JButton buttonCreateType = new JButton();

	JPanel jPanel1 = new JPanel();

	TitledBorder titledBorder2;

	JLabel labelOr = new JLabel();

	JRadioButton radiobuttonNumTypes = new JRadioButton();

	JRadioButton radiobuttonTypeSize = new JRadioButton();

	JTextField textfieldTypeSize = new JTextField();

	JScrollPane scrollpaneType = new JScrollPane();

	JLabel labelEnter = new JLabel();

	ScrollablePane panelEntry = new ScrollablePane();

	GridLayout gridLayout1 = new GridLayout();

	JButton buttonSetTyping = new JButton();

	JCheckBox checkboxRandom = new JCheckBox();

	/**
	 * Constructor
	 * @param parent the parent MatchFileCreator which will block input
	 * @param players the number of players that need to be typed
	 */

	public Type(MatchFileCreator parent, int players) {
		//call super-class constructor, make this modal
		super(parent, true);

		//initialize number of players
		numplayers=players;

		//do the intitialization
		try {
			// jbInit sizes the manual grid from numplayers, so numplayers must be set first. An
			// exception from it is only printed, and the constructor still goes on to show the
			// dialog.
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}

		//group the radiobuttons corresponding to enter number of types
		//and enter type size
		buttongroup.add(radiobuttonNumTypes);
		buttongroup.add(radiobuttonTypeSize);
		// Number-of-types mode is the default, which matches textfieldTypeSize starting disabled
		// in jbInit.
		radiobuttonNumTypes.setSelected(true);

		//group the radiobuttons for leftover players
		buttongroup1.add(radiobuttonDump);
		buttongroup1.add(radiobuttonDistribute);
		radiobuttonDump.setSelected(true);

		// initialize the number of players in textfield (which is
		// non-editable)
		textfieldPlayers.setText(Integer.toString(numplayers));

		//set the size of the dialog
		setSize(new Dimension(530, 520));

		//request focus for textfield of number of types once the dialog opens
		this.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				textfieldTypes.requestFocus();
			}
		});

		//show the dialog
		setVisible(true);
	}

	//  methodname: jbInit
	//  parameters: nil
	//  descr: initializes the components on the form
	//  return val: none
	//  side-effects: none

	private void jbInit() throws Exception {
		// set up the titled border (the box drawn around the component)
		// which belongs to the panel for distributing leftover players
		// in the Automatic Typing tab
		titledBorder1 = new TitledBorder("Method of Assigning Types");

		// set up the titled border which belongs to the panel for group-size
		// and number of groups
		titledBorder2 = new TitledBorder("Typing");

		// set up the grid layout for the panel with the scroll pane in
		// the Manual Typing tab
		gridLayout1 = new GridLayout(numplayers, 2);

		// set panels to null layouts (or else can't specify location
		// and size of components)
		panelAuto.setLayout(null);
		panelManual.setLayout(null);

		// intialize label indicating number of players
		labelPlayers.setText("Number of Players:");
		labelPlayers.setBounds(new Rectangle(19, 16, 113, 22));

		// initialize textfield indicating number of players
		textfieldPlayers.setBorder(BorderFactory.createLineBorder(Color.black));
		textfieldPlayers.setRequestFocusEnabled(false);
		textfieldPlayers.setEditable(false);

		textfieldPlayers.setBounds(new Rectangle(144, 17, 38, 21));

		// set the title of dialog and initialization of window closing
		// procedure
		this.setTitle("Type Assignments");
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as an abort, so finished ends up false.
				this_windowClosing(e);
			}
		});

		// initialize number of types textfield
		textfieldTypes.setBounds(new Rectangle(188, 24, 51, 23));
		textfieldTypes.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				textfieldTypes_keyPressed(e);
			}
		});

		// initialize the panel for distributing leftover players
		panelSort.setBorder(titledBorder1);
		panelSort.setBounds(new Rectangle(26, 208, 466, 196));
		panelSort.setLayout(null);

		// initialize radiobuttons
		radiobuttonDump.setSelected(true);
		radiobuttonDump.setText("Dump leftover players into their own type");
		radiobuttonDump.setBounds(new Rectangle(19, 67, 370, 25));
		radiobuttonDistribute.setText("Distribute leftover players evenly among types");
		radiobuttonDistribute.setBounds(new Rectangle(20, 102, 291, 25));

		// initialize the text area containing tip about what to do if
		// odd group numbers
		jTextArea1.setLineWrap(true);
		jTextArea1.setBackground(Color.lightGray);
		jTextArea1.setBorder(null);
		jTextArea1.setText(
				"Select option for distributing leftover players if number of players is not evenly divisible into types:");
		jTextArea1.setEditable(false);
		jTextArea1.setBounds(new Rectangle(13, 23, 404, 40));

		// initialize the button to set type
		buttonCreateType.setText("Create Type");
		buttonCreateType.setBounds(new Rectangle(21, 146, 120, 34));
		buttonCreateType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonCreateType_actionPerformed(e);
			}
		});

		// initialize the panel containing the options for the type number
		jPanel1.setBorder(titledBorder2);
		jPanel1.setBounds(new Rectangle(28, 50, 463, 141));
		jPanel1.setLayout(null);
		labelOr.setText("OR");
		labelOr.setBounds(new Rectangle(201, 60, 23, 21));
		radiobuttonNumTypes.setSelected(true);
		radiobuttonNumTypes.setText("Enter Number of Types:");
		radiobuttonNumTypes.setBounds(new Rectangle(29, 22, 157, 25));
		radiobuttonNumTypes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobuttonNumTypes_actionPerformed(e);
			}
		});
		radiobuttonTypeSize.setText("Enter Type Size:");
		radiobuttonTypeSize.setBounds(new Rectangle(31, 91, 128, 25));
		radiobuttonTypeSize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobuttonTypeSize_actionPerformed(e);
			}
		});
		// Disabled because number-of-types mode is selected at start. The radio button handlers
		// keep exactly one of the two fields enabled.
		textfieldTypeSize.setEnabled(false);
		textfieldTypeSize.setBounds(new Rectangle(166, 93, 55, 25));
		textfieldTypeSize.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				textfieldTypeSize_keyPressed(e);
			}
		});

		scrollpaneType.setBorder(null);
		scrollpaneType.setBounds(new Rectangle(18, 54, 322, 381));

		labelEnter.setText("Enter the type number for each of the players below:");
		labelEnter.setBounds(new Rectangle(16, 16, 472, 28));

		buttonSetTyping.setText("Set Typing");
		buttonSetTyping.setBounds(new Rectangle(356, 57, 125, 36));
		buttonSetTyping.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonSetTyping_actionPerformed(e);
			}
		});

		checkboxRandom.setText("Randomize!");
		checkboxRandom.setBounds(new Rectangle(175, 147, 105, 32));

		// now make sure all of the frame is the tabbed pane
		this.getContentPane().add(tabbedpaneType, BorderLayout.CENTER);

		// add the panel for automatic typing to the automatic typing tab
		tabbedpaneType.add(panelAuto, "Auto Typing");

		// add the labels and textfields to the panelAuto
		panelAuto.add(labelPlayers, null);
		panelAuto.add(textfieldPlayers, null);

		// add the group size choice stuff
		panelAuto.add(jPanel1, null);
		jPanel1.add(radiobuttonNumTypes, null);
		jPanel1.add(radiobuttonTypeSize, null);
		jPanel1.add(labelOr, null);
		jPanel1.add(textfieldTypeSize, null);
		jPanel1.add(textfieldTypes, null);

		panelAuto.add(panelSort, null);

		// add the components in this panel
		panelSort.add(jTextArea1, null);
		panelSort.add(radiobuttonDump, null);
		panelSort.add(radiobuttonDistribute, null);
		panelSort.add(buttonCreateType, null);
		panelSort.add(checkboxRandom, null);

		// make sure panelManual is part of the manual tab
		tabbedpaneType.add(panelManual, "Manual Typing");

		panelManual.add(labelEnter, null);
		panelManual.add(scrollpaneType, null);
		panelManual.add(buttonSetTyping, null);

		// Gives numplayers rows of two columns: a label and a text field for each player.
		panelEntry.setLayout(gridLayout1);

		if(numplayers <= 15)
			scrollpaneType.setSize(325, numplayers*21);
		else scrollpaneType.setSize(325, 315);

		// Each player row gets 20 pixels of the entry panel. The scroll pane gets 21 pixels per
		// player for up to 15 players and is capped at 315 (15 * 21) beyond that, so longer lists
		// scroll.
		panelEntry.setSize(325, numplayers*20);

		scrollpaneType.setViewportView(panelEntry);

		Vector buttons=new Vector();

		for(int i=0; i<numplayers; i++) {
			panelEntry.add(new JLabel("Enter Type for Player " + (i+1) + ":"), null);
			// Inserting at i keeps textfields in player order, which manualSort and
			// buttonSetTyping_actionPerformed rely on.
			textfields.add(i, new JTextField(""));
			panelEntry.add(((JTextField)textfields.elementAt(i)), null);
			//make enter focus shift behavior like tab
			((JTextField)textfields.elementAt(i)).addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					Object pressed=e.getSource();
					// Enter moves focus to the next component, the same as Tab, so type numbers
					// can be entered in one run.
					if(pressed instanceof JTextField && e.getKeyCode()==KeyEvent.VK_ENTER)
						((JTextField)e.getSource()).transferFocus();
				}
			});

			//make this textfield specially visible when it receives focus
			((JTextField)textfields.elementAt(i)).addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Object focused=e.getSource();
					if(focused instanceof JTextField) {
						JTextField field=(JTextField)e.getSource();
						// Scrolls so the focused field's row is in view when focus arrives by
						// keyboard. The 21-pixel height matches the scroll increments below.
						panelEntry.scrollRectToVisible(new Rectangle(0, field.getY(),
								panelEntry.getSize().width, 21));
					}
				}
			});
		}
		((JTextField)textfields.elementAt(numplayers-1)).setNextFocusableComponent(buttonSetTyping);

		// The viewport's preferred size follows the entry panel size set above.
		panelEntry.setPreferredScrollableViewportSize(panelEntry.getSize());
		panelEntry.setScrollableBlockIncrement(21);
		// One scroll step is 21 pixels, about one player row.
		panelEntry.setScrollableUnitIncrement(21);
		panelEntry.setScrollableTracksViewportHeight(false);
		// Tracking width but not height means the list scrolls vertically only.
		panelEntry.setScrollableTracksViewportWidth(true);
	}

	//  methodname: exitprocedure
	//  parameters: nil
	//  descr: does that stuff that needs to be done before typing
	//         prematurely exits because user exits dialog without creating
	//         type
	//  return val: none
	//  side-effects: sets the finished field to false

	private void exitprocedure() {
		System.err.println("Typing prematurely aborted");
		// Resetting finished tells the caller no typing was made. Hiding the dialog ends the modal
		// wait in the constructor.
		finished=false;
		this.setVisible(false);
	}

	//  methodname: this_windowClosing
	//  parameters: one Java WindowEvent representing some user close event on
	//              window or dialog
	//  descr: does the stuff that needs to be done before typing prematurely
	//         exits
	//  return val: none
	//  side-effects: calls the exitprocedure method

	void this_windowClosing(WindowEvent e) {
		exitprocedure();
	}

	//  methodname: textfieldTypes_keyPressed
	//  parameters: one Java KeyEvent respresenting some key event which
	//              obviously occurred in the textfield where user enters
	//              the number of types
	//  descr: shifts focus to button that creates the types if enter is pressed
	//  return val: none
	//  side-effects: shifts focus through the buttonCreateType button

	void textfieldTypes_keyPressed(KeyEvent e) {
		// Enter only moves focus to Create Type; the user still has to press the button.
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			buttonCreateType.requestFocus();
	}

	//  methodname: buttonCreateType_actionPerformed
	//  parameters: one Java ActionEvent which represents the action of the
	//              user clicking the button to create the type
	//  descr: does the stuff involved with initializing the type class;
	//         the stuff involves parsing the parameters and checking that
	//         they are in a valid form
	//  return val: none
	//  side-effects: modifies the typeclass member; sets finished to true
	//                and hides the dialog if everything is fine

	void buttonCreateType_actionPerformed(ActionEvent e) {
		/*  Checks if the statistics the user specified using the textfields are
            reasonable; they must make sense or a specialized dialog will pop
            up directing the user to fill in fields with valid values
		 */

		state=radiobuttonDistribute.isSelected();
		// Both flags are reread on every click, so the current radio selections are always used.
		method=radiobuttonTypeSize.isSelected();

		// if using group-size method, check to see that field type-size contains
		// a positive integer less than the number of players
		if(method) {
			try {
				typesize=Integer.parseInt(textfieldTypeSize.getText().trim());
				// The accepted range is 1 to numplayers inclusive. Out-of-range values take the
				// same message path as non-numeric text.
				if(typesize < 1 || typesize > numplayers)
					throw new NumberFormatException();
			} catch(NumberFormatException ex) {
				JOptionPane.showMessageDialog(null, "Type Size Must be a Positive Integer Less Than the Number of Players", "Information", JOptionPane.INFORMATION_MESSAGE);
				textfieldTypeSize.requestFocus();
				// Returning keeps the dialog open with finished unchanged, so the user can correct
				// the value.
				return;
			}
		}
		// if not using group-size method, check to see that the user entered
		// a String that parses to a positive integer less than the number of
		// players in the field which specifies the number of groups
		else {
			try {
				numtypes=Integer.parseInt(textfieldTypes.getText().trim());
				// Uses the same range rule as the type size: 1 to numplayers inclusive.
				if(numtypes < 1 || numtypes > numplayers) throw new NumberFormatException();
			} catch(NumberFormatException ex) {
				JOptionPane.showMessageDialog(null, "Number of Types Must be a Positive Integer Less Than the Number of Players", "Information", JOptionPane.INFORMATION_MESSAGE);
				textfieldTypes.requestFocus();
				return;
			}
		}

		// now call the routine which throws the players into their types
		int gsize=0, gnum=0, leftover=0;
		if(method) {
			gsize=typesize;
			// In type-size mode, 11 players with size 3 gives 3 types, and TypeClass places the 2
			// players left over.
			gnum=numplayers/gsize;
		}
		else {
			// In number-of-types mode, 11 players in 2 types gives size 5 with 1 player left over.
			// The checks above keep gsize and gnum at 1 or more in both modes.
			gsize=numplayers/numtypes;
			gnum=numtypes;
		}

		// The Randomize! checkbox decides whether players are drawn at random into types or filled
		// in player order.
		typeclass=new TypeClass(gsize, gnum, numplayers, state, checkboxRandom.isSelected());

		// signal that window is finished
		finished=true;
		//stop showing the window
		this.setVisible(false);
	}

	//  methodname: radiobuttonNumTypes_actionPerformed
	//  parameters: one Java ActionEvent corresponding to the action of the
	//              user clicking on the radiobutton which specifies that the
	//              user will enter the number of types
	//  descr: enables the number of types textfield and disables the
	//         type size textfield
	//  return val: none
	//  side-effects: none except to change component status

	void radiobuttonNumTypes_actionPerformed(ActionEvent e) {
		textfieldTypes.setEnabled(true);
		textfieldTypes.requestFocus();
		textfieldTypeSize.setEnabled(false);
	}

	//  methodname: radiobuttonTypeSize_actionPerformed
	//  parameters: one Java ActionEvent corresponding the the action of the
	//              user selecting the button that indicates that one will
	//              enter a type-size
	//  descr: disables the textfield for the number of types and enables
	//         the type size textfield
	//  return val: none
	//  side-effects: none except to alter components state

	void radiobuttonTypeSize_actionPerformed(ActionEvent e) {
		textfieldTypes.setEnabled(false);
		textfieldTypeSize.setEnabled(true);
		textfieldTypeSize.requestFocus();
	}

	//  methodname: textfieldTypeSize_keyPressed
	//  parameters: one Java KeyEvent respresenting some key event which
	//              obviously occurred in the textfield where user enters
	//              the type size
	//  descr: shifts focus if enter is pressed from the textfield to the
	//         button that creates the types
	//  return val: none
	//  side-effects: none except to shift focus

	void textfieldTypeSize_keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			buttonCreateType.requestFocus();
	}

	//  methodname: getTypes
	//  parameters: nil
	//  descr: returns copy of typeclass; this method is for calling
	//         classes to get the types (created automatically or manually)
	//  return val: a TypeClass object representing copy of typeclass member
	//  side-effects: none

	public TypeClass getTypes() {
		// Only valid after getFinished() returns true; before that typeclass is null and this call
		// throws NullPointerException. A copy is returned, so callers cannot alter this dialog's
		// typing.
		return (TypeClass)typeclass.clone();
	}

	//  methodname: getFinished
	//  parameters: nil
	//  descr: returns true if this type dialog has been used to successfully
	//         initialize typeclass
	//  return val: returns true if this type dialog has successfully typed the
	//              players and false just as soon as the dialog is displayed
	//  side-effects: none

	public boolean getFinished() {
		return finished;
	}

	//  methodname: manualSort
	//  parameters: nil
	//  descr: collects all the manual type grouping info and creates
	//         the type class
	//  return val: none
	//  side-effects: modifies the typeclass member to reflect new typings

	private void manualSort() {
		//initialize the typeclass
		typeclass=new TypeClass(numplayers);

		for(int i=0; i<numplayers; i++) {
			// No parse error is handled here; buttonSetTyping_actionPerformed checks every field
			// before this runs.
			int j=Integer.parseInt(((JTextField)textfields.elementAt(i)).getText().trim());
			// setType inserts rather than replaces, so players must be set in ascending order
			// starting from player 1.
			typeclass.setType(i+1, j);
		}
	}

	//  methodname: buttonSetTyping_actionPerformed
	//  parameters: one Java ActionEvent representing the event produced by the
	//              the user clicking on the buttonSetTyping button
	//  descr: checks to see if all the fields contain valid input and if so
	//         calls manualSort to create the typing
	//  return val: none
	//  side-effects: modifies the typeclass member to reflect new groups;
	//                sets finished to true

	void buttonSetTyping_actionPerformed(ActionEvent e) {
		boolean flag=true;
		int i=0;

		//check to see if every field has a positive integer in it
		int j=0;
		try {
			// i is declared outside the try so the catch can focus the first field that failed.
			for(i=0; i<numplayers; i++) {
				j=Integer.parseInt(((JTextField)textfields.elementAt(i)).getText().trim());
				// Zero and negative type numbers are rejected. Any positive number is accepted, so
				// type numbers need not be consecutive.
				if(j <= 0) throw new NumberFormatException();
			}
		} catch(NumberFormatException ex) {
			JOptionPane.showMessageDialog(null, "All fields must be positive integers specifying type number", "Information", JOptionPane.INFORMATION_MESSAGE);
			flag=false;
			((JTextField)textfields.elementAt(i)).requestFocus();
			// The dialog stays open and no typing is built until every field is valid.
			return;
		}

		// now sort it into types
		manualSort();

		//close the window signaling that group assignment is done
		finished=true;
		this.setVisible(false);
	}

}//end class
