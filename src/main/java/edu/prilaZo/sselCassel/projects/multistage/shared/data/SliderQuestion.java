package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.util.Random;

/**
 * Stores min, increment and max as strings in options at indexes 0, 1 and 2. The getters and
 * setters parse and format those slots, so the order must stay fixed.
 */
public class SliderQuestion extends Question
{
	/**
	 * This is used when the question is a Quiz question.  Answer is the correct answer.
	 * @param question
	 * @param answer
	 * @param min
	 * @param increment
	 * @param max
	 */
	public SliderQuestion(String question, String answer, int min, int increment, int max)
	{
		this.question = question;
		options = new String[3];
		options[0] = ""+min;
		options[1] = ""+increment;
		options[2] = ""+max;
		this.answer = answer;
		// A quiz question carries its correct answer. The survey constructor sets answer to null
		// instead.
		this.isSurvey = false;
		style = SLIDER_QUESTION;
		this.outputName = null;
	}
	
	/**
	 * This is used when the question is a Survey question.
	 * @param question
	 * @param min
	 * @param increment
	 * @param max
	 */
	public SliderQuestion(String question, int min, int increment, int max, String outputName)
	{
		this.question = question;
		options = new String[3];
		options[0] = ""+min;
		options[1] = ""+increment;
		options[2] = ""+max;
		this.isSurvey = true;
		this.answer = null;
		this.outputName = outputName;
		style = SLIDER_QUESTION;
	}
	
	/**
	 * This is used when the question is a Survey question that has not getOutputName() assigned yet.
	 * @param question
	 * @param min
	 * @param increment
	 * @param max
	 */
	public SliderQuestion(String question, int min, int increment, int max)
	{
		this(question, min, increment, max, null);
	}

	/**
	 * The minimum possible value a person can have.
	 * @return The minimum possible value a person can have.
	 */
	public int getMin()
	{
		// Parses the stored string, so this throws NumberFormatException if options[0] holds
		// something other than an integer.
		return Integer.parseInt(options[0]);
	}
	
	/**
	 * The minimum possible value a person can have.
	 * @param min The minimum possible value a person can have.
	 */
	public void setMin(int min)
	{
		options[0] = ""+min;
	}
	
	/**
	 * The maximum possible value a person can have.
	 * @return The maximum possible value a person can have.
	 */
	public int getMax()
	{
		return Integer.parseInt(options[2]);
	}
	
	/**
	 * The maximum possible value a person can have.
	 * @param max The maximum possible value a person can have.
	 */
	public void setMax(int max)
	{
		options[2] = ""+max;
	}
	
	/**
	 * The increment amount from the min to the max.
	 * @return The increment amount from the min to the max.
	 */
	public int getInc()
	{
		return Integer.parseInt(options[1]);
	}
	
	public void setInc(int inc)
	{
		options[1] = ""+inc;
	}

	@Override
	public String getTestingModeAnswer()
	{
		// Quiz questions answer correctly in testing mode, while surveys get a random slider
		// value.
		if(!isSurvey && answer!=null)return answer;
		if((options!=null)&&(options.length>0))
		{
			Random rand = new Random();
			// Picks from min up to max - 1, so max itself is never returned. Example: min 0, max
			// 10 gives 0 to 9. Requires max greater than min, or Random.nextInt throws
			// IllegalArgumentException.
			int randChoice = rand.nextInt(this.getMax()-this.getMin())+this.getMin();
			return ""+randChoice;
		}else return "test error";
	}
}
