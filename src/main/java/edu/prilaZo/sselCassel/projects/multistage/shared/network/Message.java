package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* Remote interface for a message object. These are sent between the client and server
* (and also between clients) to communicate. It has constants defined for the possible
* sources of a message, and get/set methods for the message text, an attached object,
* the message type, the source and a message packet.
*/

public interface Message extends Remote
{
  /**
   * Source codes are all negative, so zero and positive source values remain free for other
   * senders.
   */
  public static final int SYSTEM_SOURCE    = -1;
  public static final int SERVER_SOURCE    = -2;
  public static final int EXTENSION_SOURCE = -3;
  
  /**
   * Every getter and setter is a remote call, so each one can fail with RemoteException.
   */
  public String getMessage() throws RemoteException;
  public void setMessage(String s) throws RemoteException;
  
  public Object getObject() throws RemoteException;
  public void setObject(Object o) throws RemoteException;

  public int getType() throws RemoteException;
  public void setType(int i) throws RemoteException;
  
  public int getSource() throws RemoteException;
  public void setSource(int i) throws RemoteException;
  
  public MessagePacket getMessagePacket() throws RemoteException;
  public void setMessagePacket(MessagePacket m) throws RemoteException;
}
