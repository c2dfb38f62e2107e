package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.AuthorizationPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.SimpleObjectRegistry;

import java.rmi.NotBoundException;

import org.apache.log4j.Category;

/**
 * Client authentication over registry mailboxes. Each name is crossed: the client writes into the
 * server's inbox and reads from its outbox.
 */
public class MailClientAuthenticator extends ClientAuthenticator implements MSConstants
{
  public MailClientAuthenticator(String host, String name)
  {
    super(host, name);
  }

  public void initAuthenticator()
  {
    try
    {
      try
      {
        auth_out = (Mailbox) SimpleObjectRegistry.findObject(
            "auth_inbox", host);
        auth_in = (Mailbox) SimpleObjectRegistry.findObject(
            "auth_outbox", host);
      } catch (NotBoundException ne)
      {
        log.info("Mailboxes not yet ready - sleeping for 1 s " +
                 "then trying again");
        // Waits 1 second and calls itself again for as long as the mailboxes are unbound.
        Thread.sleep(1000);
        initAuthenticator();
      }
    } catch (Exception e)
    {
      log.error("Error while trying to get mailboxes from server" +
          newline + e);
    }
  }

  /**
   * Looks up the channels for this id. For id 3, for example, it reads "outbox-3" and writes
   * "inbox-3", and likewise for ping, message and chat.
   */
  public void initCommunicator(int id)
  {
    try
    {
      com_in = (Mailbox) SimpleObjectRegistry.findObject(
          "outbox-" + id, host);
      com_out = (Mailbox) SimpleObjectRegistry.findObject(
          "inbox-" + id, host);

      ping_in = (Mailbox) SimpleObjectRegistry.findObject(
          "pingOut-" + id, host);
      ping_out = (Mailbox) SimpleObjectRegistry.findObject(
          "pingIn-" + id, host);
      message_in = (Mailbox) SimpleObjectRegistry.findObject(
          "messageOut-" + id, host);
      message_out = (Mailbox) SimpleObjectRegistry.findObject(
          "messageIn-" + id, host);
      chat_in = (Mailbox) SimpleObjectRegistry.findObject(
          "chatOut-" + id, host);
      chat_out = (Mailbox) SimpleObjectRegistry.findObject(
          "chatIn-" + id, host);
    } catch (NotBoundException ne)
    {
      log.info("Client lost connection to registry -- retrying");
      // Retries at once, with no pause.
      initCommunicator(id);
    } catch (Exception e)
    {
      log.error("Failed to initialize the client communicator for" +
          " id: " + id, e);
      // connect must not report success with mailboxes it could not find
      throw new IllegalStateException("No mailboxes for client id " + id);
    }
  }

  public void sendAuthRequest(AuthorizationPacket packet)
  {
    try
    {
      auth_out.deposit(packet);
    } catch (Exception e)
    {
      log.error("Failed to send an AuthorizationPacket to the server", e);
      // connect must not wait for the answer to a request that was never sent
      throw new IllegalStateException("Authorization request not sent");
    }
  }

  /**
   * The auth outbox can hold replies for other clients. A packet with another name is put back for
   * its owner before reading again. Any failure returns null.
   */
  public AuthorizationPacket receiveAuthResponse()
  {
    try
    {
      AuthorizationPacket authPack = (AuthorizationPacket) auth_in.receive();
      while (!authPack.getName().equals(name))
      {
        auth_in.deposit(authPack);
        Thread.sleep(1000);
        authPack = (AuthorizationPacket) auth_in.receive();
      }
      return authPack;
    } catch (Exception e)
    {
      log.error("Failed to receive an AuthorizationPacket " +
                      "from the server", e);
      return null;
    }
  }

  /**
   * Looks up the auth mailboxes again, with the same 1 second wait-and-retry as initAuthenticator,
   * then runs the reauthorization exchange. Other errors return false.
   */
  public boolean reconnect()
  {
    try
    {
      try
      {
        auth_out = (Mailbox) SimpleObjectRegistry.findObject(
            "auth_inbox", host);
        auth_in = (Mailbox) SimpleObjectRegistry.findObject(
            "auth_outbox", host);
        return reauthenticate();
      } catch (NotBoundException ne)
      {
        log.debug("Mailboxes not yet ready - sleeping for 1 ms " +
                  "then trying again");
        Thread.sleep(1000);
        return reconnect();
      }
    } catch (Exception e)
    {
      log.debug("Error while trying to get mailboxes from server" +
                newline + e);
      return false;
    }
  }

  //keep getting packets until get one confirmation
  //then get reauth_com_out and in
  //then go back until get second confirmation
  private boolean reauthenticate()
  {
    try
    {
      // Type 1 asks to be reauthorized.
      AuthorizationPacket packet = new AuthorizationPacket(name, 1);
      log.debug("Sending reauthorization request to server");
      auth_out.deposit(packet);
      AuthorizationPacket authPacket;
      boolean receivedFirstConfirmation = false;
      while(true)
      {
        authPacket = (AuthorizationPacket) auth_in.receive();
        // The first type 2 reply for this name sets the id and switches every channel to the
        // shared "reauth_" mailboxes, which have no id suffix.
        if (authPacket.getType() == 2 &&
            authPacket.getName().equals(name) && !receivedFirstConfirmation)
        {
          id = authPacket.getId();

          com_in = (Mailbox) SimpleObjectRegistry.findObject(
              "reauth_com_out", host);
          com_out = (Mailbox) SimpleObjectRegistry.findObject(
              "reauth_com_in", host);

          ping_in = (Mailbox) SimpleObjectRegistry.findObject(
              "reauth_ping_out", host);
          ping_out = (Mailbox) SimpleObjectRegistry.findObject(
              "reauth_ping_in", host);

          message_in = (Mailbox) SimpleObjectRegistry.findObject(
              "reauth_message_out", host);
          message_out = (Mailbox) SimpleObjectRegistry.findObject(
              "reauth_message_in", host);

          chat_in = (Mailbox) SimpleObjectRegistry.findObject(
              "reauth_chat_out", host);
          chat_out = (Mailbox) SimpleObjectRegistry.findObject(
              "reauth_chat_in", host);

          log.info("Client " + id + " with name " + name + " has been " +
                   "reauthenticated");
          receivedFirstConfirmation = true;
          continue;
        }

        // After that confirmation, type 8 for this name means accepted and type 7 means refused.
        if (authPacket.getType() == 8 &&
            authPacket.getName().equals(name) && receivedFirstConfirmation)
        {
          return true;
        }

        if (authPacket.getType() == 7 &&
            authPacket.getName().equals(name) && receivedFirstConfirmation)
        {
          return false;
        }

        // Any other packet, including one for a different name or one that arrives too early, goes
        // back into the box.
        auth_in.deposit(authPacket);
      }
    } catch (Exception e)
    {
      log.error("Failed to reauthenticate the client with the mail " +
                      "authenticator with host: " + host + newline + e);
    }
    return false;
  }
  /**
   * Each call builds a new communicator, and each one starts its own ping receiver thread.
   */
  public ClientCommunicator getCommunicator()
  {
    ClientCommunicator com = new MailClientCommunicator(id, host,
        com_in, com_out,
        ping_in, ping_out,
        message_in, message_out,
        chat_in, chat_out);
    log.debug("Created communicator for client attached to host: " +
                    host);
    return com;
  }

  public void close()
  {
    try
    {
      log.info("Client authenticator has been shut down");
    } catch (Exception e)
    {
      log.error("Failed to close down client" + MSConstants.newline + e);
    }
  }

  private static Category log = Category.getInstance(
      MailClientAuthenticator.class);
  private Mailbox auth_out;
  private Mailbox auth_in;
  private Mailbox com_out;
  private Mailbox com_in;
  private Mailbox ping_in;
  private Mailbox ping_out;
  private Mailbox message_in;
  private Mailbox message_out;
  private Mailbox chat_in;
  private Mailbox chat_out;
}
