package edu.prilaZo.sselCassel.projects.multistage.server.util;

/**
 * Thrown when a parameter value (or a whole parameter file) is invalid. The message is shown to
 * the user.
 */
public class InvalidParameterException extends Exception {

    public InvalidParameterException() {
        super();
    }

    public InvalidParameterException(String msg) {
        super(msg);
    }
}
