package edu.prilaZo.sselCassel.projects.multistage.shared.interfaces;

import java.io.Serializable;

/**
 * New contents for the client's stat panel of the given name (message type 8):
 * data[row][col] under the row and column labels. Read directly by ClientGUI.
 */
public class StatPanelUpdate implements Serializable
{
	public String name;
	public String[] rowLabels;
	public String[] colLabels;
	public String[][] data;

	public StatPanelUpdate(String name, String[] rowLabels, String[] colLabels, String[][] data)
	{
		this.name = name;
		this.rowLabels = rowLabels;
		this.colLabels = colLabels;
		this.data = data;
	}
}
