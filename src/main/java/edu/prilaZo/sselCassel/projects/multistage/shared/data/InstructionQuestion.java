package edu.prilaZo.sselCassel.projects.multistage.shared.data;

/**
 * Text only: the dialog shows it with no input, and it is never checked or output.
 */
public class InstructionQuestion extends Question
{
	public InstructionQuestion(String text)
	{
		this.question = text;
		this.isSurvey = true;
		this.style = INSTRUCTION_QUESTION;
	}

	public String getTestingModeAnswer()
	{
		return "";
	}
}
