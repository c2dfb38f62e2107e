package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

import org.apache.log4j.Category;

/**
 * Waits for a message to be passed from a group, then receives the
 * message and sends it to the ChatProcessor.
 */
public class ChatReceiver extends ServerVariables implements Runnable
{
        private int partnerNum;
        private int playerNum; //clientId
        private ChatProcessor proc; //for passing on the messages
        private boolean die;

        public ChatReceiver(ChatProcessor proc, int partnerNum, int playerNum)
        {
                this.proc = proc;
                this.partnerNum = partnerNum;
                this.playerNum = playerNum;
        }

        public void run()
        {
                try
                {
                        while(!die)
                        {
                                MessagePacket mes = com.getChat(playerNum);
                                // Only type 29 packets reach the processor; packets of any other
                                // type are dropped.
                                if (mes.getType() == MSConstants.CHAT_MESSAGE) //chat message packet
                                    proc.addMessage(mes);
                                // A single exception ends this loop, and the receiver is not
                                // restarted.
                                Thread.yield();
                        }
                }
                catch (Exception e)
                {
                        log.error("The Server-side chat receiver for client " + playerNum + " has malfunctioned" +
                                MSConstants.newline + e);
                }
        }

        /**
         * Stops the receiver, waking it with an empty internal chat packet.
         */
        public void kill()
        {
                try
                {
                        // die must be set before the packet is sent, so the loop exits after the
                        // read that this packet wakes.
                        die = true;
                        com.sendInternalChat(playerNum, new MessagePacket());
                }
                catch(Exception e)
                {
                        log.error("Failed to kill the client-side chat receiver for the next match" +
                                MSConstants.newline + e);
                }
        }

        private static Category log = Category.getInstance(ChatReceiver.class);
 }
