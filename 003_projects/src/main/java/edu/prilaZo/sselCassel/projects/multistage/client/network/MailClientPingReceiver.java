package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.GamePingPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.PingPacket;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;

import org.apache.log4j.Category;

/**
 * Runs on its own thread. It answers every ping from the server with status 1 until it receives
 * status 2.
 */
public class MailClientPingReceiver implements Runnable, MSConstants
{
  public MailClientPingReceiver(int id, Mailbox ping_in, Mailbox ping_out)
  {
    this.id = id;
    this.ping_in = ping_in;
    this.ping_out = ping_out;
  }

  public void run()
  {
    try
    {
      while(true)
      {
        PingPacket packet = (PingPacket) ping_in.receive();
        // Status 2 is the stop signal sent by MailClientCommunicator.close. Both ping boxes are
        // closed here and the thread ends.
        if (packet.getStatus() == 2)
        {
          ping_out.close();
          ping_in.close();
          log.debug("Client " + id + " has shut down connection " +
                          "verification system");
          return;
        }
        log.debug("Client " + id + " has received a connection " +
                        "verification ping packet");
        PingPacket outPacket = new GamePingPacket(1);
        outputPingPacket(outPacket);
        log.debug("Client " + id + " has sent the server a verification " +
                        "packet");
      }
    } catch (Exception e)
    {
      log.error("Failed to bounce back a ping connection verification " +
                      "request", e);
    }
  }

  /**
   * Retries at once on connection errors. Any other failure drops this one reply, and the loop
   * goes on.
   */
  private void outputPingPacket(PingPacket outPacket)
  {
    while (true)
    {
      try
      {
        ping_out.deposit(outPacket);
        return;

      } catch (ConnectException ce)
      {
        log.warn("Client failed to establish an outgoing connection using " +
            "the pinging communication channel -- retrying");
      } catch (ConnectIOException cie)
      {
        log.warn("Input / Output error while establishing outgoing " +
                 "connection using pinging communication channel -- retrying");
        System.out.println("PINGING ConnectIOException occurred -- retrying");
      } catch (Exception e)
      {
        log.error("Failed to send a pinging system outpacket to the server" +
        " to monitor client connection status", e);
        return;
      }
    }
  }

  private int id;
  private Mailbox ping_in;
  private Mailbox ping_out;

  private static Category log = Category.getInstance(
      MailClientPingReceiver.class);
}
