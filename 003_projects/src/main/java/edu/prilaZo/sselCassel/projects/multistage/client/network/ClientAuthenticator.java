package edu.prilaZo.sselCassel.projects.multistage.client.network;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.AuthorizationPacket;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import org.apache.log4j.Category;

/**
 * Template for the client handshake: subclasses supply the transport, and connect runs the
 * request/response exchange.
 */
public abstract class ClientAuthenticator implements MSConstants
{
  public ClientAuthenticator(String host, String name)
  {
    this.host = host;
    this.name = name;
    // Runs before any subclass field initializers, so fields set here must not also have
    // initializers or they would be overwritten afterwards.
    initAuthenticator();
  }

  public boolean connect()
  {
    try
    {
      // Type 0 is the first-time authorization request.
      AuthorizationPacket packet = new AuthorizationPacket(name, 0);
      log.debug("Client " + name + " is sending authorization request to " +
                "server");
      sendAuthRequest(packet);

      AuthorizationPacket authPack;
      // Responses of any type other than 4 or 5 are skipped and the loop reads again. A null
      // response throws, and the catch returns false.
      while(true)
      {
        authPack = receiveAuthResponse();
        if (authPack.getType() == 4)
        {
          id = authPack.getId();
          log.info("Client " + name + " has received ID " + id +
              " from the server: " + host);
          // Done before returning true, so getCommunicator after a successful connect sees the
          // per-id channels.
          initCommunicator(id);
          return true;
        }
        if (authPack.getType() == 5)
        {
          log.info("Client " + name + " has been rejected by the server");
          return false;
        }
      }
    } catch (Exception e)
    {
      log.error("Error while trying to connect to server", e);
      return false;
    }
  }

  public abstract void sendAuthRequest(AuthorizationPacket packet);

  public abstract AuthorizationPacket receiveAuthResponse();

  public abstract void initAuthenticator();

  public abstract void initCommunicator(int id);

  public abstract boolean reconnect();

  public abstract ClientCommunicator getCommunicator();

  public abstract void close();

  public int getId()
  {
    return id;
  }

  public String getHost()
  {
    return host;
  }

  public String getName()
  {
    return name;
  }

  protected int id;
  protected String host;
  protected String name;

  private static Category log = Category.getInstance(
      ClientAuthenticator.class);
}
