/*
 * Stand-in for the outside library class com.javaexchange.dbConnectionBroker.DbConnectionBroker
 * (a JDBC connection pool that no package registry serves). Written for this project from its one
 * caller, edu.prilaZo.sselCassel.jdbc.SQLManager, with only the members it calls: a small working
 * pool that opens connections through the named JDBC driver and logs to the named file.
 */
package com.javaexchange.dbConnectionBroker;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DbConnectionBroker {

    private final String dbServer, dbLogin, dbPassword;
    private final int maxConns;
    private final long maxConnMillis;
    private final PrintWriter log;
    private final ArrayList conns = new ArrayList(); // every open connection; index is its id
    private final ArrayList free = new ArrayList();  // idle ones
    private final ArrayList born = new ArrayList();  // Long open time of each connection

    /**
     * Loads the driver, opens the log file and minConns connections.
     * maxConnTime is the age in days after which a freed connection is closed and replaced.
     */
    public DbConnectionBroker(String dbDriver, String dbServer, String dbLogin, String dbPassword,
                              int minConns, int maxConns, String logFileString, double maxConnTime)
        throws IOException {
        this.dbServer = dbServer;
        this.dbLogin = dbLogin;
        this.dbPassword = dbPassword;
        this.maxConns = Math.max(maxConns, 1);
        this.maxConnMillis = (long) (maxConnTime * 86400000L);
        log = new PrintWriter(new FileWriter(logFileString, true), true);
        try {
            Class.forName(dbDriver);
            for (int i = 0; i < minConns && i < this.maxConns; i++) {
                free.add(open());
            }
        } catch (Exception e) {
            log("cannot open connections: " + e);
            throw new IOException("DbConnectionBroker: " + e);
        }
    }

    private Connection open() throws SQLException {
        Connection c = DriverManager.getConnection(dbServer, dbLogin, dbPassword);
        int i = conns.indexOf(null);
        if (i < 0) {
            conns.add(c);
            born.add(null);
            i = conns.size() - 1;
        } else {
            conns.set(i, c);
        }
        born.set(i, new Long(System.currentTimeMillis()));
        log("opened connection " + i + " to " + dbServer);
        return c;
    }

    private void log(String s) {
        log.println(new Date() + " " + s);
    }

    /** Hands out an idle connection, opening one while fewer than maxConns exist, else waits. */
    public synchronized Connection getConnection() {
        try {
            while (free.isEmpty()) {
                if (conns.size() - count(null) < maxConns) return open();
                wait();
            }
            return (Connection) free.remove(free.size() - 1);
        } catch (Exception e) {
            log("getConnection failed: " + e);
            return null;
        }
    }

    private int count(Object o) {
        int n = 0;
        for (int i = 0; i < conns.size(); i++) if (conns.get(i) == o) n++;
        return n;
    }

    /** Returns a connection to the pool, replacing it if it has grown older than maxConnTime. */
    public synchronized String freeConnection(Connection conn) {
        int id = idOfConnection(conn);
        if (id < 0) return "Connection " + conn + " is not in the pool";
        try {
            if (System.currentTimeMillis() - ((Long) born.get(id)).longValue() > maxConnMillis) {
                conn.close();
                conns.set(id, null);
                log("closed aged connection " + id);
            } else {
                free.add(conn);
            }
        } catch (SQLException e) {
            log("closing connection " + id + " failed: " + e);
        }
        notifyAll();
        return "Connection " + id + " returned to the pool";
    }

    /** Pool index of a connection, or -1. */
    public synchronized int idOfConnection(Connection conn) {
        return conn == null ? -1 : conns.indexOf(conn);
    }

    /** Waits up to millis for handed-out connections to come back, then closes all of them. */
    public synchronized void destroy(int millis) throws SQLException {
        long end = System.currentTimeMillis() + millis;
        try {
            for (long left = millis; free.size() < conns.size() - count(null) && left > 0;
                 left = end - System.currentTimeMillis()) {
                wait(left);
            }
        } catch (InterruptedException e) {}
        for (int i = 0; i < conns.size(); i++) {
            if (conns.get(i) != null) ((Connection) conns.get(i)).close();
            conns.set(i, null);
        }
        free.clear();
        log("pool closed");
        log.close();
    }
}
