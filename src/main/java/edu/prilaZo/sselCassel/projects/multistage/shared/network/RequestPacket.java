/*
 * Holds a request type and two Information objects as a plain Serializable value, so RMI can pass
 * it as a copy through the Request and Response interfaces.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.io.Serializable;

/**
 *	Serializable packet holding a request type together with system
 *	and game information objects.
 */

public class RequestPacket implements Serializable {
    private int type;
    /**
     * Both fields are serialized with the packet, so an Information that cannot be serialized
     * makes the whole packet fail.
     */
    private Information sysInfo, gameInfo;

    /**
     * Both info objects start as fresh empty instances, so the getters return non-null until a
     * setter is given null.
     */
    public RequestPacket(int type) {
	this.type = type;
	this.gameInfo = new Information();
	this.sysInfo  = new Information();
    }

    public void setType(int type) {
	this.type = type;
    }

    public int getType() {
	return type;
    }

    public void setGameInfo(Information gameInfo) {
	this.gameInfo = gameInfo;
    }

    public Information getGameInfo() {
	return gameInfo;
    }

    public Information getSystemInfo() {
	return sysInfo;
    }

    public void setSystemInfo(Information sysInfo) {
	this.sysInfo = sysInfo;
    }
}
