package edu.prilaZo.sselCassel.projects.multistage.shared.data;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import junit.framework.TestCase;
import stubs.randomorg.RandomOrgServer;

public class RandomDotOrgTest extends TestCase {

  /**
   * nextInt hands out the numbers the server named by randomDotOrg.url sent, in order, one
   * request per cacheSize numbers; without a server the local fallback stays in the range asked.
   */
  public void testNumbersFromServerInRange() throws Exception {
    final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/cgi-bin/randnum", new RandomOrgServer()).getFilters().add(new Filter() {
      public void doFilter(HttpExchange ex, Chain chain) throws IOException {
        ex.setStreams(null, new FilterOutputStream(ex.getResponseBody()) {
          public void write(int b) throws IOException {
            sent.write(b);
            out.write(b);
          }
        });
        chain.doFilter(ex);
      }

      public String description() {
        return "keeps a copy of each reply";
      }
    });
    server.start();
    System.setProperty("randomDotOrg.url",
        "http://127.0.0.1:" + server.getAddress().getPort() + "/cgi-bin/randnum");
    try {
      RandomDotOrg rand = new RandomDotOrg(25, 1000, 1005);
      StringBuffer handedOut = new StringBuffer();
      for (int i = 0; i < 50; i++) {
        int v = rand.nextInt();
        assertTrue("" + v, v >= 1000 && v <= 1005);
        handedOut.append(v).append('\n');
      }
      assertEquals(sent.toString("US-ASCII"), handedOut.toString());
      System.setProperty("randomDotOrg.url", "unreachable");
      assertEquals(1000, new RandomDotOrg(1, 1000, 1000).nextInt());
    } finally {
      System.clearProperty("randomDotOrg.url");
      server.stop(0);
    }
  }
}
