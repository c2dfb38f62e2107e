package edu.prilaZo.sselCassel.projects.multistage.test;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * This is a graphical user interface for testing the Multistage
 * experiment. The user picks a parameter file, an output file and
 * a number of groups, then starts a test run handled by TestControl.
 * The state of each test section is shown in the status panel:<br><br>
 * 
 * <b>Initialization</b>, <b>Output Writing</b>, <b>Authentication</b>,
 * <b>Output Verification</b>, <b>Game Execution</b> and
 * <b>Experiment</b>.<br><br>
 * 
 * Each section is either pending, processing, passed or failed.
 */

public class TestGUI extends javax.swing.JFrame {
    private JButton ParamButton;
    private JLabel ExpLabel;
    private JTextArea MessageText;
    private JButton OutputButton;
    private JPanel TitlePanel;
    private JLabel VerifyStatus;
    private JLabel OutLabel;
    private JLabel InitLabel;
    private JComboBox NumGroupsBox;
    private JLabel TitleLabel;
    private JLabel VerifyLabel;
    private JLabel AuthStatus;
    private JPanel InfoPanel;
    private JButton StartButton;
    private JLabel OutputLabel;
    private JPanel StatusPanel;
    private JPanel ButtonPanel;
    private JLabel ExpStatus;
    private JLabel AuthLabel;
    private JLabel ParamLabel;
    private JLabel ExecStatus;
    private JLabel ExecLabel;
    private JLabel InitStatus;
    private JScrollPane MessageScroller;
    private JLabel OutStatus;
    private String outputFilePath;
    private String paramFilePath;
    /**
     * One TestControl is shared by every run; StartButtonActionPerformed calls init on it again
     * before each new thread starts.
     */
    private TestControl testControl = new TestControl(this);
    private Hashtable stateColor;
    private Hashtable stateText;
    private boolean testRunning;
    
    /** Creates new form TestGUI and shows it centered on the screen */
    public TestGUI() {
        // initComponents must come first, because initStates, the combo box items and
        // centerOnScreen all use the components it creates and sizes.
        initComponents();
        initStates();
        // Item i of the combo box stands for i + 1 groups, giving 1 to 10 groups;
        // StartButtonActionPerformed relies on this to turn the index into a count.
        NumGroupsBox.addItem("1 group");
        for(int i = 2; i <= 10; i++)
            NumGroupsBox.addItem(i + " groups");
        testRunning = false;
        // This runs after pack() in initComponents, so getSize() returns the real window size, and
        // before setVisible, so the window first appears already centered.
        centerOnScreen();
        setVisible(true);
    }
    
    /**
     * Builds the lookup tables setState uses, keyed by the state constants. A state with no entry
     * gives null text and null color, so every state constant needs both a color and a text entry.
     */
    public void initStates() {
        stateColor = new Hashtable();
        stateText = new Hashtable();
        stateColor.put(new Integer(PENDING), new Color(128,121,157));
        stateColor.put(new Integer(PROCESSING), Color.black);
        stateColor.put(new Integer(PASSED), new Color(0,51,204));
        stateColor.put(new Integer(FAILED), Color.red);
        stateText.put(new Integer(PENDING), "Pending");
        stateText.put(new Integer(PROCESSING), "Processing");
        stateText.put(new Integer(PASSED), "Passed");
        stateText.put(new Integer(FAILED), "Failed");
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        TitlePanel = new JPanel();
        TitleLabel = new JLabel();
        ButtonPanel = new JPanel();
        ParamButton = new JButton();
        OutputButton = new JButton();
        NumGroupsBox = new JComboBox();
        StartButton = new JButton();
        StatusPanel = new JPanel();
        InitLabel = new JLabel();
        InitStatus = new JLabel();
        OutLabel = new JLabel();
        OutStatus = new JLabel();
        AuthLabel = new JLabel();
        AuthStatus = new JLabel();
        VerifyLabel = new JLabel();
        VerifyStatus = new JLabel();
        ExecLabel = new JLabel();
        ExecStatus = new JLabel();
        ExpLabel = new JLabel();
        ExpStatus = new JLabel();
        MessageScroller = new JScrollPane();
        MessageText = new JTextArea();
        InfoPanel = new JPanel();
        ParamLabel = new JLabel();
        OutputLabel = new JLabel();
        // Axis 1 is BoxLayout.Y_AXIS, so the panels below stack vertically in the order they are
        // added.
        getContentPane().setLayout(new BoxLayout(getContentPane(), 1));
        setTitle("Multistage Testing Interface");
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
            public void windowDeactivated(WindowEvent evt) {
                formWindowDeactivated(evt);
            }
        });
        
        // A height of 37 keeps BoxLayout from giving the title spare vertical space, while the
        // width of 32767 still lets it stretch across the window.
        TitlePanel.setMaximumSize(new Dimension(32767, 37));
        TitleLabel.setFont(new java.awt.Font("Arial Black", 1, 18));
        TitleLabel.setText("Multistage Testing Interface");
        TitlePanel.add(TitleLabel);
        
        getContentPane().add(TitlePanel);
        
        // Alignment 1 is FlowLayout.CENTER, with 25 pixels between buttons and 5 above and below.
        ButtonPanel.setLayout(new FlowLayout(1, 25, 5));
        ButtonPanel.setMaximumSize(new Dimension(32767, 38));
        ParamButton.setText("Load Parameter File");
        ParamButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ParamButtonActionPerformed(evt);
            }
        });
        
        ButtonPanel.add(ParamButton);
        
        OutputButton.setText("Select Output File");
        OutputButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OutputButtonActionPerformed(evt);
            }
        });
        
        ButtonPanel.add(OutputButton);
        
        NumGroupsBox.setMinimumSize(new Dimension(70, 25));
        NumGroupsBox.setPreferredSize(new Dimension(100, 25));
        ButtonPanel.add(NumGroupsBox);
        
        StartButton.setText("Begin Test");
        StartButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                StartButtonActionPerformed(evt);
            }
        });
        
        ButtonPanel.add(StartButton);
        
        getContentPane().add(ButtonPanel);
        
        // Three rows of four cells hold the six label and status pairs, two pairs to a row, in the
        // order they are added.
        StatusPanel.setLayout(new GridLayout(3, 4));
        StatusPanel.setMaximumSize(new Dimension(32767, 200));
        StatusPanel.setMinimumSize(new Dimension(556, 150));
        StatusPanel.setPreferredSize(new Dimension(424, 200));
        // Font style 1 is bold, and horizontal alignment 0 is centered.
        InitLabel.setFont(new java.awt.Font("Bookman Old Style", 1, 14));
        InitLabel.setHorizontalAlignment(0);
        InitLabel.setText("Initialization");
        StatusPanel.add(InitLabel);
        
        // Font style 3 is bold italic, and horizontal alignment 2 is left.
        InitStatus.setFont(new java.awt.Font("Dialog", 3, 12));
        InitStatus.setHorizontalAlignment(2);
        InitStatus.setText("Pending");
        StatusPanel.add(InitStatus);
        
        OutLabel.setFont(new java.awt.Font("Bookman Old Style", 1, 14));
        OutLabel.setHorizontalAlignment(0);
        OutLabel.setText("Output Writing");
        StatusPanel.add(OutLabel);
        
        OutStatus.setFont(new java.awt.Font("Dialog", 3, 12));
        OutStatus.setText("Pending");
        StatusPanel.add(OutStatus);
        
        AuthLabel.setFont(new java.awt.Font("Bookman Old Style", 1, 14));
        AuthLabel.setHorizontalAlignment(0);
        AuthLabel.setText("Authentication");
        StatusPanel.add(AuthLabel);
        
        AuthStatus.setFont(new java.awt.Font("Dialog", 3, 12));
        AuthStatus.setText("Pending");
        StatusPanel.add(AuthStatus);
        
        VerifyLabel.setFont(new java.awt.Font("Bookman Old Style", 1, 14));
        VerifyLabel.setHorizontalAlignment(0);
        VerifyLabel.setText("Output Verification");
        StatusPanel.add(VerifyLabel);
        
        VerifyStatus.setFont(new java.awt.Font("Dialog", 3, 12));
        VerifyStatus.setText("Pending");
        StatusPanel.add(VerifyStatus);
        
        ExecLabel.setFont(new java.awt.Font("Bookman Old Style", 1, 14));
        ExecLabel.setHorizontalAlignment(0);
        ExecLabel.setText("Game Execution");
        StatusPanel.add(ExecLabel);
        
        ExecStatus.setFont(new java.awt.Font("Dialog", 3, 12));
        ExecStatus.setText("Pending");
        StatusPanel.add(ExecStatus);
        
        ExpLabel.setFont(new java.awt.Font("Bookman Old Style", 1, 14));
        ExpLabel.setForeground(new Color(245, 0, 0));
        ExpLabel.setHorizontalAlignment(0);
        ExpLabel.setText("Experiment");
        StatusPanel.add(ExpLabel);
        
        ExpStatus.setFont(new java.awt.Font("Dialog", 3, 12));
        ExpStatus.setText("Pending");
        StatusPanel.add(ExpStatus);
        
        getContentPane().add(StatusPanel);
        
        MessageScroller.setMaximumSize(new Dimension(32767, 120));
        MessageScroller.setMinimumSize(new Dimension(22, 120));
        MessageScroller.setPreferredSize(new Dimension(603, 120));
        // Clearing the fixed sizes lets the text area grow with its content, so the scroll pane
        // can scroll through all the messages.
        MessageText.setMaximumSize(null);
        MessageText.setMinimumSize(null);
        MessageText.setPreferredSize(null);
        MessageScroller.setViewportView(MessageText);
        
        getContentPane().add(MessageScroller);
        
        InfoPanel.setLayout(new GridLayout(1, 2));
        InfoPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 16));
        ParamLabel.setHorizontalAlignment(0);
        ParamLabel.setText("Parameter File: None Selected");
        // Vertical alignment 3 is bottom.
        ParamLabel.setVerticalAlignment(3);
        InfoPanel.add(ParamLabel);
        
        OutputLabel.setHorizontalAlignment(0);
        OutputLabel.setText("Output File: None Selected");
        OutputLabel.setVerticalAlignment(3);
        InfoPanel.add(OutputLabel);
        
        getContentPane().add(InfoPanel);
        
        pack();
    }//GEN-END:initComponents
    
    
    /** Makes sure the current Container is always the front
     *one during a test run */
    private void formFocusLost(FocusEvent evt){//GEN-FIRST:event_formFocusLost
        // Has no effect unless a test is running; reset() clears the flag and ends this behavior.
        if(testRunning) this.toFront();
    }//GEN-LAST:event_formFocusLost
    
    /** Makes sure that the current container is brought back
     * to the front when it is de-activated during a test run
     * @param evt Window de-activation event */    
    private void formWindowDeactivated(WindowEvent evt){//GEN-FIRST:event_formWindowDeactivated
        if(testRunning) this.toFront();
    }//GEN-LAST:event_formWindowDeactivated
    
    /** Starts a test run once both an output file and a parameter
     * file have been chosen. All test sections are reset to pending,
     * the controls are disabled, and TestControl is run in its own
     * thread with the selected number of groups. Otherwise an
     * error dialog is shown.
     * @param evt User's pressing of the start button */    
    private void StartButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_StartButtonActionPerformed
        // Both paths stay null until chosen and are never cleared, so later runs reuse the
        // previous choices.
        if(outputFilePath == null || paramFilePath == null) {
            JOptionPane.showMessageDialog(
                this, "Please select an output and parameter file before beginning", "Test Error",
                JOptionPane.ERROR_MESSAGE
            );
            return;
        }
        // All six sections are reset, so results from an earlier run do not carry over.
        setState(INIT,PENDING);
        setState(AUTH,PENDING);
        setState(EXEC,PENDING);
        setState(WRITE,PENDING);
        setState(VERIFY,PENDING);
        setState(EXP,PENDING);
        MessageText.setText("");
        // Disabling the controls stops a second run from starting on the shared TestControl. Only
        // reset() enables them again.
        StartButton.setEnabled(false);
        NumGroupsBox.setEnabled(false);
        OutputButton.setEnabled(false);
        ParamButton.setEnabled(false);
        // The flag is set before the thread starts, so the focus handlers keep the window in front
        // from the moment the run begins.
        testRunning = true;
        // Example: index 0 gives 1 group, and index 9 gives 10 groups.
        int numGroups = NumGroupsBox.getSelectedIndex() + 1;
        testControl.init(numGroups, paramFilePath, outputFilePath);
        // The test runs off the event thread so the window can still repaint and take messages
        // while it runs.
        Thread tcon = new Thread(testControl);
        tcon.start();
    }//GEN-LAST:event_StartButtonActionPerformed
    
    /**
     * Lets the user browse for a pre-existing output file or one to
     * create from scratch, starting in the configured output directory
     * if there is one.
     * @param evt User's pressing of output file selection button 
     */    
	private void OutputButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_OutputButtonActionPerformed
        // A missing or empty output_home property falls back to the chooser's default directory.
        String path = ServerVariables.multistageProps.getProperty("output_home");
        JFileChooser chooser;
        if(path != null && path.length()>0)
            chooser = new JFileChooser(path);
        else
            chooser = new JFileChooser();
        chooser.setDialogTitle("Create or Load Output File");
        // On cancel or error the old outputFilePath and label are kept.
        int returnVal = chooser.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            outputFilePath = chooser.getSelectedFile().getAbsolutePath();
            OutputLabel.setText(
                "Output File: " + chooser.getSelectedFile().getName()
            );
            return;
        }
    }//GEN-LAST:event_OutputButtonActionPerformed
    
   /**
    * Lets the user browse for a parameter file, starting in the
    * configured parameters directory if there is one.
    * @param evt User's pressing of parameter file selection button 
    */    
    private void ParamButtonActionPerformed(ActionEvent evt){//GEN-FIRST:event_ParamButtonActionPerformed
        String path = ServerVariables.multistageProps.getProperty("parameters_home");
        JFileChooser chooser;
        if(path != null && path.length()>0)
            chooser = new JFileChooser(path);
        else
            chooser = new JFileChooser();
        chooser.setDialogTitle("Load Parameter File");
        int returnVal = chooser.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            paramFilePath = chooser.getSelectedFile().getAbsolutePath();
            ParamLabel.setText(
                "Parameter File: " + chooser.getSelectedFile().getName()
            );
            return;
        }
    }//GEN-LAST:event_ParamButtonActionPerformed
    
    /**
     * Exits the program when the window is closed.
     * @param evt Host window exit event
     */    
    private void exitForm(WindowEvent evt){//GEN-FIRST:event_exitForm
        System.exit(0);
    }//GEN-LAST:event_exitForm
    
    /**
     * Sets a test section to be in one of several states (pending, processing,
     * passed or failed).
     * @param test Identity number of the test
     * @param state Number correlation to that test's state (using failed,
     * passed, pending, etc.)
     */    
    public void setState(int test, int state) {
        // test must be one of the six section constants; any other value leaves edited null, and
        // the next line throws a NullPointerException.
        String text = (String) stateText.get(new Integer(state));
        Color color = (Color) stateColor.get(new Integer(state));
        JLabel edited = null;
        if(test == INIT) edited = InitStatus;
        if(test == AUTH) edited = AuthStatus;
        if(test == EXEC) edited = ExecStatus;
        // WRITE is the Output Writing section.
        if(test == WRITE) edited = OutStatus;
        if(test == VERIFY) edited = VerifyStatus;
        if(test == EXP) edited = ExpStatus;
        edited.setForeground(color);
        edited.setText(text);
    }
    
    /**
     * Posts a message to the GUI for later diagnosis in case
     * the test fails or if the user wants to see status info 
     * on the testing of his program
     * @param message The message being conveyed 
     */    
    public void addMessage(String message) {
        // The parameter is copied to a final local so the anonymous Runnable can read it.
        final String msg = message;
        Runnable doUpdate = new Runnable() {
            public void run() {
                MessageText.append(msg+MSConstants.newline);
                // A value past the end is clamped by the scroll bar model, so using the text
                // area's height scrolls to the bottom.
                MessageScroller.getVerticalScrollBar().setValue(MessageText.getHeight());
            }
        };
        // The update is queued on the event thread, so this method can be called from the test
        // thread; messages appear in the order they are posted.
        SwingUtilities.invokeLater(doUpdate);
    }
    
  /**
   * Opens the testing interface.
   * @param args Command line arguments (not used here)
   */  
    public static void main(String[] args) {
        new TestGUI();
    }
    
  /**
   * Places the window in the middle of the screen.
   */    
    public void centerOnScreen() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = getSize();
        // Example: on a 1920x1080 screen a 600x400 window is placed at (660, 340).
        int iCenterX = screen.width / 2;
        int iCenterY = screen.height / 2;
        setLocation(iCenterX - window.width / 2,
        iCenterY - window.height / 2);
    }
    
    /**
     * Simply sets GUI to initial state (based on other init functions)
     */
    public void reset() {
        // Only the controls and the focus flag are restored; the status labels, messages and
        // chosen files stay as they are, so the results remain visible.
        testRunning = false;
        OutputButton.setEnabled(true);
        ParamButton.setEnabled(true);
        StartButton.setEnabled(true);
        NumGroupsBox.setEnabled(true);
    }

    /**
     * Section ids and state ids reuse the same numbers but live in separate sets. State values are
     * the table keys captured in initStates, so they must stay distinct.
     */
    public static int INIT = 0;
    public static int AUTH = 1;
    public static int EXEC = 2;
    public static int WRITE = 3;
    public static int VERIFY = 4;
    public static int EXP = 5;
    public static int PENDING = 0;
    public static int PROCESSING = 1;
    public static int PASSED = 2;
    public static int FAILED = 3;
    private static Category log = Category.getInstance(TestGUI.class);
    
}
