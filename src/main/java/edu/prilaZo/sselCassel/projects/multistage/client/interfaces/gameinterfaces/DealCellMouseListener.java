/*
 * Tracks views of one deal payoff cell through state shared in the TwoMouseGUI. A press shows the
 * value and stores its start time relative to baseTime. A release or exit, whichever erase flag is
 * on, hides the value again unless payoffs are always shown. It then records the cell index, start
 * and duration under view keys and advances the shared view counter.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

final class DealCellMouseListener implements
	MouseListener {
	private final int index;
	private final TwoMouseGUI gui;

	DealCellMouseListener(TwoMouseGUI gui, int i) {
		this.gui=gui;
		index=i;
	}
	
	public void mouseExited(MouseEvent e) {
		if (gui.eraseOnMouseExit && gui.displayed) {
		JComponent src = (JComponent) e.getSource();
		if (!gui.alwaysShowPayoffs) src.setForeground(src.getBackground());
		// This is the time in ms since the press: with baseTime 1000, a press at 1500 stores
		// viewTime 500, so a release at 1800 gives 1800-500-1000 = 300.
		long duration = 
			System.currentTimeMillis() - 
				gui.viewTime - gui.baseTime;
		// Clearing displayed means a release followed by an exit records only one view.
		gui.displayed = false;									
		gui.addIntInfo("view."+gui.viewNum+".index",index);
		gui.addIntInfo("view."+gui.viewNum+".time",
				(int)(gui.viewTime));
		gui.addIntInfo("view."+gui.viewNum+".duration",
					(int)duration);	
		gui.viewNum++;									
		}
	}
	
	public void mouseEntered(MouseEvent e) {}
	
	public void mouseReleased(MouseEvent e) {
		if (gui.eraseOnMouseRelease && gui.displayed) {
		JComponent src = (JComponent) e.getSource();
		if (!gui.alwaysShowPayoffs) src.setForeground(src.getBackground());
		long duration = 
			System.currentTimeMillis() - 
				gui.viewTime - gui.baseTime;
		gui.displayed = false;								
		gui.addIntInfo("view."+gui.viewNum+".index",index);
		gui.addIntInfo("view."+gui.viewNum+".time",
				(int)(gui.viewTime));
		gui.addIntInfo("view."+gui.viewNum+".duration",
					(int)duration);	
		gui.viewNum++;
		}
	}
	
	public void mousePressed(MouseEvent e) {
		JComponent src = (JComponent) e.getSource();
		src.setForeground(Color.BLACK); // show data
		gui.displayed = true;
		gui.viewTime = System.currentTimeMillis() - gui.baseTime;
	}
	
	public void mouseClicked(MouseEvent e){}
}
