package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* Remote interface for a PingPacket object. These are sent between the client and server
* (and also between clients) to check if they are alive.
*/

public interface PingPacket extends Remote
{
  /**
   * Each call here is a remote round trip and may throw RemoteException.
   */
  public void setStatus(int i) throws RemoteException;
  public int getStatus() throws RemoteException;

}
