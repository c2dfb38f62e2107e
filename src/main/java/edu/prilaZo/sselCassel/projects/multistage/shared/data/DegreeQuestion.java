package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.util.Random;

/**
 * A block of items, each answered with a number on the scale of the degree labels
 * (1 = first label ... n = last label). The scale is added to the question text.
 * Always a survey.
 */
public class DegreeQuestion extends Question
{
	private String[] degreeLabels;

	public DegreeQuestion(String question, String[] items, String[] degreeLabels)
	{
		this.degreeLabels = degreeLabels;
		StringBuffer scale = new StringBuffer(question == null ? "" : question);
		for (int i = 0; i < degreeLabels.length; i++)
			scale.append(i == 0 ? "  (" : ", ").append(i + 1).append(" = ").append(degreeLabels[i]);
		if (degreeLabels.length > 0)
			scale.append(")");
		this.question = scale.toString();
		this.options = items;
		this.isSurvey = true;
		this.style = DEGREE_QUESTION;
	}

	public int getMinOption()
	{
		return 1;
	}

	public int getMaxOption()
	{
		return degreeLabels.length;
	}

	public String getTestingModeAnswer()
	{
		return "" + (new Random().nextInt(getMaxOption()) + getMinOption());
	}
}
