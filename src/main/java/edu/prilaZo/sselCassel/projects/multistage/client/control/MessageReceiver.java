package edu.prilaZo.sselCassel.projects.multistage.client.control;

import edu.prilaZo.sselCassel.projects.multistage.client.interfaces.ClientGUI;
import edu.prilaZo.sselCassel.projects.multistage.client.network.ClientCommunicator;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This component is responsible for accepting messages from the network, and
 * delivering them to the GUI so that they can be displayed.
 */

public class MessageReceiver implements Runnable {

    /**
     * Starts not holding and with an empty held list, so messages flow once a GUI is set.
     */
    public MessageReceiver(ClientCommunicator com, Client client) {
        this.client = client;
        this.com = com;
        this.die = false;
        this.hold = false;
        this.heldMessages = new Vector();
    }

    /**
     * Exceptions are logged and the loop continues. It ends when die is seen at the top of a pass
     * or when a type-33 packet arrives.
     */
    public void run() {
        log.info("Client Message receiver has been initialized");
        MessagePacket mes;
        while (!die) {
            try {
                mes = com.getMessage();
                log
                        .debug("MessageReceiver has received a message of type "
                                + mes.getType());

                // type 33 is the internal shutdown message sent by close()
                if (mes.getType() == MSConstants.KILL_CLIENT_RECEIVER_MESSAGE) {
                    log.debug("Client message receiver has shut down");
                    return;
                }

                // Source -1 goes to the client controller; any other source
                // goes to the GUI, or is held while holding or without a GUI
                if (mes.getSource() == Message.SYSTEM_SOURCE) {
                    // This check comes before the hold test, so controller messages are never
                    // held, even with no GUI set.
                    client.processMessage(mes);
                }
                else if (hold || cgui == null) {
                    synchronized (this) {
                        heldMessages.add(mes);
                    }
                    log
                            .warn("A message of type "
                                    + mes.getType()
                                    + " has been held in the "
                                    + "MessageReceiver: will be dumped at beginning of next match");
                }
                else if(mes.getSource() == Message.SERVER_SOURCE){
                	cgui.processMessage(mes);
                }
                else if(mes.getSource() == Message.EXTENSION_SOURCE) {
                	// An object payload takes priority over the plain message for source -3.
                	if (mes.getObject() != null) {
                		cgui.respond(mes.getObject());
                	}
                	else {
                		cgui.respond(mes.getMessage());
                	}
                }
                else {
                    cgui.respond(mes.getMessage());
                }
            }
            catch (Exception e) {
                log.error("Client message receiver has malfunctioned"
                        + MSConstants.newline + e);
                e.printStackTrace();
            }
            Thread.yield();
        }
    }

    /**
     * Temporarily hold incoming messages
     * 
     */
    public void holdMessages() {
        // Only GUI-bound messages are held. Source -1 still reaches the client.
        this.hold = true;
    }

    /**
     * Show the held messages that were meant for the GUI's processMessage,
     * then discard all held messages.
     * 
     */
    public synchronized void flushMessages() {
        // Hold is cleared first, so messages arriving during the replay go straight to the GUI. A
        // GUI must be set before calling this if any held message has source -2.
        this.hold = false;
        MessagePacket mes;
        for (int i = 0; i < heldMessages.size(); i++) {
            mes = (MessagePacket) (heldMessages.get(i));
            if(mes.getSource() == Message.SERVER_SOURCE) {
                cgui.processMessage(mes);
            }
        }
        // Held messages with other sources (-3 and the rest) are dropped here without being shown.
        heldMessages = new Vector();
    }

    /**
     * Close down the message receiver nicely.
     * 
     */
    public void close() {
        // run checks for this type-33 packet to return. die is set only after the send succeeds,
        // so if sending throws, the flag stays false.
        try {
            com.sendInternalMessage(new GameMessage(null,
                    MSConstants.KILL_CLIENT_RECEIVER_MESSAGE, Message.SYSTEM_SOURCE));

            this.die = true;
        }
        catch (Exception e) {
            log.error("Failed to close down the client-side Message Receiver", e);
        }
    }

    /**
     * Set a different GUI to which incoming messages should be sent.
     * 
     * @param cgui
     */
    public void setClientGui(ClientGUI cgui) {
        // Setting a non-null GUI ends the "no GUI" holding for later messages. Anything already
        // held stays until flushMessages.
        this.cgui = cgui;
    }

    private static Category log = Category.getInstance(MessageReceiver.class);

    private ClientCommunicator com;

    private ClientGUI cgui;

    private boolean die;

    private boolean hold;

    private Client client;

    private Vector heldMessages;
}
