/*
 * Base for the name check that ServerAuthenticator runs on each joining client, giving subclasses
 * typed, trimmed reads of a Properties set. It starts from the shared
 * ServerVariables.multistageProps and can be switched to a set loaded from a classpath resource or
 * a file. Missing or unparsable numbers come back as the -32000 sentinels and missing strings as
 * null. The defaulted overloads swap those for the caller's value.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.network;

import edu.prilaZo.sselCassel.projects.multistage.server.control.ServerVariables;
import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Category;

public abstract class Verifier extends ServerVariables implements MSConstants {
    /**
     * loadProperties replaces only this instance's reference; the shared ServerVariables set is
     * left as it was.
     */
    Properties props = ServerVariables.multistageProps;

    /**
     * ServerAuthenticator marks the client invalid when this returns false or throws.
     */
    public abstract boolean verify(String name);

    protected float getFloatProperty(String prop) {
        try {
            String str = getStringProperty(prop);
            if (str == null) return FLOAT_NOT_FOUND;
            return Float.parseFloat(str);
        } catch (Exception e) {
            log.error("Failed to retrieve float property "+prop+" in multistage server properties file"+newline+e);
        }
        return FLOAT_NOT_FOUND;
    }

    /**
     * A stored value of exactly -32000 cannot be told apart from a missing one and also yields
     * defaultFloat; getIntProperty with a default behaves the same way.
     */
    protected float getFloatProperty(String prop, float defaultFloat) {
        float value = getFloatProperty(prop);
        if (value == FLOAT_NOT_FOUND) {
            value = defaultFloat;
        }
        return value;
    }

    protected int getIntProperty(String prop) {
        try {
            String str = getStringProperty(prop);
            if (str == null) return INT_NOT_FOUND;
            return Integer.parseInt(str);
        } catch (Exception e) {
            log.error("Failed to retrieve int property "+prop+" in multistage server properties file"+newline+e);
        }
        return INT_NOT_FOUND;
    }

    protected int getIntProperty(String prop, int defaultInt) {
        int value = getIntProperty(prop);
        if (value == INT_NOT_FOUND) {
            value = defaultInt;
        }
        return value;
    }

    protected boolean getBooleanProperty(String prop) {
        return getBooleanProperty(prop, false);
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so a present but different
     * value such as "yes" returns false, not defaultBool.
     */
    protected boolean getBooleanProperty(String prop, boolean defaultBool) {
        try {
            String str = getStringProperty(prop);
            if (str == null) return defaultBool;
            return Boolean.valueOf(str);
        } catch (Exception e) {
            log.error("Failed to retrieve boolean property "+prop+" in multistage server properties file"+newline+e);
        }
        return defaultBool;
    }

    /**
     * Values are trimmed, so " 7 " parses as 7 in the numeric getters; an absent key gives null.
     */
    protected String getStringProperty(String prop) {
        try {
            String val = props.getProperty(prop);
            if (val != null) val = val.trim();
            log.debug("Retrieved property "+prop+" = "+val);
            return val;
        } catch (Exception e) {
            log.error("Failed to retrieve string property "+prop+" in multistage server properties file"+newline+e);
        }
        return null;
    }

    protected String getStringProperty(String prop, String defaultStr) {
        String value = getStringProperty(prop);
        if (value == null) {
            value = defaultStr;
        }
        return value;
    }

    protected void loadProperties(String fileStr) {
        try {
            // Looked up through the system class loader; if the resource is not found, props stays
            // unchanged.
            URL multiConfig = ClassLoader.getSystemResource(fileStr);
            if (multiConfig != null) {
                Properties props = new Properties();
                props.load(multiConfig.openStream());
                this.props = props;
            }
        } catch (Exception e) {
            log.error("Failed to load a properties file from a system resource"+MSConstants.newline+e);
        }
    }

    /**
     * On any load failure the previous props is kept.
     */
    protected void loadProperties(File propFile) {
        try {
            FileInputStream in = new FileInputStream(propFile);
            Properties props = new Properties();
            props.load(in);
            this.props = props;
        } catch (Exception e) {
            log.error("Failed to load a properties file directly from a File object"+MSConstants.newline+e);
        }
    }
    
    public static int INT_NOT_FOUND = -32000;
    
    public static float FLOAT_NOT_FOUND = -32000.0f;

    public static Category log =
		 Category.getInstance(Verifier.class);

}
