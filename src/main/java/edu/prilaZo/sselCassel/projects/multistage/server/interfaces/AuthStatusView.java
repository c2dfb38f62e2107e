package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.network.ServerAuthenticator;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * <p>Title: AuthStatusView </p>
 * <p>Description: AuthStatusView displays the progress of the ServerAuthenticator.  It
 * clearly marks Waiting, Connected, Dropped and Invalid Clients.  Using this
 * view, the user can drop clients.
 * A Confirm button is also provided so that the user may accept the current state
 * of the clients.
 * A Cancel button is also provided so that the user may cancel the authentication.
 *
 * </p>
 *
 *
 */

public class AuthStatusView extends JDialog {
  private JPanel TitlePanel;
  private JLabel AuthStatusLabel;
  private JPanel ButtonPanel;
  private JButton CancelButton;
  private JPanel ButtonFiller;
  private JScrollPane ClientScroller;
  private JPanel ClientPane;
  private JButton DoneButton;

  /**
   * Constructor for AuthStatusView - displays Connections between server
   * and clients
   * @param owner, JFrame that owns this subordinate JDialog
   * @param numClients, int number of clients in this experiment (not necessarily confirmed)
   * @param auth, ServerAuthenticator notified of drops, confirmation and cancellation
   */
  public AuthStatusView(JFrame owner, int numClients, ServerAuthenticator auth) {
    super(owner);
    this.auth = auth;
    this.clients = new Vector();
    this.setTitle("Authentication");
    this.setResizable(false);
    // numClients must be set before initComponents, because fillClients builds one row per client
    // from it and adds each row to the clients vector created above.
    this.numClients = numClients;
    initComponents();
    // Centering uses getSize, so it has to come after pack() in initComponents has given the
    // dialog its size.
    centerOnScreen();
  }

  /**
   * basic dialog layout
   */
  private void initComponents() {//GEN-BEGIN:initComponents
        TitlePanel = new JPanel();
        AuthStatusLabel = new JLabel();
        ButtonPanel = new JPanel();
        CancelButton = new JButton();
        DoneButton = new JButton();
        ButtonFiller = new JPanel();
        ClientScroller = new JScrollPane();
        ClientPane = new JPanel();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        AuthStatusLabel.setText("Authentication Status");
        AuthStatusLabel.setForeground(Color.black);
        AuthStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        AuthStatusLabel.setFont(new Font("Arial Unicode MS", Font.BOLD, 18));
        TitlePanel.add(AuthStatusLabel);

        getContentPane().add(TitlePanel);

        ClientPane.setLayout(new BoxLayout(ClientPane, BoxLayout.Y_AXIS));

        fillClients();

        ClientScroller.setViewportView(ClientPane);

        ClientScroller.setPreferredSize(new Dimension(400, 400));
        getContentPane().add(ClientScroller);

        ButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        DoneButton.setText("Confirm");
        DoneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DoneButtonAction(evt);
            }
        });

        ButtonPanel.add(DoneButton);

        CancelButton.setText("Cancel");
        CancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CancelButtonAction(evt);
            }
        });

        CancelButton.setPreferredSize(new Dimension(81, 27));
        ButtonPanel.add(CancelButton);

        ButtonFiller.setPreferredSize(new Dimension(19, 10));
        ButtonPanel.add(ButtonFiller);

        getContentPane().add(ButtonPanel);


        // pack() fixes the dialog size from the preferred sizes set above; centerOnScreen relies
        // on that size.
        pack();
    }//GEN-END:initComponents

  private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    setVisible(false);
      dispose();
  }//GEN-LAST:event_exitForm

      /**
       * sets AuthStatusView to be invisible and then disposes
       */
      public void destroy() {
        // Hiding and disposing are posted to the event dispatch thread with invokeLater, so
        // destroy may be called from a thread other than the Swing one.
        Runnable doUpdate = new Runnable() {
          public void run() {
            setVisible(false);
            dispose();
          }
        };
        javax.swing.SwingUtilities.invokeLater(doUpdate);
      }

  /**
   * initializes ClientPane based on value of numClients
   * Inserts separate panes with a client label, status and drop button for
   * each client to be confirmed
   */
  private void fillClients() {
    for (int i = 0; i < numClients; i++) {
      JPanel ClientInfoPanel = new JPanel();
      JLabel ClientLabel = new JLabel();
      JLabel StatusLabel = new JLabel();
      JButton DropButton = new JButton();

      ClientLabel.setText("Client " + i);
      ClientLabel.setForeground(Color.black);
      ClientLabel.setFont(new Font("Bookman Old Style", Font.BOLD, 14));
      ClientLabel.setPreferredSize(new Dimension(120, 18));
      ClientInfoPanel.add(ClientLabel);
      StatusLabel.setText("Waiting");
      StatusLabel.setForeground(Color.red);
      StatusLabel.setPreferredSize(new Dimension(90, 17));
      ClientInfoPanel.add(StatusLabel);

      DropButton.setText("Drop Client");
      DropButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          DropButtonAction(evt);
        }
      });

      ClientInfoPanel.add(DropButton);
      ClientPane.add(ClientInfoPanel);

      // Each slot vector holds, by index, 0 the name label, 1 the status label, 2 the drop button
      // and 3 the Integer status code; setName, setStatus, getStatus and DropButtonAction all read
      // these fixed positions.
      Vector slot = new Vector();
      slot.add(ClientLabel);
      slot.add(StatusLabel);
      slot.add(DropButton);
      slot.add(new Integer(STATUS_WAITING));
      clients.add(slot); //adds new slot to list of clients

    }
  }

      /**
       * Marks the first waiting client as connected and gives it the
       * name of the connecting client
       * @param name,  String name of connecting client
       * @return int slot of the client that was updated, or -1 if none was waiting
       */
      public int addConnected(String name) {
        for (int i = 0; i < clients.size(); i++) {
          Vector clientInfo = (Vector) clients.get(i);
          JLabel status = (JLabel) clientInfo.get(1);
          // Slots are matched by the status label text, not the stored code, so the text and index
          // 3 must stay in step through setStatus. Slots fill in order, and -1 means every slot is
          // connected, dropped or invalid.
          if (status.getText().equals("Waiting")) {
            setStatus(i, STATUS_CONNECTED);
            setName(i, name);
            return i;
          }
        }
        return -1;
      }

      public void submitIfTesting() {
        // Only in integrated test mode: confirmation is sent automatically once no slot is waiting
        // or invalid, and checkDoneStatus shows no message dialogs in this mode.
        if (ServerVariables.integratedTest) {
          if (checkDoneStatus(numClients))
            DoneButtonAction(null);
        }
      }

      /**
       * sets status of a client
       * @param client, int location of this client in the ClientList
       * @param status, int value denoting what Status to assign client
       */
      public void setStatus(int client, int status) {
        Vector clientInfo = (Vector) clients.get(client);
        JLabel statusLabel = (JLabel) clientInfo.get(1);
        if (status == STATUS_WAITING) {
          statusLabel.setText("Waiting");
          statusLabel.setForeground(Color.red);
        } else if (status == STATUS_CONNECTED) {
          statusLabel.setText("Connected");
          statusLabel.setForeground(new Color(39, 198, 42));
        } else if (status == STATUS_DROPPED) {
          statusLabel.setText("Dropped");
          statusLabel.setForeground(Color.black);
        } else if (status == STATUS_INVALID) {
          statusLabel.setText("Invalid");
          statusLabel.setForeground(new Color(110, 40, 40));
        }
        // The status code is replaced at index 3 so the slot layout stays fixed. A code matching
        // none of the four constants is still stored, but the label is left unchanged.
        clientInfo.remove(3);
        clientInfo.add(3, new Integer(status));
      }

      /**
       * returns Status of a particular client
       * @param clientSlot, int location of this client in this ClientList
       * @return int status of this client
       */
      public int getStatus(int clientSlot) {
        Vector vect = (Vector) clients.get(clientSlot);
        return ((Integer) vect.get(3)).intValue();
      }

      /**
       * sets name of a client
       * @param client int location of this client in the ClientList
       * @param name String name of a client
       */

      public void setName(int client, String name) {
        Vector clientInfo = (Vector) clients.get(client);
        JLabel clientName = (JLabel) clientInfo.get(0);
        clientName.setText(name);

      }

      /**
       * checks that no client is still waiting or invalid
       * @return boolean true when no client is waiting or invalid, false otherwise
       */
      public boolean checkDoneStatus(int numClients) {
        // Returns at the first waiting or invalid slot, so at most one message is shown. Connected
        // and dropped slots both pass, and an empty list returns true.
        for (int i = 0; i < clients.size(); i++) {
          int status = getStatus(i);
          if (status == STATUS_WAITING) {
            if (!ServerVariables.integratedTest) {
              JOptionPane.showMessageDialog(null,
                  "Server is still waiting for some clients - either drop them or continue waiting",
                  "Network Error",
                  JOptionPane.ERROR_MESSAGE);
            }
            return false;
          } else if (status == STATUS_INVALID) {
            if (!ServerVariables.integratedTest)
              JOptionPane.showMessageDialog(null,
                  "Invalid clients must be dropped before continuing",
                  "Invalid Clients",
                  JOptionPane.ERROR_MESSAGE);
            return false;
          }
        }
        return true;
      }

      /**
       * Drops client when Drop button pressed has an ID associated with it
       * Drop Button event
       * @param evt ActionEvent generated by button press
       */
      private void DropButtonAction(ActionEvent evt) {
        int dropID = -1;
        try {
          JButton dropButton = (JButton) evt.getSource();
          int status = STATUS_WAITING;
          for (int i = 0; i < clients.size(); i++) {
            JButton button = (JButton) ( (Vector) clients.get(i)).get(2);
            if (button == dropButton) {
              dropID = i;
              status = getStatus(i);
            }
          }

          // A slot still waiting is a holder with no client. Dropping it reduces the total, so the
          // prompt shows numClients - 1; for example, 5 becomes 4. Its button is then disabled so
          // the holder cannot be dropped twice.
          if (status == STATUS_WAITING) {
            int result = JOptionPane.showConfirmDialog(null,
                "Drop this client holder entirely, reducing total number of clients to " +
                (numClients - 1) + "?",
                "Confirm Drop", JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.NO_OPTION)
              return;
            dropButton.setEnabled(false);
          } else {
            int result = JOptionPane.showConfirmDialog(null,
                "Drop this client from the experiment?", "Drop Confirm",
                JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.NO_OPTION) {
              return;
            }
          }

          // Only the authenticator is told the slot index; this method does not change the slot's
          // status itself.
          auth.dropClient(dropID);

          log.debug("AuthView notified ServerAuthenticator to drop client " +
                    dropID);

        } catch (Exception e) {
          log.error("Failed to drop client with Drop ID " + dropID +
                    MSConstants.newline + e);
        }
      }

      /**
       * Executed upon Cancel button press.  Cancels authentication
       * @param evt ActionEvent generated by button press
       */
      private void CancelButtonAction(ActionEvent evt) {//GEN-FIRST:event_CancelButtonAction
        try {
          auth.cancelAuthentication();
        } catch (Exception e) {
          log.error("Failed to send a cancellation message to the Server Mail Authenticator");
        }
      }

      /**
       * Executed upon Done button press. Confirms the clients with the authenticator
       * @param evt ActionEvent generated by button press
       */
      private void DoneButtonAction(ActionEvent evt) { //GEN-FIRST:event_DoneButtonAction
        // The authenticator is not gated on checkDoneStatus here, and evt is never read, which is
        // why submitIfTesting can pass null.
        try {
          auth.confirmClients();
        } catch (Exception e) {
          log.error("Failed to send a confirmation message to the Server Mail Authenticator");
        }
      }//GEN-LAST:event_DoneButtonAction

      public void setNumClients(int numClients) {
        this.numClients = numClients;
      }
/**
 * Status codes stored at index 3 of each slot and compared in setStatus, getStatus and
 * checkDoneStatus.
 */
public static int STATUS_INVALID = 0;
public static int STATUS_CONNECTED =1;
public static int STATUS_WAITING =2;
public static int STATUS_DROPPED =3;

private int numClients;
private Vector clients;

private ServerAuthenticator auth;

public int getNumClients() {
  return numClients;
}

    /**
     * @param args the command line arguments
     */
    public static void main (String args[]) {
    }

      /**
       * Centers this AuthStatusView on Screen
       */
      public void centerOnScreen() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = this.getSize();

        // Places the window's centre at the screen's centre. For example, a 1280x1024 screen with
        // a 400x500 window gives the location (440, 262).
        int iCenterX = screen.width / 2;
        int iCenterY = screen.height / 2;

        this.setLocation(iCenterX - window.width / 2,
                         iCenterY - window.height / 2);
      }

      private static Category log = Category.getInstance(AuthStatusView.class);

}
