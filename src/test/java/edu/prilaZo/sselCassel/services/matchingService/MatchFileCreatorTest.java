package edu.prilaZo.sselCassel.services.matchingService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import junit.framework.TestCase;

/** Drives the match-file creator's own components as a user would (needs a display, e.g. xvfb-run). */
public class MatchFileCreatorTest extends TestCase
{
  private MatchFileCreator frame;

  public void testCreateSaveAndOpen() throws Exception
  {
    File props = new File(getClass().getResource("/matching-service.properties").getFile());
    System.setProperty("prop.home", props.getParent());
    System.setProperty("proj.name", "matching-service");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() { frame = new MatchFileCreator(); }
    });
    JTextField players = (JTextField) find(frame, JTextField.class, null);
    JTextArea preview = (JTextArea) find(frame, JTextArea.class, "Match File Preview");
    assertFalse(preview.isEditable());

    players.setText("four");
    click(button(frame, "Set Number of Players"));
    assertEquals("Number of Players Must be a Positive Integer", answer("Information", "OK"));
    players.setText("4");
    click(button(frame, "Set Number of Players"));
    assertEquals("id 1 2 3 4", preview.getText().trim());

    typePlayers("2");
    MatchDialog d = addMatch(); // zipper is the default for equal types
    assertTrue(d.radiobuttonCyclic.isSelected());
    click(d.buttonAddMatch);
    d = addMatch();
    click(d.radiobuttonRandom);
    click(d.buttonAddMatch);
    d = addMatch();
    final MatchDialog custom = d;
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() { custom.tabbedpaneMatch.setSelectedIndex(1); }
    });
    int[] picks = {1, 3, 0, 2, 4};
    for(int i = 0; i < picks.length; i++)
    {
      if(picks[i] == 0)
      {
        click(d.buttonNextGroup);
        continue;
      }
      click((AbstractButton) d.panelButtons.getComponent(picks[i] <= 2 ? 0 : 1));
      Dialog select = waitFor("Player Selection");
      ((JComboBox) find(select, JComboBox.class, null)).setSelectedItem(new Integer(picks[i]));
      click(button(select, "OK"));
    }
    click(d.buttonEndMatching);
    typePlayers("1");
    d = addMatch(); // round robin is the default for one type
    click(d.buttonAddMatch);
    String[] lines = preview.getText().split("\r\n");
    assertEquals(10, lines.length);
    assertEquals("match 1 3, 2 4", lines[2]);
    assertEquals("match 1 4, 2 3", lines[3]);
    assertEquals("match 1 3, 2 4", lines[5]);
    assertEquals("type 1 1 1 1", lines[6].trim());

    click(button(frame, "Manually Edit Match File"));
    answer("Warning", "Yes");
    lines[4] = "match 2 3, 1 4";
    preview.setText(join(lines));
    click(button(frame, "Done Editing"));
    answer("Warning", "Yes");
    String data = preview.getText();
    assertEquals(join(lines), data);

    final JTextArea description = (JTextArea) find(frame, JTextArea.class, "File Description");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run()
      {
        String text = "lib gui check";
        for(int i = 0; i < text.length(); i++)
        {
          char c = text.charAt(i);
          int code = KeyEvent.getExtendedKeyCodeForChar(c);
          description.dispatchEvent(new KeyEvent(description, KeyEvent.KEY_PRESSED, 0, 0, code, c));
          description.dispatchEvent(new KeyEvent(description, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
          description.dispatchEvent(new KeyEvent(description, KeyEvent.KEY_RELEASED, 0, 0, code, c));
        }
      }
    });
    File dir = Files.createTempDirectory("matchfiles").toFile();
    click(button(frame.getJMenuBar(), "Save"));
    JFileChooser chooser = chooser("Save");
    assertEquals(new File(".").getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
    approve(chooser, new File(dir, "session.match"));
    File saved = new File(dir, "session.match");
    assertEquals("matchfile\r\n//lib gui check\r\n" + data, new String(Files.readAllBytes(saved.toPath())));
    assertEquals(7, new MatchingService(saved.getPath()).getGroupings().size());

    click(button(frame.getJMenuBar(), "New"));
    assertEquals("", preview.getText());
    click(button(frame.getJMenuBar(), "Open"));
    approve(chooser("Open"), saved);
    assertEquals(data, preview.getText());
    assertEquals("Match File Creator - session.match", frame.getTitle());
  }

  public void testNewKeepsDataWhenSaveIsCancelled() throws Exception
  {
    File props = new File(getClass().getResource("/matching-service.properties").getFile());
    System.setProperty("prop.home", props.getParent());
    System.setProperty("proj.name", "matching-service");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() { frame = new MatchFileCreator(); }
    });
    JTextField players = (JTextField) find(frame, JTextField.class, null);
    JTextArea preview = (JTextArea) find(frame, JTextArea.class, "Match File Preview");
    players.setText("4");
    click(button(frame, "Set Number of Players"));
    click(button(frame.getJMenuBar(), "New"));
    answer("Save", "Yes");
    final JFileChooser chooser = chooser("Save");
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() { chooser.cancelSelection(); }
    });
    sync();
    assertEquals("id 1 2 3 4", preview.getText().trim());
  }

  protected void tearDown() throws Exception
  {
    if(frame != null)
    {
      frame.dispose();
    }
  }

  private void typePlayers(String types) throws Exception
  {
    click(button(frame, "Type Players"));
    Type t = (Type) waitFor("Type Assignments");
    t.textfieldTypes.setText(types);
    click(t.buttonCreateType);
  }

  private MatchDialog addMatch() throws Exception
  {
    click(button(frame, "Add Match"));
    return (MatchDialog) waitFor("Matching Assignments");
  }

  private JFileChooser chooser(String title) throws Exception
  {
    return (JFileChooser) find(waitFor(title), JFileChooser.class, null);
  }

  private static void approve(final JFileChooser chooser, final File file) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run()
      {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      }
    });
    sync();
  }

  /** Waits for the option dialog with this title, presses the button and returns its message. */
  private static String answer(String title, String button) throws Exception
  {
    Dialog dialog = waitFor(title);
    String message = String.valueOf(((JOptionPane) find(dialog, JOptionPane.class, null)).getMessage());
    click(button(dialog, button));
    return message;
  }

  private static Dialog waitFor(String title) throws Exception
  {
    for(int i = 0; i < 200; i++)
    {
      Window[] windows = Window.getWindows();
      for(int w = 0; w < windows.length; w++)
      {
        if(windows[w] instanceof Dialog && windows[w].isShowing() && title.equals(((Dialog) windows[w]).getTitle()))
        {
          return (Dialog) windows[w];
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title);
  }

  private static AbstractButton button(Container c, String text)
  {
    return (AbstractButton) find(c, AbstractButton.class, text);
  }

  private static Component find(Container c, Class type, String text)
  {
    Component[] cs = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
    for(int i = 0; i < cs.length; i++)
    {
      if(type.isInstance(cs[i]) && (text == null || text.equals(label(cs[i]))))
      {
        return cs[i];
      }
      if(cs[i] instanceof Container)
      {
        Component found = find((Container) cs[i], type, text);
        if(found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  /** A button's text, or the title of a component's titled border. */
  private static String label(Component c)
  {
    if(c instanceof AbstractButton)
    {
      return ((AbstractButton) c).getText();
    }
    Object border = ((javax.swing.JComponent) c).getBorder();
    return border instanceof TitledBorder ? ((TitledBorder) border).getTitle() : null;
  }

  private static void click(final AbstractButton b) throws Exception
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() { b.doClick(); }
    });
    sync();
  }

  private static void sync() throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {}
    });
  }

  private static String join(String[] lines)
  {
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < lines.length; i++)
    {
      sb.append(lines[i]).append("\r\n");
    }
    return sb.toString();
  }
}
