package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.util.Random;

/**
 * A drop-down (combo box) question over the options.
 */
public class DropdownQuestion extends Question
{
	private int answerIndex = -1;

	/** A quiz question whose options and correct index are set afterwards. */
	public DropdownQuestion(String question)
	{
		this.question = question;
		this.options = new String[0];
		this.style = DROP_DOWN_QUESTION;
	}

	public int getAnswerIndex()
	{
		return answerIndex;
	}

	/** Sets the correct option; a negative index leaves no correct answer. */
	public void setAnswerIndex(int index)
	{
		answerIndex = index;
		answer = (index >= 0 && index < options.length) ? options[index] : null;
	}

	/** Index of the chosen item, -1 if none was chosen. */
	public int getChosenAnswerIndex()
	{
		return indexOf(chosenAnswer);
	}

	public String getTestingModeAnswer()
	{
		if (!isSurvey && answer != null)
			return answer;
		if (options.length == 0)
			return "";
		return options[new Random().nextInt(options.length)];
	}
}
