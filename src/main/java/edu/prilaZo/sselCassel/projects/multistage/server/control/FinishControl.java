/*
 * Waits on one client's response channel for a CONFIRM_FINISHED_CHOICE, then marks that client
 * finished in the server UI. The status is set to "Confirming Match" before the blocking read. Any
 * other response type is discarded and run calls itself to wait again. A failure while reading is
 * logged and ends the wait without marking the client.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.control;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;

import org.apache.log4j.Category;

/**
 * This class is responsible for waiting for the CONFIRM_FINISHED_CHOICE response
 * from a client and marking that client as finished on the server.
 */
public class FinishControl extends ServerVariables implements Runnable
{
        /**
         * Client id passed to every ui and com call in run.
         */
        private int playerNum;

        public FinishControl(int playerNum)
        {
            this.playerNum = playerNum;
        }
        
        public void run()
        {
            try
            {
                ui.updateClientStatus(playerNum, "Confirming Match");

                RequestPacket res = com.getResponse(playerNum);

                log.debug("Server has received a response in the FinishControl from player "
                            + playerNum + " of type " + res.getType());

                if (res.getType() == Response.CONFIRM_FINISHED_CHOICE)
                {
                    log.debug("Server has received a CONFIRM_FINISHED_CHOICE response in the FinishControl from player "
                                + playerNum);

                    ui.setFinished(playerNum);
                }
                else
                {
                    // Re-entering run sets the status again and blocks for the next response from
                    // the same client.
                    run();
                }
            }
            catch(Exception e)
            {
                log.error("Failed to get the CONFIRM_FINISHED_CHOICE response from client " + playerNum, e);
            }
        }

    public static Category log = Category.getInstance(FinishControl.class);
}
