/*
 * A Swing client window for a multi-player matrix game: it shows each role's payoff table side by
 * side, and the subject picks an action. constructLayout reads a screen type and its settings from
 * an Information object. It rebuilds contentPanel with the payoff panel above an action or
 * confirmation panel, then shows the window through invokeAndWait. Payoff numbers can stay hidden
 * until a cell is pressed, and each press is logged as a view; views are passed with the chosen
 * action through addIntInfo before makeMove is called. initialize must run before any screen is
 * built. Confirmation screens reuse the matrix settings loaded by the latest decision screen, so a
 * decision screen has to come first.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.ClientGUI;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

public class ReverseReasoningGUI extends ClientGUI {

	private JPanel contentPanel;
	private JPanel payoffPanel;
	private JPanel actionPanel;
	private JPanel waitPanel;
	private JPanel confirmPanel;

	private String payofflabel;
	private String actionlabel;
	private String confirmlabel;
	private String resultlabel;
	private String waitlabel;
	private String continuewaitlabel;
	private String gameType;
	private String sequentialWaitLabel;
	private String sequentialOrderLabel;
	private String updateString;
	private String allActionLabel;
	private String allResultLabel;
	private String orderLabel;

	private int totalPlayers;
	private int actionSize;
	private int myID;
	/**
	 * Indexed by display position i, row j and column k; row j is headed by roleColumnLabels[i][j]
	 * and column k by roleRowLabels[i][k].
	 */
	private int[][][] payoffGrid;
	/**
	 * Chosen action for each display position; the confirmation screen uses each value as the
	 * second index into roleColumnLabels.
	 */
	private int[] decisions;
	private int[] finalPayoffs;
	/**
	 * displayOrder maps a matrix column position to a role index, and playOrder maps a play
	 * position (0 up to groupSize) to a role index; the role index selects from roleNames,
	 * roleColors and roleAbbreviations.
	 */
	private int[] displayOrder;
	private int[] playOrder;
	private Color[] roleColors;
	private Color ownRoleColor;
	private String[] roleAbbreviations;
	private String[] roleNames;
	private String[] actionNames;
	private String[][] roleRowLabels;
	private String[][] roleColumnLabels;
	private long starttime;
	private long endtime;
	private long actionStartTime;
	/**
	 * Count of recorded cell views and the insertion index for the next one. It is set to zero
	 * only in the constructor, so it keeps counting across every screen this window shows.
	 */
	private int viewNum;
	/**
	 * Set to 0 when a decision is passed on and to 1 when Continue is pressed.
	 */
	private int waitforcontinue;
	/**
	 * Parallel lists with one entry per view: the display position, the flattened cell index and
	 * the press length in milliseconds. Entry n of each list belongs to view n.
	 */
	private Vector playerindexes;
	private Vector actionindexes;
	private Vector durations;
	private Color ownPayoffColor;
	private Color borderColor;
	private Color otherPayoffColor;
	/**
	 * If either flag is true, numbers are drawn in black and presses are not tracked.
	 * alwaysshowvalue comes from the screen settings, and showValue is set true on confirmation
	 * screens.
	 */
	private boolean alwaysshowvalue;
	private boolean showValue = false;
	/**
	 * Cleared once a decision is passed on, so later presses neither reveal values nor add views.
	 */
	private boolean allowMouse;

	public static Category log = Category.getInstance(ReverseReasoningGUI.class);

	public ReverseReasoningGUI() {
		viewNum = 0;
	}

	public void initialize() {
		// The lists must exist before the first mouse release, because the release handler inserts
		// at index viewNum, which has to stay equal to each list's size.
		playerindexes = new Vector();
		actionindexes = new Vector();
		durations = new Vector();

		try {
			this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
			// Two rows: the payoff panel on top and the action or confirmation panel below it.
			contentPanel = new JPanel(new GridLayout(2, 0));
			payoffPanel = new JPanel();
			actionPanel = new JPanel(new GridLayout(2, 0));
			// Three rows for the decision text, the result text and the Continue button.
			confirmPanel = new JPanel(new GridLayout(3, 0));
			waitPanel = new JPanel();
			this.getContentPane().add(contentPanel);
			this.getContentPane().add(clientHistory);
			this.getContentPane().add(clientStatus);
			this.getContentPane().add(clientMessages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {

	}

	protected void constructLayout(final Information info, ClientData clientData) {
		try {
			// The type string selects the screen. A type that matches no branch builds nothing and
			// only shows the window.
			String type = info.getStringInfo("type");
			gameType = info.getStringInfo("gameType");
			orderLabel = info.getStringInfo("orderLabel");

			if (type.equalsIgnoreCase("simultaneousDecision")) {
				// Bring up the payoff matrices and the action buttons
				allowMouse = true;
				showValue = false;
				totalPlayers = info.getIntInfo("totalplayers");
				myID = info.getIntInfo("myID");
				actionSize = info.getIntInfo("actionsize");
				actionNames = (String[]) info.getInfo("actionNames");
				payoffGrid = (int[][][]) info.getInfo("payoffGrid");
				alwaysshowvalue = info.getBooleanInfo("alwaysshowvalue");
				borderColor = (Color) info.getInfo("borderColor");
				ownPayoffColor = (Color) info.getInfo("ownPayoffColor");
				otherPayoffColor = (Color) info.getInfo("otherPayoffColor");
				payofflabel = info.getStringInfo("payofflabel");
				actionlabel = info.getStringInfo("actionlabel");
				confirmlabel = info.getStringInfo("confirmlabel");
				resultlabel = info.getStringInfo("resultlabel");
				waitlabel = info.getStringInfo("waitlabel");
				continuewaitlabel = info.getStringInfo("continuewaitlabel");
				roleColors = (Color[]) info.getInfo("roleColors");
				roleAbbreviations = (String[]) info.getInfo("roleAbbreviations");
				roleNames = (String[]) info.getInfo("roleNames");
				roleRowLabels = (String[][]) info.getInfo("roleRowLabels");
				roleColumnLabels = (String[][]) info.getInfo("roleColumnLabels");
				displayOrder = (int[]) info.getInfo("displayOrder");
				playOrder = (int[]) info.getInfo("playOrder");

				// Clearing first keeps the panels of the previous screen from piling up under the
				// new ones.
				contentPanel.removeAll();
				constructPayoffPanel();
				contentPanel.add(payoffPanel);
				constructActionPanel();
				contentPanel.add(actionPanel);
			} else if (type.equalsIgnoreCase("sequentialDecision") || type.equalsIgnoreCase("sequentialAllDecision")) {
				// Bring up the decision
				allowMouse = true;
				showValue = false;
				// The same settings as the simultaneous screen, plus the decisions made so far,
				// the update text and the labels for the wait text and the all-roles rows.
				updateString = info.getStringInfo("updateString");
				decisions = (int[]) info.getInfo("decisions");
				totalPlayers = info.getIntInfo("totalplayers");
				myID = info.getIntInfo("myID");
				actionSize = info.getIntInfo("actionsize");
				actionNames = (String[]) info.getInfo("actionNames");
				payoffGrid = (int[][][]) info.getInfo("payoffGrid");
				alwaysshowvalue = info.getBooleanInfo("alwaysshowvalue");
				borderColor = (Color) info.getInfo("borderColor");
				ownPayoffColor = (Color) info.getInfo("ownPayoffColor");
				otherPayoffColor = (Color) info.getInfo("otherPayoffColor");
				payofflabel = info.getStringInfo("payofflabel");
				actionlabel = info.getStringInfo("actionlabel");
				confirmlabel = info.getStringInfo("confirmlabel");
				resultlabel = info.getStringInfo("resultlabel");
				waitlabel = info.getStringInfo("waitlabel");
				continuewaitlabel = info.getStringInfo("continuewaitlabel");
				roleColors = (Color[]) info.getInfo("roleColors");
				roleAbbreviations = (String[]) info.getInfo("roleAbbreviations");
				roleNames = (String[]) info.getInfo("roleNames");
				roleRowLabels = (String[][]) info.getInfo("roleRowLabels");
				roleColumnLabels = (String[][]) info.getInfo("roleColumnLabels");
				displayOrder = (int[]) info.getInfo("displayOrder");
				playOrder = (int[]) info.getInfo("playOrder");
				allActionLabel = info.getStringInfo("allActionLabel");
				sequentialWaitLabel = info.getStringInfo("sequentialWaitLabel");

				contentPanel.removeAll();
				constructPayoffPanel();
				contentPanel.add(payoffPanel);
				if (type.equalsIgnoreCase("sequentialDecision")) {
					constructActionPanel();
				} else if (type.equalsIgnoreCase("sequentialAllDecision")) {
					constructAllActionPanel();
				}
				contentPanel.add(actionPanel);
			} else if (type.equalsIgnoreCase("sequentialWait")) {
				// Construct sequentialWait layout
				sequentialWaitLabel = info.getStringInfo("sequentialWaitLabel");
				sequentialOrderLabel = info.getStringInfo("sequentialOrderLabel");
				displayOrder = (int[]) info.getInfo("displayOrder");
				playOrder = (int[]) info.getInfo("playOrder");
				roleNames = (String[]) info.getInfo("roleNames");
				roleColors = (Color[]) info.getInfo("roleColors");
				ownRoleColor = (Color) info.getInfo("ownRoleColor");
				// invokeAndWait builds the layout on the event thread and blocks until it is done,
				// so makeMove runs only after the wait text is in place.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						constructSequentialWaitLayout();
					}
				});
				// A wait screen asks for no input, so control moves on at once.
				makeMove();
			} else if (type.equalsIgnoreCase("nothing")) {
				// Nothing interactive, just move on
				makeMove();
			} else if (type.equalsIgnoreCase("confirm")) {
				// Construct confirmation dialog
				decisions = (int[]) info.getInfo("decisions");
				finalPayoffs = (int[]) info.getInfo("finalPayoffs");
				ownRoleColor = (Color) info.getInfo("roleColor");
				contentPanel.removeAll();
				// Shows every payoff number in black and turns off press tracking on this screen.
				showValue = true;
				constructPayoffPanel();
				contentPanel.add(payoffPanel);
				constructConfirmationPanel();
				contentPanel.add(confirmPanel);
			} else if (type.equalsIgnoreCase("confirmAll")) {
				// Construct confirmAll dialog
				decisions = (int[]) info.getInfo("decisions");
				finalPayoffs = (int[]) info.getInfo("finalPayoffs");
				allResultLabel = info.getStringInfo("allResultLabel");
				ownRoleColor = (Color) info.getInfo("roleColor");
				contentPanel.removeAll();
				// Two rows, because this screen has only the result text and the Continue button.
				confirmPanel.setLayout(new GridLayout(2, 0));
				showValue = true;
				constructPayoffPanel();
				contentPanel.add(payoffPanel);
				constructConfirmationAllPanel();
				contentPanel.add(confirmPanel);
			}

			Runnable doUpdate = new Runnable() {
				public void run() {
					// Sizing happens only while the window is hidden, so later screens keep the
					// size and position set the first time.
					if (!isVisible()) {
						Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
						setSize(screen);
						Dimension window = getSize();
						Dimension smaller = new Dimension();
						Dimension smallest = new Dimension();
						// Example: on a 1920x1080 screen the content panel prefers 1920x648 and
						// the history area 1920x216.
						smaller.setSize(window.getWidth(), window.getHeight() * .6);
						smallest.setSize(window.getWidth(), window.getHeight() * .2);

						contentPanel.setPreferredSize(smaller);
						clientHistory.setPreferredSize(smallest);

						int iCenterX = screen.width / 2;
						int iCenterY = screen.height / 2;
						// The window is as large as the screen, so the centred position normally
						// works out to the top-left corner.
						setLocation(iCenterX - window.width / 2, iCenterY - window.height / 2);
					}
					setVisible(true);
				}
			};
			SwingUtilities.invokeAndWait(doUpdate);
		} catch (Exception e) {
			log.error("Failed to construct game layout");
			e.printStackTrace();
		}
	}

	private void constructSequentialWaitLayout() {
		contentPanel.removeAll();
		// The result is stored back into the field, so the numbered placeholders are used up. With
		// groupSize 2, %roleName.0% and %roleName.1% become the names at playOrder[0] and
		// playOrder[1]. The patterns are regular expressions, and in them '.' matches any
		// character.
		for (int i = 0; i < groupSize; i++) {

			sequentialOrderLabel = sequentialOrderLabel
					.replaceAll("%ownRoleColor%", hexColor(ownRoleColor))
					.replaceAll("%roleName." + i + "%", "" + roleNames[playOrder[i]])
					.replaceAll("%roleColor." + i + "%", hexColor(roleColors[playOrder[i]]));

		}
		JLabel so = new JLabel(parseString(sequentialOrderLabel), JLabel.CENTER);
		so.setFont(new Font("Dialog", Font.BOLD, 20));
		contentPanel.add(so);
		contentPanel.add(Box.createVerticalStrut(20));
		JLabel sw = new JLabel(parseString(sequentialWaitLabel), JLabel.CENTER);
		sw.setFont(new Font("Dialog", Font.BOLD, 20));
		contentPanel.add(sw);
	}

	private void constructPayoffPanel() {
		payoffPanel.removeAll();
		payoffPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		String text = orderLabel;
		for (int i = 0; i < groupSize; ++i) {
			System.out.println("before=="+text);
			// This label uses the %roleNames.i% token, unlike the %roleName.i% token used by the
			// other labels.
			text = text.replaceAll("%roleColor."+i+"%", hexColor(roleColors[playOrder[i]]));
			text = text.replaceAll("%roleNames."+i+"%", roleNames[playOrder[i]]);
			System.out.println("after=="+text);
		}
		
		JLabel order = new JLabel(parseString(text),
				JLabel.CENTER);
		order.setFont(new Font("Dialog", Font.BOLD, 16));
		c.insets = new Insets(0, 0, 10, 0);
		payoffPanel.add(order, c);
		
		// One column per player, each holding a heading and one matrix.
		JPanel subPayoffPanel = new JPanel(new GridLayout(0, totalPlayers));
		
		for (int i = 0; i < totalPlayers; i++) {

			JPanel thispayoffPanel = new JPanel();
			thispayoffPanel.setLayout(new BoxLayout(thispayoffPanel, BoxLayout.Y_AXIS));
			JLabel toplabel =
				new JLabel(payofflabel.replaceAll("%roleName%", "" + roleNames[displayOrder[i]]).replaceAll(
					"%roleColor%",
					hexColor(roleColors[displayOrder[i]])));
			toplabel.setFont(new Font("Dialog", Font.BOLD, 20));
			toplabel.setHorizontalAlignment(JLabel.CENTER);
			toplabel.setAlignmentX(0.5f);
			thispayoffPanel.add(toplabel);

			JPanel matrixPanel = new JPanel();
			// With actionSize 2 this is a 3x3 grid: a blank corner, two column headings, then two
			// rows that each start with their label.
			matrixPanel.setLayout(new GridLayout(actionSize + 1, actionSize + 1));
			JLabel l = new JLabel("");
			matrixPanel.add(l);

			for (int k = 0; k < actionSize; k++) {
				l = new JLabel((roleRowLabels[i][k]));
				l.setFont(new Font("Dialog", Font.BOLD, 24));
				l.setHorizontalAlignment(JLabel.CENTER);
				matrixPanel.add(l);
			}

			for (int j = 0; j < actionSize; j++) {
				l = new JLabel((roleColumnLabels[i][j]));
				l.setFont(
					new Font(
						"Dialog",
						Font.BOLD,
						24));
				l.setHorizontalAlignment(JLabel.CENTER);
				matrixPanel.add(l);

				for (int k = 0; k < actionSize; k++) {
					final int index_player = i;
					// Flattened cell index: with actionSize 3, row 1 and column 2 give 1*3+2 = 5.
					final int index_action = j * actionSize + k;
					l =
						new JLabel(numberString((payoffGrid[i][j][k] + "")));
					l.setFont(new Font("Dialog", Font.BOLD, 30));
					l.setBorder(BorderFactory.createLineBorder(borderColor, 2));
					l.setMinimumSize(new Dimension(75, 60));
					l.setPreferredSize(new Dimension(75, 60));
					// The subject's own matrix gets ownPayoffColor, except in a SEQUENTIALALL
					// game, where every matrix uses otherPayoffColor.
					if (displayOrder[i] == myID) {
						l.setBackground(ownPayoffColor);
						if (gameType.equalsIgnoreCase("SEQUENTIALALL")) {
							l.setBackground(otherPayoffColor);
						}
					} else {
						l.setBackground(otherPayoffColor);
					}

					// Hidden values are drawn in the background color until pressed
					if (!alwaysshowvalue && !showValue) {
						l.setForeground(l.getBackground());
					} else {
						l.setForeground(Color.BLACK);
					}
					l.setHorizontalAlignment(JLabel.CENTER);
					l.setOpaque(true);
					l.addMouseListener(new MouseListener() {
						public void mouseClicked(MouseEvent e) {
						}

						public void mousePressed(MouseEvent e) {
							JComponent src = (JComponent) e.getSource();
							// Pressing shows the number and starts the timer; the conditions match
							// the release handler, so a view is only counted for presses that
							// revealed a value.
							if (!alwaysshowvalue && !showValue && allowMouse) {
								src.setForeground(Color.BLACK);
								starttime = System.currentTimeMillis();
							}
						}

						public void mouseReleased(MouseEvent e) {
							JComponent src = (JComponent) e.getSource();
							if (!alwaysshowvalue && !showValue && allowMouse) {
								src.setForeground(src.getBackground());
								endtime = System.currentTimeMillis();
								// Records the view at position viewNum in all three lists, then
								// advances viewNum to keep the lists and the count in step.
								// Example: a press from 1000 ms to 1450 ms stores a duration of
								// 450.
								playerindexes.add(viewNum, new Integer(index_player));
								actionindexes.add(viewNum, new Integer(index_action));
								durations.add(viewNum, new Integer((int) (endtime - starttime)));
								viewNum++;
							}
						}

						public void mouseEntered(MouseEvent e) {
						}

						public void mouseExited(MouseEvent e) {
						}
					});
					matrixPanel.add(l);
				}
			}
			

			
			thispayoffPanel.add(matrixPanel);
			
			subPayoffPanel.add(thispayoffPanel);
		}
		
		c.gridy = 1;
		c.insets = new Insets(0, 0, 0, 0);
		payoffPanel.add(subPayoffPanel, c);
	}

	private void constructActionPanel() {
		// Start of the decision timer; actionTime is the time from here to the button click.
		actionStartTime = System.currentTimeMillis();
		actionPanel.removeAll();
		actionPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		if (gameType.equalsIgnoreCase("SEQUENTIAL")) {
			// The update text is put in front of the label and the numbered role placeholders are
			// filled. constructLayout reloads actionlabel before each decision screen, so the
			// prefix does not stack.
			actionlabel = updateString + actionlabel;
			for (int i = 0; i < groupSize; ++i) {
				actionlabel =
					actionlabel.replaceAll(
						"%roleColor." + i + "%",
						hexColor(roleColors[playOrder[i]])).replaceAll(
						"%roleName." + i + "%",
						roleNames[playOrder[i]]);
			}
		}

		// The heading names and colours the subject's own role, picked by myID.
		JLabel toplabel = new JLabel(parseString(
				actionlabel.replaceAll("%roleName%", roleNames[myID]).replaceAll(
						"%roleColor%", hexColor(roleColors[myID]))),
				JLabel.CENTER);
		toplabel.setFont(new Font("Dialog", Font.BOLD, 24));
		toplabel.setHorizontalAlignment(JLabel.CENTER);
		c.gridy = 0;
		c.gridx = 0;
		actionPanel.add(toplabel, c);
		JPanel choosePanel = new JPanel();
		choosePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		final JLabel waitLabel = new JLabel("",JLabel.CENTER);
		waitLabel.setFont(new Font("Dialog", Font.BOLD, 20));
		final JButton[] actionButtons = new JButton[actionSize];
		for (int i = 0; i < actionSize; i++) {
			actionButtons[i] =
				new JButton(
					"<html>"
						+ actionNames[i]
						+ "<sub>"
						+ roleAbbreviations[myID]
						+ "</sub></html>");
			final int actionindex = i;
			actionButtons[i].setFont(
				new Font(
					"Dialog",
					Font.BOLD,
					24));
			actionButtons[i].setFocusable(false);
			actionButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Send the decision off!
					addStringInfo("actionTime", "" + (System.currentTimeMillis() - actionStartTime));
					// Every recorded view is sent along with the choice, including views from
					// earlier screens, because viewNum is never reset.
					addIntInfo("actionchosen", actionindex);
					addIntInfo("numViews", viewNum);
					for (int j = 0; j < viewNum; j++) {
						addIntInfo(
							"view." + j + ".playerindex",
							((Integer) playerindexes.get(j)).intValue());
						addIntInfo(
							"view." + j + ".actionindex",
							((Integer) actionindexes.get(j)).intValue());
						addIntInfo(
							"view." + j + ".duration",
							((Integer) durations.get(j)).intValue());
					}
					waitforcontinue = 0;
					// All buttons are disabled, so only one decision is sent per screen. The
					// border marks the chosen one, and allowMouse is cleared to stop further
					// views.
					for (int b = 0; b < actionButtons.length; b++) {
						actionButtons[b].setEnabled(false);
					}
					actionButtons[actionindex].setBorder(
						BorderFactory.createLineBorder(Color.BLACK, 2));
					allowMouse = false;
					waitLabel.setText(parseString(sequentialWaitLabel));
					makeMove();
				}
			});
			choosePanel.add(actionButtons[i]);
		}
		uniformButtonSize(actionButtons);
		c.gridy = 1;
		actionPanel.add(choosePanel, c);
		c.gridy = 2;
		actionPanel.add(waitLabel, c);
	}

	private void constructAllActionPanel() {
		actionStartTime = System.currentTimeMillis();
		actionPanel.removeAll();
		actionPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// One label and one row of buttons per play position; the role of row g is playOrder[g].
		final JLabel[] actionLabels = new JLabel[groupSize];
		for (int i = 0; i < groupSize; i++) {
			actionLabels[i] = new JLabel("", JLabel.CENTER);
			actionLabels[i].setText(allActionLabel.replaceAll(
					"%roleName%",
					"<font color=\""
							+ hexColor(roleColors[playOrder[i]])
							+ "\">" + roleNames[playOrder[i]] + "</font>"));
			actionLabels[i].setFont(new Font("Dialog", Font.BOLD, 18));
		}

		final JButton[][] actionButtons = new JButton[groupSize][actionSize];
		for (int g = 0; g < groupSize; g++) {
			final int gindex = g;
			for (int i = 0; i < actionSize; i++) {
				actionButtons[g][i] = new JButton(
						"<html>" + actionNames[i] + "<sub>"
								+ roleAbbreviations[playOrder[g]]
								+ "</sub></html>");
				final int actionindex = i;
				actionButtons[g][i].setFont(new Font("Dialog", Font.BOLD, 18));
				actionButtons[g][i].setFocusable(false);
				actionButtons[g][i].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Send the decision off!
						addIntInfo("actionchosen.action." + gindex,
								actionindex);
						addIntInfo("numViews", viewNum);
						for (int j = 0; j < viewNum; j++) {
							addIntInfo(
									"view." + j + ".playerindex",
									((Integer) playerindexes.get(j)).intValue());
							addIntInfo(
									"view." + j + ".actionindex",
									((Integer) actionindexes.get(j)).intValue());
							addIntInfo(
									"view." + j + ".duration",
									((Integer) durations.get(j)).intValue());
						}
						waitforcontinue = 0;
						for (int b = 0; b < actionButtons[gindex].length; b++) {
							actionButtons[gindex][b].setEnabled(false);
						}
						actionButtons[gindex][actionindex].setBorder(BorderFactory
								.createLineBorder(Color.BLACK, 2));

						// if all the group members have finished
						boolean allDone = true;
						// A row counts as done once all its buttons are disabled. Example with
						// groupSize 3: after rows 0 and 2 are chosen, row 1 is still enabled, so
						// makeMove waits.
						for (int x = 0; x < groupSize; x++) {
							boolean innerDone = true;
							for (int y = 0; y < actionButtons[x].length; y++) {
								if (actionButtons[x][y].isEnabled()) {
									innerDone = false;
								}
							}
							if (!innerDone) {
								allDone = false;
							}
						}
						// makeMove and the time stamp happen once, after the last row is chosen.
						if (allDone) {
							allowMouse=false;
							addStringInfo("actionTime", "" + (System.currentTimeMillis() - actionStartTime));
							makeMove();
						}
					}
				});
			}
			uniformButtonSize(actionButtons[g]);
		}

		// Grid cells: the label sits in column 0 and action i in column 1+i, with one grid row per
		// play position.
		for (int g = 0; g < groupSize; g++) {
			c.gridy = g;
			c.gridx = 0;
			c.insets = new Insets(5, 5, 5, 5);
			actionPanel.add(actionLabels[g], c);
			for (int i = 0; i < actionSize; i++) {
				c.gridx = 1 + i;
				actionPanel.add(actionButtons[g][i], c);
			}
		}
	}

	private void constructConfirmationPanel() {
		confirmPanel.removeAll();
		String text = parseString(confirmlabel);
		for (int i = 0; i < totalPlayers; i++) {
			// Appends the label of each player's chosen row. Example: if decisions is {1, 0}, it
			// adds roleColumnLabels[0][1] and then roleColumnLabels[1][0].
			text += " " + roleColumnLabels[i][decisions[i]];
		}
		JLabel textLabel = new JLabel(text, JLabel.CENTER);
		textLabel.setFont(new Font("Dialog", Font.BOLD, 24));
		confirmPanel.add(textLabel);
		JLabel resLabel =
				new JLabel(
						parseString(
								resultlabel.replaceAll("%roleColor%", hexColor(ownRoleColor))),
						JLabel.CENTER);
		resLabel.setFont(new Font("Dialog", Font.BOLD, 24));
		confirmPanel.add(resLabel);
		JPanel okPanel = new JPanel(new FlowLayout());
		final JButton okButton = new JButton("Continue...");
		okButton.setFont(
			new Font(
				"Dialog",
				Font.BOLD,
				24));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The button disables itself, so a second click cannot call makeMove again.
				okButton.setEnabled(false);
				waitforcontinue = 1;
				makeMove();
			}
		});
		okPanel.add(okButton);
		confirmPanel.add(okPanel);
	}

	private void constructConfirmationAllPanel() {
		confirmPanel.removeAll();
		String text = allResultLabel;
		for (int i=0; i<groupSize; i++) {			
			// Numbered placeholders are filled by play position; the plain %roleColor% is filled
			// afterwards with the subject's own colour.
			text = text.replaceAll("%roleName."+i+"%", roleNames[playOrder[i]]);
			text = text.replaceAll("%roleColor."+i+"%", hexColor(roleColors[playOrder[i]]));
		}
		text = text.replaceAll("%roleColor%", hexColor(ownRoleColor));
		text = parseString(text);

		JLabel resLabel = new JLabel(text, JLabel.CENTER);
		resLabel.setFont(new Font("Dialog", Font.BOLD, 20));
		confirmPanel.add(resLabel);
		JPanel okPanel = new JPanel(new FlowLayout());
		final JButton okButton = new JButton("Continue...");
		okButton.setFont(new Font("Dialog", Font.BOLD, 12));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButton.setEnabled(false);
				waitforcontinue = 1;
				makeMove();
			}
		});
		okPanel.add(okButton);
		confirmPanel.add(okPanel);
	}

	protected void constructWaitingLayout(Information info) {

	}

	private String numberString(String s) {
		// Removes the first ".0", so "3.0" becomes "3". The int strings passed in here have no
		// ".0" and come back unchanged.
		if (s.indexOf(".0") != -1) {
			return s.substring(0, s.indexOf(".0")).concat(
				s.substring(s.indexOf(".0") + 2));
		} else {
			return s;
		}
	}

	public void processMessage(MessagePacket mes) {
		try {
			// Messages of any other type go to the superclass, and any exception is logged instead
			// of passed on.
			if (mes.getType() == MSConstants.GAME_SPECIFIC_REQUEST) {
				Information info = (Information) mes.getObject();
			} else {
				super.processMessage(mes);
			}
		} catch (Exception e) {
			log.error(
				"Failed to process a game-specific message in the compromise gui"
					+ MSConstants.newline
					+ e);
		}
	}

	public void reauthenticate() {

	}

	public void respond(Object obj) {

	}

	/**
	 * Chooses random actions on a decision screen, with the keys the action buttons put: one
	 * action when this subject decides, one per play position in SEQUENTIALALL.
	 */
	public void testingProcedures() {
		// The screen type comes from serverInfo. Types other than the three decision screens add
		// nothing at all.
		String type = serverInfo.getStringInfo("type");
		if (type.equalsIgnoreCase("simultaneousDecision") || type.equalsIgnoreCase("sequentialDecision")) {
			addIntInfo("actionchosen", rand.nextInt(actionSize));
		} else if (type.equalsIgnoreCase("sequentialAllDecision")) {
			for (int g = 0; g < groupSize; g++) {
				addIntInfo("actionchosen.action." + g, rand.nextInt(actionSize));
			}
		} else {
			return;
		}
		// The time is measured from the latest action-panel build. The view count is sent, but no
		// view entries are.
		addStringInfo("actionTime", "" + (System.currentTimeMillis() - actionStartTime));
		addIntInfo("numViews", viewNum);
	}

	private String hexColor(Color c) {
		// Builds an upper-case #RRGGBB string and pads each channel to two digits. Example:
		// Color(255, 8, 0) gives "#FF0800".
		String s = "#";
		String r = Integer.toHexString(c.getRed()).toUpperCase();
		if (r.length() == 1) {
			r = "0" + r;
		}
		String g = Integer.toHexString(c.getGreen()).toUpperCase();
		if (g.length() == 1) {
			g = "0" + g;
		}
		String b = Integer.toHexString(c.getBlue()).toUpperCase();
		if (b.length() == 1) {
			b = "0" + b;
		}
		s += r + g + b;
		System.out.println("hex representation of " + c + " is " + s);
		return s;
	}

	public void uniformButtonSize(JButton[] buttons) {
		// Width and height are maxed separately. Example: buttons of 80x30 and 60x40 both get
		// 80x40. An empty array leaves nothing to change.
		int biggestHeight = 0;
		int biggestWidth = 0;
		for (int i = 0; i < buttons.length; i++) {
			Dimension size = buttons[i].getPreferredSize();
			if (size.height > biggestHeight) {
				biggestHeight = size.height;
			}
			if (size.width > biggestWidth) {
				biggestWidth = size.width;
			}
		}

		Dimension size = new Dimension(biggestWidth, biggestHeight);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setPreferredSize(size);
		}
	}

}
