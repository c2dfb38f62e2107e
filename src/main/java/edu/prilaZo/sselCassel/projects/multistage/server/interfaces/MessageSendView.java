package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * Dialog used by the server UI to send messages to the different clients. <br>
 *
 */
public class MessageSendView extends JDialog
{
    //the UI components
    private ButtonGroup GroupSelectionButtonGroup;
    private JPanel TitlePanel;
    private JLabel TitleLabel;
    private JPanel ButtonsPanel;
    private JPanel GroupSelectionPanel;
    private JPanel AllSubjectsPanel;
    private JRadioButton AllSubjectsButton;
    private JPanel SelectPartnerPanel;
    private JRadioButton SelectPartnerButton;
    private JTextField PartnerNumText;
    private JLabel PartnerSubjectsLabel;
    private JPanel SelectFromListPanel;
    private JRadioButton SelectFromListButton;
    private JScrollPane SubjectListScroller;
    private JList SubjectsList;
    private JScrollPane TextScroller;
    private JTextArea MessageText;
    private JPanel SubmitPanel;
    private JButton CancelButton;
    private JButton SubmitButton;
    
    /**
     * Constructor.  Creates a MessageSendView for the given client.
     * @param owner The Frame above this Dialog
     * @param client_id The client that the message will be sent to
     */
    public MessageSendView(JFrame owner, int client_id)
    {
        // Order matters: the list must exist before fillList fills it, and it must be filled
        // before initialSelection selects an index in it.
        super(owner);
        initComponents();
        fillList();
        // A negative client_id keeps the full dialog; a value of 0 or more switches to
        // single-client mode (see initialSelection).
        initialSelection(client_id);
        // Centering runs last because it uses the packed size, and initialSelection may have
        // re-packed the dialog smaller.
        centerOnScreen();
    }
    
    /**
     * Initializes all components and event handlers
     */
    private void initComponents()
    {
        // The group keeps the three radio buttons mutually exclusive, so only one sending mode is
        // active at a time.
        GroupSelectionButtonGroup = new ButtonGroup();
        TitlePanel = new JPanel();
        TitleLabel = new JLabel();
        ButtonsPanel = new JPanel();
        GroupSelectionPanel = new JPanel();
        AllSubjectsPanel = new JPanel();
        AllSubjectsButton = new JRadioButton();
        SelectPartnerPanel = new JPanel();
        SelectPartnerButton = new JRadioButton();
        PartnerNumText = new JTextField();
        PartnerSubjectsLabel = new JLabel();
        SelectFromListPanel = new JPanel();
        SelectFromListButton = new JRadioButton();
        SubjectListScroller = new JScrollPane();
        SubjectsList = new JList();
        TextScroller = new JScrollPane();
        MessageText = new JTextArea();
        SubmitPanel = new JPanel();
        CancelButton = new JButton();
        SubmitButton = new JButton();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        setTitle("Send Message");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        TitleLabel.setText("Message Subjects");
        TitleLabel.setForeground(Color.black);
        TitleLabel.setFont(new Font("Book Antiqua", Font.BOLD, 14));
        TitlePanel.add(TitleLabel);

        getContentPane().add(TitlePanel);

        ButtonsPanel.setLayout(new GridLayout(1, 2));

        GroupSelectionPanel.setLayout(new BoxLayout(GroupSelectionPanel, BoxLayout.Y_AXIS));

        AllSubjectsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // All Subjects starts selected, so the partner field and the subject list below start
        // disabled to match it.
        AllSubjectsButton.setSelected(true);
        AllSubjectsButton.setText("All Subjects");
        GroupSelectionButtonGroup.add(AllSubjectsButton);
        AllSubjectsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                AllSubjectsButtonActionPerformed(evt);
            }
        });

        AllSubjectsPanel.add(AllSubjectsButton);

        GroupSelectionPanel.add(AllSubjectsPanel);

        SelectPartnerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        SelectPartnerButton.setText("All Player");
        GroupSelectionButtonGroup.add(SelectPartnerButton);
        SelectPartnerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelectPartnerButtonActionPerformed(evt);
            }
        });

        SelectPartnerPanel.add(SelectPartnerButton);

        PartnerNumText.setPreferredSize(new Dimension(30, 21));
        // Enabled only while the partner option is selected; the three radio handlers toggle it.
        PartnerNumText.setEnabled(false);
        SelectPartnerPanel.add(PartnerNumText);

        PartnerSubjectsLabel.setText(" Subjects");
        PartnerSubjectsLabel.setForeground(Color.black);
        SelectPartnerPanel.add(PartnerSubjectsLabel);

        GroupSelectionPanel.add(SelectPartnerPanel);

        SelectFromListPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        SelectFromListButton.setText("Select Subjects from List");
        GroupSelectionButtonGroup.add(SelectFromListButton);
        SelectFromListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelectFromListButtonActionPerformed(evt);
            }
        });

        SelectFromListPanel.add(SelectFromListButton);

        GroupSelectionPanel.add(SelectFromListPanel);

        ButtonsPanel.add(GroupSelectionPanel);

        // Enabled only while the list option is selected, or in single-client mode.
        SubjectsList.setEnabled(false);
        SubjectListScroller.setViewportView(SubjectsList);

        ButtonsPanel.add(SubjectListScroller);

        getContentPane().add(ButtonsPanel);

        TextScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        TextScroller.setPreferredSize(new Dimension(500, 100));
        TextScroller.setViewportView(MessageText);

        getContentPane().add(TextScroller);

        SubmitPanel.setLayout(new GridLayout(1, 0));

        CancelButton.setText("Cancel");
        CancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        SubmitPanel.add(CancelButton);

        SubmitButton.setText("Submit");
        SubmitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SubmitButtonActionPerformed(evt);
            }
        });

        SubmitPanel.add(SubmitButton);

        getContentPane().add(SubmitPanel);

        pack();
    }
    
    /**
     * The user clicked the select partner button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void SelectPartnerButtonActionPerformed(ActionEvent evt)
    {
        SubjectsList.setEnabled(false);
        PartnerNumText.setEnabled(true);
    }
    
    /**
     * The user clicked the all subjects button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void AllSubjectsButtonActionPerformed(ActionEvent evt)
    {
        SubjectsList.setEnabled(false);
        PartnerNumText.setEnabled(false);
    }
    
    /**
     * The user clicked the select from list button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void SelectFromListButtonActionPerformed(ActionEvent evt)
    {
        SubjectsList.setEnabled(true);
        PartnerNumText.setEnabled(false);
    }
    
    /**
     * The user clicked the submit button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void SubmitButtonActionPerformed(ActionEvent evt)
    {
        // The three checks below are separate ifs. The button group keeps one radio button
        // selected, so one of them replaces this array.
        int[] subject_ids = new int[1];
        if (AllSubjectsButton.isSelected())
        {
            // Subject ids are positions in ServerVariables.clients, so 6 clients give {0, 1, 2, 3,
            // 4, 5}.
            subject_ids = new int[ServerVariables.clients.size()];
            for (int i = 0; i < subject_ids.length; i++)
                subject_ids[i] = i;
        }
        
        if (SelectPartnerButton.isSelected())
        {
            // One slot per group: 12 clients with a groupSize of 3 give 4 ids.
            subject_ids = new int[ServerVariables.clients.size() / ServerVariables.groupSize];
            int partnerNum;
            try
            {
                // Empty or non-numeric text makes parseInt throw. That lands in the same catch as
                // an out-of-range number.
                partnerNum = Integer.parseInt(PartnerNumText.getText());
                // Valid partner numbers run from 0 to groupSize - 1.
                if ( (partnerNum < 0) || (partnerNum >= ServerVariables.groupSize) )
                    throw new Exception("Invalid partner number");
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(null, "Please enter a valid partner number between 0 (inclusive) and the group size (exclusive)", "Invalid Partner Number", JOptionPane.ERROR_MESSAGE);
                // Nothing is sent and the dialog stays open, so the user can correct the number.
                return;
            }
            
            int j = 0;
            // Clients are scanned in list order, so the matching ids come out ascending.
            for (int i = 0; i < ServerVariables.clients.size(); i++)
                if ( ((ClientData)ServerVariables.clients.get(i)).getPartnerNum() == partnerNum)
                {
                    subject_ids[j] = i;
                    j++;
                }
        }
        
        if (SelectFromListButton.isSelected())
        {
            // List indices equal client positions because fillList adds the names in client order.
            // With no selection this is an empty array.
            subject_ids = SubjectsList.getSelectedIndices();
        }
        
        // Sending happens only after any partner check has passed. The dialog closes only after
        // the hand-off.
        ServerVariables.ui.sendMessages(subject_ids, MessageText.getText());
        
        // Hiding and then disposing releases the dialog's native resources; the same pair is used
        // by Cancel and the window 'x'.
        setVisible(false);
        dispose();
    }
    
    /**
     * The user clicked the cancel button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void CancelButtonActionPerformed(ActionEvent evt)
    {
        setVisible(false);
        dispose();
    }
    
    /**
     * The user clicked the exit 'x' button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void exitForm(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }
    
    /**
     * Main method, purely for testing purposes
     * @param args Command-line arguments
     */
    public static void main(String args[]) {
        // A client_id of -1 opens the full multi-subject form.
        new MessageSendView(null,-1).setVisible(true);
    }
    
    /**
     * Fills this MessageSendView subjects list with all the clients names
     */
    private void fillList()
    {
        Vector subjectNames = new Vector();
        Vector clients = ServerVariables.clients;
        for (int i = 0; i < clients.size(); i++)
        {
            // Index i in the list must match index i in clients; Submit and initialSelection both
            // rely on it.
            subjectNames.add( ((ClientData)clients.get(i)).getName() );
        }
        
        SubjectsList.setListData(subjectNames);
    }
    
    /**
     * Sets the initial selection.  Either all subjects or just one.
     * @param client_id The client that the message will be sent to.  
     *        If negative, then a message will be sent to all clients
     */
    private void initialSelection(int client_id)
    {
        if (client_id >= 0)
        {
            // Single-client mode removes the radio buttons and list from view. The hidden list
            // keeps its selection, so Submit's list branch sends only to client_id.
            getContentPane().remove(ButtonsPanel);
            String clientName = ((ClientData)ServerVariables.clients.get(client_id)).getName();
            TitleLabel.setText("Message " + clientName);
            SelectFromListButton.setSelected(true);
            SubjectsList.setEnabled(true);
            SubjectsList.setSelectedIndex(client_id);
            // The text area is shrunk and the dialog re-packed so it fits the smaller content.
            TextScroller.setPreferredSize(new Dimension(500,75));
            pack();
        }
    }

    /**
     * Centers this Dialog on the computer screen
     */
    public void centerOnScreen() 
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = getSize();

        int iCenterX = screen.width/2;
        int iCenterY = screen.height/2;

        // For example, a 1920x1080 screen and a 500x300 dialog give a location of (710, 390).
        setLocation(iCenterX - window.width/2, iCenterY - window.height/2);            
    }
}
