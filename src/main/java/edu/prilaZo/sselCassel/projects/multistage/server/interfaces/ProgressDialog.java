package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A loading dialog with an indeterminate progress bar. 
 *
 */
public class ProgressDialog extends JDialog
{
    //UI components
    private JPanel TitlePanel;
    private JLabel TitleLabel;
    private JPanel Filler;
    private JProgressBar ProgressBar;
    
    /**
     * Constructor.  Displays the ProgressDialog.
     * @param parent The Frame above this ProgressDialog
     * @param modal Whether this ProgressDialog is modal
     */
    public ProgressDialog(Frame parent, boolean modal)
    {
        // With modal true, the setVisible call below blocks until the dialog is closed, so the
        // constructor does not return until then.
        super(parent, modal);
        initComponents();
        // Indeterminate mode animates continuously, with no minimum, maximum or value to update.
        ProgressBar.setIndeterminate(true);
        // This runs after pack in initComponents, so the size used for centering is known.
        centerOnScreen();
        setVisible(true);
    }
    
    /**
     * Initializes all components and event handlers
     */
    private void initComponents()
    {
        TitlePanel = new JPanel();
        TitleLabel = new JLabel();
        ProgressBar = new JProgressBar();
        Filler = new JPanel();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // The maximum width of 32767 lets BoxLayout stretch the panel across the dialog while its
        // height stays fixed.
        TitlePanel.setMaximumSize(new Dimension(32767, 30));
        TitlePanel.setMinimumSize(new Dimension(300, 30));
        TitlePanel.setPreferredSize(new Dimension(300, 30));
        TitleLabel.setFont(new Font("Arial Black", Font.PLAIN, 14));
        TitleLabel.setText("Loading");
        TitlePanel.add(TitleLabel);

        getContentPane().add(TitlePanel);

        // The bar may shrink to 14 pixels high but prefers 28.
        ProgressBar.setMaximumSize(new Dimension(32767, 28));
        ProgressBar.setMinimumSize(new Dimension(300, 14));
        ProgressBar.setPreferredSize(new Dimension(300, 28));
        getContentPane().add(ProgressBar);

        Filler.setMinimumSize(new Dimension(300, 20));
        Filler.setPreferredSize(new Dimension(300, 20));
        getContentPane().add(Filler);

        pack();
    }
    
    /**
     * The user clicked the exit 'x' button.  Perform the needed user interface actions.
     * @param evt The AWT event object provided to all Java event handlers
     */
    private void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }
    
    /**
     * Main method, purely for testing purposes
     * @param args Command-line arguments
     */
    public static void main(String args[])
    {
        new ProgressDialog(new JFrame(), true).setVisible(true);
    }
    
    /**
     * Kills this ProgressDialog
     */
    public void kill()
    {
        // closeDialog ignores its event, so null is passed.
        closeDialog(null);
    }

    /**
     * Centers this ProgressDialog on the computer screen
     */
    public void centerOnScreen() 
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = getSize();

        int iCenterX = screen.width/2;
        int iCenterY = screen.height/2;

        // The dialog's top-left corner is offset by half its size from the screen center.
        setLocation(iCenterX - window.width/2, iCenterY - window.height/2);            
    }
}
