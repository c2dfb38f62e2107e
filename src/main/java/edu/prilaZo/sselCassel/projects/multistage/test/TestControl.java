package edu.prilaZo.sselCassel.projects.multistage.test;

import edu.prilaZo.sselCassel.projects.multistage.client.control.Client;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerAdmin;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.server.data.Match;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.ClientData;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * <p/>
 * This class serves to coordinate the activities of the Client and ServerAdmin classes and determine
 * whether or not the test was executed successfully.
 * <p/>
 * Process: The control class is initialized with a number of groups, a parameter path and an output path.
 * <p/>
 * Execution: The server is started and the Test Control receives notifications when certain events occur.
 * A number of clients are set off and authenticate with the server.  Once authentication is complete, the
 * Server is told to start the game.  Once the game is over, the Server writes the results to the output file
 * and the control class then reads that file and determines if the matches were all played successfully.
 */


public class TestControl implements Runnable
    {

    public TestControl(TestGUI tgui)
        {
        loadProperties();
        failed = false;
        this.tgui = tgui;
        }


    public void init(int numGroups, String paramPath, String outputPath)
        {
        this.numGroups = numGroups;
        this.paramPath = paramPath;
        this.outputPath = outputPath;
        }


    /**
     * Looks up mult-server.properties on the system class path. When it is absent,
     * ServerVariables.multistageProps is left as it was. Load errors are only logged, never
     * thrown.
     */
    private void loadProperties()
        {
        try
            {
            String resource = "mult-server.properties";
            URL multiConfig = ClassLoader.getSystemResource(resource);

            if (multiConfig == null)
                {
                log.warn("Could not find multistage.properties file, using default configuration");

                }

            else
                {
                ServerVariables.multistageProps = new Properties();
                InputStream propsIn = multiConfig.openStream();
                try
                    {
                    ServerVariables.multistageProps.load(propsIn);
                    }
                finally
                    {
                    propsIn.close();
                    }

                log.info("Loaded multistage.properties file");

                }


            }

        catch (Exception e)
            {
            log.error("Failed to load multistage properties file" + MSConstants.newline + e);
            }

        }


    // We employ "waits" to ensure that each procedure finishes before the next one begins.


    public void run()
        {
        tgui.addMessage("Testing process initialized for " + numGroups + " groups");

        startTest();
        }


    public synchronized void startTest()
        {
        try
            {
            // Cleared so that a failure from an earlier run does not abort this one.
            failed = false;
            tgui.addMessage("Testing process begun");

            tgui.setState(TestGUI.INIT, TestGUI.PROCESSING);
            tgui.setState(TestGUI.EXP, TestGUI.PROCESSING);


            // 1. launch server

            ServerAdmin serv = new ServerAdmin();
            serv.setIntegratedTestingMode(true);

            // 1.1 configure server

            serv.configureIntegratedTestingMode(this, numGroups, paramPath, outputPath);


            // 1.2 run server

            Thread server = new Thread(serv);
            server.start();

            // Blocks until the server thread calls proceed() or processError(). wait() releases
            // this monitor so those synchronized calls can run.
            wait();

            if (testFailed(TestGUI.INIT))
                return;

            
            serv.runIntegratedTest(SET_PLAYERS);
            // Timed wait: it returns after 2 s even without a notify. A silent SET_PLAYERS counts
            // as success unless failed was set.
            wait(2000);

            if (testFailed(TestGUI.INIT))
                return;

            tgui.setState(TestGUI.INIT, TestGUI.PASSED);
            tgui.setState(TestGUI.AUTH, TestGUI.PROCESSING);
            tgui.addMessage("Server initialization complete");



            // 2. launch clients

            int numPlayers = numGroups * ServerVariables.groupLCM;

            for (int i = 0; i < numPlayers; i++)
                {
                Client machine = new Client(true, 0);
                Thread client = new Thread(machine);
                client.start();
                // Staggers client starts by 0 to 449 ms.
                Thread.sleep(new Random().nextInt(450));
                }

            // 3. run authentication test

            serv.runIntegratedTest(TestControl.AUTHENTICATE);

            // Each runIntegratedTest step is followed by a wait, so the next step starts only
            // after the server reports back.
            wait();

            if (testFailed(TestGUI.AUTH))
                return;

            tgui.setState(TestGUI.AUTH, TestGUI.PASSED);
            tgui.setState(TestGUI.EXEC, TestGUI.PROCESSING);
            tgui.addMessage("Authentication and client initialization complete");
            tgui.addMessage("Beginning execution of game");


            // 4. run game

            serv.runIntegratedTest(TestControl.START_GAME);

            wait();

            if (testFailed(TestGUI.EXEC))
                return;

            tgui.setState(TestGUI.EXEC, TestGUI.PASSED);
            tgui.setState(TestGUI.WRITE, TestGUI.PROCESSING);
            tgui.addMessage("Execution complete");


            // 5. write output

            serv.runIntegratedTest(TestControl.WRITE_OUTPUT);

            wait();

            if (testFailed(TestGUI.WRITE))
                return;

            tgui.setState(TestGUI.WRITE, TestGUI.PASSED);
            tgui.setState(TestGUI.VERIFY, TestGUI.PROCESSING);
            tgui.addMessage("Output written to file");


            // 6. verify output file

            boolean passed = verifyOutput();

            // An error reported by the server during verification still fails the run, even if the
            // file checked out.
            if (testFailed(TestGUI.VERIFY))
                return;

            if (passed)
                {
                tgui.setState(TestGUI.VERIFY, TestGUI.PASSED);
                tgui.setState(TestGUI.EXP, TestGUI.PASSED);
                tgui.addMessage("Output verified");
                tgui.addMessage("All tests passed successfully");

                }

            else
                {
                tgui.setState(TestGUI.VERIFY, TestGUI.FAILED);
                tgui.setState(TestGUI.EXP, TestGUI.FAILED);
                tgui.addMessage("Output verification failure");
                }


            }

        catch (Exception e)
            {
            log.error("TestControl failed to run an integrated test" + MSConstants.newline + e);
            e.printStackTrace();
            }

        finally
            {
            // Runs on every exit, including the early returns after a failed stage.
            tgui.reset();
            }

        }


    /**
     * Wakes startTest from its current wait without marking a failure.
     */
    public synchronized void proceed()
        {
        notifyAll();
        }



    /**
     * Checks the match-level status and then every round status for each entry in
     * ServerVariables.matches. The first bad status stops the check. Any exception, such as a
     * missing output file, returns false.
     */
    public boolean verifyOutput()
        {
        try
            {
            log.info("Test Control is now loading the output file");

            FileInputStream in = new FileInputStream(outputPath);
            Properties output = new Properties();
            try
                {
                output.load(in);
                }
            finally
                {
                in.close();
                }

            Vector matches = ServerVariables.matches;

            int numMatches = matches.size();

            for (int m = 0; m < numMatches; m++)
                {
                // check the statuses first of the main match,

                if (!verifyStatus(m, -1, output))
                    return false;

                // then check all statuses within individual rounds

                int numRounds = getNumRounds(m);

                for (int r = 0; r < numRounds; r++)
                    if (!verifyStatus(m, r, output))
                        return false;
                }

            return true;
            }

        catch (Exception e)
            {
            log.error("TestControl failed to verify an output file" + MSConstants.newline + e);
            e.printStackTrace();
            return false;
            }

        }


    /**
     * An r of -1 selects the match-level key "match.<m>.status". Otherwise the key is, for
     * example, "match.2.round.0.status". OK and UNPLAYED pass, case-insensitively. A missing key
     * fails and is reported as status null.
     */
    public boolean verifyStatus(int m, int r, Properties output)
        {
        String property = "";

        if (r > -1)
            property = "match." + m + ".round." + r + ".status";

        else
            property = "match." + m + ".status";

        String status = output.getProperty(property);

        if (status != null && (status.equalsIgnoreCase("OK") || status.equalsIgnoreCase("UNPLAYED")))
            {
            if (r > -1)
                tgui.addMessage("Test Passed: Match " + m + " Round " + r + " status OK");

            else
                tgui.addMessage("Test Passed: Match " + m + " status OK");


            return true;

            }

        else
            {
            if (r > -1)
                tgui.addMessage("Test FAILED: Match " + m + " Round " + r + " status " + status);

            else
                tgui.addMessage("Test FAILED: Match " + m + " status " + status);


            return false;
            }

        }


    /**
     * failed is set before notifyAll, so the woken startTest sees it in testFailed.
     */
    public synchronized void processError(String logstr)
        {
        tgui.addMessage("Process failure with message: " + logstr);
        failed = true;
        notifyAll();
        }


    // Alerts the testGUI whether a process has failed.  Returns true if
    // the given process has failed.  If so, also alerts testGUI that
    // the entire experiment has failed.


    private boolean testFailed(int process)
        {
        // Only reads the flag. The flag is set by processError and cleared at the start of
        // startTest.
        if (failed)
            {
            tgui.setState(process, TestGUI.FAILED);
            tgui.setState(TestGUI.EXP, TestGUI.FAILED);
            tgui.addMessage("Experiment failed testing process");

            return true;
            }

        return false;
        }


    /**
     * Uses the match's own round count when it is positive. Otherwise it takes the largest
     * getFinalRound + 1 over all clients, so a final round of 4 gives 5 rounds. With no clients,
     * the match value (0 or less) is returned, and no rounds are checked.
     */
    protected int getNumRounds(int matchNum)
        {
        // first, determine whether the match itself is properly set with a number of rounds

        Match match = (Match) ServerVariables.matches.get(matchNum);
        int numRounds = match.getNumRounds();

        if (numRounds > 0)
            return numRounds;


        // if the match does not have the round number set, determine the maximum number of rounds a player
        // finished out of all clients

        Vector clients = ServerVariables.clients;

        for (int i = 0; i < clients.size(); i++)
            {
            ClientData cdata = (ClientData) clients.get(i);
            int maxRound = cdata.getFinalRound(matchNum) + 1;

            if (maxRound > numRounds)
                numRounds = maxRound;

            }

        return numRounds;
        }


    private String paramPath;
    private String outputPath;
    private int numGroups;
    private TestGUI tgui;
    private boolean failed;

    /**
     * Step codes passed to ServerAdmin.runIntegratedTest. They are not final, so reassigning one
     * changes which step is requested.
     */
    public static int AUTHENTICATE = 0;
    public static int START_GAME = 1;
    public static int WRITE_OUTPUT = 2;
    public static int SET_PLAYERS = 3;

    private static Category log = Category.getInstance(TestControl.class);

    }
