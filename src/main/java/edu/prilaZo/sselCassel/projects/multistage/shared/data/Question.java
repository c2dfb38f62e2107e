package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * A question shown in the client's QuestionDialog. A quiz question has a correct answer that
 * the dialog compares with the chosen one; a survey question (isSurvey) has none, and its
 * chosen answer goes to the output.
 */
public abstract class Question implements Serializable
{
	public static final int CHOICE_QUESTION = 0;
	public static final int SLIDER_QUESTION = 1;
	public static final int DROP_DOWN_QUESTION = 2;
	public static final int TEXT_QUESTION = 3;
	public static final int ESSAY_QUESTION = 4;
	public static final int DEGREE_QUESTION = 5;
	public static final int INSTRUCTION_QUESTION = 6;

	protected String question;
	protected String[] options;
	/** the correct answer, null for a survey */
	protected String answer;
	protected boolean isSurvey;
	protected String outputName;
	protected int style;
	protected String chosenAnswer;
	protected Vector wrongAnswers;

	protected Question()
	{
	}

	public String getQuestion()
	{
		return question;
	}

	public String[] getOptions()
	{
		return options;
	}

	public void setOptions(String[] options)
	{
		this.options = options;
	}

	public String getAnswer()
	{
		return answer;
	}

	public int getStyle()
	{
		return style;
	}

	public boolean isSurvey()
	{
		return isSurvey;
	}

	public void setSurvey(boolean survey)
	{
		isSurvey = survey;
	}

	public String getOutputName()
	{
		return outputName;
	}

	public void setOutputName(String outputName)
	{
		this.outputName = outputName;
	}

	public String getChosenAnswer()
	{
		return chosenAnswer;
	}

	public void setChosenAnswer(String chosenAnswer)
	{
		this.chosenAnswer = chosenAnswer;
	}

	public void addWrongAnswer(String wrong)
	{
		if (wrongAnswers == null)
			wrongAnswers = new Vector();
		wrongAnswers.add(wrong);
	}

	/** The wrong attempts in order, or null if there were none. */
	public Vector getWrongAnswers()
	{
		return wrongAnswers;
	}

	/** An answer the dialog fills in by itself in testing mode. */
	public abstract String getTestingModeAnswer();

	/** Index of text in options, -1 if it is not one of them. */
	protected int indexOf(String text)
	{
		if (options != null && text != null)
			for (int i = 0; i < options.length; i++)
				if (text.equals(options[i]))
					return i;
		return -1;
	}

	/** The question and its chosen answer. */
	public String toString()
	{
		return question + ": " + chosenAnswer;
	}
}
