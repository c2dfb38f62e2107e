package edu.prilaZo.sselCassel.projects.multistage.server.util;

import java.util.Vector;

/**
 * Lists the parameters of a game type: the shared match parameters first, then the game's own
 * ones from fillGameSpecificParams, which are marked game-specific. Subclasses live in
 * util.paramverifiers as &lt;type&gt;Verifier and are loaded by name.
 */
public abstract class ParamVerifier {
    private Vector params;

    public ParamVerifier() {
        params = new Vector();
    }

    /**
     * Refills the list for the given group size. The shared params carry Parameters' defaults as
     * initial values; maxRounds is the only required one.
     */
    public void fillParams(int groupSize) {
        params = new Vector();
        addShared("maxRounds", true, "");
        addShared("exchangeRate", false, "1.0");
        addShared("practice", false, "false");
        addShared("showTotalPayoff", false, "true");
        addShared("matching", false, "random");
        addShared("matchFile", false, "");
        addShared("historyRounds", false, "-1");
        addShared("enableChat", false, "false");
        addShared("chatIdentifier", false, "Subject %partner%");
        addShared("preserve", false, "false");
        addShared("displayFinishedInfo", false, "false");
        addShared("optionChat", false, "false");
        addShared("defaultView", false, "tabbed");
        addShared("viewSwitchable", false, "true");
        addShared("asyncReauthMode", false, "abort");

        int numShared = params.size();
        fillGameSpecificParams(groupSize);
        // Parameters parses and verifies only the game-specific params.
        for(int i = numShared; i < params.size(); i++) {
            ((Param) params.get(i)).setGameSpecific(true);
        }
    }

    private void addShared(String name, boolean required, String initialValue) {
        Param prm = new Param(name, required);
        prm.setInitialValue(initialValue);
        addParam(prm);
    }

    public Vector getParams() {
        return params;
    }

    protected void addParam(Param prm) {
        params.add(prm);
    }

    /** Adds the game's own params with addParam. */
    protected abstract void fillGameSpecificParams(int groupSize);

    /** Returns true or throws InvalidParameterException with the reason. */
    public abstract boolean verifyGroupSize(int groupSize) throws InvalidParameterException;

    protected boolean isInt(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }

    protected boolean isFloat(String str) {
        if(str == null) {
            return false;
        }
        try {
            Float.parseFloat(str);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }

    protected boolean isBoolean(String str) {
        return "true".equals(str) || "false".equals(str);
    }
}
