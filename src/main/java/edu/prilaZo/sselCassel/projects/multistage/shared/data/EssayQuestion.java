package edu.prilaZo.sselCassel.projects.multistage.shared.data;

/**
 * A multi-line comment box (the JTextArea twin of TextQuestion); always a survey question.
 * options[0] holds the initial text.
 */
public class EssayQuestion extends Question
{
	public EssayQuestion(String question, String initText, String outputName)
	{
		this.question = question;
		options = new String[] {initText};
		this.isSurvey = true;
		this.outputName = outputName;
		style = ESSAY_QUESTION;
	}

	public EssayQuestion(String question)
	{
		this(question, null, null);
	}

	public String getTestingModeAnswer()
	{
		return "Test Answer";
	}
}
