/*
 * Does for the no deal payoff label what the cell listeners do for payoff cells. A press shows the
 * value and starts a view; a release or exit, per the GUI's erase flags, hides the value and
 * records the view under the GUI's shared view counter. The recorded index is always -1, which
 * marks this label in place of a cell index.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.gameinterfaces;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

final class DealLosePriceMouseListener implements
	MouseListener {
	private final TwoMouseGUI gui;

	DealLosePriceMouseListener(TwoMouseGUI gui) {
		this.gui=gui;
	}
	
	public void mouseExited(MouseEvent e) {
		if (gui.eraseOnMouseExit && gui.displayed) {
		JComponent src = (JComponent) e.getSource();
		if (!gui.alwaysShowPayoffs) src.setForeground(src.getBackground());
		long duration = 
			System.currentTimeMillis() - 
				gui.viewTime - gui.baseTime;
		gui.displayed = false;									
		gui.addIntInfo("view."+gui.viewNum+".index",-1);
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
		gui.addIntInfo("view."+gui.viewNum+".index",-1);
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
		// Stored relative to baseTime, so the release and exit handlers subtract both values to
		// get the duration in ms.
		gui.viewTime = System.currentTimeMillis() - gui.baseTime;
	}
	
	public void mouseClicked(MouseEvent e){}
}
