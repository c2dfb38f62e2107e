/*
 * Carries the data for one stacked bar graph as a Serializable value: the constructor stores the
 * name, title, labels, value matrix, y maximum and format type, and plain getters hand them back.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.interfaces;

import java.io.Serializable;

public class StackedBarGraphUpdate implements Serializable
{
	private float ymaximum;
	private String name;
	private String title;
	private String caption;
	private String[] labels;
	private float[][] values;
	private int formatType;

	
	/**
	 * The arrays are kept and returned as the same objects, so later changes by the caller show
	 * through; caption is not set here.
	 */
	public StackedBarGraphUpdate(String name, String title, String[] labels, float[][] values, float ymaximum, int formatType)
	{
		this.name = name;
		this.title = title;
		this.labels = labels;
		this.values = values;
		this.ymaximum = ymaximum;
		this.formatType = formatType;
	}
	


	//getters
	public float getYmaximum()
	{
		return ymaximum;
	}


	public String getName()
	{
		return name;
	}



	public String getTitle()
	{
		return title;
	}




	public String getCaption()
	{
		return caption;
	}




	public String[] getLabels()
	{
		return labels;
	}




	public float[][] getValues()
	{
		return values;
	}
	

	public int getFormatType()
	{
		return formatType;
	}


	
}
