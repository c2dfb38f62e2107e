package edu.prilaZo.sselCassel.projects.multistage.client.interfaces.util.webbrowser;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import org.apache.log4j.Category;

/**
 * Wraps the native browser and mouse-hook calls. ClickHook.dll is loaded in the constructor. The
 * count returned by getNumClicks and updateNumClicks is whatever clickReport or resetNumClicks
 * last stored.
 */
public class Browser {

    private int numClicks = 0;
    private String commandLine;
    private String homepage;
    private String libPath;
    public void setHomePage(String theHomepage) {
        homepage = theHomepage;
    }

    public void setCommandLine(String theCommandLine) {
        commandLine = theCommandLine;
    }

    // dll functions
    public native void displayHelloWorld();
    public native void openBrowser(String commandLine, String dllFile, int x, int y, int width, int height);
    public native void closeBrowser();
    public native void resetClickCount(String dllPath);
    public native void clickCheck(String dllPath);


    /**
     * Stores the count read back by getNumClicks and updateNumClicks. No code in this class calls
     * it.
     */
    public void clickReport(int newNumClicks) {
        numClicks = newNumClicks;
    }

    public static void main(String args[]) {
        try {
            final Browser browser = new Browser("d:\\dev\\multistage\\dll");
            Runnable clicker = new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {};
                        System.out.println("Num Clicks:" + browser.updateNumClicks());
                    }
                }
            };
            new Thread(clicker);

            browser.setCommandLine("C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE");
            browser.startBrowser(0,0,1024,700, true);
            Thread.sleep(5000);
            Thread.sleep(2000);
            browser.closeBrowser();
        } catch (Throwable t) {
            System.out.println("uncaught exception: " + t);
            t.printStackTrace();
        }
    }

    public int getNumClicks() {
        return numClicks;
    }

    public void resetNumClicks() {
        // The native counter is reset before the Java copy, so both end at zero.
        resetClickCount(libPath + "\\MouseHook.dll");
        numClicks = 0;
    }

    public int updateNumClicks() {
        clickCheck(libPath + "\\MouseHook.dll");
        return numClicks;
    }

    public boolean startBrowser(int x, int y, int width, int height, boolean singlePlayerTest) {
        try {
            if (!singlePlayerTest && (homepage.equals("www.yahoo.com") || homepage.equals("http://www.yahoo.com"))) {
                return false;
            }
            // The homepage is appended to the command line after one space; MouseHook.dll is taken
            // from the same directory as ClickHook.dll.
            openBrowser(commandLine + " " + homepage, libPath + "\\MouseHook.dll", x,y,width,height);
        } catch (Exception e) {
            log.error("Failed to instantiate a browser external process" + MSConstants.newline + e);
            return false;
        }
        return true;
    }

    /**
     * dllPath is a directory given without a trailing backslash, because file names are appended
     * after "\\". If ClickHook.dll cannot be loaded, System.load throws an Error, not an
     * Exception.
     */
    public Browser(String dllPath) {
        libPath = dllPath;
        commandLine = "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE";
        homepage = "www.yahoo.com";
        System.load(dllPath + "\\ClickHook.dll");
    }


    public static Category log = Category.getInstance(Browser.class);
}
