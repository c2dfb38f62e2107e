/*
 * Defines the remote contract for a request that carries system and game information, a
 * RequestPacket and an int type code. Every accessor throws RemoteException, so each get or set
 * may be a network round trip rather than a local field access.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *	Remote request carrying system and game information, a request packet
 *	and one of the request types declared below.
 */

public interface Request extends Remote {

    /**
     * Type codes are plain ints numbered 0 through 7 without gaps; setType accepts any int, so
     * nothing in this contract rejects an out-of-range value.
     */
    public static final int INIT_GAME_REQUEST = 0;
    public static final int GAME_REQUEST = 1;
    public static final int UPDATE_ONLY_REQUEST = 2;
    public static final int KILL_MATCH_REQUEST = 3;
    public static final int FIRST_GAME_REQUEST = 4;
    public static final int INVALIDATED_REQUEST = 5;
    public static final int MATCHING_QUESTIONS_REQUEST = 6;
    public static final int DISCONNECT_INTERNAL_REQUEST = 7;

	public void setSystemInfo(Information info) throws RemoteException;

	public Information getSystemInfo() throws RemoteException;

    public void setGameInfo(Information info) throws RemoteException;

	public Information getGameInfo() throws RemoteException;

    public void setRequestPacket(RequestPacket regPack) throws RemoteException;

	public RequestPacket getRequestPacket() throws RemoteException;

	public int getType() throws RemoteException;

	public void setType(int type) throws RemoteException;

	public void invalidate() throws RemoteException;
}
