/*
 * Starts a ServerAdmin on its own thread, then starts a number of Client instances, each on its
 * own thread, with a random pause between starts; the count comes from the command line.
 */
package edu.prilaZo.sselCassel.projects.multistage.test;

import edu.prilaZo.sselCassel.projects.multistage.client.control.Client;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerAdmin;

import java.util.Random;

import org.apache.log4j.Logger;

public class mailboxTest{
    
    static final int DEFAULT_NUMCLIENTS = 2;
    
    /**
     * Exactly one argument is parsed and returned, and a non-numeric one exits with status 1; any
     * other argument count falls back to the default of 2, so zero or negative values start no
     * clients.
     */
    private static int getNumClients( String args[] )
    {
        int num = DEFAULT_NUMCLIENTS;
        
        try
        {
            if ( args.length == 1 )
            {
                return Integer.parseInt(args[0]);
            }
            System.out.println("Defaulting to " + num + " clients.");
        }
        catch ( NumberFormatException e )
        {
            System.err.println("Error parsing number of clients, aborting.");
            System.exit(1);
        }
        
        return num;
    }
    
    public static void main( String args[] ) {
        
        ServerAdmin serv = new ServerAdmin();
        Thread server = new Thread(serv);
        server.start();
        
        int numClients = getNumClients(args);
        
        for ( int i = 0; i < numClients; ++i )
        {
            Client machine = new Client();
            Thread client1 = new Thread(machine);
            client1.start();
            try{
                // Staggers client starts by 0 to 449 ms, since nextInt(450) excludes 450.
                Thread.sleep(new Random().nextInt(450));
            }
            catch(Exception e){}
        }
    }
    
    public static Logger log = Logger.getLogger("mailboxTest.class");
    
}
