package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.test.TestControl;
import edu.prilaZo.sselCassel.projects.multistage.test.TestGUI;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Whole sessions in one JVM: TestControl drives ServerAdmin in integrated testing mode with
 * testing-mode clients (authenticate, start game, write output, verify).
 */
public class ServerAdminTest extends TestCase {

    private int expState = -1;

    public void testIntegratedSession() throws Exception {
        Properties out = runSession("session.params", null);
        assertEquals("2", out.getProperty("numOfSubjects"));
        assertEquals("OK", out.getProperty("match.0.round.1.status"));
    }

    /** The operator's End Match stops a 500-round match after a few rounds. */
    public void testEndMatch() throws Exception {
        Properties out = runSession("endmatch.params", "End Match");
        assertEquals("OK", out.getProperty("match.0.round.0.status"));
        assertEquals("UNPLAYED", out.getProperty("match.0.round.499.status"));
    }

    /** The persistence XML keeps the later rounds of a match written round by round. */
    public void testPersistXMLSecondRound() throws Exception {
        Vector matches = ServerVariables.matches;
        Vector clients = ServerVariables.clients;
        File output = File.createTempFile("persist", ".txt");
        try {
            ServerVariables.matches = new Vector();
            ServerVariables.matches.add(new Match(2, 2, null, "ReverseReasoning", 1f, false, 96, null, -1,
                    true, false, "", false, true, false, null, null, false, 0, 1));
            ServerVariables.clients = new Vector();
            PersistWriter writer = new PersistWriter(output);
            writer.writeStateToXML(0, 0);
            writer.writeStateToXML(0, 1);
            assertFalse(ServerVariables.writingOutput);
            Element match = new SAXBuilder().build(new File(output.getPath() + ".xml")).getRootElement().getChild("match");
            assertEquals(2, match.getChildren("round").size());
        } finally {
            ServerVariables.matches = matches;
            ServerVariables.clients = clients;
            String[] files = {"", ".xml", ".pay"};
            for (int i = 0; i < files.length; i++)
                new File(output.getPath() + files[i]).delete();
        }
    }

    /** A match that played no rounds leaves the final XML, HTML and CSV output of the others whole. */
    public void testFinalXMLWithMatchOfNoRounds() throws Exception {
        Vector matches = ServerVariables.matches;
        Vector clients = ServerVariables.clients;
        File paramsFile = ServerVariables.paramsFile;
        boolean integrated = ServerVariables.integratedTest;
        File output = File.createTempFile("final", ".txt");
        try {
            ServerVariables.matches = new Vector();
            int[] rounds = {2, -1}; // the second match sets no count and no client played it
            for (int i = 0; i < rounds.length; i++)
                ServerVariables.matches.add(new Match(rounds[i], 2, null, "ReverseReasoning", 1f, false, 96, null, -1,
                        true, false, "", false, true, false, null, null, false, 0, 1));
            ServerVariables.clients = new Vector();
            ServerVariables.paramsFile = new File("src/test/resources/server/session.params");
            ServerVariables.integratedTest = false;
            new OutputWriter(output).writeStateToXML();
            Element root = new SAXBuilder().build(new File(output.getPath() + ".xml")).getRootElement();
            assertEquals(1, root.getChildren("match").size());
            assertTrue(new File(output.getPath() + ".html").exists());
            assertTrue(new File(output.getPath() + ".csv").exists());
        } finally {
            ServerVariables.matches = matches;
            ServerVariables.clients = clients;
            ServerVariables.paramsFile = paramsFile;
            ServerVariables.integratedTest = integrated;
            String[] files = {"", ".xml", ".html", ".csv"};
            for (int i = 0; i < files.length; i++)
                new File(output.getPath() + files[i]).delete();
        }
    }

    /** Runs a session on one group; clicks the named server button once 3 rounds are played. */
    private Properties runSession(String params, String button) throws Exception {
        TestGUI gui = new TestGUI() {
            public void setState(int test, int state) {
                super.setState(test, state);
                if (test == EXP)
                    expState = state;
            }
        };
        File output = File.createTempFile("session", ".txt");
        TestControl control = new TestControl(gui);
        control.init(1, new File("src/test/resources/server/" + params).getAbsolutePath(), output.getPath());
        Thread run = new Thread(control);
        run.start();
        if (button != null) {
            while (run.isAlive() && (ServerVariables.clients == null
                    || ((ClientData) ServerVariables.clients.get(0)).getNumRounds(0) < 3))
                Thread.sleep(50);
            final AbstractButton b = find(ServerVariables.ui, button);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    b.doClick();
                }
            });
        }
        run.join(90000);
        assertFalse("the session did not finish", run.isAlive());
        assertEquals(TestGUI.PASSED, expState);
        gui.dispose();

        Properties out = new Properties();
        FileInputStream in = new FileInputStream(output);
        out.load(in);
        in.close();
        String[] files = {"", ".pay", ".persist", ".persist.pay"};
        for (int i = 0; i < files.length; i++)
            new File(output.getPath() + files[i]).delete();
        return out;
    }

    private AbstractButton find(Container c, String text) {
        Component[] parts = c.getComponents();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] instanceof AbstractButton && text.equals(((AbstractButton) parts[i]).getText()))
                return (AbstractButton) parts[i];
            if (parts[i] instanceof Container) {
                AbstractButton b = find((Container) parts[i], text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
