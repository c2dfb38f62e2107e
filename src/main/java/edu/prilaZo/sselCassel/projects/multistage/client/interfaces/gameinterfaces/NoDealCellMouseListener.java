/*
 * Times views of one payoff cell. A press shows the value and stores the absolute clock time. A
 * release or exit, per the GUI's erase flags, always hides the value and records the index, start
 * and duration as strings under keys numbered by the GUI's shared view counter.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

final class NoDealCellMouseListener implements
	MouseListener {
	private final int index;
	private final TwoMouseGUI gui;

	NoDealCellMouseListener(TwoMouseGUI gui, int i) {
		this.gui=gui;
		index=i;
	}
	
	public void mouseExited(MouseEvent e) {
		if (gui.eraseOnMouseExit && gui.displayed) {
		JComponent src = (JComponent) e.getSource();
		src.setForeground(src.getBackground()); // hide data
		// Here viewTime holds absolute ms, so the duration is a plain difference: a press at 5000
		// and an exit at 5400 give 400.
		long duration = 
			System.currentTimeMillis() - 
				gui.viewTime;
		gui.displayed = false;
		gui.addStringInfo("view."+gui.viewNum+".index",""+index);
		// Written as a string, so the full long clock value is kept instead of being cast to int.
		gui.addStringInfo("view."+gui.viewNum+".time",
					""+gui.viewTime);
		gui.addStringInfo("view."+gui.viewNum+".duration",
					""+duration);
		gui.viewNum++;
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseReleased(MouseEvent e) {
		if (gui.eraseOnMouseRelease && gui.displayed) {
		JComponent src = (JComponent) e.getSource();
		src.setForeground(src.getBackground()); // hide data
		long duration = 
			System.currentTimeMillis() - 
				gui.viewTime;
		gui.displayed = false;
		gui.addStringInfo("view."+gui.viewNum+".index",""+index);
		gui.addStringInfo("view."+gui.viewNum+".time",
				""+gui.viewTime);
		gui.addStringInfo("view."+gui.viewNum+".duration",
					""+duration);
		gui.viewNum++;
		}
	}
	
	public void mousePressed(MouseEvent e) {
		JComponent src = (JComponent) e.getSource();
		src.setForeground(Color.BLACK); // show data
		gui.displayed = true;
		gui.viewTime = System.currentTimeMillis();
	}
	
	public void mouseClicked(MouseEvent e){}
}
