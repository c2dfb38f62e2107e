package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.AuthorizationPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Category;

/**
 * Dialog that sends reauthorization messages to the authenticator.
 *
 */
public class ReauthView extends JDialog
{
    //declaring the UI components required
    private JPanel jPanel1;
    private JLabel ReauthenticateLabel;
    private JPanel StatusPanel;
    private JLabel ClientIDLabel;
    private JLabel ClientNameLabel;
    private JLabel ClientStatusLabel;
    private JButton CancelButton;
    private JPanel Filler;
    private JButton ConfirmButton;
    //mailbox for sending authorization packets to the authenticator
    private Mailbox authOut;
    private boolean connected;
    
    /**
     * Constructor.  Creates and displays a ReauthView that reports to the
     * Authenticator through the given Mailbox.
     * @param owner The Frame above this Dialog
     * @param clientNum The id of the client to reauthenticate
     * @param clientName The name of the client to reauthenticate
     * @param authOut The Mailbox for communication between this 
     * ReauthView and the Authenticator
     */
    public ReauthView(JFrame owner, int clientNum, String clientName, Mailbox authOut)
    {
        // The dialog is shown from the constructor, so callers get it already visible.
        super(owner);
        setTitle("Reauthentication");
        this.authOut = authOut;
        // Confirm is refused until setConnected has been called.
        connected = false;
        
        initComponents();
        
        //set the required information
        ClientIDLabel.setText("Client ID: " + clientNum);
        ClientNameLabel.setText(clientName);
        
        centerOnScreen();
        
        setVisible(true);
    }
    
    /**
     * Initializes all components and event handlers
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        ReauthenticateLabel = new JLabel();
        StatusPanel = new JPanel();
        ClientIDLabel = new JLabel();
        ClientNameLabel = new JLabel();
        ClientStatusLabel = new JLabel();
        CancelButton = new JButton();
        Filler = new JPanel();
        ConfirmButton = new JButton();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        ReauthenticateLabel.setText("Reauthenticating");
        ReauthenticateLabel.setForeground(Color.black);
        ReauthenticateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ReauthenticateLabel.setFont(new Font("Bookman Old Style", Font.BOLD, 14));
        ReauthenticateLabel.setPreferredSize(new Dimension(350, 17));
        jPanel1.add(ReauthenticateLabel);

        getContentPane().add(jPanel1);

        // Cells fill in add order. The first row is ID, name and status, and the second row is
        // Cancel, filler and Confirm.
        StatusPanel.setLayout(new GridLayout(2, 3));

        ClientIDLabel.setText("Client ID: ");
        ClientIDLabel.setForeground(Color.blue);
        ClientIDLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ClientIDLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        StatusPanel.add(ClientIDLabel);

        ClientNameLabel.setText("Client Name: ");
        ClientNameLabel.setForeground(Color.blue);
        ClientNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ClientNameLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        StatusPanel.add(ClientNameLabel);

        // The status starts as Disconnected in red until setConnected turns it green.
        ClientStatusLabel.setText("Disconnected");
        ClientStatusLabel.setForeground(Color.red);
        ClientStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ClientStatusLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        StatusPanel.add(ClientStatusLabel);

        CancelButton.setText("Cancel");
        CancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        StatusPanel.add(CancelButton);

        Filler.setPreferredSize(new Dimension(50, 10));
        StatusPanel.add(Filler);

        ConfirmButton.setText("Confirm");
        ConfirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ConfirmButtonActionPerformed(evt);
            }
        });

        StatusPanel.add(ConfirmButton);

        getContentPane().add(StatusPanel);

        pack();
    }
    
    /**
     * The user clicked the cancel button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void CancelButtonActionPerformed(ActionEvent evt)
    {
        try
        {
            //3: authentication canceled
            authOut.deposit(new AuthorizationPacket(null, 3));
            setVisible(false);
            dispose();
        }
        catch (Exception e)
        {
            // The exception is appended on a new line of the log message.
            log.error("Failed to send authentication canceled message from ReauthView to Authenticator" + MSConstants.newline + e);
        }
    }
    
    /**
     * The user clicked the confirm button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void ConfirmButtonActionPerformed(ActionEvent evt)
    {
        try
        {
            // Confirming without a connection only shows an error and leaves the dialog open.
            if (connected)
            {
                //2: authentication confirmed
                authOut.deposit(new AuthorizationPacket(null, 2));
                setVisible(false);
                dispose();
            }
            else
            {
                JOptionPane.showMessageDialog(null, "The client has not yet been reauthenticated!", "Connection Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception e)
        {
            log.error("Failed to send authentication confirmed message from ReauthView to Authenticator" + MSConstants.newline + e);
        }
    }
    
    /**
     * The user clicked the exit 'x' button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void exitForm(WindowEvent evt)
    {
        try
        {
            // Closing with the window 'x' sends the same code 3 as Cancel.
            authOut.deposit(new AuthorizationPacket(null, 3));
            setVisible(false);
            dispose();
        }
        catch (Exception e)
        {
            log.error("Failed to send authentication canceled message from ReauthView to Authenticator" + MSConstants.newline + e);
        }
    }
    
    /**
     * Sets the client status to connected
     */
    public void setConnected()
    {
        // This flips the flag that ConfirmButtonActionPerformed checks. Until it is called,
        // Confirm is refused.
        ClientStatusLabel.setText("Connected");
        // This RGB value is a green, against the red used for Disconnected.
        ClientStatusLabel.setForeground(new Color(39,198,42));
        connected = true;
    }
    
    /**
     * Main method, purely for testing purposes
     * @param args Command-line arguments
     */
    public static void main(String args[])
    {
        new ReauthView(null,0,null,null).setVisible(true);
    }
    
    /**
     * Centers this Dialog on the computer screen
     */
    public void centerOnScreen() 
    {
        // The dialog's top-left corner is offset by half its size from the screen center, the same
        // as in the other dialogs.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = getSize();

        int iCenterX = screen.width/2;
        int iCenterY = screen.height/2;

        setLocation(iCenterX - window.width/2, iCenterY - window.height/2);            
    }

    /** The Category used for logging */
    private static Category log = Category.getInstance(ReauthView.class);
    
}
