/*
 * Handles confirming a no deal choice: it records the decision and the number of views made, shows
 * the wait message in place of the state text, clears the buttons and sends the move.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class NoDealConfirmListener implements
	ActionListener {
	private final JButton yesButton;
	private final JButton noButton;
	private final TwoMouseGUI gui;
	NoDealConfirmListener(TwoMouseGUI gui, JButton yesButton, JButton noButton) {
		this.gui=gui;
		this.yesButton=yesButton;
		this.noButton=noButton;
	}
	public void actionPerformed(ActionEvent evt) {
		// Both buttons are disabled first so that a second click cannot record and send the choice
		// twice.
		yesButton.setEnabled(false); noButton.setEnabled(false);
		gui.addBooleanInfo("deal",false);
		gui.addIntInfo("numViews",gui.viewNum);
		gui.stateLabel.setText(gui.pleaseWaitLabel);					
		gui.stateLabel.setFont(new Font("Arial",Font.BOLD,18));
		gui.topLabel.setText("");
		gui.buttonPanel.removeAll();
		gui.makeMove();
	}
}
