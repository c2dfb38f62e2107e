package edu.prilaZo.sselCassel.webbrowser;

import javax.swing.JButton;

/***************************************************************************
 * An icon button that doesn't get enclosed in a rectangle
 * 
 */
public class JIconButton extends JButton {

	public JIconButton(String desc) {
		super(desc);
		// Make flat
		setBorderPainted(false);
		// Hiding the focus outline keeps the button flat after it is clicked.
		setFocusPainted(false);
	}
}
