package edu.prilaZo.sselCassel.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

/** Needs the MariaDB server and the test user that .ci/run sets up. */
public class SQLManagerMainTest extends TestCase {

    /** main runs 100 queries, each on a connection got from and freed to the pool, which reuses them. */
    public void testMainQueriesThroughPool() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            SQLManager.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String s = buf.toString();
        assertTrue(s, s.indexOf("99: show time query result-- ") >= 0);
        assertTrue(s, s.indexOf("*** End of Sequential test ***") >= 0);
        assertEquals(s, 100, s.split("Obtain connection: [01]\\W").length - 1);
    }
}
