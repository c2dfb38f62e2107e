package edu.prilaZo.sselCassel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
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

    /** A file found only under the propHome directory is the one updateProperties saves to. */
    public void testUpdateSavesToFileUnderPropHome() throws Exception {
        File home = File.createTempFile("propHome", "");
        home.delete();
        home.mkdir();
        File file = new File(home, "homeOnly.properties");
        Properties init = new Properties();
        init.setProperty("adminEmail", "admin@example.org");
        FileOutputStream out = new FileOutputStream(file);
        init.store(out, null);
        out.close();
        Field single = CasselProps.class.getDeclaredField("casselProps");
        single.setAccessible(true);
        single.set(null, null);
        System.setProperty("propHome", home.getPath());
        try {
            CasselProps cp = CasselProps.getCasselProps("homeOnly.properties");
            assertEquals("admin@example.org", cp.getProperty("adminEmail"));
            cp.setProperty("lastRun", "yes");
            cp.updateProperties();
            Properties p = new Properties();
            FileInputStream in = new FileInputStream(file);
            p.load(in);
            in.close();
            assertEquals("yes", p.getProperty("lastRun"));
            assertEquals("admin@example.org", p.getProperty("adminEmail"));
        } finally {
            single.set(null, null);
            System.getProperties().remove("propHome");
            new File("homeOnly.properties").delete();
            file.delete();
            home.delete();
        }
    }
}
