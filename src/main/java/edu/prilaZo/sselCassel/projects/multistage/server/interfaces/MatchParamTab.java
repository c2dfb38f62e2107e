/*
 * Builds and runs one match's setup tab, where the user picks a game type, group size and number
 * of repetitions, then edits a row of controls for each parameter. Picking a game type or group
 * size loads a ParamVerifier by reflection and calls loadParameters. initMatchParams then rebuilds
 * the ParamPanel rows and carries over values already typed, matched by parameter name.
 * displayParams lays the rows out on the Swing event thread. Repetition handling goes through the
 * shared ParamGUI, which can call setRepetition to make this tab follow another match. That call
 * locks the game type and repetitions boxes until undoRepetition unlocks them.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class MatchParamTab extends javax.swing.JPanel {
	/**
	 * Match number, shown in the title and passed to every ParamGUI call so the owner knows which
	 * tab is acting.
	 */
	private int match;
	/**
	 * Null until a game type is selected or set, and used to build the verifier class name in
	 * loadParameters.
	 */
	private String gameType;
	/**
	 * Starts at 0 and is set from GroupSizeBox, whose items run from 1 to 150.
	 */
	private int groupSize;
	/**
	 * -1 marks a freestanding match; otherwise it holds the number of the match this tab repeats.
	 */
	private int repetitionOf;
	// the total number of repetitions, including this match is actually
	// repetitions + 1
	private int numReps;
	/**
	 * mParams holds the verifier's Param list and is the source for the rows that initMatchParams
	 * builds.
	 */
	private Vector mParams, gParams;
	/**
	 * ParamPanel rows in the same order as mParams; it is replaced with a new Vector on every
	 * rebuild.
	 */
	private Vector panelGroup;
	/**
	 * The verifier from the last successful loadParameters; a failed load leaves the previous one
	 * in place.
	 */
	private ParamVerifier verifier;
	/**
	 * Owning parameter window; close sets it to null.
	 */
	private ParamGUI pgui;
	/**
	 * Created empty here; this class only hands it out through getPathways.
	 */
	private Vector pathways;

	/**
	 * Order matters: initialize must create the combo boxes before the fill methods add items.
	 * Adding the first item to an empty combo box selects it and fires its action listener, so
	 * filling the boxes can already load parameters. panelGroup is replaced afterwards, so the
	 * initMatchParams call below has no earlier values to carry over.
	 */
	public MatchParamTab(int match, ParamGUI gui, Vector gameTypes) {
		this.match = match;
        this.pgui = gui;
    	this.pathways = new Vector();
		initComponents();
		initialize();
		fillGameTypeBox(gameTypes);
		fillMiscBoxes();
		panelGroup = new Vector();
		numReps = 1;
		repetitionOf = -1;
		initMatchParams();
		displayParams();
	}

	private void fillGameTypeBox(Vector gameTypes) {
		for (int i = 0; i < gameTypes.size(); i++) {
			String gtype = (String) gameTypes.get(i);
			GameTypeBox.addItem(gtype);
		}
	}

	// fill the Object boxes that don't depend on setting parameters
	private void fillMiscBoxes() {
		// Group sizes 1 to 150 as Integer objects, because GroupSizeBoxActionPerformed casts the
		// selected item to Integer.
		for (int i = 0; i < 150; i++) {
			Integer element = new Integer(i + 1);
			GroupSizeBox.addItem(element);
		}
	}

	private void initComponents() {
		this.setLayout(new java.awt.BorderLayout());
	}

	/** This function is called from within the constructor to initialize the form. */
	private void initialize() {

		MatchTitlePanel = new javax.swing.JPanel();
		MatchTitleLabel = new javax.swing.JLabel();
		MatchInfoPanel = new javax.swing.JPanel();
		MatchInfoLabel = new javax.swing.JLabel();
		SelectPanel = new javax.swing.JPanel();
		GameTypeLabel = new javax.swing.JLabel();
		GameTypeBox = new javax.swing.JComboBox();
		RepetitionsLabel = new javax.swing.JLabel();
		RepetitionsBox = new javax.swing.JComboBox();
		GroupSizeLabel = new javax.swing.JLabel();
		GroupSizeBox = new javax.swing.JComboBox();
		MatchParamScroller = new javax.swing.JScrollPane();
		MatchParamPanel = new javax.swing.JPanel();
		ApplyRepsButton = new javax.swing.JButton();

		// Replaces the BorderLayout set in initComponents, so the sections stack from top to
		// bottom.
		this.setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

		MatchTitlePanel.setBackground(java.awt.Color.white);
		// The very wide maximum with a small height stops BoxLayout from stretching this bar to
		// fill vertical space; the other bars below use the same pattern.
		MatchTitlePanel.setMaximumSize(new java.awt.Dimension(32767, 36));

		MatchTitleLabel.setFont(new java.awt.Font("Arial Black", java.awt.Font.PLAIN, 18));
		MatchTitleLabel.setForeground(java.awt.Color.red);
		MatchTitleLabel.setText("Match " + match);
		MatchTitlePanel.add(MatchTitleLabel);

		this.add(MatchTitlePanel);

		MatchInfoPanel.setBackground(new java.awt.Color(218, 218, 247));
		MatchInfoPanel.setMaximumSize(new java.awt.Dimension(32767, 27));

		MatchInfoLabel.setForeground(java.awt.Color.black);
		MatchInfoLabel.setText("Freestanding Match");
		MatchInfoPanel.add(MatchInfoLabel);

		this.add(MatchInfoPanel);

		SelectPanel.setMaximumSize(new java.awt.Dimension(32767, 38));

		GameTypeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		GameTypeLabel.setForeground(java.awt.Color.black);
		GameTypeLabel.setText("Game Type");
		SelectPanel.add(GameTypeLabel);

		GameTypeBox.setToolTipText("Select the type of match to be played");
		GameTypeBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						GameTypeBoxActionPerformed(evt);
					}
				});

		SelectPanel.add(GameTypeBox);

		RepetitionsLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		RepetitionsLabel.setForeground(java.awt.Color.black);
		RepetitionsLabel.setText("Repetitions");
		SelectPanel.add(RepetitionsLabel);

		RepetitionsBox.setMinimumSize(new java.awt.Dimension(50, 26));
		RepetitionsBox.setPreferredSize(new java.awt.Dimension(60, 26));
		RepetitionsBox
				.setToolTipText("Select how many matches will be clones of this match");
		RepetitionsBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						RepetitionsBoxActionPerformed(evt);
					}
				});

		SelectPanel.add(RepetitionsBox);

		GroupSizeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
		GroupSizeLabel.setForeground(java.awt.Color.black);
		GroupSizeLabel.setText("Group Size");
		SelectPanel.add(GroupSizeLabel);

		GroupSizeBox.setMinimumSize(new java.awt.Dimension(50, 26));
		GroupSizeBox.setPreferredSize(new java.awt.Dimension(60, 26));
		GroupSizeBox
				.setToolTipText("Select how many players per group in this match");
		GroupSizeBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						GroupSizeBoxActionPerformed(evt);
					}
				});

		SelectPanel.add(GroupSizeBox);

		ApplyRepsButton.setText("Apply to Repetitions");
		ApplyRepsButton
				.setToolTipText("Click to apply the settings of this match to all its repetitions");
		ApplyRepsButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {

						// The owner window copies this match's settings onto its repetitions; the
						// dialog only confirms and appears after that call returns.
						pgui.applyToReps(match);
						javax.swing.JOptionPane
								.showMessageDialog(pgui,
										"Settings applied to all repetitions");
					}
				});

		SelectPanel.add(ApplyRepsButton);

		this.add(SelectPanel);

		MatchParamScroller.setViewportBorder(new javax.swing.border.TitledBorder(
				"Option Parameters"));
		MatchParamScroller.setMaximumSize(new java.awt.Dimension(32000, 320));
		MatchParamScroller.setMinimumSize(new java.awt.Dimension(800, 320));
		MatchParamScroller.setPreferredSize(new java.awt.Dimension(800, 320));

		MatchParamPanel.setLayout(new javax.swing.BoxLayout(MatchParamPanel,
				javax.swing.BoxLayout.Y_AXIS));

		MatchParamPanel.setMaximumSize(new java.awt.Dimension(3209482,
				23423443));
		MatchParamPanel.setMinimumSize(new java.awt.Dimension(400, 300));
		MatchParamPanel.setPreferredSize(new java.awt.Dimension(400, 280));
		MatchParamScroller.setViewportView(MatchParamPanel);

		this.add(MatchParamScroller);
	}

	/**
	 * Fires on every selection event, including the automatic selection when the first item is
	 * added.
	 */
	private void GameTypeBoxActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			String gameType = (String) GameTypeBox.getSelectedItem();
			// Parameters are reloaded only when the type really changes, so values already typed
			// survive a reselection of the same type. A null selection throws here and is logged
			// below.
			if (!gameType.equals(this.gameType)) {
				this.gameType = gameType;
				loadParameters(gameType, groupSize);
				initMatchParams();
				displayParams();
			}

			// Called even when the type did not change, so the owner gets a chance to update
			// repetitions on every game type event.
			pgui.alterRepetitions(match);

		} catch (Exception e) {
			log.error("Error processing GameBox action" + MSConstants.newline + e);
            e.printStackTrace();
		}
	}

	private void GroupSizeBoxActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			Integer groupSize = (Integer) GroupSizeBox.getSelectedItem();
			int gSize = groupSize.intValue();
			// Reloads only when the size changes, and uses the current gameType, which may still
			// be null. In that case loadParameters fails, logs the error and leaves the old
			// parameters in place.
			if (this.groupSize != gSize) {
				this.groupSize = gSize;
				loadParameters(gameType, this.groupSize);
				initMatchParams();
				displayParams();
			}
		}// try
		catch (Exception e) {
			log
					.error("Failed to change the group size through the GroupSizeBox"
							+ MSConstants.newline + e);
		}// catch
	}

	// load match parameters and create the verifier
	private void loadParameters(String gameType, int groupSize) {
		try {
			// The class name is the fixed paramverifiers package plus the game type plus
			// "Verifier". For example, type "X" loads paramverifiers.XVerifier, which must have a
			// no-argument constructor and implement ParamVerifier.
			ParamVerifier verifier = (ParamVerifier) (Class
					.forName("edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers."
							+ gameType + "Verifier").newInstance());
			// fillParams must run before getParams so the parameter list matches the group size.
			verifier.fillParams(groupSize);
			mParams = verifier.getParams();
			// The field is set only after loading succeeds, so mParams and verifier stay in step
			// with each other.
			this.verifier = verifier;

		} catch (Exception e) {
			log.error("Error loading game type verifier" + MSConstants.newline + e);
		}
	}

	// rebuilds the match and game parameter sections on the event thread
	////////////////////////////////////////////////////////////////
	public void displayParams() {
		try {

			// The rebuild runs later on the event thread, and it reads panelGroup when it runs,
			// not when displayParams is called.
			Runnable doUpdate = new Runnable() {
				public void run() {
					// Clearing first makes each call a full rebuild rather than adding to the
					// earlier layout.
					MatchParamPanel.removeAll();

					JPanel matchParams = new JPanel();
					matchParams.setLayout(new BoxLayout(matchParams,
							BoxLayout.Y_AXIS));
					TitledBorder border = new TitledBorder(
							"Match Parameters");
					border.setTitleColor(Color.black);
					border.setBorder(BorderFactory.createEtchedBorder(
							EtchedBorder.RAISED));
					matchParams.setBorder(border);

					Vector gameParams = new Vector();

					Vector group = panelGroup;

					if (group != null) {
						for (int i = 0; i < group.size(); i++) {
							ParamPanel ppanel = (ParamPanel) group.get(i);
							JPanel panel = ppanel.getPanel();
							panel.setPreferredSize(new java.awt.Dimension(
									800, 37));
							panel.setMaximumSize(new java.awt.Dimension(1200,
									37));
							panel.setMinimumSize(new java.awt.Dimension(400,
									37));
							int gamenum = ppanel.getGameNum();
							// A negative game number goes to the Match Parameters section. Game
							// sections are kept in order of creation, so the index lookup only
							// matches when game numbers first appear as 0, 1, 2 and so on.
							if (gamenum < 0) {
								matchParams.add(ppanel.getPanel());
							} else if (gamenum < gameParams.size()) {
								JPanel gamePanel = (JPanel) gameParams
										.get(gamenum);
								gamePanel.add(ppanel.getPanel());
							} else {
								// A game number with no section yet starts a new section, added at
								// the end of gameParams.
								JPanel gamePanel = new JPanel();
								gamePanel.setLayout(new BoxLayout(
										gamePanel, BoxLayout.Y_AXIS));
								TitledBorder tborder = new TitledBorder(
										"Game " + gamenum
												+ " Parameters");
								tborder.setTitleColor(Color.black);
								tborder
										.setBorder(BorderFactory
												.createEtchedBorder(EtchedBorder.RAISED));
								gamePanel.setBorder(tborder);
								gamePanel.add(ppanel.getPanel());

								gameParams.add(gamePanel);
							}

						}// for
						// Each row is 37 pixels high, plus 20 for the border; 5 rows give 20 + 5 *
						// 37 = 205.
						matchParams.setPreferredSize(new java.awt.Dimension(
								400, 20 + matchParams.getComponentCount()
										* 37));
						MatchParamPanel.add(matchParams);

						for (int i = 0; i < gameParams.size(); i++) {
							JPanel gameParam = (JPanel) gameParams.get(i);
							gameParam
									.setPreferredSize(new java.awt.Dimension(
											400, 20 + 37
													* gameParam
															.getComponentCount()));

							MatchParamPanel.add(gameParam);
						}// for

						// Allows 30 pixels per section plus 37 per row. One section with 5 rows
						// gives 30 + 185 = 215, which sets how far the scroller can scroll.
						MatchParamPanel
								.setPreferredSize(new java.awt.Dimension(
										400, 30
												* MatchParamPanel
														.getComponentCount()
												+ group.size() * 37));

					}// if
					// Validating after removeAll and add makes the scroll pane pick up the new
					// sizes; repaint clears the old rows from the screen.
					MatchParamTab.this.validate();
					MatchParamTab.this.repaint();

				}
			};
			SwingUtilities.invokeLater(doUpdate);

		}// try
		catch (Exception e) {
			log.error("Failed to display the panels for match " + match
					+ MSConstants.newline + e);
		}// catch
	}

	// store a hash map from the names of the parameters to their panels, so
	// they don't have to be reenternd when changing game type/size
	private Hashtable mapValues() {
		// If two rows share a parameter name, the later row replaces the earlier one in the map.
		Hashtable oldPanels = new Hashtable();
		if (panelGroup != null) {
			for (int i = 0; i < panelGroup.size(); i++) {
				ParamPanel panel = (ParamPanel) panelGroup.get(i);
				Param prm = panel.getParam();
				String paramName = prm.getParamName();
				oldPanels.put(paramName, panel);
			}
		}
		return oldPanels;
	}// mapValues

	////////////////////////////////////////////////////////////////
	// constructs the panel objects for each of the parameters and sets them
	// up with the layout they'll need
	// ////////////////////////////////////////////////////////////
	private void initMatchParams() {
		try {

			// The old rows must be mapped before panelGroup is replaced, or the typed values would
			// be lost.
			Hashtable oldPanels = mapValues();
			panelGroup = new Vector();

			// With no parameters loaded yet, it falls back to the current box selections. If
			// either box is still empty it returns and leaves panelGroup empty.
			if (mParams == null) {
				Integer gSize = (Integer) GroupSizeBox.getSelectedItem();
				String gType = (String) GameTypeBox.getSelectedItem();
				if (gSize == null || gType == null) {
					return;
				}
				// If this load fails, mParams stays null; the loop below then throws, and the
				// error is caught and logged.
				loadParameters(gType, gSize.intValue());
			}

			for (int i = 0; i < mParams.size(); i++) {
				Param prm = (Param) mParams.get(i);
				// Every row is created with game number -1, so displayParams puts them all under
				// Match Parameters.
				ParamPanel generated = generatePanel(prm, -1);
				generated.setParam(prm);
				panelGroup.add(generated);
				// set values if they were previously entered and the
				// corresponding parameter names match
				ParamPanel oldPanel = (ParamPanel) oldPanels.get(prm
						.getParamName());
				// Values, the optional flag and the included flag carry over. The flags are only
				// ever switched on here, never cleared.
				if (oldPanel != null) {
					String oldValue = oldPanel.getValue();
					boolean isIncluded = oldPanel.isIncluded();
					boolean isOptional = oldPanel.isOptional();
					if (oldValue != null)
						generated.setValue(oldValue);
					if (isOptional) {
						generated.setOptional(true);
					}
					if (isIncluded) {
						generated.setIncluded();
					}
				}
			}

		}// try
		catch (Exception e) {
			log.error("Failed to build parameter panels for match " + match);
			e.printStackTrace();
		}// catch
	}

	///////////////////////////////////////////////////////////////////////////////
	// constructs a row of controls for each option specified in a Param object
	///////////
	private ParamPanel generatePanel(Param prm, int gamenum) {
		try {
			JPanel paramPanel = new JPanel();
			// Three cells: the label, the text field and an option panel. undoRepetition reads the
			// option panel at index 2, its label at child 0 and its checkbox at child 1, so this
			// order must not change.
			paramPanel.setLayout(new GridLayout(1, 3));
			// Label
			JLabel paramLabel = new JLabel(prm.getLabel());
			paramLabel.setFont(new java.awt.Font("Book Antiqua", java.awt.Font.BOLD, 14));
			if (prm.isGameSpecific())
				paramLabel.setForeground(java.awt.Color.blue);
			else
				paramLabel.setForeground(java.awt.Color.black);
			paramPanel.add(paramLabel);

			// Text field
			JTextField tfield = new JTextField(""
					+ prm.getInitialValue());
			paramPanel.add(tfield);

			JPanel optionPanel = new JPanel();
			optionPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 5));
			JLabel opReq = new JLabel();
			if (prm.isRequired()) {
				opReq.setText("Required");
			} else
				opReq.setText("Optional");
			opReq.setFont(new java.awt.Font("Book Antiqua", java.awt.Font.BOLD, 14));
			if (prm.isRequired())
				opReq.setForeground(java.awt.Color.red);

			else
				opReq.setForeground(java.awt.Color.blue);

			opReq.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			optionPanel.add(opReq);

			JCheckBox optionCheck = new JCheckBox("Include?");

			// A required parameter is always included, so its checkbox is ticked and cannot be
			// changed.
			if (prm.isRequired()) {
				optionCheck.setEnabled(false);
				optionCheck.setSelected(true);
			}
			optionPanel.add(optionCheck);

			paramPanel.add(optionPanel);

			paramPanel.setMaximumSize(new java.awt.Dimension(30000, 30));
			// Returns null only when building the row throws.
			return new ParamPanel(paramPanel, gamenum);

		}// try
		catch (Exception e) {
			log
					.error("Failed to generate a panel for a Param in the ParamGUI"
							+ MSConstants.newline + e);
            e.printStackTrace();
		}// catch
		return null;
	}

	private void RepetitionsBoxActionPerformed(java.awt.event.ActionEvent evt) {
		try {
            // The box can have no selection while it is empty, before fillRepBox has added any
            // items.
            if (RepetitionsBox.getSelectedItem() == null)
                return;
            // Unboxed through a cast to Integer. Any failure here or in processRepetitions shows
            // the input error dialog instead of being logged.
            int reps = (Integer) RepetitionsBox.getSelectedItem();
			pgui.processRepetitions(match, reps);
		} catch (Exception e) {
			javax.swing.JOptionPane
					.showMessageDialog(null,
							"Please select a valid number of repetitions",
							"Input Error",
							javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Takes on the parent's game type and size, then rebuilds the rows. All rows are marked
	 * optional, and the game type and repetitions boxes are disabled. The group size box stays
	 * enabled.
	 */
	public void setRepetition(int parent, String gameType, int groupSize) {
		this.gameType = gameType;
		this.groupSize = groupSize;
		loadParameters(gameType, groupSize);
		initMatchParams();
		displayParams();

		// Set after the rebuild, so the label text below can use the parent's number.
		setRepetitionOf(parent);
		Vector panels = panelGroup;
		for (int j = 0; j < panels.size(); j++) {
			ParamPanel panel = (ParamPanel) panels.get(j);
			panel.setOptional(true);
		}
		RepetitionsBox.setEnabled(false);
		GameTypeBox.setEnabled(false);
		MatchInfoLabel.setText("Repetition of Match " + repetitionOf);
	}

	public void undoRepetition() {
		setRepetitionOf(-1);
		Vector panels = panelGroup;
		// Works directly on the Swing components at the indexes fixed by generatePanel. Required
		// rows get their red label and ticked, locked checkbox back. Optional rows get their label
		// reset, but their checkbox is left as it was.
		for (int i = 0; i < panels.size(); i++) {
			ParamPanel ppanel = (ParamPanel) panels.get(i);
			Param prm = ppanel.getParam();
			JPanel panel = ppanel.getPanel();
			JPanel optionPanel = (JPanel) panel.getComponent(2);
			JLabel optionText = (JLabel) optionPanel.getComponent(0);
			if (prm.isRequired()) {
				optionText.setText("Required");
				optionText.setForeground(java.awt.Color.red);
			} else {
				optionText.setText("Optional");
				optionText.setForeground(java.awt.Color.blue);
			}

			JCheckBox optionCheck = (JCheckBox) optionPanel.getComponent(1);
			if (prm.isRequired()) {
				optionCheck.setSelected(true);
				optionCheck.setEnabled(false);
			}

		}
		RepetitionsBox.setEnabled(true);
		GameTypeBox.setEnabled(true);
		MatchInfoLabel.setText("Freestanding Match");

	}

	// reenable listeners after refilling box so setting selected item does
	// not calculate repetitions twice
	public void fillRepBox(int numMatches, int current) {
		// The first registered listener is taken off during the refill, so removing and adding
		// items does not trigger processRepetitions. The box must already have a listener, or this
		// index fails.
		ActionListener listener = RepetitionsBox
				.getListeners(ActionListener.class)[0];
		RepetitionsBox.removeActionListener(listener);
		RepetitionsBox.removeAllItems();

		// Offers 1 up to numMatches - match repetitions. With 10 matches and match 4 that is 1 to
		// 6, the matches after this one.
		for (int i = 1; i < numMatches - match + 1; i++) {
			RepetitionsBox.addItem(new Integer(i));
		}
		// If current is not among the new items, the selection stays where the refill left it.
		RepetitionsBox.setSelectedItem(new Integer(current));
		RepetitionsBox.addActionListener(listener);
	}

	public void close() {
        // Releases the owner; handlers that call pgui after this will fail.
        pgui = null;
	}

	//access methods
	public String getGameType() {
		return gameType;
	}

	/**
	 * Only stores the value; it neither reloads parameters nor changes GameTypeBox.
	 */
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public int getGroupSize() {
		return this.groupSize;
	}

	/**
	 * Only stores the value; rows and GroupSizeBox are left as they are.
	 */
	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	public int getMatch() {
		return this.match;
	}

	public void setMatch(int match) {
		this.match = match;
	}

	public int getRepetitionOf() {
		return repetitionOf;
	}

	public void setRepetitionOf(int repetitionOf) {
		this.repetitionOf = repetitionOf;
	}

	public int getNumReps() {
		return this.numReps;
	}

	public void setNumReps(int numReps) {
		this.numReps = numReps;
	}

    /**
     * Returns the live Vector. Each rebuild replaces it, so a reference kept from an earlier call
     * shows the old rows.
     */
    public Vector getPanelGroup() {return panelGroup;}

    public ParamVerifier getVerifier() {return verifier;}
    public Vector getPathways() {return pathways;}


	//instance vars
	public javax.swing.JPanel MatchTitlePanel;
	public javax.swing.JLabel MatchTitleLabel;
	public javax.swing.JPanel MatchInfoPanel;
	public javax.swing.JLabel MatchInfoLabel;
	public javax.swing.JPanel SelectPanel;
	public javax.swing.JLabel GameTypeLabel;
	public javax.swing.JComboBox GameTypeBox;
	public javax.swing.JLabel RepetitionsLabel;
	public javax.swing.JComboBox RepetitionsBox;
	public javax.swing.JLabel GroupSizeLabel;
	public javax.swing.JComboBox GroupSizeBox;
	public javax.swing.JScrollPane MatchParamScroller;
	public javax.swing.JPanel MatchParamPanel;
	public javax.swing.JButton ApplyRepsButton;
	/**
	 * log4j Category that receives the errors caught throughout this class.
	 */
	private static Category log = Category.getInstance(MatchParamTab.class);
}
