/*
 * Runs fifty sequential "select now()" queries through the shared SQLManager pool and prints each
 * connection's pool id with the returned time. The driver, server, login, password and log file
 * come from explicit properties, while minConns and maxConns are left unset, so SQLManager keeps
 * its defaults of 2 and 20. Each pass returns its connection to the pool in a finally block, so
 * the loop reuses pooled connections.
 */
package edu.prilaZo.sselCassel.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * A default test class for the <code>SQLManager</code> class
 * 
 */
public class SQLManagerTester { 

    public static void main(String[] args) { 

    	Properties props = new Properties();

        String dbDriver    = "org.gjt.mm.mysql.Driver";
        String dbServer    = "jdbc:mysql://localhost:3306/casselWeb";
        String dbLogin     = "mysql";
        String dbPassword  = "PASSWORD_PLACEHOLDER";       
        String dbLogFile    = "d:\\opt\\casselWeb\\logs\\test-db.log";
        
        // check database-related initialization parameters
        props.setProperty("dbDriver", dbDriver);                                                
        props.setProperty("dbServer", dbServer);                          
        props.setProperty("dbLogin", dbLogin);
        props.setProperty("dbPassword", dbPassword);
        props.setProperty("dbLogFile", dbLogFile);
        	

        // Only the first getSQLManager call in a JVM builds the manager and reads props; if the
        // broker cannot be created, status stays not OK and getConnection below returns null.
        SQLManager sqlMgr = SQLManager.getSQLManager(props);
        Connection conn = null;
        Statement stmt = null;
        
        for (int i = 0; i < 50; ++i) {   


        	try {

                conn = sqlMgr.getConnection();

                // Returns the broker's id for this connection, or BAD_CONN_ID (-2) when the
                // manager's status is not OK.
                int thisConnection = sqlMgr.getConnectionId(conn);

                System.out.println("Using connection "+thisConnection+" from connection pool");
            
                stmt = conn.createStatement();
                ResultSet rset = stmt.executeQuery("select now()");
            
                while (rset.next())
                System.out.println("Time queried from the Database is "+rset.getString(1) + " : " + i);
            
            
            
            
            } catch (SQLException e) {
                // Only SQLException is caught, so any other exception thrown in the try block
                // leaves the loop after the finally block runs.
                System.out.println("&lti>&ltb>Error code:</b> "+e+"</i>");
			} finally {
                try {
                    if(stmt != null) stmt.close();
                } catch (SQLException e) { }
                
                // The status string from freeConnection is dropped; when the manager is not OK it
                // only builds a message and the broker is not touched.
                sqlMgr.freeConnection(conn);
        	}
            
        }
        
    } // end of main()
 
} //end of class
