package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.util.Random;

/**
 * A radio-button question over the options, with an optional free-text "other" choice.
 */
public class ChoiceQuestion extends Question
{
	private String otherChoice;
	private int answerIndex = -1;

	/** A quiz question whose options and correct index are set afterwards. */
	public ChoiceQuestion(String question)
	{
		this.question = question;
		this.options = new String[0];
		this.style = CHOICE_QUESTION;
	}

	/** A quiz question with its correct answer (which may be typed into "other"). */
	public ChoiceQuestion(String question, String answer, String[] options)
	{
		this(question);
		this.options = options;
		this.answer = answer;
		this.answerIndex = indexOf(answer);
	}

	public String getOtherChoice()
	{
		return otherChoice;
	}

	public void setOtherChoice(String otherChoice)
	{
		this.otherChoice = otherChoice;
	}

	public boolean hasOtherQuestion()
	{
		return otherChoice != null;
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

	/** Index of the chosen option, -1 if none or an "other" text was chosen. */
	public int getChosenAnswerIndex()
	{
		return indexOf(chosenAnswer);
	}

	public String getTestingModeAnswer()
	{
		if (!isSurvey && answer != null)
			return answer;
		if (options.length == 0)
			return "Test Answer";
		return options[new Random().nextInt(options.length)];
	}
}
