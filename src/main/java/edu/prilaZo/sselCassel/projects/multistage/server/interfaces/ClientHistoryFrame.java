/*
 * A dialog that shows one client's history in a ClientHistoryPanel built from ClientData and a
 * name, and appears as soon as it is constructed. update passes fresh data to the panel's rebuild,
 * and closing the window tells ServerVariables.ui to deselect the history button for this dialog
 * before disposing it.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.interfaces.ClientHistoryPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ClientHistoryFrame extends JDialog {

    private ClientHistoryPanel hPanel;

    /** Creates new form ClientHistoryFrame */
    public ClientHistoryFrame(JFrame owner, ClientData cdata, String name) {
        super(owner);
        setTitle("Client History");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });
        // The panel is built once here, so later data changes go through update instead of a new
        // panel.
        hPanel = new ClientHistoryPanel(cdata, name);
        getContentPane().add(hPanel);
        setSize(550, 500);
        // Centering must follow setSize because centerOnScreen reads the current size.
        centerOnScreen();
        setVisible(true);
    }


    public void update(ClientData cdata) {
        hPanel.rebuild(cdata);
    }

    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        ServerVariables.ui.deselectHistoryButton(this);
        dispose();
    }//GEN-LAST:event_exitForm

    public void centerOnScreen() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = this.getSize();

        int iCenterX = screen.width / 2;
        int iCenterY = screen.height / 2;

        // On a 1920x1080 screen the 550x500 dialog lands at (960-275, 540-250) = (685, 290).
        this.setLocation(iCenterX - window.width / 2,
                         iCenterY - window.height / 2);
    }

}
