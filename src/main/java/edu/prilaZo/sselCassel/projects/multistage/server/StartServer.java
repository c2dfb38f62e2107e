/*
 * Starts the server by running a new ServerAdmin on its own thread; main returns as soon as that
 * thread starts.
 */
package edu.prilaZo.sselCassel.projects.multistage.server;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerAdmin;

public class StartServer
{
    public static void main(String args[])
    {
        ServerAdmin serv = new ServerAdmin();
        Thread server = new Thread(serv);
        server.start();
    }
}
