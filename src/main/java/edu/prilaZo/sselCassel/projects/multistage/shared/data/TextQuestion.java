package edu.prilaZo.sselCassel.projects.multistage.shared.data;

/**
 * This is the class to create when the user wants to just have a comment box.  This is always a Survey Question.
 *
 */
public class TextQuestion extends Question
{
	/**
	 * This is used when the question is a Survey question.
	 * @param question
	 */
	public TextQuestion(String question, String initText, String outputName)
	{
		this.question = question;
		// The single options slot holds the box's initial text, which is null when the
		// one-argument constructor is used.
		options = new String[1];
		options[0] = initText;
		this.isSurvey = true;
		this.outputName = outputName;
		style = TEXT_QUESTION;
	}
	
	/**
	 * This is used when the question is a Survey question that has not getOutputName() assigned yet.
	 * @param question
	 */
	public TextQuestion(String question, String initText)
	{
		this(question, initText, null);
		
	}
	
	/**
	 * This is used when the question is a Survey question that has not getOutputName() assigned yet and does not 
	 * want to change the default initText, prompting the user to enter.
	 * @param question
	 */
	public TextQuestion(String question)
	{
		this(question, null);
	}
	
	public void setInitText(String initText)
	{
		options[0] = initText;
	}
	
	public String getInitText()
	{
		// Guards against options being null or empty, which setInitText does not check.
		if((options == null) || (options.length < 1))
			return null;
		else
			return options[0];
	}
	
	@Override
	public String getTestingModeAnswer() 
	{
		return "Test Answer";
	}
}
