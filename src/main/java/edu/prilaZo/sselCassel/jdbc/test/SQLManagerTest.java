/*
 * JUnit 3 tests check that SQLManager starts its pool and serves working connections. setUp runs
 * before each test method and passes the same properties to getSQLManager. That call is a
 * singleton lookup, so only the first call builds the pool and later calls return that instance.
 * testConnInitization borrows and returns one connection after a ping. testAccessTestDB also runs
 * a query, with nested finally blocks that release the result set, the statement and the
 * connection even when an assertion or the query fails.
 */
package edu.prilaZo.sselCassel.jdbc.test;

import edu.prilaZo.sselCassel.jdbc.SQLManager;
import edu.prilaZo.sselCassel.util.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * A default test class for the <code>SQLManager</code> class
 *
 */
public class SQLManagerTest extends TestCase {

    /**
     * setUp rewrites these statics before every test, so both test methods see the same manager.
     */
    private static Properties props;
	private static SQLManager sqlMgr;

    private static String dbDriver    = "org.gjt.mm.mysql.Driver";
    private static String dbServer    = "jdbc:mysql://db.example:3306/test";
    private static String dbLogin     = "test";
    private static String dbPassword  = "PASSWORD_PLACEHOLDER";       
    private static String dbLogFile   = "test-db.log";
	
	/**
	 * For test a <code>SQLManager</code> instance
	 */
	public SQLManagerTest(String testName) {
		super(testName);
	}
	
	/*
	 * Runs the test suite
	 */
	public static void main(String[] args) {
		TestRunner.run(suite());
	}
	/*
	 * For setting up the unit test
	 */	
	public static Test suite() {
		// A suite built from the class runs every public method whose name starts with "test",
		// here the two methods below.
		TestSuite suite = new TestSuite(SQLManagerTest.class);
		return suite;
	}

    protected void setUp() {

		props = new Properties();
        
        // check database-related initialization parameters
        props.setProperty("dbDriver", dbDriver);
        props.setProperty("dbServer", dbServer);                         
        props.setProperty("dbLogin", dbLogin);
        props.setProperty("dbPassword", dbPassword);
        props.setProperty("dbLogFile", dbLogFile);
        
        // After the first call this returns the existing instance, so these props configure the
        // pool only once per JVM.
        sqlMgr = SQLManager.getSQLManager(props);

    }

    public void testConnInitization() throws Exception {
        
        Assert.assertNotNull("SQLManager Test-- asserts SQLManager is not null", sqlMgr);
        // ping returns the manager's status, which becomes OK only when the connection broker was
        // created without an IOException.
        Assert.assertEquals("SQLManager Test-- pings SQLManager", sqlMgr.ping(), Constants.OK);
        
        Connection conn = sqlMgr.getConnection();
        // getConnection returns null whenever status is not OK, so this also fails when the pool
        // never started.
        Assert.assertNotNull("SQLManager Test-- gets a connection", conn);
        sqlMgr.freeConnection(conn);

    } // end of testConnInitization()

    public void testAccessTestDB() throws Exception {
        
        Assert.assertEquals("SQLManager Test-- pings SQLManager", sqlMgr.ping(), Constants.OK);
        
        Connection conn = sqlMgr.getConnection();
        Assert.assertNotNull("SQLManager Test-- gets a connection", conn);

        try {
            // Each resource gets its own finally block, closing in reverse order of opening:
            // result set, then statement, then connection.
            PreparedStatement pstmt =
                conn.prepareStatement("select * from subjects");
            try {
                ResultSet rsltSet = pstmt.executeQuery();
                try {
                    Assert.assertNotNull("SQLManager Test-- sends a query and gets a resultset instance back", rsltSet);
                } finally {
                    rsltSet.close();
                }
            } finally {
                pstmt.close();
            }
        } finally {
            sqlMgr.freeConnection(conn);
        }

    } // end of testAccessTestDB()

} // end of SQLManagerTest class
