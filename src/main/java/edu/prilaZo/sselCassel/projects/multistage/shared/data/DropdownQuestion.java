package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.util.Random;

/**
 * A drop-down (combo box) question over the options: a choice question shown as a combo box.
 */
public class DropdownQuestion extends ChoiceQuestion
{
	/** A quiz question whose options and correct index are set afterwards. */
	public DropdownQuestion(String question)
	{
		super(question);
		this.style = DROP_DOWN_QUESTION;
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
