package edu.prilaZo.sselCassel.network.server;

import edu.prilaZo.sselCassel.network.DataObj;
import edu.prilaZo.sselCassel.network.client.ClientDataConn;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

import junit.framework.TestCase;

public class ServerDataConnTest extends TestCase {

    /** A server with two clients on localhost sends an object to each and receives one from each. */
    public void testObjectsGoBothWays() throws Exception {
        ServerSocket probe = new ServerSocket(0);
        final int port = probe.getLocalPort();
        probe.close();
        final ServerDataConn[] server = new ServerDataConn[1];
        Thread t = new Thread() {
            public void run() {
                try {
                    server[0] = new ServerDataConn(2, port);
                } catch (IOException e) {
                }
            }
        };
        t.start();
        ClientDataConn a = connect(port);
        ClientDataConn b = connect(port);
        t.join(5000);

        server[0].sendObject(new DataObj(DataObj.MSG, "hello", "server"));
        assertEquals("server", ((DataObj) a.receiveObject()).getClientIP());
        assertEquals("hello", ((DataObj) b.receiveObject()).getData());

        a.sendObject(new DataObj(DataObj.DATA, "x", "client-a"));
        b.sendObject(new DataObj(DataObj.DATA, "y", "client-b"));
        Map got = server[0].receiveObjects();
        assertEquals("client-a", ((DataObj) got.get(new Integer(0))).getClientIP());
        assertEquals("y", ((DataObj) got.get(new Integer(1))).getData());

        a.closeConnection();
        b.closeConnection();
        server[0].shutdownServer();
    }

    private ClientDataConn connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new ClientDataConn("localhost", port);
            } catch (IOException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
    }
}
