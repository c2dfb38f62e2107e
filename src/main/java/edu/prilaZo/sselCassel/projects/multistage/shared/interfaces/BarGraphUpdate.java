package edu.prilaZo.sselCassel.projects.multistage.shared.interfaces;

import java.io.Serializable;

/**
 * New contents for the client's bar graph of the given name (message type 7).
 * The fields are read directly by ClientGUI; formatType is one of MSConstants' *_FORMAT.
 */
public class BarGraphUpdate implements Serializable
{
	public String name;
	public String title;
	public String caption;
	public String[] labels;
	public float[] values;
	public float ymaximum;
	public int formatType;

	public BarGraphUpdate(String name, String title, String caption, String[] labels, float[] values, float ymaximum, int formatType)
	{
		this.name = name;
		this.title = title;
		this.caption = caption;
		this.labels = labels;
		this.values = values;
		this.ymaximum = ymaximum;
		this.formatType = formatType;
	}
}
