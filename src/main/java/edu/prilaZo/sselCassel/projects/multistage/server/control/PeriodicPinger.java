/*
 * Polls each player's connection in a loop while serverConnected holds, waiting period
 * milliseconds between sweeps. It reports only changes to the UI by comparing each result with the
 * last state in connections. Checks are skipped while writingOutput is set. When a connection is
 * lost and the current match's reauth mode is abort, that player's ServerControl aborts its
 * asynchronous round.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import org.apache.log4j.Category;

public class PeriodicPinger extends ServerVariables implements Runnable {
  private static Category log = Category.getInstance(PeriodicPinger.class);

  public PeriodicPinger(int period) {
    this.period = period;
    // All players start as connected, so the first sweep reports only those that are down.
    connections = new boolean[numPlayers];
    for(int i=0; i<connections.length; i++) {
      connections[i] = true;
    }
  }

  public synchronized void run() {
    try {
      while(serverConnected) {
        for(int i=0; i<numPlayers; i++) {
          if(writingOutput == false) {
            boolean connected = com.checkConnection(i);

            if(connected && !connections[i]) { // Connection reestablished
              connections[i] = true;
              ui.setConnected(i);
            }

            if(!connected && connections[i]) { // Connection lost
              connections[i] = false;
              ui.setDisconnected(i);
              // Call abort method on the active subject's ServerControl object
              Match match = (Match) matches.get(currentMatch);
              if (match.getAsyncReauthMode()==MSConstants.ASYNC_REAUTH_ABORT && serverMap!=null) {
                // serverMap is keyed by the player index boxed as an Integer.
                ServerControl scon = (ServerControl) serverMap.get(new Integer(i));
                if (scon!=null) scon.abortAsynchronousRound();
              }
            }
          }
        }
        wait(period);
      }
    }
    catch (Exception e) {
      log.error("Failed to check the connection of a client in the PeriodicPinger", e);
    }
  }

  private int period;
  private boolean[] connections;
}
