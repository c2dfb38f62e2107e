/*
 * A serializable holder for one chat payload of any type, the number of the partner it came from,
 * an optional message ID and a player number that is set separately.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network;

public class ChatMessage implements java.io.Serializable{
    private int sourcePartnerNum;
    private int sourcePlayerNum;
    private Object mes;
    private int msgID;
   
    /**
     * Leaves msgID and sourcePlayerNum at 0; the payload must itself be serializable for the
     * message to be serialized.
     */
    public ChatMessage(Object message,int sourcePartnerNum){
        mes=message;
        this.sourcePartnerNum=sourcePartnerNum;
    }

    public ChatMessage(Object message,int msgID, int sourcePartnerNum){
        mes=message;
        this.msgID=msgID;
        this.sourcePartnerNum=sourcePartnerNum;
    }
    
    public Object getMessage(){
        return mes;
    }
    
    public void setMessage(Object mes){
        this.mes=mes;
    }
    
    public int getMessageID(){
        return msgID;
    }
    
  
    public int getSourcePartnerNum() {
        return sourcePartnerNum;
    }

    public void setSourcePartnerNum(int sourcePartnerNum) {
        this.sourcePartnerNum = sourcePartnerNum;
    }

    public int getSourcePlayerNum() {
        return sourcePlayerNum;
    }

    public void setSourcePlayerNum(int sourcePlayerNum) {
        this.sourcePlayerNum = sourcePlayerNum;
    }
    
}
