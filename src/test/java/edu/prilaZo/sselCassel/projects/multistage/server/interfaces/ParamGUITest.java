package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * Fills the parameters form (needs a display), saves it and reads the file back with Parameters.
 */
public class ParamGUITest extends TestCase {

    public void testSavedFormParses() throws Exception {
        final File file = File.createTempFile("paramgui", ".txt");
        file.deleteOnExit();
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ParamGUI gui = new ParamGUI();
                try {
                    assertTrue(gui.gameTypes.contains("Test") && gui.gameTypes.contains("TwoMouse")
                            && gui.gameTypes.contains("ReverseReasoning"));
                    gui.setNumMatches(3);
                    MatchParamTab tab = gui.getTab(0);
                    tab.GameTypeBox.setSelectedItem("Test");
                    tab.GroupSizeBox.setSelectedItem(new Integer(2));
                    set(tab, "maxRounds", "4");
                    set(tab, "stringTestParameter", "abc");
                    set(tab, "preserve", "true");
                    set(tab, "intTestParameter", "5");
                    tab.RepetitionsBox.setSelectedItem(new Integer(2));
                    assertEquals(0, gui.getTab(1).getRepetitionOf());

                    MatchParamTab last = gui.getTab(2);
                    // A real game: the required TwoMouse values are written, optional ones when ticked
                    last.GameTypeBox.setSelectedItem("TwoMouse");
                    last.GroupSizeBox.setSelectedItem(new Integer(2));
                    set(last, "maxRounds", "2");
                    set(last, "stateHeaders", "A,B");
                    set(last, "payoffGrid.0", "8,2");
                    set(last, "payoffGrid.1", "1,7");
                    set(last, "noDealPayoff", "4");
                    gui.save(file);
                } catch(Exception e) {
                    failure[0] = e;
                } finally {
                    gui.dispose();
                }
            }
        });
        if(failure[0] != null) {
            throw failure[0];
        }

        Parameters params = new Parameters(file);
        assertFalse(params.containsErrors());
        assertEquals(3, params.getNumMatches());
        Match rep = (Match) params.getMatches().get(1);
        assertEquals("Test", rep.getGameType());
        assertEquals(4, rep.getNumRounds());
        assertTrue(rep.getPreserve());
        assertEquals("TwoMouse", ((Match) params.getMatches().get(2)).getGameType());
        assertEquals("5", ((Hashtable) params.getParamValues().get(new Integer(1))).get("intTestParameter"));
        Hashtable twoMouse = (Hashtable) params.getParamValues().get(new Integer(2));
        assertEquals("A,B", twoMouse.get("stateHeaders"));
        assertEquals("4", twoMouse.get("noDealPayoff"));
        assertNull(twoMouse.get("eraseOnMouseExit"));
    }

    /** Sets the value of the named param and includes it. */
    private static void set(MatchParamTab tab, String name, String value) {
        Vector panels = tab.getPanelGroup();
        for(int i = 0; i < panels.size(); i++) {
            ParamPanel panel = (ParamPanel) panels.get(i);
            if(panel.getParam().getParamName().equals(name)) {
                panel.setValue(value);
                panel.setIncluded();
                return;
            }
        }
        fail("No param " + name);
    }
}
