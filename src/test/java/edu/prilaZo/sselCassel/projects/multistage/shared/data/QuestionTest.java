package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.QuestionDialog;

import junit.framework.TestCase;

/**
 * Each kind of Question, built as ServerControl.constructQuestions builds it, answered in the
 * client's QuestionDialog and checked by it (needs a display).
 */
public class QuestionTest extends TestCase
{
	static class Dialog extends QuestionDialog
	{
		String outcome;

		Dialog()
		{
			super(null, false, false, -1, "Questions", "Submit");
		}

		protected void processCorrect() { outcome = "correct"; }

		protected void processIncorrect() { outcome = "incorrect"; }

		protected void processIncomplete() { outcome = "incomplete"; }

		boolean check() { return checkAnswers(); }

		/** The answer panel of question i. */
		JPanel answers(int i)
		{
			Component[] parts = getContentPane().getComponents();
			for (int p = 0; p < parts.length; p++)
				if (parts[p] instanceof JScrollPane)
				{
					JPanel questions = (JPanel) ((JScrollPane) parts[p]).getViewport().getView();
					return (JPanel) ((JPanel) questions.getComponent(i)).getComponent(1);
				}
			return null;
		}
	}

	private Dialog dialog;
	private ChoiceQuestion choice;
	private DropdownQuestion dropdown;
	private SliderQuestion slider;
	private TextQuestion text;
	private EssayQuestion essay;
	private DegreeQuestion degree;
	private InstructionQuestion instruction;

	protected void setUp() throws Exception
	{
		choice = new ChoiceQuestion("Which?");
		choice.setOptions(new String[] {"A", "B", "C"});
		choice.setAnswerIndex(1);
		choice.setOutputName(null);
		choice.setOtherChoice("Other");
		dropdown = new DropdownQuestion("Pick");
		dropdown.setOptions(new String[] {"X", "Y", "Z"});
		dropdown.setAnswerIndex(2);
		slider = new SliderQuestion("How many?", "5", 0, 1, 10);
		text = new TextQuestion("Name?", null, "name");
		essay = new EssayQuestion("Why?", "", "why");
		degree = new DegreeQuestion("Rate", new String[] {"tea", "coffee"}, new String[] {"No", "Some", "Much"});
		instruction = new InstructionQuestion("Read this");
		final Vector questions = new Vector();
		questions.add(choice);
		questions.add(dropdown);
		questions.add(slider);
		questions.add(text);
		questions.add(essay);
		questions.add(degree);
		questions.add(instruction);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog = new Dialog();
				dialog.addQuestions(questions);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
	}

	protected void tearDown() throws Exception
	{
		dialog.dispose();
	}

	private void answer(final String choiceText, final int dropdownIndex, final int sliderValue,
			final String essayText, final String degree0) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JPanel c = dialog.answers(0);
				for (int i = 0; i < 3; i++)
					if (((JRadioButton) c.getComponent(i)).getText().equals(choiceText))
						((JRadioButton) c.getComponent(i)).setSelected(true);
				((JComboBox) dialog.answers(1).getComponent(0)).setSelectedIndex(dropdownIndex);
				((JSlider) dialog.answers(2).getComponent(1)).setValue(sliderValue);
				((JTextField) dialog.answers(3).getComponent(0)).setText("Ann");
				((JTextArea) ((JScrollPane) dialog.answers(4).getComponent(0)).getViewport().getView()).setText(essayText);
				((JTextField) ((JPanel) dialog.answers(5).getComponent(0)).getComponent(0)).setText(degree0);
				((JTextField) ((JPanel) dialog.answers(5).getComponent(1)).getComponent(0)).setText("3");
			}
		});
	}

	private boolean check() throws Exception
	{
		final boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { ok[0] = dialog.check(); }
		});
		return ok[0];
	}

	public void testEachKindChecksRightAndWrongAnswers() throws Exception
	{
		assertTrue(degree.getOptions().length == 2 && degree.getMinOption() == 1 && degree.getMaxOption() == 3);

		answer("B", 2, 5, "because", "1");
		assertTrue(check());
		assertEquals("correct", dialog.outcome);
		assertEquals(1, choice.getChosenAnswerIndex());
		assertEquals(2, dropdown.getChosenAnswerIndex());
		assertEquals("5", slider.getChosenAnswer());
		assertEquals("Ann", text.getChosenAnswer());
		assertEquals("because", essay.getChosenAnswer());
		assertEquals("1 - 3", degree.getChosenAnswer());
		assertEquals("", instruction.getChosenAnswer());
		assertNull(choice.getWrongAnswers());

		answer("C", 0, 7, "because", "1");
		assertFalse(check());
		assertEquals("incorrect", dialog.outcome);
		assertEquals("C", choice.getWrongAnswers().elementAt(0));
		assertEquals("X", dropdown.getWrongAnswers().elementAt(0));
		assertEquals("7", slider.getWrongAnswers().elementAt(0));
		assertNull("surveys have no wrong answers", essay.getWrongAnswers());

		answer("B", 2, 5, "", "1");
		assertFalse(check());
		assertEquals("an empty essay is incomplete", "incomplete", dialog.outcome);

		answer("B", 2, 5, "because", "4");
		final boolean[] result = {true, false};
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { result[0] = dialog.check(); result[1] = true; }
		});
		JDialog error = null;
		for (int i = 0; i < 100 && error == null; i++)
		{
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
				if (windows[w] instanceof JDialog && windows[w].isShowing()
						&& "Input Error".equals(((JDialog) windows[w]).getTitle()))
					error = (JDialog) windows[w];
		}
		assertNotNull("a degree outside 1..3 is refused", error);
		error.dispose();
		for (int i = 0; i < 100 && !result[1]; i++)
			Thread.sleep(50);
		assertFalse(result[0]);
	}
}
