package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/***
 * Object to be sent over the network
 */
public class GameMessage extends UnicastRemoteObject implements Message {
    private MessagePacket packet;
    
    /** Creates a blank, new GameMessage*/
    public GameMessage() throws RemoteException {
        packet=new MessagePacket();
    }
    
    /** Creates a new GameMessage with the fields as specified in the MessagePacket object */
    public GameMessage(MessagePacket packet) throws RemoteException {
        this.packet = packet;
    }
    /** Creates new GameMessage as specified by passed parameters*/
    public GameMessage(String message, int type, int source) throws RemoteException {
        packet=new MessagePacket(message,type,source);
    }
    /** Creates new GameMessage as specified by passed parameters*/
    public GameMessage(Object object, int type, int source) throws RemoteException {
        packet=new MessagePacket(object,type,source);
    }
    
    /** Creates new GameMessage as specified by passed parameters, no source*/
    public GameMessage(Object object, int type) throws RemoteException{
        packet=new MessagePacket(object, type);
    }
    /** Returns the message string of this GameMessage*/
    public String getMessage(){
        return packet.getMessage();
    }
   /** Sets the message string of this GameMessage*/
    public void setMessage(String message){
        packet.setMessage(message);
    }
    
    /** Returns the object of this GameMessage*/
    public Object getObject(){
        return packet.getObject();
    }

    /** Sets the object of this GameMessage*/
    public void setObject(Object object){
        packet.setObject(object);
    }
    
    /** Returns the type of this GameMessage*/
    public int getType(){
        return packet.getType();
    }
    
    /** Sets the type of this GameMessage*/
    public void setType(int type){
        packet.setType(type);
    }
    /** Returns the source of this GameMesage.  In long lists of Message objects, this allows you to know the originator*/
    public int getSource(){
        return packet.getSource();
    }
    
    /** Sets the source of this GameMesage.  In long lists of Message objects, this allows you to know the originator*/
    public void setSource(int source){
        packet.setSource(source);
    }
    
    /** Gets the actual MessagePacket used as an internal data store in this object*/
    public MessagePacket getMessagePacket(){
        return packet;
    }
 
    /** Sets the actual MessagePacket used as an internal data store in this object*/
    public void setMessagePacket(MessagePacket packet){
        this.packet=packet;
    }
}
