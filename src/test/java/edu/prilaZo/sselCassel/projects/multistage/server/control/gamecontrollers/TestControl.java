package edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.MessageProcessor;
import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerControl;
import edu.prilaZo.sselCassel.projects.multistage.shared.data.Information;

/**
 * Test stand-in (tests only): the control of game type "Test", so that Parameters finds the game
 * and checks its params with TestVerifier. It plays nothing.
 */
public class TestControl extends ServerControl {
    public void initialize() {
    }

    public void runSequence() {
    }

    protected Information[] processRound(MessageProcessor mproc) {
        return null;
    }
}
