package edu.prilaZo.sselCassel.projects.multistage.shared.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 *	Remote response carrying a request packet, an information object
 *	and one of the response types declared below.
 */

public interface Response extends Remote {
 
    //Possible responses for this type
    public static final int STANDARD_CLIENT_RESPONSE  = 0;
    /**
     * Further values for setType and getType, following STANDARD_CLIENT_RESPONSE above. Together
     * they cover 0 to 2.
     */
    public static final int CONFIRM_FINISHED_CHOICE   = 1;
    public static final int SERVER_INITIATED_ABORT    = 2;
    
    public void setRequestPacket(RequestPacket regPack) throws RemoteException;
    public RequestPacket getRequestPacket() throws RemoteException;

    public void setInformation(Information info) throws RemoteException;
    public Information getInformation() throws RemoteException;

    public void setType(int type) throws RemoteException;
    public int getType() throws RemoteException;
}
