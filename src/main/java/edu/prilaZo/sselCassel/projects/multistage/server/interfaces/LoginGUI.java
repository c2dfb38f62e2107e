/*
 * Shows a modal login dialog that collects a name and an email address, then hands both to a
 * shared Mailbox. The constructor builds the widgets, packs the dialog and then centers it. Submit
 * reads both fields and checks that neither is empty. If both are filled, it deposits the name and
 * then the email into the mailbox, in that order, and hides the dialog. The Exit menu item and
 * closing the window both end the whole JVM rather than only closing the dialog.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Category;

/**
 * The purpose of this class is to get the name and email address of the user
 * when they log onto the system.  This is all done through a dialog
 *
 */

public class LoginGUI extends JDialog
{
	/**
	 * Both fields are overwritten on every Submit click, including clicks that then fail
	 * validation.
	 */
	private String name;
	private String email;
	/**
	 * Receives the two strings once validation passes; main constructs the dialog with null here.
	 */
	private Mailbox box;
    /** Creates new form Login */
    public LoginGUI (boolean integratedTest,Mailbox loginBox,JFrame parent)
    {
		// The true flag makes the dialog modal, so a caller's setVisible(true) blocks until Submit
		// hides it or the program exits.
		super (parent, true);
		itest = integratedTest;
		box = loginBox;
        initComponents ();

        // Must run after initComponents, because pack() there gives the dialog its size; before
        // that, getSize would be zero and the dialog would not be centered.
        centerOnScreen ();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents ()//GEN-BEGIN:initComponents
    {
        TitlePanel = new JPanel ();
        Title = new JLabel ();
        NamePanel = new JPanel ();
        NameLabel = new JLabel ();
        NameText = new JTextField ();
        EmailPanel = new JPanel ();
        EmailLabel = new JLabel ();
        emailText = new JTextField ();
        SubmitPanel = new JPanel ();
        SubmitButton = new JButton ();
        SubmitFiller = new JPanel ();
        MenuBar = new JMenuBar ();
        Options = new JMenu ();
        ExitMenuItem = new JMenuItem ();

        getContentPane ().setLayout (new BoxLayout (getContentPane (), BoxLayout.Y_AXIS));

        setTitle ("Experimenter Login");
        Options.setText ("Options");
        ExitMenuItem.setText ("Exit");
        ExitMenuItem.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                ExitMenuItemAction (evt);
            }
        }
        );

        Options.add (ExitMenuItem);

        MenuBar.add (Options);

        setJMenuBar (MenuBar);

        // Closing the window calls System.exit instead of just hiding the dialog, so nothing is
        // deposited in the mailbox.
        addWindowListener (new java.awt.event.WindowAdapter ()
        {
            public void windowClosing (java.awt.event.WindowEvent evt)
            {
                exitForm (evt);
            }
        }
        );

        Title.setText ("Experimenter Login");
        Title.setForeground (java.awt.Color.black);
        Title.setHorizontalAlignment (SwingConstants.CENTER);
        Title.setFont (new Font ("Book Antiqua", Font.BOLD, 24));
        TitlePanel.add (Title);

        getContentPane ().add (TitlePanel);

        NameLabel.setText ("Name:");
        NameLabel.setForeground (java.awt.Color.black);
        NameLabel.setFont (new java.awt.Font ("Dialog", Font.BOLD, 14));
        NamePanel.add (NameLabel);

        NameText.setFont (new java.awt.Font ("Dialog", Font.PLAIN, 14));
        NameText.setPreferredSize (new java.awt.Dimension (200, 21));
        NamePanel.add (NameText);

        getContentPane ().add (NamePanel);

        EmailLabel.setText ("Email:");
        EmailLabel.setForeground (java.awt.Color.black);
        EmailLabel.setFont (new java.awt.Font ("Dialog", Font.BOLD, 14));
        // The label's preferred, minimum and maximum sizes are all pinned to 43x20.
        EmailLabel.setPreferredSize (new java.awt.Dimension (43, 20));
        EmailLabel.setMinimumSize (new java.awt.Dimension (43, 20));
        EmailLabel.setMaximumSize (new java.awt.Dimension (43, 20));
        EmailPanel.add (EmailLabel);

        emailText.setFont (new java.awt.Font ("Dialog", Font.PLAIN, 14));
        emailText.setPreferredSize (new java.awt.Dimension (200, 21));
        EmailPanel.add (emailText);

        getContentPane ().add (EmailPanel);

        SubmitPanel.setLayout (new FlowLayout (FlowLayout.RIGHT));

        SubmitButton.setText ("Submit");
        SubmitButton.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed (java.awt.event.ActionEvent evt)
            {
                SubmitButtonAction (evt);
            }
        }
        );

        SubmitPanel.add (SubmitButton);

        // Because the panel is right-aligned, this blank 64-pixel panel after the button keeps
        // Submit away from the right edge.
        SubmitFiller.setPreferredSize (new Dimension (64, 10));
        SubmitPanel.add (SubmitFiller);

        getContentPane ().add (SubmitPanel);

        // Sizes the dialog to its preferred layout, which centerOnScreen later relies on.
        pack ();

    }//GEN-END:initComponents

    private void SubmitButtonAction (ActionEvent evt)//GEN-FIRST:event_SubmitButtonAction
	{
		try{
			name = NameText.getText();
			email = emailText.getText();
			// Only an empty string is rejected; a single space has length 1 and passes.
			if(name==null || name.length() < 1)
			{
				JOptionPane.showMessageDialog(null,"You must enter a valid name to proceed","Input Error",JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				if(email==null || email.length() < 1)
				{
					JOptionPane.showMessageDialog(null,"You must enter a valid email to proceed","Input Error",JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// If depositing the email throws, the name is already in the mailbox, and the
					// dialog stays open because setVisible(false) is skipped.
					box.deposit(name);
					box.deposit(email);
					// Hiding the dialog releases the caller blocked in the modal setVisible(true).
					setVisible(false);
				}
			}
		}
		catch(Exception e)
		{
			// Any exception from reading the fields or depositing is only logged, and the dialog
			// stays visible.
			log.error("Failed to get the client information"+MSConstants.newline+e);
		}

    }//GEN-LAST:event_SubmitButtonAction

    private void ExitMenuItemAction (ActionEvent evt)//GEN-FIRST:event_ExitMenuItemAction
    {
        System.exit (0);
    }//GEN-LAST:event_ExitMenuItemAction

    /** Exit the Application */
    private void exitForm (WindowEvent evt)//GEN-FIRST:event_exitForm
    {
        System.exit (0);
    }//GEN-LAST:event_exitForm

    /**
    * @param args the command line arguments
    */
    public static void main (String args[])
    {
        // Runs the dialog standalone with no mailbox and no owner frame.
        new LoginGUI (false,null,null).setVisible (true);
    }


    public void centerOnScreen ()
    {
        Dimension screen = Toolkit.getDefaultToolkit ().getScreenSize ();
        Dimension window = getSize ();

        // Integer division: on a 1920x1080 screen with a 300x200 dialog, the center is (960, 540)
        // and the location is (960-150, 540-100) = (810, 440).
        int iCenterX = screen.width / 2;
        int iCenterY = screen.height / 2;

        setLocation (iCenterX - (window.width / 2),
            iCenterY - (window.height / 2));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel TitlePanel;
    private JLabel Title;
    private JPanel NamePanel;
    private JLabel NameLabel;
    private JTextField NameText;
    private JPanel EmailPanel;
    private JLabel EmailLabel;
    /**
     * Read together with NameText on each Submit click.
     */
    private JTextField emailText;
    private JPanel SubmitPanel;
    private JButton SubmitButton;
    private JPanel SubmitFiller;
    private JMenuBar MenuBar;
    private JMenu Options;
    private JMenuItem ExitMenuItem;
    // End of variables declaration//GEN-END:variables

    private static Category log = Category.getInstance (LoginGUI.class);
	/**
	 * Holds the integratedTest flag passed to the constructor.
	 */
	private boolean itest;

}
