package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Exported ping object. Status 0 asks the client for its pinger, 1 is the client's live pinger
 * (the server calls getStatus() on it remotely), 2 stops the client's ping receiver.
 */
public class GamePingPacket extends UnicastRemoteObject implements PingPacket {
    private int status;

    public GamePingPacket(int status) throws RemoteException {
        super();
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
