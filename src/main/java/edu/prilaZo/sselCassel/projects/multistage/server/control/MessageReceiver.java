package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

import org.apache.log4j.Category;

/**
 * Runs on its own thread and pulls messages for one player until kill() is called.
 */
public class MessageReceiver extends ServerVariables implements Runnable {
  private static Category log = Category.getInstance(MessageReceiver.class);

  public MessageReceiver(MessageProcessor mproc, int partnerNum, int playerNum) {
    this.mproc      = mproc;
    this.partnerNum = partnerNum;
    this.playerNum  = playerNum;
  }
  
  public void run() {
    try {
      while(!die) {
        MessagePacket mes = com.getMessage(playerNum);
        int type = mes.getType();
        // die may be set while getMessage is blocked; kill() then wakes it with an empty packet
        // (type -1), which is dropped. Any other packet already taken is handed back rather than
        // dropped, and then the loop ends.
        if(die) {
          if(type != -1)
            com.sendInternalMessage(playerNum, mes);
          break;
        }
        // Only message types 22 and 19 are queued; all others are passed back
        if(type == MSConstants.CLIENT_ASYNC_MESSAGE || type == MSConstants.TIME_ELAPSED_MESSAGE) {
          mproc.addMessage(mes);
        }
        else if(type != -1) {
          com.sendInternalMessage(playerNum,mes);
        }
      }
    }
    catch(Exception e) {
      log.error("The Server-side message receiver for client " + playerNum + " has malfunctioned", e);
    }
  }
  
  /**
   * Stops the receiver, waking it with an empty internal packet, so that it does not take the
   * player's next real packet out of turn.
   */
  public void kill() {
    try {
      // die must be set before the packet is sent, so the loop exits after the read that this
      // packet wakes.
      die = true;
      com.sendInternalMessage(playerNum, new MessagePacket());
    }
    catch(Exception e) {
      log.error("Failed to kill the client-side message receiver for the next match", e);
    }
  }
  
  private MessageProcessor mproc;
  
  private int partnerNum;
  private int playerNum;
  
  private volatile boolean die;
}
