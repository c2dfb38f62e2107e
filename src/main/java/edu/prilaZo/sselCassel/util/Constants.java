/*
 * System-wide values: path and line separators and the operating system name, read from system
 * properties, plus two status codes.
 */
package edu.prilaZo.sselCassel.util;

/**
 * Constants that apply system wide. 
 */

public interface Constants {

    public static final String FILESEP = 
	System.getProperty("file.separator");
    public static final String LINESEP = 
	System.getProperty("line.separator");
    public final static String OS = 
	System.getProperty("os.name");


    public static final int OK = 0;
    public static final int SERVICE_NOT_READY = -1;

}
