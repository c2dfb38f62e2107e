/*
 * Panel that shows one centred label while the client waits, reading "Please Wait" or the message
 * given to the constructor. Its setters queue text and colour changes on the Swing event thread,
 * so other threads can call them and the changes appear later.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;


public class ClientWaitingPanel extends JPanel {
    private JLabel WaitingLabel;
    
    public ClientWaitingPanel() {
        initComponents ();
    }
    
    public ClientWaitingPanel(String message)
    {
    	initComponents();
    	// This runs after initComponents, so the given message replaces the default text.
    	WaitingLabel.setText(message);
    }

    
    private void initComponents ()
    {
        WaitingLabel = new JLabel();
        
        
        setLayout (new BorderLayout ());
        
        setPreferredSize(new Dimension(300, 100));
        WaitingLabel.setText ("Please Wait");
        WaitingLabel.setForeground (Color.black);
        WaitingLabel.setHorizontalAlignment (javax.swing.SwingConstants.CENTER);
        WaitingLabel.setFont (new Font ("Lucida Sans Unicode", Font.PLAIN, 18));
        add (WaitingLabel, BorderLayout.CENTER);
        
    }


    private void OKButtonActionPerformed (ActionEvent evt)
    {
    }
    
     public void setMessage(String message)
     {
     		// Final copy so the anonymous Runnable can capture the value.
     		final String mes = message;
     		Runnable doUpdate = new Runnable() {
    	 	public void run() {
     		WaitingLabel.setText(mes); }};
     		SwingUtilities.invokeLater(doUpdate);
     }
     
     
     public void setForegroundColor(Color color)
     {
     		final Color c = color;
     		Runnable doUpdate = new Runnable() {
    	 	public void run() {
     		WaitingLabel.setForeground(c); }};
     		SwingUtilities.invokeLater(doUpdate);
     }
     
     public void setBackgroundColor(Color color)
     {
     		final Color c = color;
     		Runnable doUpdate = new Runnable() {
    	 	public void run() {
     		// Qualified so that the call targets the panel, not the Runnable.
     		ClientWaitingPanel.this.setBackground(c); }};
     		SwingUtilities.invokeLater(doUpdate);
     }
}
