package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.util.webbrowser;

import java.io.File;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import org.apache.log4j.Category;

/**
 * Wraps an external browser process driven through native methods, and reports how many clicks
 * were made in it. numClicks changes only through clickReport and resetNumClicks.
 */
public class Browser
{
  private int numClicks = 0;
  private String commandLine;
  private String libPath;
  private String homepage;

  public Browser(String path)
  {
    libPath = path;
    commandLine = "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE";
    homepage = "www.yahoo.com";
    // The native library must be loaded before any native method below is called; a missing or
    // unloadable DLL throws from the constructor.
    System.load(libPath + File.separator + "ClickHook.dll");
  }

  public void setHomePage(String url)
  {
    homepage = url;
  }

  public void setCommandLine(String cmd)
  {
    commandLine = cmd;
  }
  public native void displayHelloWorld();

  public native void openBrowser(String cmd, String libPath,
                              int x, int y /* upper-left location */,
                              int width, int height /* size of window */);

  public native void closeBrowser();

  public native void resetClickCount(String libPath);

  public native void clickCheck(String libPath);

  /**
   * Stores the click count that updateNumClicks and getNumClicks return.
   */
  public void clickReport(int clickNum)
  {
    numClicks = clickNum;
  }

  /**
   * Manual run: opens a 1024x700 window at the top-left corner, waits 5 + 2 = 7 seconds, then
   * closes it.
   */
  public static void main (String[] args)
    {
    final Browser browser;

    try
    {
      browser = new Browser(args.length > 0 ? args[0] : "d:\\dev\\multistage\\dll");

      Runnable clicker = new Runnable()
      {
        public void run()
        {
          while (true)
          {
            try
            {
              Thread.sleep(1000);
            } catch (Exception e){};
            System.out.println("Num Clicks:" + browser.updateNumClicks());
          }
        }
      };
      Thread counter = new Thread(clicker);
      counter.setDaemon(true);
      counter.start();

      browser.setCommandLine(args.length > 1 ? args[1] : "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE");
      browser.startBrowser(0, 0, 1024, 700, true);
      Thread.sleep(5000);
      Thread.sleep(2000);
      browser.closeBrowser();

    } catch (Throwable t)
    {
      System.out.println("uncaught exception: " + t);
      t.printStackTrace();

    }

  }

  public int getNumClicks()
  {
    return numClicks;
  }

  public void resetNumClicks()
  {
    resetClickCount(libPath + File.separator + "MouseHook.dll");
    numClicks = 0;
  }

  /**
   * Runs the native click check first, so the returned count is whatever was reported during that
   * call.
   */
  public int updateNumClicks()
  {
    clickCheck(libPath + File.separator + "MouseHook.dll");
    return numClicks;
  }

  public boolean startBrowser(int x, int y,
                           int width, int height, boolean testing)
  {
    try
    {
      // Outside of tests the default homepage is not opened
      if (testing || !(homepage.equals("www.yahoo.com") || homepage.equals("http://www.yahoo.com")))
      {
        openBrowser(commandLine + " " + homepage, libPath + File.separator + "MouseHook.dll", x, y, width, height);

        return true;
      }
    } catch (Exception e)
    {
      log.error("Failed to instantiate a browser external process" + MSConstants.newline
          + e);
    }

    return false;
  }

  public static Category log = Category.getInstance(Browser.class);
}
