package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.ChatMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.GameMessage;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This class is responsible for manipulating the messages received from each player group
 * and sorting them to the correct subgroups for viewing. By default, all messages are sent
 * to all groups.
 */
 public class ChatProcessor  extends ServerVariables implements Runnable
 {
        private int[] players; //array of clientIds, where players[partner] = clientId of partner
        private int[] messageCounts; //for determining control file names
        private Vector chatReceivers;
        private Vector queue;
        private boolean die;
        private ServerControl scon; //used only for manipulating the server IO
        private ClientData[] cdata;
        private Vector[] routingInfo; //needs to be in order of the senders

        /**
         * Creates a new ChatProcessor. cIds must be the array of active clientIds, and be in order by partner number. scon
         * is used for IO only.
         */
        public  ChatProcessor( ServerControl scon, int[] cIds,  ClientData[] cdata)
        {
                players = cIds;
                this.scon = scon;
                this.cdata = cdata;
                chatReceivers = new Vector(); //holds the active ChatReceiver objects
                messageCounts = new int[cIds.length];
                queue = new Vector(); //holds the active MessagePacket objects
                die = false;
                // This must follow the players assignment, because the routing table is sized from
                // players.length.
                activateGroupRouting(); //start by routing all messages to every group

                // Receiver i listens for partner number i, so the receiver list follows the order
                // of cIds; the threads start only in activateReceivers.
                for (int i=0;i<cIds.length;i++)
                {
                        //create the message receivers
                        ChatReceiver rec = new ChatReceiver(this, i, cIds[i]);
                        chatReceivers.add(rec);
                }
        }

        /**
         * Empties the message count slates and starts a new round.
         */
        public void newRound()
        {
                // Resetting the counts makes each round's control keys start again at message.0.
                for (int i=0; i<messageCounts.length; i++)
                        messageCounts[i] = 0; //start from the initial 0 message
        }

        /**
         * Starts the ChatReceiver threads.
         */
        public void activateReceivers()
        {
                for(int i=0;i<chatReceivers.size();i++)
                {
                        ChatReceiver rec = (ChatReceiver)chatReceivers.get(i);
                        Thread mth = new Thread(rec);
                        mth.start();
                }
        }

        /**
         * Receives and processes a message from one of the ChatReceivers.
         * Adds the message to the queue for the next call of receive.
         */
        public synchronized void addMessage(MessagePacket mes)
        {
                // notifyAll wakes receive, which waits on this same monitor while the queue is
                // empty.
                queue.add(mes);
                notifyAll();
        }

        /**
         * Receives a message from a group if available and returns null if not. Returns
         * the MessagePacket for the message if there is one.
         */
        public MessagePacket receiveIfPossible()
        {
            // Messages come off in arrival order. This is called from receive, which already holds
            // the lock that addMessage uses.
            if (queue.size() < 1) return null;
                return (MessagePacket)queue.remove(0);
        }

        /**
         * Waits for messages from the groups until the processor is closed. Each message is
         * shown on the server, added to the output and routed to its receivers.
         * Returns null when closed or if an error occurs.
         */
        public synchronized MessagePacket receive()
        {
            try
            {
                // One call keeps handling messages until close sets die, so run usually calls this
                // only once per processor.
                while(!die)
                {
                    MessagePacket mes = receiveIfPossible();

                    // wait releases the monitor, letting addMessage and close get in. close's
                    // notifyAll wakes this loop so it can see die.
                    if (mes == null) wait();
                    else
                    {
                        ChatMessage cmes = (ChatMessage)mes.getObject();
                        int sender = cmes.getSourcePartnerNum();

                        // The sender is a partner index; the player number must be set before the
                        // message is shown, stored and routed.
                        cmes.setSourcePlayerNum(scon.getPlayerNum(sender));
                        appendToServerGUI(cmes);
                        addToOutput(cmes);
                        scon.respondToChat(sender, (String)cmes.getMessage(), getMessageId(cmes));
                        // The updated ChatMessage is put back into the packet before it is copied
                        // to each receiver.
                        mes.setObject(cmes);
                        routeMessage(sender, mes);
                        }
                }
                return null;
            }
            catch(Exception e)
            {
                    log.error("Failed to receive a message from the MessageProcessor" +
                            MSConstants.newline + e);
                    return null;
            }
        }

        /**
         * Sends the given message to all receivers of the given sender.
         */
        private void routeMessage(int sender, MessagePacket mes)
        {
                try
                {
                    // Only the upper bound is checked here. A negative sender throws inside the
                    // try and is logged as a routing error.
                    if (sender >= routingInfo.length)
                    {
                            log.warn("Invalid routing table being used by chat processor - " +
                                    "message from partner " + sender + " + not sent");
                            return;
                    }
                    Vector router = routingInfo[sender];
                    if (router == null)
                    {
                            log.warn("Invalid (null) routing table being used by chat processor - " +
                                    "message from partner " + sender + " not sent");
                            return;
                    }
                            // Receivers are partner indices mapped to clientIds through players.
                            // An exception for one receiver stops delivery to the rest of this
                            // list.
                            for (int i=0;i<router.size();i++)
                            {
                                    int receiver = ((Integer)router.get(i)).intValue();
                                    com.sendChat(players[receiver], new GameMessage(mes));
                                    //send message directly through the network
                            }
                    }
                    catch(Exception e)
                    {
                        log.error("Error routing message from partner " + sender +
                                " to receivers" + MSConstants.newline + e);
                    }
 		        }

        /**
         * Returns the message id of the given message according to the chat option code of the current match.
         */
        private int getMessageId(ChatMessage cmes)
        {
            Match match = (Match)matches.get(currentMatch);
            int source = cmes.getSourcePartnerNum();
            ClientData cd = cdata[source];
            String messageStr = (String) cmes.getMessage();
            int value = -1;

            //handle message id conversion as option
            if (match.getOptionChat())
            {
                // The id is the index of the text in the sender's own option list. For example,
                // with options {"Yes","No"}, "No" gives 1. Text that is not listed, or free chat,
                // gives -1.
                String[] messages = match.getChatOptions()[source];
                for(int i=0; i<messages.length; i++)
                {
                    if (messageStr.equals(messages[i]))
                    {
                        value = i;
                        break;
                    }
                }
                return value;
            }
            return value;
        }

        /**
         * Adds the appropriate output, changing the chat message to a message id
         * if applicable. The control file line will contain the message id.
         */
        private void addToOutput(ChatMessage cmes)
        {
            Match match = (Match)matches.get(currentMatch);
            int source = cmes.getSourcePartnerNum();
            String value;

            //handle message id conversion as option
            if (match.getOptionChat())
            {
                value = "" + getMessageId(cmes);
            }
            else value = (String)cmes.getMessage();

            // Each partner has its own counter, and keys start at 0. For example, partner 2's
            // third message this round is stored as "message.2".
            scon.addOutput(source, "message."+messageCounts[source], value);
            messageCounts[source]++;
		      }

	       /**
         * Appends the given message to the server's logging monitor.
         */
        private void appendToServerGUI(ChatMessage cmes)
        {
            String str = (String)cmes.getMessage();
            int source = cmes.getSourcePartnerNum();
            int player = players[source];
            // clients is looked up by clientId, not by partner number.
            String name = ((ClientData)clients.get(player)).getName();

            ui.getLoggingMonitor().addChatMessage(name + " [ID: "+player+"]"+ ": " + str);
        }

        /**
         * Closes the ChatReceiver objects.
         */
        public synchronized void close()
        {
                // die is set before the receivers are woken and before notifyAll, so both loops
                // see it when they resume.
                die = true;
                for (int i=0; i<chatReceivers.size(); i++)
                {
                        ChatReceiver rec = (ChatReceiver)chatReceivers.get(i);
                        rec.kill();
                }
                notifyAll();
        }

        /**
         * Loops, waiting for messages on the ChatReceiver threads.
         * Quits once the processor is closed.
         */
        public void run()
        {
            while(!die) //while the communicator is not closed, receive and process messages
            {
                // receive returns only once the processor is closed or after an exception; after
                // an exception the loop waits again.
                receive(); //just receives and processes the messages
            }
        }

        /**
         * All messages are sent to everybody- call this method to reset all routes to this configuration.
         * This method is automatically called upon creation.
         */
        public void activateGroupRouting()
        {
                routingInfo = new Vector[players.length]; //redundant but necessary to remove old data
                // Every sender routes to every partner, including itself. For example, with 3
                // players each entry is [0,1,2].
                for(int i=0; i<routingInfo.length; i++)
                {
                        routingInfo[i] = new Vector();
                        for(int j=0; j<players.length; j++)
                                routingInfo[i].add(new Integer(j));
                }
        }

        /**
         * No messages are sent to anyone until routes are inserted.
         */
        public void clearRoutingInfo()
        {
                routingInfo = new Vector[players.length]; //redundant but necessary to remove old data
                // The entries are left empty, not null, so routeMessage drops messages silently
                // instead of logging a warning.
                for(int i=0; i<routingInfo.length; i++)
                        routingInfo[i] = new Vector();
        }

        /**
         * Inserts a route from sender to receiver. If sender is an invalid value,
         * logs a warning and returns.
         */
        public void insertRoute(int sender, int receiver)
        {
                if (sender >= routingInfo.length)
                {
                    log.warn("Attempted an invalid message route insertion: partner " + sender + " does not exist");
                    return;
                }
                Vector vect = routingInfo[sender];
                if (vect==null)
                {
                    vect = new Vector();
                    routingInfo[sender] = vect;
                }
                // Duplicates are kept, so a repeated route delivers twice. The receiver is checked
                // only when a message is routed.
                vect.add(new Integer(receiver));
        }

        /**
         * Removes a route from sender to receiver. If sender is an invalid value,
         * logs a warning and returns.
         */
        public void removeRoute(int sender, int receiver)
        {
                if (sender >= routingInfo.length)
                {
                    log.warn("Attempted to remove a route from an invalid sender: partner " + sender + " does not exist");
                    return;
                }
                Vector vect = routingInfo[sender];
                if (vect==null) return; //ignore- no insertion made
                // Vector.remove(Object) takes out only the first matching entry, so each call
                // removes one duplicate.
                vect.remove(new Integer(receiver));
        }

        /**
         * Inserts the given table for the message routing information.
         * routingInfo[i].get(j) = the ith group will send its messages to the jth group.
         */
        public void insertRoutingTable(Vector[] routingInfo)
        {
                // The given array is stored as is and indexed by partner number. Senders beyond
                // its length are warned and dropped when a message is routed.
                this.routingInfo = routingInfo;
        }

        private static Category log = Category.getInstance(ChatProcessor.class);
 }
