/*
 * Builds and runs a modal questionnaire dialog. Each added question becomes one row of Swing
 * widgets, and the matching Question object is kept in a parallel vector in the same order. On
 * submit, checkAnswers walks that vector and reads every row's widgets back by component position
 * to form a chosen answer string. It then decides whether the dialog closes or the user must
 * retry. display() starts a one-second countdown and, in testing mode, a delayed automatic submit;
 * both begin only when the window is shown. Subclasses can hook in through initSpecifics, the
 * add*Question builders and the process* outcome methods.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.ChoiceQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.DegreeQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.DropdownQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.EssayQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.InstructionQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Question;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.SliderQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.TextQuestion;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Category;

public class QuestionDialog extends javax.swing.JDialog {
    
    private JPanel SubmitPanel;
    private JPanel TitlePanel;
    private JScrollPane QuestionScroller;
    private JPanel QuestionPanel;
    private JLabel TitleLabel;
    private JButton SubmitButton;
    private JPanel TimePanel;
    private JLabel TimeLabel;
    /**
     * Fires once a second after the dialog is shown to drive the on-screen countdown; created in
     * display() and cancelled together with timer on close, on expiry or on an automatic submit.
     */
    private Timer countdown;
    
    /**
     * Runs the single automatic submit used in testing mode; it is created in display(), so
     * closeDialog relies on display() having run first.
     */
    private Timer timer;
    private ClientGUI parent;
    /**
     * Holds Question objects in insertion order, and index i always matches component i of
     * QuestionPanel; checkAnswers and generateTestAnswers depend on that pairing.
     */
    private Vector questions;
    /**
     * When true, display() fills in generated answers once the dialog is shown and schedules an
     * automatic submit after confirmDelay.
     */
    private boolean testingMode;
    /**
     * Delay in milliseconds before the testing-mode submit; a non-null parent replaces it with its
     * own value when the dialog is shown.
     */
    private long confirmDelay;
    /**
     * Seconds left: -1 means untimed, and 0 means the countdown expired, which relaxes the checks
     * in checkAnswers.
     */
    private int timeLimit;
    
    /** Creates new form QuestionDialog */
    public QuestionDialog(ClientGUI parent, boolean modal, boolean testingMode, int timeLimit, String titleText, String submitText) {
        super(parent, modal);
        this.parent = parent;
        this.testingMode = testingMode;
        this.timeLimit = timeLimit;
        // A limit of 0 is turned into -1 so that, inside this class, 0 only ever means the
        // countdown has run out.
        if(timeLimit == 0)
            this.timeLimit = -1;
        // Must run after timeLimit is set, because initComponents reads the field to decide
        // whether the time panel is shown.
        initComponents(titleText, submitText);
        // The vector is created after the widgets are built, so during initComponents and
        // initSpecifics questions is still null.
        questions = new Vector();
    }
    
    /** Creates new form QuestionDialog */
    public QuestionDialog(ClientGUI parent, boolean modal, boolean testingMode, String titleText, String submitText) {
        // An untimed dialog that falls back to the default title and button text.
        this(parent, modal, testingMode, -1, titleText, submitText);
    }
    
    /** Creates new form QuestionDialog */
    public QuestionDialog(ClientGUI parent, boolean modal, boolean testingMode, int timeLimit) {
        this(parent, modal, testingMode, timeLimit, null, null);
    }
    
    /** Creates new form QuestionDialog */
    public QuestionDialog(ClientGUI parent, boolean modal, boolean testingMode) {
        this(parent, modal, testingMode, -1, null, null);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    protected void initComponents(String titleText, String submitText) {//GEN-BEGIN:initComponents
        if(titleText == null)
            titleText = "Questions";
        if(submitText == null)
            submitText = "Submit Answers";
        TitlePanel = new JPanel();
        TitleLabel = new JLabel();
        QuestionScroller = new JScrollPane();
        QuestionPanel = new JPanel();
        SubmitPanel = new JPanel();
        SubmitButton = new JButton();
        TimePanel = new JPanel();
        TimeLabel = new JLabel();
        
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        
        // The frame's close box is routed to closeDialog with a non-null event, which only shows a
        // message; the dialog is actually closed through close().
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        TitlePanel.setMaximumSize(new Dimension(32767, 36));
        TitleLabel.setFont(new Font("Arial Black", Font.PLAIN, 18));
        TitleLabel.setText(titleText);
        TitlePanel.add(TitleLabel);
        
        getContentPane().add(TitlePanel);
        
        TimePanel.setMaximumSize(new Dimension(32767, 30));
        TimeLabel.setFont(new Font("Arial", Font.BOLD, 15));
        TimeLabel.setForeground(new Color(120, 20, 30));
        // Only a timed dialog gets the time label in its layout. An untimed dialog still updates
        // the label every second, but the label is never displayed.
        if(timeLimit > -1){
            TimeLabel.setText("Time Remaining: " + timeLimit);
            TimePanel.add(TimeLabel);
            getContentPane().add(TimePanel);
        }
        
        QuestionPanel.setLayout(new GridBagLayout());
        
        // All question rows go into QuestionPanel, one GridBag row each, and the scroller lets a
        // long questionnaire fit on screen.
        QuestionScroller.setViewportView(QuestionPanel);        
        getContentPane().add(QuestionScroller);
        
        SubmitPanel.setMaximumSize(new Dimension(32767, 36));
        SubmitButton.setText(submitText);
        SubmitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SubmitButtonActionPerformed(evt);
            }
        });
        SubmitPanel.add(SubmitButton);
        getContentPane().add(SubmitPanel);
        
        // Subclass hook, called after the default layout is complete but before pack(), so any
        // components it adds are included in the packed size.
        initSpecifics();
        
        pack();
    }//GEN-END:initComponents
    
    /**
     * A mechanism to initialize display specifics after the default layout is built. Subclasses may override this method.
     */
    protected void initSpecifics(){
    }
    
    /** Return a dimension that fits within the current screen size by the given multipliers. 1,1 is full
     * screen. .5,.5 is half. etc. */
    protected Dimension relativeSize(float widthMultiple, float heightMultiple) {
        // Example: on a 1920x1080 screen, multipliers 0.7 and 0.7 give 1344x756, because the casts
        // truncate the fractions.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        
        int width, height;
        width = (int)(screen.width * widthMultiple);
        height = (int)(screen.height * heightMultiple);
        
        return new Dimension(width, height);
    }
    
    private void SubmitButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_SubmitButtonActionPerformed
        // The button does no more than validate; whether the dialog then closes is decided in
        // checkAnswers through processCorrect.
        checkAnswers();
    }//GEN-LAST:event_SubmitButtonActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        // A window-close event only shows a message and keeps the dialog open. A null event,
        // coming from close(), stops both timers and disposes the window.
        if(evt != null) {
            JOptionPane.showMessageDialog(null, getCloseError(), "Message", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        timer.cancel();
        countdown.cancel();
        setVisible (false);
        dispose ();
    }
    
    protected void close() {
        closeDialog(null);
    }
    
    protected String getCloseError() {
        // Example: with button text "Submit" this gives "Please use the 'Submit' button to close
        // this window".
        return "Please use the '" + SubmitButton.getText() + "' button to close this window";
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        String [] populations = {"3,000,000", "4,000,000", "5,000,000"};
        String [] genders = {"Male", "Female"};
        String [] ages = {"18", "19", "20", "21", "22"};
        Question q1 = new SliderQuestion("<html><font color=#003366><br>What is the world population?</font></html>", 0, 2000, 4000);
        Question q2 = new ChoiceQuestion("Are you male or female?", "Neither", genders);
        ((ChoiceQuestion)q2).setOtherChoice("Other");
        Question q3 = new EssayQuestion("How do you feel?");
        
        String [] options = {"Not At All", "Slightly", "Moderately", "Very Much", "Completely"};
        String [] questions = {"Do you like anchovies because they can be really good if you eat them with a good dose of soup and possibly weed",
        "Do you like ice cream", "Do you like ice cream",
        "Do you like ice cream", "Do you like ice cream",
        "Do you like ice cream", "Do you like ice cream",
        "Do you like ice cream", "Do you like ice cream",
        "Do you like ice cream", "Do you like ice cream",
        "Do you like ice cream", "Do you like ice cream",
        "Do you like ice cream", "Do you like ice cream",
        "Do you like ice cream", "Do you like ice cream",
        "Do you like ice cream", "Do you like ice cream"};
        
        Question q4 = new DegreeQuestion("Answer the questions using the following options", questions, options);
        Question q5 = new InstructionQuestion("<html><center><big><b>For the next few questions,<br>please take your time</html>");
        
        // Demo run: testing mode with a 40-second limit and no parent, so the confirm delay set
        // below stays in force and generated answers are submitted automatically.
        QuestionDialog qd = new QuestionDialog(null, true, true, 40, "Essay", "Submit");
        qd.addQuestion(q1);
        qd.addQuestion(q2);
        qd.addQuestion(q3);
        qd.addQuestion(q5);
        qd.addQuestion(q4);
        qd.setConfirmDelay(40000);
        // Blocks until the modal dialog is closed, so the print that follows shows the chosen
        // answers recorded by checkAnswers.
        qd.display();
        System.out.println(qd.getQuestions());
    }
    
    /**
     * Overrides the dialog's setTitle so the call changes the large heading label rather than the
     * text in the window's title bar.
     */
    public void setTitle(String title) {
        TitleLabel.setText(title);
    }
    
    public void addQuestions(Vector questions) {
        // A null vector is ignored. Each element is cast to Question and added through
        // addQuestion, so every element is queued onto the event thread one at a time.
        if(questions == null)
            return;
        for(int i = 0; i < questions.size(); i++) {
            addQuestion((Question) questions.get(i));
        }
    }
    
    /**
     * Layout contract used by checkAnswers and generateTestAnswers: one radio button per option at
     * components 0..n-1, then, only when an "other" choice exists, a holder panel at index n
     * containing the other button and its text field.
     */
    protected void addChoiceQuestion(ChoiceQuestion q, final JPanel aPanel) {
        String [] answers = q.getOptions();
        String other = q.getOtherChoice();
        final JTextField otherText = new JTextField();
        otherText.setMinimumSize(new Dimension(120, 24));
        otherText.setPreferredSize(new Dimension(120, 24));
        JRadioButton button;
        ButtonGroup bg = new ButtonGroup();
        aPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
        for(int i = 0; i < answers.length; i++ ) {
            button = new JRadioButton(answers[i]);
            // Picking any regular option disables the free-text field, so only the "other" choice
            // can be typed into.
            button.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    otherText.setEnabled(false);
                }
            });
            bg.add(button);
            button.setHorizontalAlignment(SwingConstants.LEFT);
            c.anchor=GridBagConstraints.FIRST_LINE_START;
            c.gridx = 0;
            c.gridy = i;
            aPanel.add(button, c);
        }
        
        if(other != null) {
            final JRadioButton ob = new JRadioButton(other);
            ob.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    otherText.setEnabled(true);
                    // Moves keyboard focus from the "other" button to the next component so the
                    // user can start typing straight away.
                    ob.transferFocus();
                }
            });
            // A newly created button is never selected, so the free-text field always starts
            // disabled until "other" is chosen.
            if(!ob.isSelected())
                otherText.setEnabled(false);
            bg.add(ob);
            JPanel holder = new JPanel();
            holder.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            holder.add(ob);
            holder.add(otherText);
            holder.setBackground(Color.orange);
            c.gridy = answers.length;
            aPanel.add(holder, c);
        }
    }
    
    protected void addSliderQuestion(SliderQuestion q, JPanel aPanel) {
        // Options are read as strings: index 0 is the minimum, index 1 the label spacing and index
        // 2 the maximum; a non-numeric entry throws NumberFormatException.
        final int min = Integer.parseInt(q.getOptions()[0]);
        final int max = Integer.parseInt(q.getOptions()[2]);
        int inc = Integer.parseInt(q.getOptions()[1]);
        final JSlider slider = new JSlider (min, max);
        
        final NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        final NumberFormatter formatter = new NumberFormatter(numberFormat);
        // The formatter bounds make the text field reject numbers outside the slider's range, so a
        // committed value always fits the slider.
        formatter.setMinimum(new Integer(min));
        formatter.setMaximum(new Integer(max));
        final JFormattedTextField textField = new JFormattedTextField(formatter);
        
        // Example: min 0, spacing 2000 and max 4000 give labels at 0, 2000 and 4000.
        slider.setLabelTable(slider.createStandardLabels(inc));
        slider.setPaintLabels(true);
        slider.setMinimumSize(new Dimension(400, 32));
        slider.setPreferredSize(new Dimension(400, 32));
        slider.addChangeListener (
            new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int val = slider.getValue();
                
                // While the knob is being dragged only the text is changed, which fires no value
                // change. The value is committed once the drag ends, which in turn feeds the
                // property listener below.
                if (!slider.getValueIsAdjusting()) {
                    textField.setValue(new Integer(val));
                } else {
                    textField.setText(String.valueOf(val));
                }
            }
        });
        textField.setValue(new Integer(slider.getValue()));
        textField.setColumns(4);
        // Enter is bound to the "check" action: invalid text is selected for retyping, and valid
        // text is committed, which updates the slider through the value listener.
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"check");
        final AbstractAction anAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!textField.isEditValid()) { //The text is invalid.
                    textField.selectAll();
                } else try {
                    textField.commitEdit();
                } catch (Exception ex) {
                }
            }
        };
        textField.getActionMap().put("check",anAction);
        textField.addPropertyChangeListener(
            new  PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Only committed values move the slider; text that is still being typed has no
                // effect until it is committed.
                if ("value".equals(e.getPropertyName())) {
                    Number value = (Number)e.getNewValue();
                    if (slider != null && value != null) {
                        slider.setValue(value.intValue());
                    }
                }
            }
        });
        // The text field is added first and the slider second; checkAnswers and
        // generateTestAnswers read the slider as component 1.
        aPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(textField);
        aPanel.add (slider);
    }
    
    protected void addEssayQuestion(EssayQuestion q, JPanel aPanel) {
        JScrollPane scroller = new JScrollPane();
        // The first option string becomes the text area's initial content.
        JTextArea text = new JTextArea(q.getOptions()[0]);
        text.setLineWrap(true);
        scroller.setViewportView(text);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Sized from the screen: on 1920x1080 the area is 652x270 pixels (34% of the width, 25% of
        // the height, truncated).
        scroller.setMinimumSize(new Dimension((int)(screen.width * .34), (int)(screen.height * .25)));
        scroller.setPreferredSize(new Dimension((int)(screen.width * .34), (int)(screen.height * .25)));
        aPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(scroller);
    }
    
    protected void addTextQuestion(TextQuestion q, JPanel aPanel) {
        // The panel keeps its default layout, and the field is its only component (index 0); its
        // first option is the starting text.
        JTextField text = new JTextField(q.getOptions()[0]);
        text.setMinimumSize(new Dimension(200, 28));
        text.setPreferredSize(new Dimension(300, 28));
        aPanel.add(text);
    }
    
    protected void addDegreeQuestion(DegreeQuestion q, JPanel aPanel) {
        String [] options = q.getOptions();
        // Rows are stacked vertically, one per option, each holding a short input field at index 0
        // followed by its label.
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
        
        for(int i = 0; i < options.length; i++) {
            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.LEFT));
            JLabel ql = new JLabel(options[i]);
            JTextField field = new JTextField();
            field.setColumns(3);
            // Gaining focus resets the white background, clearing the blue highlight that
            // checkAnswers puts on a rejected field.
            field.addFocusListener(new FocusAdapter(){
                public void focusGained(FocusEvent e){
                    ((JTextField)e.getSource()).setBackground(Color.white);
                }
            });
            panel.add(field);
            panel.add(ql);
            aPanel.add(panel);
        }
    }
    
    /**
     * Adds nothing, so an instruction row shows only its question text and gives an empty chosen
     * answer, which checkAnswers does not count as incomplete.
     */
    protected void addInstruction(InstructionQuestion q, JPanel aPanel) {
        
    }
    
    protected void addDropdownQuestion(DropdownQuestion q, JPanel aPanel) {
        String [] answers = q.getOptions();
        aPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JComboBox box = new JComboBox(answers);
        // Starts with nothing selected; checkAnswers reads index -1 as an empty answer.
        box.setSelectedIndex(-1);
        aPanel.add(box);
    }
    
    /**
     * Builds the whole row on the event thread. The row shows up, and questions grows, only after
     * the queued task runs, so getQuestions called straight after addQuestion may not include it
     * yet.
     */
    public void addQuestion(Question question) {
        try { // just in case someone tries to add this from non event-dispatching thread
            final Question q = question;
            
            Runnable doUpdate = new Runnable() {
                public void run() {
                    setBackground(Color.WHITE);
                    JPanel tPanel = new JPanel();
                    tPanel.setLayout(new GridBagLayout());
                    GridBagConstraints c = new GridBagConstraints();
                    JPanel qPanel = new JPanel();
                    qPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                    
                    JLabel qLabel = new JLabel();
                    qLabel.setForeground(Color.black);
                    // Each row panel holds the question label at component 0 and the answer panel
                    // at component 1, and the checking code reads the answer panel by that index.
                    qLabel.setText(q.getQuestion());
                    qPanel.add(qLabel);
                    c.anchor = GridBagConstraints.LAST_LINE_START;
                    c.gridx = 0;
                    c.gridy = 0;
                    c.ipady = 0;
                    tPanel.add(qPanel, c);
                    JPanel aPanel = new JPanel();
                    Dimension size = getSize();
                    // Dispatches on the question's style code. A style that matches none of the
                    // branches leaves an empty answer panel.
                    if(q.getStyle() == Question.CHOICE_QUESTION)
                        addChoiceQuestion((ChoiceQuestion) q, aPanel);
                    else if(q.getStyle() == Question.SLIDER_QUESTION)
                        addSliderQuestion((SliderQuestion) q, aPanel);
                    else if(q.getStyle() == Question.DROP_DOWN_QUESTION)
                        addDropdownQuestion((DropdownQuestion) q, aPanel);
                    else if(q.getStyle() == Question.TEXT_QUESTION)
                        addTextQuestion((TextQuestion) q, aPanel);
                    else if(q.getStyle() == Question.ESSAY_QUESTION)
                        addEssayQuestion((EssayQuestion) q, aPanel);
                    else if(q.getStyle() == Question.DEGREE_QUESTION)
                        addDegreeQuestion((DegreeQuestion) q, aPanel);
                    else if(q.getStyle() == Question.INSTRUCTION_QUESTION)
                        addInstruction((InstructionQuestion) q, aPanel);
                    c.gridy = 1;
                    tPanel.add(aPanel, c);
                    c.gridx = 0;
                    // The GridBag row is the number of questions already added, so each row sits
                    // below the previous one and its component index equals its position in
                    // questions.
                    c.gridy = questions.size();
                    c.anchor = GridBagConstraints.LINE_START;
                    c.ipady = 25;
                    QuestionPanel.add(tPanel, c);
                    questions.add(q);
                    // The scroller is as wide as the content plus 25 pixels for the scrollbar, and
                    // 70% of the screen tall; the dialog is then repacked and recentred on every
                    // addition.
                    QuestionScroller.setPreferredSize(new Dimension(QuestionPanel.getPreferredSize().width + 25,
                    relativeSize(.7f, .7f).height));
                    pack();
                    centerOnScreen();
                }
            }; // end runnable
            SwingUtilities.invokeLater(doUpdate);
        } catch(Exception e) {
            QuestionDialog.log.error("Failed to add questions to the QuestionDialog" + MSConstants.newline + e);
        }
    }
    
    /**
     * Returns true only when every answer is complete and correct and processCorrect has run. The
     * answer strings are stored on each Question as the loop goes, even when the call ends up
     * returning false.
     */
    protected boolean checkAnswers() {
        if(questions == null) // can't really check
            return true;
        boolean incorrect = false;
        boolean incomplete = false;
        for(int i = 0; i < questions.size(); i++) {
            Question q = (Question) questions.get(i);
            String realAnswer = q.getAnswer();
            // Relies on the row order from addQuestion: component i of QuestionPanel is question
            // i, and component 1 of that row is its answer panel.
            JPanel qpanel = (JPanel) QuestionPanel.getComponent(i);
            JPanel answerPanel = (JPanel) qpanel.getComponent(1);
            String chosenAnswer = "";
            
            if(q.getStyle() == Question.CHOICE_QUESTION) {
                int numButtons = answerPanel.getComponentCount();
                ChoiceQuestion cq = (ChoiceQuestion) q;
                // The holder panel for the "other" choice is the last component and is not a radio
                // button, so it is left out of the button loop.
                if(cq.hasOtherQuestion())
                    numButtons--;
                for(int j = 0; j < numButtons; j++) {
                    JRadioButton button = (JRadioButton) answerPanel.getComponent(j);
                    if(button.isSelected())
                        chosenAnswer = button.getText();
                }
                if(cq.hasOtherQuestion()) {
                    JPanel holder = (JPanel) answerPanel.getComponent(numButtons);
                    JRadioButton button = (JRadioButton) holder.getComponent(0);
                    // The "other" choice's answer is whatever was typed into its field, even an
                    // empty string, which then counts as incomplete.
                    if(button.isSelected())
                        chosenAnswer = ((JTextField)holder.getComponent(1)).getText();
                }
            }
            
            if(q.getStyle() == Question.SLIDER_QUESTION) {
                // Component 1 is the slider; component 0 is the text field, which may hold
                // uncommitted text that is ignored here.
                JSlider slider = (JSlider) answerPanel.getComponent(1);
                chosenAnswer = "" + slider.getValue();
            }
            if(q.getStyle() == Question.TEXT_QUESTION) {
                JTextField field = (JTextField) answerPanel.getComponent(0);
                chosenAnswer = field.getText();
            }
            if(q.getStyle() == Question.DROP_DOWN_QUESTION) {
                JComboBox box = (JComboBox) answerPanel.getComponent(0);
                int chosenIndex = box.getSelectedIndex();
                if(chosenIndex == -1)
                    chosenAnswer = "";
                else
                    chosenAnswer = (String) box.getSelectedItem();
            }
            if(q.getStyle() == Question.ESSAY_QUESTION) {
                JScrollPane scroller = (JScrollPane) answerPanel.getComponent(0);
                JTextArea text = (JTextArea) scroller.getViewport().getView();
                chosenAnswer = text.getText();
            }
            if(q.getStyle() == Question.DEGREE_QUESTION) {
                DegreeQuestion dq = (DegreeQuestion) q;
                int max = dq.getMaxOption();
                int min = dq.getMinOption();
                JTextField field;
                String answer;
                chosenAnswer = "";
                for(int j = 0; j < answerPanel.getComponentCount(); j++) {
                    JPanel panel = (JPanel) answerPanel.getComponent(j);
                    field = (JTextField) panel.getComponent(0);
                    answer = field.getText();
                    // A value that does not parse or falls outside min..max inclusive is rejected:
                    // before time runs out the first bad field is highlighted and the check stops
                    // at once, leaving later questions without a new chosen answer.
                    try {
                        int in = Integer.parseInt(answer);
                        if(in < min || in > max)
                            throw new Exception();
                        chosenAnswer += " - " + in;
                    } catch(Exception e) {
                        if(timeLimit != 0) {
                            JOptionPane.showMessageDialog(this, "The answer in the highlighted field must be between " +
                            min + " and " + max + " inclusive", "Input Error", JOptionPane.ERROR_MESSAGE);
                            field.setBackground(new Color(179, 196, 255));
                            return false;
                        }
                        else
                            chosenAnswer += " - 0";
                    }
                }
                // Removes the leading " - " separator: entries 2, 4 and 5 build " - 2 - 4 - 5",
                // which becomes "2 - 4 - 5".
                if(chosenAnswer.length() > 3)
                    chosenAnswer = chosenAnswer.substring(3);
            }
            
            // Wrong answers are recorded only for non-survey questions that have a reference
            // answer, and only before time has run out.
            if(!q.isSurvey())
                if(realAnswer != null && chosenAnswer != null)
                    if(timeLimit != 0)
                        if(!realAnswer.equals(chosenAnswer)) {
                            incorrect = true;
                            q.addWrongAnswer(chosenAnswer);
                        }
            
            // Empty answers make the form incomplete, except for instruction rows or after the
            // time limit has expired.
            if(chosenAnswer.length() == 0)
                if(timeLimit != 0)
                    if(q.getStyle() != Question.INSTRUCTION_QUESTION)
                        incomplete = true;
            
            q.setChosenAnswer(chosenAnswer);
        }
        
        // Being incomplete takes precedence over being incorrect. After expiry neither flag is
        // set, so an expired dialog always reaches processCorrect.
        if(incomplete) {
            processIncomplete();
            return false;
        }
        
        if(incorrect) {
            processIncorrect();
            return false;
        }
        else
            processCorrect();
        
        return true;
    }
    
    /**
     * Subclass hook for a submit with a wrong answer; by default it shows a message and leaves the
     * dialog open for another try.
     */
    protected void processIncorrect() {
        JOptionPane.showMessageDialog(this, "Not all of your answers were correct! Try again.", "Incorrect",
        JOptionPane.ERROR_MESSAGE);
    }
    
    protected void processIncomplete() {
        JOptionPane.showMessageDialog(this, "Please answer all questions before proceeding", "Incomplete",
        JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * A successful check closes the dialog through close(), which stops both timers first.
     */
    protected void processCorrect() {
        close();
    }
    
    /**
     * Sets up both timers and the listener that starts them, then shows the dialog. On a modal
     * dialog this call blocks until the dialog is closed.
     */
    public void display() {
        final QuestionDialog qd = this;
        timer = new Timer();
        countdown = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Runnable doUpdate = new Runnable() {
                    public void run() {
                        // The automatic testing submit runs on the event thread. Both timers are
                        // cancelled afterwards even if the check failed and the dialog stays open.
                        checkAnswers();
                        timer.cancel();
                        countdown.cancel();
                    }
                };
                SwingUtilities.invokeLater(doUpdate);
            }
        };
        
        TimerTask countdownTask = new TimerTask() {
            public void run() {
                // The counter is decremented, read and displayed on the event thread.
                Runnable doUpdate = new Runnable() {
                    public void run() {
                        // A counter that has already reached zero stays there. An untimed dialog
                        // starts at -1, keeps going down and never reaches zero, so it never
                        // expires.
                        if(timeLimit == 0)
                            return;
                        timeLimit--;
                        TimeLabel.setText("Time Remaining: " + timeLimit);
                        // Example: a 40-second limit shows 39 after the first tick and reaches 0
                        // about 40 seconds after the dialog is shown. At that point the timers
                        // stop, the user is told, and the answers are submitted with the relaxed
                        // rules.
                        if(timeLimit == 0) {
                            timer.cancel();
                            countdown.cancel();
                            JOptionPane.showMessageDialog(qd, "<html><center>The time allotted for answering the questions " +
                            "has expired.<br>Your current answers have been submitted.</center></html>");
                            checkAnswers();
                        }
                    }
                };
                SwingUtilities.invokeLater(doUpdate);
            }
        };
        
        
        // Timers are scheduled only once the window is actually shown, so neither the countdown
        // nor the testing delay starts while the dialog is still being set up.
        addComponentListener (
            new ComponentAdapter() {
            public void componentShown (ComponentEvent evt) {
                try {
                    if (testingMode) {
                        if (parent != null)
                            confirmDelay = parent.getConfirmDelay();
                        
                        // Generated answers are filled in before the automatic submit is
                        // scheduled, so that submit sees them.
                        generateTestAnswers();
                        timer.schedule(task, confirmDelay);
                    }
                    // First tick after one second, then once a second.
                    countdown.schedule(countdownTask, 1000, 1000);
                }                catch (Exception e) { // just incase something goes haywire
                    QuestionDialog.log.error("Failed to run QuestionDialog on-display procedures" +
                    MSConstants.newline + e);
                    e.printStackTrace();
                }
            }
        });
        
        Runnable doUpdate = new Runnable() {
            public void run() {
                centerOnScreen();
                // Showing a modal dialog does not return until the dialog is closed.
                setVisible (true); //blocking call
            }
        };
        try {
            if (SwingUtilities.isEventDispatchThread()) // ensures that we don't hang this one up!!
                doUpdate.run();
            
            else {
                // invokeAndWait cannot be used from the event thread itself, hence the direct call
                // above. From any other thread it holds the caller until the modal dialog is
                // closed.
                SwingUtilities.invokeAndWait(doUpdate);
            }
        } catch (Exception e) {
            QuestionDialog.log.error("Failed to hold the current thread while running the QuestionDialog" +
            MSConstants.newline + e);
        }
    }
    
    /**
     * Fills each row's widgets from the question's testing answer, finding them through the same
     * component positions that checkAnswers uses. Instruction rows are left alone, and degree rows
     * get random values.
     */
    private void generateTestAnswers() {
        if(questions == null)
            return;
        
        for(int i = 0; i < questions.size(); i++) {
            Question q = (Question)questions.get(i);
            JPanel qpanel = (JPanel) QuestionPanel.getComponent(i);
            JPanel answerPanel = (JPanel) qpanel.getComponent(1);
            if(q.getStyle() == Question.CHOICE_QUESTION) {
                ChoiceQuestion cq = (ChoiceQuestion) q;
                String testingAnswer = q.getTestingModeAnswer();
                int numButtons = answerPanel.getComponentCount();
                if(cq.hasOtherQuestion())
                    numButtons--;
                JRadioButton button;
                boolean foundAnswer = false;
                for(int j = 0; j < numButtons; j++) {
                    button = (JRadioButton) answerPanel.getComponent(j);
                    // Selects the regular option whose text matches the testing answer; if several
                    // match, the last one stays selected because they share a button group.
                    if(button.getText().equals(testingAnswer)) {
                        foundAnswer = true;
                        button.setSelected(true);
                    }
                }
                if(!foundAnswer) {
                    // When no option matches, the "other" choice is selected and the answer typed
                    // into its field. setSelected fires no action event, so the field stays
                    // disabled, but checkAnswers reads its text anyway.
                    if(cq.hasOtherQuestion()) {
                        JPanel holder = (JPanel) answerPanel.getComponent(numButtons);
                        JRadioButton other = (JRadioButton) holder.getComponent(0);
                        other.setSelected(true);
                        JTextField otherText = (JTextField) holder.getComponent(1);
                        otherText.setText(testingAnswer);
                    }
                }
            }
            if(q.getStyle() == Question.SLIDER_QUESTION) {
                JSlider slider = (JSlider) answerPanel.getComponent(1);
                // The testing answer must be an integer string; it goes straight onto the slider,
                // not the text field.
                slider.setValue(Integer.parseInt(q.getTestingModeAnswer()));
            }
            if(q.getStyle() == Question.TEXT_QUESTION) {
                JTextField field = (JTextField) answerPanel.getComponent(0);
                field.setText(q.getTestingModeAnswer());
            }
            if(q.getStyle() == Question.DROP_DOWN_QUESTION) {
                JComboBox box = (JComboBox) answerPanel.getComponent(0);
                int itemCount = box.getItemCount();
                String testAnswer = q.getTestingModeAnswer();
                String item;
                // Selects the matching item; if nothing matches, the box keeps index -1 and is
                // later seen as unanswered.
                for(int j = 0; j < itemCount; j++) {
                    item = (String) box.getItemAt(j);
                    if(item.equals(testAnswer))
                        box.setSelectedIndex(j);
                }
            }
            if(q.getStyle() == Question.ESSAY_QUESTION) {
                JScrollPane scroller = (JScrollPane) answerPanel.getComponent(0);
                JTextArea text = (JTextArea) scroller.getViewport().getView();
                text.setText(q.getTestingModeAnswer());
            }
            if(q.getStyle() == Question.DEGREE_QUESTION) {
                DegreeQuestion dq = (DegreeQuestion) q;
                int min = dq.getMinOption();
                // The upper bound is raised by one because nextInt excludes it. Example: min 1 and
                // max 5 give nextInt(5) + 1, so values range from 1 to 5.
                int max = dq.getMaxOption() + 1;
                Random rand = new Random();
                for(int j = 0; j < answerPanel.getComponentCount(); j++) {
                    JPanel panel = (JPanel) answerPanel.getComponent(j);
                    JTextField field = (JTextField) panel.getComponent(0);
                    int testChoice = rand.nextInt(max - min) + min;
                    field.setText("" + testChoice);
                }
            }
        }
    }
    
    public void centerOnScreen() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = getSize();
        
        int iCenterX = screen.width / 2;
        int iCenterY = screen.height / 2;
        // Example: on a 1920x1080 screen an 800x600 window is placed at (560, 240).
        setLocation(iCenterX - (window.width / 2), iCenterY - (window.height / 2));
    }
    
    /**
     * Returns the live vector itself, so the caller sees the chosen answers set by later checks.
     */
    public Vector getQuestions(){
        return questions;
    }
    
    /**
     * Only used in testing mode, and replaced by the parent's value when a parent is present.
     */
    public void setConfirmDelay(long confirmDelay) {
        this.confirmDelay = confirmDelay;
    }
    
    public JPanel getSubmitPanel() {
        return SubmitPanel;
    }
    
    public JPanel getTitlePanel() {
        return TitlePanel;
    }
    
    public JButton getSubmitButton() {
        return SubmitButton;
    }
    
    public JPanel getQuestionPanel() {
        return QuestionPanel;
    }
    
    /**
     * Shared log4j category used to report failures while adding questions and while showing the
     * dialog.
     */
    public static Category log = Category.getInstance(QuestionDialog.class);

}
