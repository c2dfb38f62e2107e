package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.AuthorizationPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Mailbox;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.SimpleObjectRegistry;

import java.rmi.NotBoundException;

import org.apache.log4j.Category;

/**
 * Talks to the server through Mailbox objects looked up by name in SimpleObjectRegistry on host.
 * Names are from the server's side, so the client writes to an "in" box and reads from an "out"
 * box.
 */
public class MailClientAuthenticator extends ClientAuthenticator implements MSConstants
{

  public MailClientAuthenticator(String host, String name)
  {
    super(host, name);
  }

    public void initAuthenticator() {
        try {

            // While the mailboxes are not yet bound, this waits one second and calls itself again,
            // with no retry limit. Any other failure is only logged and leaves the mailboxes null.
            try {
              // Initialize the mailboxes to be searched for by the client.
              auth_out = (Mailbox) SimpleObjectRegistry.findObject("auth_inbox", host);
              auth_in = (Mailbox) SimpleObjectRegistry.findObject("auth_outbox", host);
            }
            catch(NotBoundException e) {
              log.info("Mailboxes not yet ready - sleeping for 1 s then trying again");
              Thread.sleep(1000);
              initAuthenticator();
            }
            // No registry is running at host yet (or only a closed one): the server is not up.
            catch(java.rmi.ConnectException e) {
              Thread.sleep(1000);
              initAuthenticator();
            }
            catch(java.rmi.NoSuchObjectException e) {
              Thread.sleep(1000);
              initAuthenticator();
            }
          }catch(Exception e) {
            log.error("Error while trying to get mailboxes from server" + newline + e);
          }
    }

    public void initCommunicator(int id) {

        // Get individual inboxes/outboxes for communication with the client.
        try {
          // The id from the type 4 response selects this client's own set of mailboxes. For
          // example, id 3 reads "outbox-3" and writes "inbox-3".
          com_in = (Mailbox) SimpleObjectRegistry.findObject("outbox-" + id, host);
          com_out = (Mailbox) SimpleObjectRegistry.findObject("inbox-" + id, host);
          ping_in = (Mailbox) SimpleObjectRegistry.findObject("pingOut-" + id, host);
          ping_out = (Mailbox) SimpleObjectRegistry.findObject("pingIn-" + id, host);
          message_in = (Mailbox) SimpleObjectRegistry.findObject("messageOut-" + id, host);
          message_out = (Mailbox) SimpleObjectRegistry.findObject("messageIn-" + id, host);
          chat_in = (Mailbox) SimpleObjectRegistry.findObject("chatOut-" + id, host);
          chat_out = (Mailbox) SimpleObjectRegistry.findObject("chatIn-" + id, host);

        }
        catch(NotBoundException e) {
          // Unlike initAuthenticator, this retries at once with no sleep.
          log.info("Client lost connection to registry -- retrying");
          initCommunicator(id);
        }
        catch(Exception e) {
          log.error("Failed to initialize the client communicator for id: " + id, e);
          // connect must not report success with mailboxes it could not find
          throw new IllegalStateException("No mailboxes for client id " + id);
        }

    }


    /**
     * Sends an authorization request to the server through a mailbox.
     * @param packet AuthorizationPacket used for authorization
     */
    public void sendAuthRequest(AuthorizationPacket packet) {
      // Send authorization info to the server inbox.
        try {
            auth_out.deposit(packet);
        }
        catch(Exception e) {
            log.error("Failed to send an AuthorizationPacket to the server", e);
            // connect must not wait for the answer to a request that was never sent
            throw new IllegalStateException("Authorization request not sent");
        }
    }

    /**
     * Receives an authorization response from the server through an inbox
     * @return AuthorizationPacket
     */
    public AuthorizationPacket receiveAuthResponse() {
      // Receive an authorization response.
        try {
            // auth_in is shared by every connecting client. A packet for another name is put back
            // and the receive repeated, so this blocks until a packet carrying this client's name
            // arrives.
            while(true) {
            AuthorizationPacket authPack = (AuthorizationPacket)auth_in.receive();
            if(authPack.getName().equals(name)) {
                return authPack;
            }
            else {
              auth_in.deposit(authPack);
              Thread.sleep(1000);
            }
            }
        }
        catch(Exception e) {
            log.error("Failed to receive an AuthorizationPacket from the server", e);
        }

        return null;
    }


    /**
     * Looks up the authorization mailboxes again and then runs the reauthorization handshake.
     * While the mailboxes are not bound, it retries every second.
     */
    public boolean reconnect() {
        try {
          try {
            // Initialize the mailboxes to be searched for by the client.
            auth_out = (Mailbox) SimpleObjectRegistry.findObject("auth_inbox", host);
            auth_in = (Mailbox) SimpleObjectRegistry.findObject("auth_outbox", host);
            return reauthenticate();
          }
          catch(NotBoundException e) {
            log.debug("Mailboxes not yet ready - sleeping for 1 ms then trying again");
            Thread.sleep(1000);
            return reconnect();
          }
        }
        catch(Exception e) {
          log.debug("Error while trying to get mailboxes from server" + newline + e);
        }

        return false;
    }

    /**
     * Sends type 1, then waits for a type 2 confirmation carrying the id, then type 8 (success) or
     * type 7 (failure). A type 8 or 7 that arrives before the type 2 is put back like any foreign
     * packet.
     */
    private boolean reauthenticate() {
        boolean receivedFirstConfirmation = false;
        try {
            // Create an authorization packet of type reauthorize
            AuthorizationPacket packet = new AuthorizationPacket(name, 1);
            log.debug("Sending reauthorization request to server");

            auth_out.deposit(packet);

            while(true)
            {
              AuthorizationPacket authPacket = (AuthorizationPacket) auth_in.receive();

              // New client confirmation received
              if((authPacket.getType() == 2) && (authPacket.getName().equals(name)) && (!receivedFirstConfirmation))
              {
                // Store the given id, then initialize the client communicator to communicate with the server.
                id = authPacket.getId();

                // Get individual inboxes/outboxes for communication with the client.
                com_in = (Mailbox) SimpleObjectRegistry.findObject("reauth_com_out", host);
                // After reauthorization the per-client mailboxes use fixed "reauth_" names, not
                // names carrying the id.
                com_out = (Mailbox) SimpleObjectRegistry.findObject("reauth_com_in", host);
                ping_in = (Mailbox) SimpleObjectRegistry.findObject("reauth_ping_out", host);
                ping_out = (Mailbox) SimpleObjectRegistry.findObject("reauth_ping_in", host);
                message_in = (Mailbox) SimpleObjectRegistry.findObject("reauth_message_out", host);
                message_out = (Mailbox) SimpleObjectRegistry.findObject("reauth_message_in", host);
                chat_in = (Mailbox) SimpleObjectRegistry.findObject("reauth_chat_out", host);
                chat_out = (Mailbox) SimpleObjectRegistry.findObject("reauth_chat_in", host);
                log.info("Client " + id + " with name " + name + " has been reauthenticated");
                receivedFirstConfirmation = true;
                // Skips the deposit below, so the confirmation just used is not handed back to the
                // shared box.
                continue;
              }
              else if((authPacket.getType() == 8) && (authPacket.getName().equals(name)) && (receivedFirstConfirmation))
              {
                return true;
              }
              else if((authPacket.getType() == 7) && authPacket.getName().equals(name) && (receivedFirstConfirmation))
              {
                return false;
              }
              // Not meant for this client: put it back for others
              auth_in.deposit(authPacket);
            }


        }
        catch(Exception e) {
            log.error("Failed to reauthenticate the client with the mail authenticator with host: " + host + newline + e);
            return false;
        }


    }

    public ClientCommunicator getCommunicator() {
        // A new communicator is built from the current mailboxes on every call. Before connect or
        // reconnect has set them, the mailboxes passed are null.
        ClientCommunicator com = new MailClientCommunicator(id, host, com_in, com_out, ping_in, ping_out, message_in,
                                                            message_out, chat_in, chat_out);
        log.debug("Created communicator for client attached to host: " + host);
        return com;
    }

  public void close()
  {
    try {
      // Only logs; no mailbox is released here.
      log.info("Client authenticator has been shut down");
    } catch (Exception e) {
      log.error("Failed to close down client" + MSConstants.newline + e);
    }
  }

  private Mailbox auth_out;
  private Mailbox auth_in;

  // Communication mailboxes.
  private Mailbox com_out;
  private Mailbox com_in;
  private Mailbox ping_in;
  private Mailbox ping_out;
  private Mailbox message_in;
  private Mailbox message_out;
  private Mailbox chat_in;
  private Mailbox chat_out;

  private static Category log = Category.getInstance(MailClientAuthenticator.class);

}
