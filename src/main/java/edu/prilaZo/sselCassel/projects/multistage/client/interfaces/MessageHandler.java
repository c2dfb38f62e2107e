/*
 * Declares a single callback that receives each message packet for processing.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.interfaces;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

public interface MessageHandler
{
  public void processMessage(MessagePacket msg);
}
