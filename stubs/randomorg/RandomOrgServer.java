package stubs.randomorg;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the random.org integer service (cannot be reached from here), used by
 * shared.data.RandomDotOrg through the setting randomDotOrg.url.
 * It answers GET /cgi-bin/randnum?num=N&min=A&max=B&col=1 with N random integers from A to B
 * (both included, as random.org does), one per line.
 * Run: java stubs.randomorg.RandomOrgServer [port]   (default port 8090, 0 = any free port)
 */
public class RandomOrgServer implements HttpHandler {

  private final Random rand = new Random();

  /** Starts the server on localhost; returns it so the caller can read its port and stop it. */
  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/cgi-bin/randnum", new RandomOrgServer());
    server.start();
    return server;
  }

  public void handle(HttpExchange ex) throws IOException {
    Map q = new HashMap();
    String query = ex.getRequestURI().getRawQuery();
    String[] pairs = query == null ? new String[0] : query.split("&");
    for (int i = 0; i < pairs.length; i++) {
      int eq = pairs[i].indexOf('=');
      if (eq > 0) q.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
    }
    int code = 200;
    StringBuffer sb = new StringBuffer();
    try {
      int num = Integer.parseInt((String) q.get("num"));
      int min = Integer.parseInt((String) q.get("min"));
      int max = Integer.parseInt((String) q.get("max"));
      if (num < 1 || max < min) throw new IllegalArgumentException("bad range");
      for (int i = 0; i < num; i++) {
        sb.append(min + rand.nextInt(max - min + 1)).append('\n');
      }
    } catch (RuntimeException e) {
      code = 503;
      sb.append("Error: expected num, min and max (min <= max)\n");
    }
    byte[] b = sb.toString().getBytes("US-ASCII");
    ex.getResponseHeaders().set("Content-Type", "text/plain");
    ex.sendResponseHeaders(code, b.length);
    OutputStream out = ex.getResponseBody();
    out.write(b);
    out.close();
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    System.out.println("randnum stand-in at http://127.0.0.1:" + server.getAddress().getPort()
        + "/cgi-bin/randnum");
  }
}
