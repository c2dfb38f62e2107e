package edu.prilaZo.sselCassel.projects.multistage.server.util;

import java.util.Hashtable;

/**
 * One parameter a game or match accepts. Verifiers override verify to check a value against the
 * other values of the match. Fields are private so that anonymous subclasses see the members of
 * their enclosing verifier.
 */
public class Param {
    private String paramName;
    private boolean required;
    private String label;
    private String initialValue = "";
    private boolean gameSpecific = false;

    public Param(String paramName) {
        this(paramName, true);
    }

    public Param(String paramName, boolean required) {
        this.paramName = paramName;
        this.required = required;
        this.label = paramName;
    }

    /**
     * Accepts any value; subclasses throw InvalidParameterException with a message for bad ones.
     */
    public boolean verify(String input, Hashtable inputParams) throws InvalidParameterException {
        return true;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    public boolean isGameSpecific() {
        return gameSpecific;
    }

    public void setGameSpecific(boolean gameSpecific) {
        this.gameSpecific = gameSpecific;
    }
}
