/*
 * Remote object that implements Request and keeps all of its state in one RequestPacket,
 * delegating every getter and setter to it. The super() constructor of UnicastRemoteObject exports
 * the object, which is why construction can throw RemoteException.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class GameRequest extends UnicastRemoteObject implements Request { 

  private RequestPacket packet;

  public GameRequest ( int type ) throws RemoteException { 
    super ( );
    // Starts with a packet of the given type; every accessor below reads or writes this packet.
    packet = new RequestPacket ( type );
  } 

  public void setGameInfo ( Information information ) {
    packet.setGameInfo ( information );
  }

  public Information getGameInfo ( ) {
    return packet.getGameInfo ( );
  }

  public void setSystemInfo ( Information information ) {
    packet.setSystemInfo ( information );
  }

  public Information getSystemInfo ( ) {
    return packet.getSystemInfo ( );
  }

  public void setRequestPacket ( RequestPacket packet ) {
    // Replaces the packet used by every accessor. Passing null makes later accessor calls throw
    // NullPointerException.
    this.packet = packet;
  }

  public RequestPacket getRequestPacket ( ) {
    return packet;
  }

  public int getType ( ) {
    return packet.getType ( );
  }

  public void setType ( int type ) {
    packet.setType ( type );
  }

  /**
   * Marks the request only through its type; the game and system information in the packet stay
   * unchanged.
   */
  public void invalidate ( ) {
    packet.setType ( INVALIDATED_REQUEST );
  } 

}
