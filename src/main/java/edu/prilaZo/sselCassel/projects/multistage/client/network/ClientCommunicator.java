package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.Message;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MessagePacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Request;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.RequestPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.Response;

/**
 * Communicator used by clients to communicate with servers, and for communicating
 * messages and responses to threads inside the process of the client
 */
public interface ClientCommunicator {


  /**
   * Requests and responses, messages, and chat are separate channels, matching the separate
   * mailbox pairs MailClientAuthenticator fetches for each.
   */
  public void sendResponse(Response res);
  public void sendMessage(Message message);
  public void sendChat(Message message);
  public RequestPacket getRequest();
  public MessagePacket getMessage();
  public MessagePacket getChat();
  public void sendInternalRequest(Request request);
  public void sendInternalMessage(Message message);
  public void close();
}
