package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A {@link edu.prilaZo.sselCassel.projects.multistage.shared.network.Response Response}
 * whose data is held in a <code>RequestPacket</code>.
 * 
 * @see edu.prilaZo.sselCassel.projects.multistage.shared.network.Response Response
 */
public class GameResponse extends UnicastRemoteObject implements Response {

  /*
   * A RemoteServer describes the server-side semantics of a remote object implementation. This
   * class provides default implementations of the equals, hashCode, and toString methods from class
   * Object, such that two remote object stubs for the same remote object compare equal to one
   * another and remote object stubs that refer to different remote objects compare not equal.
   * Subclasses of RemoteServer implement specific remote reference semantics. The
   * UnicastRemoteObject class implements remote reference semantics for a unicast, non-replicated
   * remote object.
   */

  private RequestPacket packet;
  
  /**
   * Constructs a <code>GameResponse</code> with the specified <em>type</em>.
   *
   * @param type  the type of the new packet
   */
  public GameResponse(int type) throws RemoteException {
    packet = new RequestPacket(type);
  }
  /**
   * Sets the <code>RequestPacket</code> associated with this <code>GameResponse</code> to be
   * the specified <code>packet</code>.
   * 
   * @param packet
   *          the new <code>RequestPacket</code> for this <code>GameResponse</code>
   */
  public void setRequestPacket(RequestPacket packet) {
    this.packet = packet;
  }

  /**
   * Gets the <code>RequestPacket</code> associated with this <code>GameResponse</code>.
   */
  public RequestPacket getRequestPacket() {
    return packet;
  }

  /**
   * Sets the <code>Information</code> associated with this <code>GameResponse</code> to the
   * specified <code>info</code>.
   */
  public void setInformation(Information info) {
    packet.setGameInfo(info);
  }

  /**
   * Gets the <code>Information</code> associated with this <code>GameResponse</code>.
   */
  public Information getInformation() {
    return packet.getGameInfo();
  }
  /**
   * Sets the <em>type</em> associated with this <code>GameResponse</code>.
   */
  public void setType(int type) {
    packet.setType(type);
  }

  /**
   * Gets the type associated with this <code>GameResponse</code>.
   */
  public int getType() {
    return packet.getType();
  }


}
