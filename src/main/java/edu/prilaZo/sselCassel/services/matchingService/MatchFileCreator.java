/*
 * Swing editor window that builds a match file step by step. The user sets a player count, then
 * adds type groupings and match groupings. Each one goes into the MatchFile held in matchfile and
 * is echoed in a read-only preview. Button labels double as state: buttonNumber switches between
 * setting the count and clearing everything, and buttonEdit switches manual editing of the preview
 * on and off. initializeMatchFile resyncs the controls after Open, New, a count change and an
 * accepted edit. Save and Save As record their outcome in saveSucceeded, so the New, Open and Exit
 * prompts can stop when no save happened.
 */
package edu.prilaZo.sselCassel.services.matchingService;

import edu.prilaZo.sselCassel.services.matchingService.util.ProjectPropertiesReader;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MatchFileCreator extends JFrame {
  /**
   * Single model behind every control. New, Open and a rejected manual edit replace it outright,
   * so handlers read the field each time rather than keeping their own reference.
   */
  private MatchFile matchfile=null; //The file data
  private JTextArea textareaPreview = new JTextArea();
  private JButton buttonAddMatch = new JButton();
  private JButton buttonType = new JButton();
  private JLabel labelPlayers = new JLabel();
  private JTextField textfieldPlayers = new JTextField();
  private JTextArea textareaDescription = new JTextArea();
  private TitledBorder titledBorder1;
  private JButton buttonNumber = new JButton();
  private TitledBorder titledBorder6;
  private JMenuBar menubar = new JMenuBar();
  private JMenu menuFile = new JMenu();
  private JMenuItem menuitemNew = new JMenuItem();
  private JMenuItem menuitemOpen = new JMenuItem();
  private JMenuItem menuitemSave = new JMenuItem();
  private JMenuItem menuitemExit = new JMenuItem();
  private JScrollPane scrollpanePreview = new JScrollPane();
  private JScrollPane scrollpaneDescription = new JScrollPane();
  private JButton buttonEdit = new JButton();
  private JMenuItem menuitemSaveAs = new JMenuItem();
  /**
   * Set false at the start of each Save and Save As, and true only after writeToFile returns true.
   * saveChanges reads it right after doClick, which runs the Save handler before returning.
   */
  private boolean saveSucceeded = false; //result of the last Save or Save As

  /**
   * The MatchFile exists before the widgets are built. A failure in jbInit is only printed, and
   * the frame is still sized and shown.
   */
  public MatchFileCreator() {
    super("Match File Creator -");
    matchfile=new MatchFile();
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    setSize(new Dimension(640,630));
    setVisible(true);
  }
  /**
   * Places every widget at fixed pixel bounds and wires each listener to a named handler. Type and
   * Add Match start disabled until a player count and a type grouping exist.
   */
  private void jbInit() throws Exception{
    titledBorder1 = new TitledBorder("Match File Preview");
    titledBorder6 = new TitledBorder("File Description");
    textareaPreview.setBorder(titledBorder1);
    textareaPreview.setEditable(false);
    // With a null layout each component is shown only at the bounds it is given; resizing is
    // turned off below so those positions hold.
    this.getContentPane().setLayout(null);
    buttonAddMatch.setEnabled(false);
    buttonAddMatch.setText("Add Match");
    buttonAddMatch.setBounds(new Rectangle(20, 95, 230, 35));
    buttonAddMatch.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        buttonAddMatch_actionPerformed(e);
      }
    });
    buttonType.setEnabled(false);
    buttonType.setText("Type Players");
    buttonType.setBounds(new Rectangle(22, 143, 227, 33));
    buttonType.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        buttonType_actionPerformed(e);
      }
    });
    labelPlayers.setText("Number of Players:");
    labelPlayers.setBounds(new Rectangle(14, 13, 115, 31));
    textfieldPlayers.setBounds(new Rectangle(130, 25, 83, 23));
    textfieldPlayers.addKeyListener(new java.awt.event.KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        textfieldPlayers_keyPressed(e);
      }
    });
    textareaDescription.setMaximumSize(new Dimension(12, 45));
    textareaDescription.setBorder(titledBorder6);
    textareaDescription.addKeyListener(new java.awt.event.KeyAdapter() {

      public void keyReleased(KeyEvent e) {
        textareaDescription_keyReleased(e);
      }
    });
    buttonNumber.setText("Set Number of Players");
    buttonNumber.setBounds(new Rectangle(20, 52, 228, 32));
    buttonNumber.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        buttonNumber_actionPerformed(e);
      }
    });
    this.addWindowListener(new java.awt.event.WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    this.setResizable(false);
    menuFile.setMnemonic('F');
    menuFile.setText("File");
    menuitemNew.setMnemonic('N');
    menuitemNew.setText("New");
    menuitemNew.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        menuitemNew_actionPerformed(e);
      }
    });
    menuitemOpen.setMnemonic('O');
    menuitemOpen.setText("Open");
    menuitemOpen.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        menuitemOpen_actionPerformed(e);
      }
    });
    menuitemSave.setMnemonic('S');
    menuitemSave.setText("Save");
    menuitemSave.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        menuitemSave_actionPerformed(e);
      }
    });
    menuitemExit.setMnemonic('X');
    menuitemExit.setText("Exit");
    menuitemExit.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        menuitemExit_actionPerformed(e);
      }
    });
    scrollpanePreview.setBounds(new Rectangle(14, 198, 591, 331));
    scrollpaneDescription.setBounds(new Rectangle(260, 13, 344, 122));
    buttonEdit.setText("Manually Edit Match File");
    buttonEdit.setBounds(new Rectangle(435, 545, 171, 27));
    buttonEdit.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        buttonEdit_actionPerformed(e);
      }
    });
    menuitemSaveAs.setMnemonic('A');
    menuitemSaveAs.setText("Save As");
    menuitemSaveAs.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        menuitemSaveAs_actionPerformed(e);
      }
    });
    this.getContentPane().add(labelPlayers, null);
    this.getContentPane().add(scrollpaneDescription, null);
    // The text areas go into the scroll panes' viewports, not the content pane; only the scroll
    // panes carry bounds.
    scrollpaneDescription.getViewport().add(textareaDescription, null);
    this.getContentPane().add(scrollpanePreview, null);
    this.getContentPane().add(buttonEdit, null);
    this.getContentPane().add(buttonNumber, null);
    this.getContentPane().add(buttonType, null);
    this.getContentPane().add(buttonAddMatch, null);
    this.getContentPane().add(textfieldPlayers, null);
    scrollpanePreview.getViewport().add(textareaPreview, null);
    menubar.add(menuFile);
    menuFile.add(menuitemNew);
    menuFile.add(menuitemOpen);
    menuFile.add(menuitemSave);
    menuFile.add(menuitemSaveAs);
    menuFile.add(menuitemExit);
    setJMenuBar(menubar);
  }

  /**
   * Enter in the count field presses buttonNumber, whatever its current label, so after a count is
   * set Enter would act as Clear All if the field were enabled.
   */
  final void textfieldPlayers_keyPressed(KeyEvent e) {
    if (e.getKeyCode()==KeyEvent.VK_ENTER) {
      buttonNumber.doClick();
    }
  }

  /**
   * The action is chosen by the button's label: "Set Number of Players" validates and applies the
   * count, and "Clear All" resets the model and controls.
   */
  private void buttonNumber_actionPerformed(ActionEvent e) {
     if (buttonNumber.getText().trim().equals("Set Number of Players")) {
       //ok button pressed
       int temp=0;
       IDClass id;
       try {
         // Text that is not a number and numbers below 1 end in the same message: "abc" fails in
         // parseInt, while "0" or "-3" fail the check below.
         temp= Integer.parseInt(textfieldPlayers.getText());
         if (temp<=0)throw new NumberFormatException(); //Non-positive integer
         // An IDClass is added only when the count differs from the model's. Re-entering the same
         // number, say 4 after 4, adds nothing but still refreshes the controls.
         if (matchfile.getNumberOfPlayers()!=temp) {
           id=new IDClass(temp);
           System.out.println("Number of Players changed to "+id.getNumberOfPlayers());
           matchfile.addIDClass(id);
           //update match file internal, and preview
           textareaPreview.setText(matchfile.datatoString());
         }
         //continue(name may be changed)
         initializeMatchFile();
       }
       catch (NumberFormatException ex) {
         JOptionPane.showMessageDialog(null,"Number of Players Must be a Positive Integer","Information",JOptionPane.INFORMATION_MESSAGE);
         textfieldPlayers.requestFocus();
       }
     }  else if (buttonNumber.getText().trim().equals("Clear All")) {
       // This branch does not call initializeMatchFile, so the description field and the title
       // keep their current text after the model is cleared.
       textfieldPlayers.setEnabled(true);
       textfieldPlayers.requestFocus();
       buttonNumber.setText("Set Number of Players");
       buttonType.setEnabled(false);
       buttonAddMatch.setEnabled(false);
       matchfile.clear();
       textareaPreview.setText(matchfile.datatoString());
     }
  }
  /**
   * Two-press toggle keyed on the button label. The first press asks for confirmation and unlocks
   * the preview; the press labelled "Done Editing" asks whether to keep the edit, discard it or go
   * on editing.
   */
  private void buttonEdit_actionPerformed(ActionEvent e) {
    if (buttonEdit.getText().trim().equals("Manually Edit Match File")) {
      //current state: not edit, new state:edit
      int action = JOptionPane.showOptionDialog(this,"Manually editing the match file may cause the resulting file to have the incorrect format.  Proceed?","Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null);
      if (action==JOptionPane.YES_OPTION) {
        textareaPreview.setEditable(true);
        textareaPreview.requestFocus();
        buttonEdit.setText("Done Editing");
      }
      // Returns whether or not Yes was chosen, so declining leaves the preview read-only and the
      // label unchanged.
      return;
    } else if (buttonEdit.getText().trim().equals("Done Editing")) {
      //current state: edit, new state:not edit
    }
    // No redraws the preview from the unchanged model and Yes re-parses the text. Cancel, or
    // closing the dialog, which returns neither option, leaves the area editable.
    int action=JOptionPane.showOptionDialog(this,"Are you sure you want to retain your changes? (Clicking No will resore original match file.  Cancel will return to editing)","Warning",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null);
    if (action==JOptionPane.NO_OPTION) {
      //No option, restore
      textareaPreview.setEditable(false);
      buttonEdit.setText("Manually Edit Match File");
      textareaPreview.setText(matchfile.datatoString());
      buttonEdit.requestFocus();
    }else if (action==JOptionPane.YES_OPTION) {
      //Yes option, check integrity, if fail, restore old
      MatchFile temp = (MatchFile) matchfile.clone();
      // The clone just taken is the fallback: parseOutput loads into matchfile itself, so only the
      // copy keeps the data from before the edit.
      String output = textareaPreview.getText().trim();
      boolean flag = true;
      try {
        matchfile.parseOutput(new BufferedReader(new StringReader(output)));
      }
      catch (IOException ex) {
        JOptionPane.showMessageDialog(null, "Could not read in modified match file.  Try again.", "Error", JOptionPane.ERROR_MESSAGE);
        textareaPreview.requestFocus();
        return;
      }
      catch (NotMatchFileException ex) {
        JOptionPane.showMessageDialog(null,"New match file is not parsable.  Old match file is retained.","Error",JOptionPane.ERROR_MESSAGE);
        flag = false;
       }
      // Consistency is checked even after a parse failure. Either failure puts the clone back.
      boolean flag1 = matchfile.consistency();
      if (!flag1) {
        JOptionPane.showMessageDialog(null,
            "New match file fails internal consistency checks.  Old match file is retained",
            "Error", JOptionPane.ERROR_MESSAGE);
      }
      if (!flag || !flag1) {
        matchfile = temp;
      }
      // Whichever model survived is redrawn, so rejected text is replaced by the retained file's
      // text. initializeMatchFile then sets the buttons from that model.
      textareaPreview.setText(matchfile.datatoString());
      textareaPreview.setEditable(false);
      buttonEdit.setText("Manually Edit Match File");
      buttonEdit.requestFocus();
      initializeMatchFile();
    } else {
      textareaPreview.requestFocus();
    }
  }
  final void textareaDescription_keyReleased(KeyEvent e) {
    // The description is stored trimmed on every key release, after the key's character is in.
    matchfile.setDescription(textareaDescription.getText().trim());
  }
  /**
   * The type dialog is built for the current player count. Only a finished dialog has its
   * TypeClass stored and appended to the preview, which also enables Add Match.
   */
  private void buttonType_actionPerformed(ActionEvent e) {
    edu.prilaZo.sselCassel.services.matchingService.Type type = new edu.prilaZo.sselCassel.services.matchingService.Type(this,matchfile.getNumberOfPlayers());
    if (type.getFinished()) {
      //get type grouping
      TypeClass types = type.getTypes();
      //pass it to match file, and preview
      matchfile.addTypeClass(types);
      textareaPreview.append(types.toString());
      buttonAddMatch.setEnabled(true);
      buttonAddMatch.requestFocus();
    }
    type = null; //Discard
    System.gc();
  }
  /**
   * Nothing happens until the model has a type grouping. The match dialog gets the most recently
   * added TypeClass, so new matches pair with the latest typing.
   */
  private void buttonAddMatch_actionPerformed(ActionEvent e) {
    if (matchfile.isTyped()) {
      MatchDialog match = new MatchDialog(this,matchfile.getLastTypeClass());
      if (match.getFinished()) {
        //get match grouping(s)
        Vector v=match.getMatchClasses();
        // Each returned MatchClass is added to the model and appended to the preview in the same
        // order, so the preview grows without being redrawn from the model.
        for (int i=0;i<v.size();i++) {
          //add all of them to match file, and preview
          matchfile.addMatchClass((MatchClass)v.elementAt(i));
          textareaPreview.append(((MatchClass)v.elementAt(i)).toString());
        }
      }
      match = null;
      System.gc();
    }
  }
  /**
   * Ends the JVM outright. Closing the window comes straight here with no save prompt, unlike the
   * Exit item.
   */
  private void exitprocedure() {
    System.exit(0);
  }
  final void this_windowClosing(WindowEvent e) {
    exitprocedure();
  }
  /**
   * Asks whether to save the changes; Yes saves through the Save item. Returns false when the
   * user cancels or the save fails or is cancelled, so the caller stops.
   */
  private boolean saveChanges() {
    // With Yes the result is whatever the Save handler left in saveSucceeded. No returns true and
    // Cancel returns false. Closing the dialog gives CLOSED_OPTION, which is not CANCEL_OPTION, so
    // it returns true as No does.
    int action=JOptionPane.showOptionDialog(this,"Save Changes?","Save",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE,null,null,null);
    if (action==JOptionPane.YES_OPTION) {
      menuitemSave.doClick();
      return saveSucceeded;
    }
    return action!=JOptionPane.CANCEL_OPTION; //cancel pressed
  }
  private void menuitemExit_actionPerformed(ActionEvent e) {
    if(matchfile.wasModified()) {
      //file opened and/or data modified
      // Yes saves through the Save item and exits only if that save succeeds, Cancel aborts the
      // exit, and No exits without saving.
      if (!saveChanges()) return;
    }
    exitprocedure();
  }
  /**
   * Picks a start directory, offers to save unsaved work, then loads the chosen file into a new
   * MatchFile and resyncs the controls.
   */
  private void menuitemOpen_actionPerformed(ActionEvent e) {
    //open dialog
    JFileChooser chooser=null;


    // Here we load the property for match file dir
    ProjectPropertiesReader propertiesReader = new ProjectPropertiesReader();
    String matchFileDir = propertiesReader.getMatchFileDir();

    // Start directory, in order: the current file's folder if it exists, then the configured
    // match-file directory if it exists, then the chooser default. A null file or parent in the
    // call chain throws NullPointerException, which is caught below.
    try {
      //go to project directory, if specified
      if (matchfile.getFile().getParentFile().exists()) {
        chooser= new JFileChooser (matchfile.getFile().getParentFile());
      } else {
        // Here we check whether the default for match files exists


        if (new File(matchFileDir).exists()) {
          chooser = new JFileChooser(matchFileDir);
        }
        else {
            //there's no directory specified as default
            chooser = new JFileChooser();
        }
      }
    }catch (NullPointerException ex) {
      // When the current file gives no folder, the configured directory is used without checking
      // that it exists. The plain chooser is used only if that constructor throws.
      try {
        chooser = new JFileChooser(matchFileDir);
      }
      catch (NullPointerException npe) {
        chooser=new JFileChooser();
      }
    }
    ExtensionFilter filter = new ExtensionFilter();
    // Open turns off directory blocking on its filter explicitly; Save As does not make this call.
    filter.setDirectoriesBlocked(false);
    chooser.addChoosableFileFilter(filter);
    //get current match file
    if (!matchfile.datatoString().equals("")) {
      //file opened and/or data modified
      //prompt for saving(check all parts)
      if (matchfile.wasModified()) {
        // The prompt appears only when the model renders non-empty text and reports modification.
        // A false result ends Open before the chooser is shown.
        if (!saveChanges()) return;
      }
    }
    int opt=chooser.showOpenDialog(this);
    if (opt==JFileChooser.APPROVE_OPTION){
      //assemble and place content into preview window
      File file=chooser.getSelectedFile();
      try {
        // A name that does not exist is created as an empty file and then loaded below like any
        // other.
        if (!file.exists()) {
          file.createNewFile();
          JOptionPane.showMessageDialog(null,"This file does not exist.  New file "+file.getName()+" created.","Error",JOptionPane.ERROR_MESSAGE);
        }
      }
      catch (IOException ex) {
        JOptionPane.showMessageDialog(null,"Error opening file "+file.getName(),"Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
      try {
        // The model is replaced only by a successful load. On IOException the previous model
        // stays, and a file that is not a match file yields an empty model instead.
        matchfile=new MatchFile(file);
      } catch (NotMatchFileException ex) {
        JOptionPane.showMessageDialog(null,"File "+file.getName()+" is not a match file.  Empty match file is created","Error",JOptionPane.ERROR_MESSAGE);
        matchfile=new MatchFile();
        //update data preview
        initializeMatchFile();
        return;
      }
      catch (IOException ex) {
        JOptionPane.showMessageDialog(null,"Error opening file "+file.getName(),"Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
      //update data preview
      initializeMatchFile();
      System.out.println("File opened - "+matchfile.getFileName());
    }
  }
  /**
   * Asks to save only when the model reports modification; Cancel or a failed save keeps the
   * current model.
   */
  private void menuitemNew_actionPerformed(ActionEvent e) {
    if(matchfile.wasModified()) {
      //file opened and/or data modified
      if (!saveChanges()) return;
    }
    matchfile=new MatchFile();
    initializeMatchFile();
  }
  /**
   * Control state comes from the model here. With players set, the count field is locked and shows
   * the count, buttonNumber reads "Clear All" and Type is enabled; without players the field is
   * cleared and editable. Add Match follows isTyped. For example, a file opened with 6 players and
   * a type grouping shows a disabled "6" and enables both Type and Add Match.
   */
  private void initializeMatchFile() {
    //enable/disable controls
    boolean flag=matchfile.hasPlayers();
    textfieldPlayers.setEnabled(!flag);
    buttonType.setEnabled(flag);
    buttonAddMatch.setEnabled(matchfile.isTyped());
    textareaPreview.setText(matchfile.datatoString());
    textareaDescription.setText(matchfile.getDescription());
    if (flag) {
      textfieldPlayers.setText(String.valueOf(matchfile.getNumberOfPlayers()));
      buttonNumber.setText("Clear All");
      buttonType.requestFocus();
    } else {
      textfieldPlayers.setText("");
      buttonNumber.setText("Set Number of Players");
      textfieldPlayers.requestFocus();
    }
    setTitle("Match File Creator - "+matchfile.getFileName());
  }
  /**
   * With an attached file the data is written in place; a thrown IOException and a false return
   * show the same message and leave saveSucceeded false. Without a file the handler hands off to
   * Save As, whose result then stands in saveSucceeded.
   */
  private void menuitemSave_actionPerformed(ActionEvent e) {
    saveSucceeded=false;
    if (matchfile.getFile()!=null) {
      //file is opened
      boolean flag=false;
      try {
        flag=matchfile.writeToFile();
      }
      catch (IOException ex) {
        JOptionPane.showMessageDialog(null,"Error saving to file "+matchfile.getFileName(),"Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!flag) {
        JOptionPane.showMessageDialog(null,"Error saving to file "+matchfile.getFileName(),"Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
      setTitle("Match File Creator - "+matchfile.getFileName());
      saveSucceeded=true;
    } else {
      //no file loaded, do a "save as" operation
      menuitemSaveAs.doClick();
    }
  }
  /**
   * Uses the same start-directory rules as Open, then writes to the chosen file.
   */
  private void menuitemSaveAs_actionPerformed(ActionEvent e) {
    saveSucceeded=false;
    //open dialog
    JFileChooser chooser=null;

    ProjectPropertiesReader propertiesReader = new ProjectPropertiesReader();
    String matchFileDir = propertiesReader.getMatchFileDir();
    try {
      //go to project directory, if specified
      if (matchfile.getFile().getParentFile().exists()) {
        chooser= new JFileChooser (matchfile.getFile().getParentFile());
      }
      else {
        if (new File(matchFileDir).exists()) {
          chooser = new JFileChooser(matchFileDir);
        }
        else {
            //there's no directory specified as default
            chooser = new JFileChooser();
        }
      }

    }catch (NullPointerException ex) {
      try {
        chooser = new JFileChooser(matchFileDir);
      }
      catch (NullPointerException npe) {
        chooser=new JFileChooser();
      }
    }
    ExtensionFilter filter = new ExtensionFilter();
    chooser.addChoosableFileFilter(filter);
    int opt=chooser.showSaveDialog(this);
    if (opt==JFileChooser.APPROVE_OPTION){
      File file=chooser.getSelectedFile();
      // The suffix is added only while this ExtensionFilter is the selected filter and the path
      // lacks it, so "round1" becomes "round1.match". Under another filter the name is kept as
      // typed.
      if (chooser.getFileFilter().equals(filter) && !file.getAbsolutePath().endsWith(".match")){
        file=new File(file.getAbsolutePath()+".match");
      }
      try {
        //create a new file
        if (!file.exists()) file.createNewFile();
      }
      catch (IOException ex) {
        JOptionPane.showMessageDialog(null,"Error creating file "+file.getName(),"Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
      //assign it to matchfile and save to it
      matchfile.setFile(file);
      boolean flag=false;
      try {
        flag=matchfile.writeToFile();
      }
      catch (IOException ex) {
        JOptionPane.showMessageDialog(null,"Error saving to file "+matchfile.getFileName(),"Error",JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!flag) JOptionPane.showMessageDialog(null,"Error saving to file "+matchfile.getFileName(),"Error",JOptionPane.ERROR_MESSAGE);
      else {
        setTitle("Match File Creator - "+matchfile.getFileName());
        saveSucceeded=true;
      }
      System.out.println("Match File Saved As "+matchfile.getFileName());
    }
  }

  /**
   * The constructor sizes and shows the frame itself.
   */
  public static void main (String [] x){
    new MatchFileCreator();
  }
}
