package edu.prilaZo.sselCassel.projects.multistage.server.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Parameters;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import junit.framework.TestCase;

/**
 * Loads a parameters file into the stand-alone editor (needs a display). Game type Test has the
 * test stand-in control, so TestVerifier checks its params.
 */
public class ParamViewTest extends TestCase {

    public void testLoadShowsErrors() throws Exception {
        File file = File.createTempFile("params", ".txt");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("# two matches\nexp.id=1\nnumOfMatches=2\nmatch.0.type=Test\nmatch.0.groupSize=2\n"
                + "match.0.stringTestParameter = <b a=\"#1\">\nmatch.0.intTestParameter=#1\n"
                + "match.1.type=Test\nmatch.1.groupSize=two\nmatch.1.stringTestParameter=abc\n");
        writer.close();

        ParamView view = new ParamView();
        Parameters params = view.load(file);
        // load queues the display, which queues the error pane
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        try {
            assertTrue(params.containsErrors());
            assertFalse(view.checkErrors());

            String text = view.doc.getText(0, view.doc.getLength());
            assertEquals(Color.magenta, StyleConstants.getForeground(attributes(view, text, "# two matches")));
            assertTrue(StyleConstants.isBold(attributes(view, text, "match.0.type=Test")));
            // a value keeps its '=', and a '#' inside a line does not make it a comment
            assertEquals(Color.blue, StyleConstants.getForeground(attributes(view, text, "match.0.stringTestParameter=<b a=\"#1\">")));
            assertEquals(Color.red, StyleConstants.getBackground(attributes(view, text, "match.0.intTestParameter=#1")));
            assertEquals(Color.red, StyleConstants.getBackground(attributes(view, text, "match.1.groupSize=two")));

            String errors = view.errorDoc.getText(0, view.errorDoc.getLength());
            assertTrue(errors, errors.startsWith("Found 2 Errors"));
            assertTrue(errors, errors.indexOf("intTestParameter must have an integer value.") > 0);
            assertTrue(errors, errors.indexOf("The group size for match 1  must be specified as a positive integer") > 0);
        } finally {
            view.dispose();
        }
    }

    private AttributeSet attributes(ParamView view, String text, String line) {
        int offset = text.indexOf(line + "\n");
        assertTrue(line, offset >= 0);
        return view.doc.getCharacterElement(offset).getAttributes();
    }
}
