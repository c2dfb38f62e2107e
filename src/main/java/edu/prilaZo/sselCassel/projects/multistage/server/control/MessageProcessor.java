/*
 * Merges packets from every player into one first-in, first-out queue. The constructor makes one
 * receiver per player. Each receiver starts on its own thread when activateReceivers is called and
 * feeds packets through addMessage. A caller takes them in arrival order with receive, which
 * blocks until a packet arrives or abortRound is called. close stops the receivers.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

import java.util.Vector;

import org.apache.log4j.Category;

public class MessageProcessor extends ServerVariables {
  private static Category log = Category.getInstance(MessageProcessor.class);
  
  public MessageProcessor(int[] players) {
    this.players = players;
    messageReceivers = new Vector();
    queue            = new Vector();
    abortRound = false;
    
    for(int i=0; i<players.length; i++) {
      // Each receiver gets both its index in players and the player number it reads from.
      MessageReceiver rec = new MessageReceiver(this, i, players[i]);
      messageReceivers.add(rec);
    }
  }
  
  public void flushBoxes() {
    for(int i=0; i<players.length; i++) {
      com.flushIncomingMessages(players[i]);
    }
  }
  
  public void activateReceivers() {
    for(int i=0; i<messageReceivers.size(); i++) {
      MessageReceiver rec = (MessageReceiver) messageReceivers.get(i);
      Thread mth = new Thread(rec);
      mth.start();
    }
  }
  
  public synchronized void addMessage(MessagePacket mes) {
    queue.add(mes);
    notifyAll();
  }
    
  public MessagePacket receiveIfPossible() {
    if(queue.size() < 1) {
      return null;
    }
    
    return (MessagePacket) queue.remove(0);
  }  
  
  public synchronized MessagePacket receive() throws AbortRoundException {
    try {
      while(true) {
        // The abort flag is checked before the queue, so once abortRound has been called, every
        // call throws even if packets are still queued.
        if(abortRound) {
          throw new AbortRoundException();
        }
        
   	      MessagePacket mes = receiveIfPossible();
  	      if(mes != null) {
  	        return mes;
  	      }
  	      
	        // wait releases the monitor so addMessage and abortRound can enter; both call
	        // notifyAll, and the loop rechecks both conditions after each wakeup.
	        wait();
      }
    }
    catch(InterruptedException e) {
      log.error("Failed to receive a message from the MessageProcessor" + MSConstants.newline + e);
      // On interrupt the caller gets null rather than an exception.
      return null;
    }
  }
  
  public void close() {
    for(int i=0; i<messageReceivers.size(); i++) {
      MessageReceiver rec = (MessageReceiver) messageReceivers.get(i);
      rec.kill();
    }
  }
  
  public synchronized void abortRound() {
    abortRound = true;
    notifyAll();
  }
  
  private int[] players;
  
  private Vector messageReceivers;
  private Vector queue;
  
  private boolean abortRound;
}
