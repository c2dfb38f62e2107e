package edu.prilaZo.sselCassel.jdbc;

import com.javaexchange.dbConnectionBroker.DbConnectionBroker;

import edu.prilaZo.sselCassel.util.Constants;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * <code>SQLManager</code> manages a pool of connections that are shared among its callers.
 */

public class SQLManager  {
	
    /**
     * Bad database connection id
     */
    public static final int BAD_CONN_ID = -2;
    
    /** 
     * The Log4j Category instance that allows for logging events.
     * It is a reference to a default logger, with this classname,
     * quick and dirty.
     */
    private static Category log = Category.getInstance(SQLManager.class);
    
    /**
     * Database connection shutdown time
     */    
    private static final int SHUTDOWNTIME = 50;
    
    
    /*** Database connection fields ***/

    /**
     *  database driver info
     */
    private static String dbDriver    = "org.gjt.mm.mysql.Driver";
    private static String dbServer    = "jdbc:mysql://localhost:3306/test";
    private static String dbLogin     = "test";
    private static String dbPassword  = "PASSWORD_PLACEHOLDER";       
    private static int    minConns    = 2;
    private static int    maxConns    = 20;
    private static double maxConnTime = 1.0;
    private static String dbLogFile   = "db.log";

    // database connection/broker-related fields
    private static DbConnectionBroker dbBroker = null;
    private static Properties         properties = null;
    
    // status reported by ping()
    private static int status = Constants.SERVICE_NOT_READY;

  
    // Singleton pattern
    private static SQLManager sqlMgr;

    //-------------- Constructors--------------

    /**
     * Loads the settings and creates the connection pool
     */
    private SQLManager(Properties props) {
    	
        loadProperties(props);

        if (dbBroker == null) {

            try {

                dbBroker = new DbConnectionBroker(dbDriver, dbServer, dbLogin, dbPassword,
                                                  minConns, maxConns, dbLogFile, maxConnTime);

                if (log.isDebugEnabled()) {
                    log.debug("Establishing a data connection pool, with the following parameters-- "
                              + Constants.LINESEP + "\tdb driver: " + dbDriver
                              + Constants.LINESEP + "\tdb server: " + dbServer
                              + Constants.LINESEP + "\tdb login: " + dbLogin);
                }
            
                // no problem!
                status = Constants.OK;
            
            } catch (IOException e) {
                log.error("Failed to instantiate a db broker: " + e);
            }
            
        }
        
    }
    
    // Singleton pattern to get the SQLManager instance
    public static SQLManager getSQLManager(Properties props) {
        return (sqlMgr == null ?
                sqlMgr = new SQLManager(props) 
                : sqlMgr );
    }
    public static SQLManager getSQLManager() {
        return (sqlMgr == null ? 
                sqlMgr = new SQLManager(null) 
                : sqlMgr);
    }

    /**
     * load db properties of the SQLManager
     */
    private static void loadProperties(Properties props) {

        // use default values
        if (props == null) {
            log.info("Using default values to configure SQLManager.");
            props = new Properties();
        }

        // check database-related initialization parameters
        String value = props.getProperty("dbDriver");
        if (value != null) dbDriver = value;

        value = props.getProperty("dbServer");
        if (value != null) dbServer = value;

        value = props.getProperty("dbLogin");
        if (value != null) dbLogin = value;

        value = props.getProperty("dbPassword");
        if (value != null) dbPassword = value;

        value = props.getProperty("dbLogFile");
        if (value != null) dbLogFile = value;

        value = props.getProperty("minConns");
        if (value != null) {
            int c = -1;
            try {
                c = Integer.parseInt(value);
            } catch ( NumberFormatException e ) {}
            if (c > 0) minConns = c;
        }

        value = props.getProperty("maxConns");
        if (value != null) {
            int c = -1;
            try {
                c = Integer.parseInt(value);
            } catch ( NumberFormatException e ) {}
            if (c > 0) maxConns = c;
        }
        
        // save the current settings (so that other objects can cache the SQLManager object but
        // check on its current status/properties)
        properties = new Properties();
        properties.setProperty("dbDriver", dbDriver);
        properties.setProperty("dbServer", dbServer);
        properties.setProperty("dbLogin", dbLogin);
        properties.setProperty("dbPassword", dbPassword);
        properties.setProperty("dbLogFile", dbLogFile);
        properties.setProperty("minConns", Integer.toString(minConns));
        properties.setProperty("maxConns", Integer.toString(maxConns));

    } // end of loadProperties
        
    /**
     * Gets a database connection
     * 
     * @return     database connection object
     */
    public Connection getConnection() {
        if (status == Constants.OK)
            return dbBroker.getConnection();
        else
            return null;
    }
    
    /**
     * Releases all connections in a connection pool
     * 
     * @throws     java.sql.SQLException
     */
    public void cleanup() throws SQLException {
        if (status == Constants.OK)
            dbBroker.destroy(SHUTDOWNTIME);
    }    

    /**
     * Releases a database connection (return it back to the pool of connections)
     */
    public String freeConnection(Connection conn) {
        if (status == Constants.OK)
            return dbBroker.freeConnection(conn);
        else
            return  "Failed to free connection object: " + String.valueOf(conn)
                + " to the pool, as the SQLManager is not available!";
    }

    /**
     * Determines the internal id of a database connection
     */
    public int getConnectionId(Connection conn) {
        if (status == Constants.OK) 
            return dbBroker.idOfConnection(conn);
        else
            return BAD_CONN_ID;
    }

    /**
     * Frees and destroys a SQLManager instance
     */
    public void destroy() throws SQLException {
        cleanup();
    }

    /**
     * Returns the properties of a SQLManager instance
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * Used to test whether the SQLManager is actively managing a pool of database connection
     *
     */
    public int ping() {
        return status;
    }

    /**
     * Test whether SQLManager use a pool of database connection
     *
     */
    public static void main(String[] args) {
        
        // a valid test
        Properties properties = new Properties();
        properties.setProperty("dbDriver", "org.gjt.mm.mysql.Driver");
        properties.setProperty("dbServer", "jdbc:mysql://localhost:3306/test");
        properties.setProperty("dbLogin", "test");
        properties.setProperty("dbPassword", "PASSWORD_PLACEHOLDER");
        
        properties.setProperty("dbLogFile", "db.log");
        properties.setProperty("minConns", Integer.toString(2));
        properties.setProperty("maxConns", Integer.toString(5));
        
        SQLManager sm = getSQLManager(properties);

                
        int max = 100;
        
        System.out.println("*** Sequential test *** ");        
        long b = System.currentTimeMillis();
        
        try {

            for (int i = 0; i < max; i++) {
                
                Connection conn = sm.getConnection();
                System.out.println("Obtain connection: " + sm.getConnectionId(conn));
                
                PreparedStatement ps = conn.prepareStatement("select now()");
                ResultSet rs = ps.executeQuery();
                
                rs.next();
                System.out.println(i + ": show time query result-- " + rs.getString(1));
                
                rs.close();
                ps.close();
                System.out.println(sm.freeConnection(conn));
            }
            
            // cleanup
            sm.destroy();
            
            System.out.println("Time used: " + (System.currentTimeMillis() - b) 
                               + " to finish " + max + " number of queries");
            
            System.out.println("*** End of Sequential test ***");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    } // end of main

} // end of SQLManager class
