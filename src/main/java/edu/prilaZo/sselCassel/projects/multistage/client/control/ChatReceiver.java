/*
 * Pulls chat packets from a ClientCommunicator on a thread of its own and hands each one to a
 * MessageHandler for display. It keeps doing so until close() is called. The handler can be
 * swapped with setClientGui while the loop is running.
 */
package edu.prilaZo.sselCassel.projects.multistage.client.control;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.MessageHandler;
import edu.prilaZo.sselCassel.projects.multistage.client.network.ClientCommunicator;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This component is responsible for accepting User chats from the network, and
 * delivering them to the GUI so that they can be displayed
 */

public class ChatReceiver implements Runnable {

    public ChatReceiver(ClientCommunicator com, MessageHandler cgui) {
        this.com = com;
        this.cgui = cgui;
        this.die = false;
    }

    public void run() {
        log.info("Client Chat receiver has been initialized");
        MessagePacket mes;
        // The die flag is checked only between packets, so after close() the loop ends once the
        // current getChat call has returned and its packet has been handled.
        while (!die) {
            try {
                mes = com.getChat();
                cgui.processMessage(mes);

            }
            catch (Exception e)
            {
                // A failed receive or handler call is logged and printed, then the loop goes on to
                // the next packet instead of ending the thread.
                log.error("Client chat receiver has malfunctioned"
                        + MSConstants.newline + e);
                e.printStackTrace();
            }
            Thread.yield();
        }
    }

    public void close() {
        die = true;
    }

    public void setClientGui(MessageHandler cgui) {
        this.cgui = cgui;
    }

    private static Category log = Category.getInstance(ChatReceiver.class);

    private ClientCommunicator com;

    private MessageHandler cgui;

    private volatile boolean die;
    private Vector heldMessages;
}
