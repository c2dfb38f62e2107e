/*
 * Serializable envelope holding an int type code, a payload object and an optional client IP.
 * DataConnection.sendObject writes only instances whose type is DATA or MSG, so an object still at
 * its default CLEAN type must be retyped before sending.
 */
package edu.prilaZo.sselCassel.network;

import java.io.Serializable;

/**
 * <code>DataObj</code> object(s) are sent over a <code>DataConnection</code>
 */
public final class DataObj
    implements Serializable {

    public static final int CLEAN = -1;

    public static final int DATA  =  0;
    public static final int MSG   =  1;

    private String clientIP    = null;
    /**
     * Writing this object to an ObjectOutputStream also serializes this payload, so the payload
     * must itself be serializable.
     */
    private Object data        = null;
    private int    type        = CLEAN;

    public DataObj() {
        // Starts with CLEAN type and null payload and client IP, all of which the setters can
        // change later.
        this(CLEAN, null, null);
    }

    public DataObj(int type, Object data) {
        this(type, data, null);
    }

    public DataObj(int type, Object data, String clientIP) {
        
        this.type        = type;
        this.data        = data;
        this.clientIP    = clientIP;

    }
    
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getClientIP() {
        return clientIP;
    }
    
    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

} // end of DataObj class
