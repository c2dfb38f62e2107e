package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.GamePingPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;

import org.apache.log4j.Category;

/**
 * Client side of the four paired channels: main requests and responses, ping, message and chat.
 * Sends and receives are retried at once, with no delay or limit, on ConnectException or
 * ConnectIOException. Other failures are logged, and getters return null.
 */
public class MailClientCommunicator implements
    ClientCommunicator, MSConstants
{
  public MailClientCommunicator(int id, String host, Mailbox in, Mailbox out,
      Mailbox ping_in, Mailbox ping_out, Mailbox message_in, Mailbox message_out,
      Mailbox chat_in, Mailbox chat_out)
  {
    try
    {
      log.debug("Creating a new mail communicator for client " + id);
      this.id = id;
      this.host = host;
      this.in = in;
      this.out = out;
      this.ping_in = ping_in;
      this.ping_out = ping_out;
      this.message_in = message_in;
      this.message_out = message_out;
      this.chat_in = chat_in;
      this.chat_out = chat_out;
      // Any failure while starting the ping thread is only logged, so the communicator is still
      // built.
      startConnectionVerifier();
    } catch (Exception e)
    {
      log.error("Failed to create the mail communicator for client " + id +
          " with host: " + host, e);
    }
  }

  //starts a thread that answers the server's connection verification pings
  private void startConnectionVerifier()
  {
    log.debug("Client " + id +" is starting the Ping receiver...");
    MailClientPingReceiver pinger = new MailClientPingReceiver(id, ping_in, ping_out);
    Thread pingControl = new Thread(pinger);
    pingControl.start();
    log.info("Client " + id +" has started the Ping receiver to verify " +
                   "connections");
  }

  public void sendResponse(Response res)
  {
    while (true)
    {
      try
      {
        out.deposit(res);
        log.debug("Client has sent response to server");
        return;
      } catch (ConnectException ce)
      {
        log.warn("Client failed to establish an outgoing connection using the " +
                  "main communication channel -- retrying");
      } catch (ConnectIOException cie)
      {
        log.warn("Input / Output error while establishing outgoing " +
                 "connection using main communication channel -- retrying");
        System.out.println("ConnectIOException occurred -- retrying");
      } catch (Exception e)
      {
        log.error("Failed to send response to the server " +
                        "using mail communicator with host: " + host, e);
        return;
      }
    }
  }

  public RequestPacket getRequest()
  {
    while (true)
    {
    try
    {
      // The Request arrives first and its packet is fetched in a separate call, which
      // getRequestPacket retries on ConnectException only.
      Request req = (Request) in.receive();
      log.debug("Client has received request from server");
      return getRequestPacket(req);
    } catch (ConnectException ce)
    {
      log.warn("Client failed to establish an incoming connection using " +
                      "the main communication channel -- retrying");
      continue;
    } catch (ConnectIOException cie)
    {
      log.warn("Input / Output error while establishing incoming " +
               "connection using main communication channel -- retrying");
      System.out.println("ConnectIOException occurred -- retrying");
      continue;
    } catch (Exception e)
    {
      log.error("Failed to get request from server " +
                      "using mail communicator with host: " + host, e);
    }
    return null;
    }
  }

  private RequestPacket getRequestPacket(Request req)
  {
    while (true)
    {
    try
    {
      return req.getRequestPacket();
    } catch (ConnectException ce)
    {
      log.warn("Client failed to retrieve data from request using the main " +
               "communication channel due to network error -- retrying");
      continue;
    } catch  (Exception e)
    {
      log.error("Failed to retrieve data from request using the " +
                      "main communication channel", e);
      return null;
    }
    }
  }

  public MessagePacket getMessage()
  {
    while (true)
    {
    try
    {
      Message mes = (Message) message_in.receive();
      log.debug("Client has received a message from server");
      return getMessagePacket(mes);
    } catch (ConnectException ce)
    {
      log.warn("Client failed to establish an incoming connection using " +
                      "the message communication channel -- retrying");
      continue;
    } catch (ConnectIOException cie)
    {
      log.warn("Input / Output error while establishing incoming " +
               "connection using message communication channel -- retrying");
      System.out.println("ConnectIOException occurred -- retrying");
      continue;
    } catch (Exception e)
    {
      log.error("Failed to get a message from the server " +
                      "using mail communicator with host: " + host, e);
    }
    return null;
    }
  }

  /**
   * Shared by getMessage and getChat.
   */
  private MessagePacket getMessagePacket(Message mes)
  {
    while (true)
    {
    try
    {
      return mes.getMessagePacket();
    } catch (ConnectException ce)
    {
      ce.printStackTrace();
      log.warn("Client failed to retrieve data from message using the " +
               "message or chat communication channel due to network error "
               + "-- retrying");
      continue;
    } catch  (Exception e)
    {
      e.printStackTrace();
      log.error("Failed to retrieve data from message using the " +
                      "message or chat communication channel", e);
      return null;
    }
    }
  }

  public void close()
  {
    try
    {
      // The ping boxes are not closed here; the ping receiver closes them itself.
      closeMailbox(out);
      closeMailbox(in);
      closeMailbox(message_in);
      closeMailbox(message_out);
      closeMailbox(chat_in);
      closeMailbox(chat_out);
      // Status 2 is put into the client's own inbound ping box to stop its own receiver thread.
      // That thread then closes both ping boxes.
      ping_in.deposit(new GamePingPacket(2));
      log.info("Client " + id + " communicator has been shut down");
    } catch (Exception e)
    {
      log.error("Failed to shut down client communicator" + newline + e, e);
    }
  }

  // A close that throws is logged and does not skip the later closes
  private void closeMailbox(Mailbox box)
  {
    try
    {
      box.close();
    } catch (Exception e)
    {
      log.error("Failed to close a client mailbox", e);
    }
  }

  public void sendMessage(Message mes)
  {
    while (true)
    {
    try
    {
      message_out.deposit(mes);
      log.debug("Client has sent instant message to server");
      return;
    } catch (ConnectException ce)
    {
      log.warn("Client failed to establish an outgoing connection using " +
                      "the message communication channel -- retrying");
      continue;
    } catch (ConnectIOException cie)
    {
      log.warn("Input / Output error while establishing outgoing " +
               "connection using message communication channel -- retrying");
      System.out.println("ConnectIOException occurred -- retrying");
      continue;
    } catch (Exception e)
    {
      log.error("Failed to send instant message to server " +
                      "using mail communicator with host: " + host, e);
      return;
    }
    }
  }

  public void sendChat(Message mes)
  {
    while (true)
    {
    try
    {
      chat_out.deposit(mes);
      log.debug("Client has sent a chat message to server");
      return;
    } catch (ConnectException ce)
    {
      log.warn("Client failed to establish an outgoing connection using " +
                      "the chat communication channel -- retrying");
      continue;
    } catch (ConnectIOException cie)
    {
      log.warn("Input / Output error while establishing outgoing " +
               "connection using chat communication channel -- retrying");
      System.out.println("ConnectIOException occurred -- retrying");
      continue;
    } catch (Exception e)
    {
      log.error("Failed to send chat message to server " +
                      "using mail communicator with host: " + host, e);
      return;
    }
    }
  }

  public MessagePacket getChat()
  {
    while (true)
    {
    try
    {
      Message mes = (Message) chat_in.receive();
      log.debug("Client has received a chat message from server");
      return getMessagePacket(mes);
    } catch (ConnectException ce)
    {
      log.warn("Client failed to establish an incoming connection using " +
                      "the chat communication channel -- retrying");
      continue;
    } catch (ConnectIOException cie)
    {
      log.warn("Input / Output error while establishing incoming " +
               "connection using chat communication channel -- retrying");
      System.out.println("ConnectIOException occurred -- retrying");
      continue;
    } catch (Exception e)
    {
      log.error("Failed to get a chat message from the server " +
                      "using mail communicator with host: " + host, e);
    }
    return null;
    }
  }

  /**
   * Puts a request into the inbound box, so the next getRequest returns it as if it came from the
   * server.
   */
  public void sendInternalRequest(Request req)
  {
    try
    {
      in.deposit(req);
      log.debug("Client has added an internal request to the request inbox");
    } catch (Exception e)
    {
      log.error("Failed to insert an internal request " +
                            "to the client mailbox", e);

    }
  }

  /**
   * Puts a message into the inbound message box, so getMessage returns it like a server message.
   */
  public void sendInternalMessage(Message mes)
  {
    try
    {
      message_in.deposit(mes);
      log.debug("Client has added an internal message to the message inbox");
    } catch (Exception e)
    {
      log.error("Failed to send an internal message to the client " +
                            "message mailbox", e);

    }
  }

  private String host;
  private int id;
  private Mailbox in, out, ping_in, ping_out, message_in, message_out,
      chat_in, chat_out;

  private static Category log = Category.getInstance(
      MailClientCommunicator.class);
}
