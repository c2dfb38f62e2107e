package edu.prilaZo.sselCassel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Properties;

import junit.framework.TestCase;

public class CasselPropsTest extends TestCase {

    /** main loads casselWeb.properties from the class path; the settings answer and save to the file. */
    public void testMainLoadsAnswersAndSaves() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            CasselProps.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString(), buf.toString().indexOf("Database Server URL: jdbc:mysql://localhost:3306/casselWeb") >= 0);

        CasselProps cp = CasselProps.getCasselProps(null);
        assertEquals("none", cp.getProperty("noSuchKey", " none "));
        File saved = new File("casselWeb.properties");
        try {
            cp.setProperty("lastRun", "yes");
            cp.updateProperties();
            Properties p = new Properties();
            FileInputStream in = new FileInputStream(saved);
            p.load(in);
            in.close();
            assertEquals("yes", p.getProperty("lastRun"));
            assertEquals(cp.getProperty("adminEmail"), p.getProperty("adminEmail"));
        } finally {
            saved.delete();
        }
    }
}
