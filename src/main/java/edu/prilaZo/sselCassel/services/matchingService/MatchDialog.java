/*
 * A modal Swing dialog that builds a set of player matches in one of two ways. On the first tab,
 * the type and player counts go to a MatchingService using one chosen algorithm. On the second
 * tab, the user assembles match groups player by player from one button per type. The constructor
 * fills the read-only count fields, lays out both tabs, creates the type buttons, picks default
 * options through checkoptions and then shows itself, blocking until a handler hides it. Add Match
 * and End Matching fill output and set finished true, while closing the window sets finished
 * false; callers read getFinished and getMatchClasses after the constructor returns.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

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
 * This class is a graphical interface created to allow a user to create a set of desired matches.
 */


public class MatchDialog extends JDialog{
	/**
	 * Source of the player and type counts and of the type list; assigned once in the constructor.
	 */
	private TypeClass types = null;
	/**
	 * Result handed out by getMatchClasses: either replaced by the MatchingService result or given
	 * the single custom match.
	 */
	private Vector output = new Vector();
	/**
	 * The custom match that grows as type buttons are clicked on the Custom Matching tab.
	 */
	private MatchClass match = null;
	/**
	 * True only after Add Match or End Matching succeeds; closing the window sets it false.
	 */
	private boolean finished = false;
	private ButtonGroup buttons = new ButtonGroup();
	/**
	 * One TypeButton per type, in the same order as typ; End Matching checks each one's remaining
	 * size.
	 */
	private Vector typebutton = new Vector();
	/**
	 * Type list taken from types in the constructor; checkoptions reads its elements and compares
	 * their sizes.
	 */
	private Vector typ = new Vector();
	/**
	 * Set by Next Group and passed to the next addToMatchGroup call, then cleared, so only the
	 * first player added after Next Group is flagged.
	 */
	private boolean newmatchgroup = false;

	/**
	 * Grid of type buttons, shown through scrollPaneButtons on the custom tab.
	 */
	ScrollablePane panelButtons = new ScrollablePane( );
	JPanel panelMatch = new JPanel();
	JLabel labelnumplayers = new JLabel();
	JTextField textfieldnumplayers = new JTextField();
	JLabel labelTypes = new JLabel();
	JTextField textfieldTypes = new JTextField();
	TitledBorder titledBorder1;
	JRadioButton radiobuttonRandom = new JRadioButton();
	JRadioButton radiobuttonRoundRobin = new JRadioButton();
	JRadioButton radiobuttonCyclic = new JRadioButton();
	JLabel labelMatchOptions = new JLabel();
	JButton buttonAddMatch = new JButton();
	JTabbedPane tabbedpaneMatch = new JTabbedPane();
	JPanel panelCustom = new JPanel();
	JLabel labelnumplayers1 = new JLabel();
	JTextField textfieldnumplayers1 = new JTextField();
	JLabel labelTypes1 = new JLabel();
	JTextField textfieldTypes1 = new JTextField();
	JTextArea jTextArea1 = new JTextArea();
	JScrollPane scrollPaneButtons = new JScrollPane();
	JButton buttonEndMatching = new JButton();
	JCheckBox checkboxRandom = new JCheckBox();
	JButton buttonNextGroup = new JButton();
	JLabel labelCurrentOutput = new JLabel();
	JTextField textfieldCurrentOutput = new JTextField();
	/**
	 * Replaced in the constructor by a grid with five columns and as many rows as the type count
	 * needs.
	 */
	GridLayout gridLayout1 = new GridLayout();
	JLabel labelRepetitions = new JLabel();
	JTextField textfieldRepetitions = new JTextField();
  JLabel labelGroups = new JLabel();
  JTextField textfieldGroups = new JTextField();

/**
 * Creates the modal dialog and shows it
 * @param parent specifies the parent window
 * @param t contains the types of players that are to be matched
 */
	public MatchDialog(MatchFileCreator parent,TypeClass t) {
		// The true flag makes the dialog modal, so setVisible(true) at the end of the constructor
		// blocks until the dialog is hidden.
		super(parent,true);
		types = t;
		output = new Vector();
		match = new MatchClass();
		textfieldnumplayers.setText(Integer.toString(types.getNumberOfPlayers()));
		textfieldnumplayers1.setText(Integer.toString(types.getNumberOfPlayers()));
		textfieldTypes.setText(Integer.toString(types.getNumberOfTypes()));
		textfieldTypes1.setText(Integer.toString(types.getNumberOfTypes()));
		String out = match.toString();
		// The display shows the match text up to, not including, its last carriage return, so
		// match.toString() must contain a "\r" here and wherever this is repeated.
		textfieldCurrentOutput.setText(out.substring(0,out.lastIndexOf("\r")));
		// A failure while building components is only printed; construction goes on with whatever
		// was set up.
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// Rows are the type count divided by five, rounded up: 12 types give 12/5 = 2 plus 1 for
		// the remainder, so 3 rows, while 10 types give exactly 2.
		int rows = 0;
		if (types.getNumberOfTypes()%5 == 0) {
			rows = types.getNumberOfTypes()/5;
		}
		else {
			rows = types.getNumberOfTypes()/5 + 1;
		}
		gridLayout1 = new GridLayout(rows,5);
		panelButtons.setLayout(gridLayout1);
		// Below 25 types (at most 5 rows) the scroll pane is 41 pixels per row, e.g. 7 types give
		// 2 rows and 82 pixels; from 25 types up it stays at 205 and scrolls.
		if (types.getNumberOfTypes()<25) {
			scrollPaneButtons.setSize(400,41*rows);
		}
		else {
			scrollPaneButtons.setSize(400,205);
		}
		panelButtons.setSize(400,rows*40);
		scrollPaneButtons.setViewportView(panelButtons);
    typ = types.getTypes();
		for (int i=0;i<types.getNumberOfTypes();i++) {
			// The label uses the type's own number from getTypeNumber, not the loop index.
			Types g = (Types)((Types)typ.elementAt(i)).clone();
			TypeButton b = new TypeButton(g,"Type "+g.getTypeNumber());
			b.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						TypeButton_actionPerformed(e);
					}
			});
			typebutton.addElement(b);
			panelButtons.add((TypeButton)typebutton.elementAt(i));
		}
		// Unit and block scrolling both move 41 pixels, about one button row. The panel follows
		// the viewport width but not its height, so only vertical scrolling appears.
		panelButtons.setPreferredScrollableViewportSize(panelButtons.getSize());
		panelButtons.setScrollableBlockIncrement(41);
		panelButtons.setScrollableUnitIncrement(41);
		panelButtons.setScrollableTracksViewportHeight(false);
		panelButtons.setScrollableTracksViewportWidth(true);
		// Grouping the three radio buttons lets only one algorithm be selected at a time.
		buttons.add(radiobuttonRoundRobin);
		buttons.add(radiobuttonCyclic);
		buttons.add(radiobuttonRandom);
		this.setSize(new Dimension(450,450));
		this.setResizable(false);
		// Must run after the buttons and tabs exist, because it clicks radio buttons, which fires
		// the listeners registered in jbInit, and selects tabs.
		checkoptions();
		setVisible(true);
	}
/*
 * Initializes and adds the necessary elements to the JDialog
 */
	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("Custom Match");
		labelnumplayers.setText("Number of Players:");
		labelnumplayers.setBounds(new Rectangle(14, 16, 114, 22));
		// With a null layout, every component on this panel is placed only by its setBounds call.
		panelMatch.setLayout(null);
		textfieldnumplayers.setBackground(Color.lightGray);
		textfieldnumplayers.setRequestFocusEnabled(false);
		textfieldnumplayers.setEditable(false);
		textfieldnumplayers.setBounds(new Rectangle(128, 17, 60, 20));
		labelTypes.setText("Number of Types:");
		labelTypes.setBounds(new Rectangle(201, 20, 112, 19));
		textfieldTypes.setBackground(Color.lightGray);
		textfieldTypes.setEditable(false);
		textfieldTypes.setBounds(new Rectangle(317, 19, 69, 20));
		this.setTitle("Matching Assignments");
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		radiobuttonRandom.setNextFocusableComponent(buttonAddMatch);
		radiobuttonRandom.setText("Random Match");
		radiobuttonRandom.setBounds(new Rectangle(19, 137, 221, 29));
		radiobuttonRandom.setBounds(new Rectangle(22, 82, 320, 29));
		// Only the last of the three setBounds calls takes effect; the same holds for the other
		// two radio buttons.
		radiobuttonRandom.setBounds(new Rectangle(22, 129, 163, 29));
		radiobuttonRandom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobuttonRandom_actionPerformed(e);
			}
		});
		radiobuttonRoundRobin.setNextFocusableComponent(radiobuttonCyclic);
		radiobuttonRoundRobin.setText("1-Type Round Robin");
		radiobuttonRoundRobin.setBounds(new Rectangle(19, 113, 215, 25));
		radiobuttonRoundRobin.setBounds(new Rectangle(22, 56, 309, 25));
		radiobuttonRoundRobin.setBounds(new Rectangle(23, 82, 149, 25));
		radiobuttonRoundRobin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobuttonRoundRobin_actionPerformed(e);
			}
		});
		radiobuttonCyclic.setNextFocusableComponent(radiobuttonRandom);
		radiobuttonCyclic.setText("Cyclic Permutation (Zipper)");
		radiobuttonCyclic.setBounds(new Rectangle(19, 88, 248, 25));
		radiobuttonCyclic.setBounds(new Rectangle(22, 25, 344, 25));
		radiobuttonCyclic.setBounds(new Rectangle(22, 107, 232, 25));
		radiobuttonCyclic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				radiobuttonCyclic_actionPerformed(e);
			}
		});
		labelMatchOptions.setText("Matching Options");
		labelMatchOptions.setBounds(new Rectangle(22, 54, 104, 26));
		buttonAddMatch.setNextFocusableComponent(radiobuttonRoundRobin);
		buttonAddMatch.setText("Add Match");
		buttonAddMatch.setBounds(new Rectangle(284, 84, 127, 30));
		buttonAddMatch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonAddMatch_actionPerformed(e);
			}
		});
		panelCustom.setLayout(null);
		labelnumplayers1.setText("Number of Players:");
		labelnumplayers1.setBounds(new Rectangle(9, 15, 115, 27));
		textfieldnumplayers1.setBackground(Color.lightGray);
		textfieldnumplayers1.setRequestFocusEnabled(false);
		textfieldnumplayers1.setEditable(false);
		textfieldnumplayers1.setBounds(new Rectangle(127, 19, 66, 23));
		labelTypes1.setText("Number of Types:");
		labelTypes1.setBounds(new Rectangle(206, 19, 109, 21));
		textfieldTypes1.setBackground(Color.lightGray);
		textfieldTypes1.setRequestFocusEnabled(false);
		textfieldTypes1.setBounds(new Rectangle(324, 18, 73, 23));
		jTextArea1.setLineWrap(true);
		jTextArea1.setBackground(Color.lightGray);
		jTextArea1.setText("Click on the appropriate button to add a player from that type to the current match group");
		jTextArea1.setRequestFocusEnabled(false);
		jTextArea1.setBounds(new Rectangle(15, 49, 400, 40));
		scrollPaneButtons.setBorder(null);
		scrollPaneButtons.setPreferredSize(new Dimension(400,205));
		scrollPaneButtons.setBounds(new Rectangle(15, 94, 400, 205));
		buttonEndMatching.setText("End Matching");
		buttonEndMatching.setBounds(new Rectangle(177, 351, 115, 36));
		buttonEndMatching.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonEndMatching_actionPerformed(e);
			}
		});
		checkboxRandom.setText("Randomize!");
		checkboxRandom.setBounds(new Rectangle(306, 351, 92, 35));
		// Keyboard focus order runs Round Robin, Cyclic, Random, Add Match and back to Round
		// Robin.
		tabbedpaneMatch.setNextFocusableComponent(radiobuttonRoundRobin);
		tabbedpaneMatch.setPreferredSize(new Dimension(450,450));
		panelMatch.setNextFocusableComponent(radiobuttonRoundRobin);
		buttonNextGroup.setText("Next Group");
		buttonNextGroup.setBounds(new Rectangle(31, 350, 139, 37));
		buttonNextGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonNextGroup_actionPerformed(e);
			}
		});
		labelCurrentOutput.setText("Current Output:");
		labelCurrentOutput.setBounds(new Rectangle(15, 309, 102, 20));
		textfieldCurrentOutput.setEditable(false);
		textfieldCurrentOutput.setBounds(new Rectangle(126, 308, 288, 24));
    labelRepetitions.setText("Number of Repetitions (Default = 1)");
		labelRepetitions.setBounds(new Rectangle(25, 165, 234, 22));
		textfieldRepetitions.setBounds(new Rectangle(25, 192, 88, 26));
		textfieldRepetitions.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				textfieldRepetitions_keyPressed(e);
			}
		});
    labelGroups.setText("Group Size (Default = 1) [Applies to 1 type only]");
    labelGroups.setBounds(new Rectangle(25, 220, 350, 22));
    textfieldGroups.setBounds(new Rectangle(25, 244, 88, 26));
    // Starts read-only; radiobuttonRandom makes it editable only when there is exactly one type.
    textfieldGroups.setEditable(false);
    textfieldGroups.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        textfieldGroups_keyPressed(e);
      }
    });
		// panelMatch is moved into the tabbed pane below, because a component has only one parent,
		// and the tabbed pane then takes the CENTER region.
		this.getContentPane().add(panelMatch, BorderLayout.CENTER);
		tabbedpaneMatch.add("Match Panel",panelMatch);
		panelMatch.add(labelnumplayers, null);
		panelMatch.add(textfieldnumplayers, null);
		panelMatch.add(labelTypes, null);
		panelMatch.add(textfieldTypes, null);
		panelMatch.add(labelMatchOptions, null);
		panelMatch.add(radiobuttonRandom, null);
		panelMatch.add(radiobuttonCyclic, null);
		panelMatch.add(radiobuttonRoundRobin, null);
		panelMatch.add(buttonAddMatch,null);
		panelMatch.add(labelRepetitions,null);
		panelMatch.add(textfieldRepetitions,null);
		panelMatch.add(labelGroups,null);
		panelMatch.add(textfieldGroups,null);
		tabbedpaneMatch.add("Custom Matching",panelCustom);
		panelCustom.add(labelnumplayers1, null);
		panelCustom.add(textfieldnumplayers1, null);
		panelCustom.add(labelTypes1, null);
		panelCustom.add(textfieldTypes1, null);
		panelCustom.add(jTextArea1, null);
		panelCustom.add(scrollPaneButtons,null);
		panelCustom.add(checkboxRandom,null);
		panelCustom.add(buttonEndMatching,null);
		panelCustom.add(buttonNextGroup,null);
		panelCustom.add(labelCurrentOutput,null);
		panelCustom.add(textfieldCurrentOutput,null);
		this.getContentPane().add(tabbedpaneMatch,BorderLayout.CENTER);
	}
/*
 * Deals with an event produced when a TypeButton is selected
 */
 	void TypeButton_actionPerformed(ActionEvent e) {
		Object clicked = e.getSource();
		if (clicked instanceof TypeButton) {
			TypeButton t = (TypeButton)clicked;
			// The checkbox decides how the player is picked. -1 means the type is empty, -2
			// returns silently, -3 means the player is not in the type, and any other value is a
			// player number.
			int temp = t.selectPlayer(checkboxRandom.isSelected());
			if (temp == -1) {
				JOptionPane.showMessageDialog(null,"No more players in this type","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			else if (temp == -2) {
				return;
			}
			else if (temp == -3) {
				JOptionPane.showMessageDialog(null,"Selected player not include in this type","Information",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			else {
				// removePlayer runs first; the contains check is made only when the removal
				// reports success, because && stops at the first false.
				if (t.removePlayer(temp) && !match.contains(temp)) {
					// The new-group flag is used for this player only and then cleared, so later
					// players join the same group.
					match.addToMatchGroup(temp,newmatchgroup);
					newmatchgroup = false;
					String out = match.toString();
					// The display is rebuilt from the match on every successful add.
					textfieldCurrentOutput.setText(out.substring(0,out.lastIndexOf("\r")));
				}
				else {
					JOptionPane.showMessageDialog(null,"Could not add selected player to the match.  Try again.","Error",JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
	}
/*
 * Deals with an event produced when the buttonNextGroup is selected
 */
	void buttonNextGroup_actionPerformed(ActionEvent e) {
		// Affects only the next player added through a type button.
		newmatchgroup = true;
		// The comma is only a visual marker, added once: "1 2" becomes "1 2,", and a second click
		// leaves it alone. The next add overwrites the text from the match.
		String out = textfieldCurrentOutput.getText().trim();
		if (!out.endsWith(","))
			textfieldCurrentOutput.setText(textfieldCurrentOutput.getText()+",");
	}
/*
 * Deals with a buttonEndMatching event
 */
	void buttonEndMatching_actionPerformed(ActionEvent e) {
		// Stays true only if every type button has no players left; with no buttons at all it
		// stays true.
		boolean flag = true;
		for (int i=0;i<typebutton.size();i++) {
			flag = flag && (((TypeButton)typebutton.elementAt(i)).getTypeSize() == 0);
		}
		if (!flag) {
			JOptionPane.showMessageDialog(null,"Not all players have been assigned for current match.  Finish assigning all players","Information",JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The single custom match is appended to output, keeping whatever output already held.
		output.add(match);
		finished = true;
		this.setVisible(false);
	}
/*
 * Deals with an event generated by the javax.swing.JButton buttonAddMatch
 */
	private void buttonAddMatch_actionPerformed(ActionEvent e) {
		MatchingService matchingService;
    // A blank field means one repetition; zero or negative values are sent to the same error
    // message by throwing inside the try.
    int repetitions = 1;
    if (!textfieldRepetitions.getText().trim().equals("")) {
      try {
        repetitions = Integer.parseInt(textfieldRepetitions.getText().trim());
        if (repetitions < 1)
          throw new NumberFormatException();
      }
      catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(null,"Number of Repetitions must be a positive integer.  Try again","Error",JOptionPane.INFORMATION_MESSAGE);
        textfieldRepetitions.requestFocus();
        return;
      }
    }
		// The selected radio button picks the algorithm. Random with a single type is the only
		// case that uses the group-size constructor.
		if (radiobuttonCyclic.isSelected()) {
			matchingService = new MatchingService(types.getNumberOfPlayers(),types.getNumberOfTypes(),MatchingAlgorithm.ZIPPER);
		}
		else if (radiobuttonRandom.isSelected()) {
      if (types.getNumberOfTypes() == 1) {
        int group_size = 1;
        if (!textfieldGroups.getText().trim().equals("")) {
          try {
            // Like repetitions, a blank field means 1 and values below 1 lead to the error
            // message, e.g. "0" is rejected.
            group_size = Integer.parseInt(textfieldGroups.getText().trim());
            if (group_size < 1)
              throw new NumberFormatException();
          }
          catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(null,"Group size must be a positive integer.  Try again","Error",JOptionPane.INFORMATION_MESSAGE);
            textfieldGroups.requestFocus();
            return;
          }
        }
        matchingService = new MatchingService(types.getNumberOfPlayers(),group_size);
        // The group-size constructor takes no algorithm, so RANDOM is set afterwards.
        matchingService.setMatchingAlgorithm(MatchingAlgorithm.RANDOM);
      }
      else {
        matchingService = new MatchingService(types.getNumberOfPlayers(),types.getNumberOfTypes(),MatchingAlgorithm.RANDOM);
      }
		}
		else if (radiobuttonRoundRobin.isSelected()) {
			matchingService = new MatchingService(types.getNumberOfPlayers(),types.getNumberOfTypes(),MatchingAlgorithm.ROUND_ROBIN);
		}
		else {
			// Reached only when no radio button is selected.
			JOptionPane.showMessageDialog(null,"You must select a sorting option","Information",JOptionPane.INFORMATION_MESSAGE);
			buttonAddMatch.transferFocus();
			return;
		}
    // setRepetitions is called only for values other than the default of 1.
    if (repetitions != 1)
      matchingService.setRepetitions(repetitions);
    // Replaces output completely, dropping any earlier content.
    output = matchingService.getMatchClasses();
		finished = true;
		this.setVisible(false);
	}
/*
 * Processes an event generated by radiobuttonRandom
 */
	private void radiobuttonRandom_actionPerformed(ActionEvent e) {
    // Group size applies only to a single type, so the field opens for editing only then.
    if (types.getNumberOfTypes() == 1) {
      textfieldGroups.setEditable(true);
    }
	}
/*
 * Processes an event generated by radiobuttonCyclic
 */
	private void radiobuttonCyclic_actionPerformed(ActionEvent e) {
    // Group size does not apply to Cyclic, so the field is locked again.
    textfieldGroups.setEditable(false);
	}
/*
 * Processes an event generated by radiobuttonRoundRobin
 */
	private void radiobuttonRoundRobin_actionPerformed(ActionEvent e) {
    // Group size does not apply to Round Robin either, so the field is locked.
    textfieldGroups.setEditable(false);
	}
/*
 * Checks which options for matching are available according to the information about the types.
 * If there is only one type, round robin is the default option.
 * If all types have the same size, cyclic is the default option.
 * Otherwise the customized match option is the default.
 */
	private void checkoptions() {
		if (types.getNumberOfTypes() == 1) {
			// doClick fires the Round Robin listener just as a user click would, and Cyclic is
			// disabled for a single type.
			radiobuttonRoundRobin.doClick();
			radiobuttonRoundRobin.setEnabled(true);
			radiobuttonRandom.setEnabled(true);
			radiobuttonCyclic.setEnabled(false);
			tabbedpaneMatch.setSelectedIndex(0);
		}
		else if (types.getNumberOfTypes() > 1) {
			boolean type_sizes_equal = true;
			// Every type's size is compared with the first: sizes 4, 4, 5 mark the sizes as
			// unequal, while 4, 4, 4 make Cyclic the default and disable Round Robin.
			int t_size = ((Types)typ.elementAt(0)).getTypeSize();
			for (int i=1;i<typ.size();i++) {
				if (t_size != ((Types)typ.elementAt(i)).getTypeSize())
					type_sizes_equal = false;
			}
			if (type_sizes_equal) {
				radiobuttonCyclic.doClick();
				radiobuttonCyclic.setEnabled(true);
				radiobuttonRandom.setEnabled(true);
				radiobuttonRoundRobin.setEnabled(false);
				tabbedpaneMatch.setSelectedIndex(0);
			}
			else {
				// With unequal sizes the first tab is disabled, so only custom matching can be
				// used.
				tabbedpaneMatch.setEnabledAt(0,false);
				tabbedpaneMatch.setSelectedIndex(1);
			}
		}
		else {
			// With zero or negative types only a message is printed, and the dialog still opens.
			System.err.println("Error: number of types is <= 0!");
		}
	}
/**
 * Returns the list of matching patterns selected, as a vector of matching patterns represented by MatchClass objects
 */
	public Vector getMatchClasses() {
		// Holds the constructor's empty Vector until Add Match or End Matching changes it.
		return output;
	}
/**
 * Returns if the matching was finished
 */
	public boolean getFinished() {
		return finished;
	}
/*
 * Performs all tasks that need to be completed prior to closing the dialog
 */
	private void exitprocedure() {
		// Closing the window counts as aborting, so callers can tell it apart from a finished
		// matching through getFinished.
		finished = false;
		System.err.println("Matching prematurely aborted");
		this.setVisible(false);
	}
/*
 * Process an event when the window is closing
 */
	final void this_windowClosing(WindowEvent e) {
		exitprocedure();
	}
/*
 * Process an event when the return key is pressed in textfieldRepetitions
 */
  final void textfieldRepetitions_keyPressed(KeyEvent e) {
    // Enter only moves focus to Add Match; it does not press the button.
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
     buttonAddMatch.requestFocus();
  }
  /*
 * Process an event when the return key is pressed in textfieldGroups
 */
  final void textfieldGroups_keyPressed(KeyEvent e) {
    // Enter here also just moves focus to Add Match, whether or not the field is editable.
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
     buttonAddMatch.requestFocus();
  }
}
