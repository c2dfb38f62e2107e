package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.util.webbrowser;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * Browser through the native stand-in of stubs/browser (built here with gcc): the command line
 * starts as a process, a click on the display is counted and reported, and the count resets.
 * Needs gcc, the X11 headers, xdotool and a display.
 */
public class BrowserTest extends TestCase
{
  public void testStartsCommandAndCountsClicks() throws Exception
  {
    File dir = Files.createTempDirectory("browser").toFile();
    String jdk = new File(System.getProperty("java.home")).getPath();
    run(new String[] {"gcc", "-shared", "-fPIC", "-I" + jdk + "/include", "-I" + jdk + "/include/linux",
        "-o", dir + "/ClickHook.dll", "stubs/browser/clickhook.c", "-lX11", "-ldl", "-lpthread"});
    File started = new File(dir, "started");

    Browser browser = new Browser(dir.getPath());
    browser.setCommandLine("sh -c 'touch " + started + "; sleep 30'");
    assertTrue(browser.startBrowser(0, 0, 100, 100, true));
    for (int i = 0; i < 50 && !started.exists(); i++)
      Thread.sleep(100);
    assertTrue("the command line ran", started.exists());

    Thread.sleep(500);
    run(new String[] {"xdotool", "click", "1"});
    Thread.sleep(500);
    assertEquals(1, browser.updateNumClicks());
    browser.resetNumClicks();
    assertEquals(0, browser.updateNumClicks());
    browser.closeBrowser();
  }

  private static void run(String[] cmd) throws Exception
  {
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    assertEquals(cmd[0], 0, p.waitFor());
  }
}
