package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import com.sun.net.httpserver.HttpServer;

import junit.framework.TestCase;
import stubs.randomorg.RandomOrgServer;

public class RandomDotOrgTest extends TestCase {

  /** Numbers come from the server named by randomDotOrg.url, or from the local fallback, in the range asked. */
  public void testNumbersFromServerInRange() throws Exception {
    HttpServer server = RandomOrgServer.start(0);
    System.setProperty("randomDotOrg.url",
        "http://127.0.0.1:" + server.getAddress().getPort() + "/cgi-bin/randnum");
    try {
      RandomDotOrg rand = new RandomDotOrg(25, 1000, 1005);
      for (int i = 0; i < 50; i++) {
        int v = rand.nextInt();
        assertTrue("" + v, v >= 1000 && v <= 1005);
      }
      System.setProperty("randomDotOrg.url", "unreachable");
      assertEquals(1000, new RandomDotOrg(1, 1000, 1000).nextInt());
    } finally {
      System.clearProperty("randomDotOrg.url");
      server.stop(0);
    }
  }
}
