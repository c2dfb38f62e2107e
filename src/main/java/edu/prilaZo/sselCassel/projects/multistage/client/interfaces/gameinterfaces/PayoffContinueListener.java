/*
 * Moves on from the payoff screen: it disables its button, shows the wait message, clears the top
 * label and the buttons, and sends the move without adding any data.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class PayoffContinueListener implements
	ActionListener {
	private final JButton continueButton;
	private final TwoMouseGUI gui;
	
	PayoffContinueListener(TwoMouseGUI gui, JButton button) {
		this.gui=gui;
		continueButton=button;
	}
	
	public void actionPerformed(ActionEvent evt) {
		// Disabled at once so that repeated clicks cannot send the move again while waiting.
		continueButton.setEnabled(false);								
		gui.stateLabel.setFont(new Font("Arial",Font.BOLD,18));
		gui.stateLabel.setText(gui.pleaseWaitLabel);
		gui.topLabel.setText("");
		gui.buttonPanel.removeAll();
		gui.makeMove();
	}
}
