package edu.prilaZo.sselCassel.services.matchingService.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * This class reads in the properties file for the project.
 * To maximize flexibility, this will first try to locate the project file
 * from $(prop.home)/$(proj.name).properties.
 *
 */
public class ProjectPropertiesReader {
    private static Category log =
        Category.getInstance(ProjectPropertiesReader.class);

    private Properties prop;

    private static final String NEWLINE = System.getProperty("line.separator");
    private static final String FILESEP = System.getProperty("file.separator");
    private static final String OS = System.getProperty("os.name");
    private String projectName;   // name of project properties file
    private String propFileName;  // name of properties file with .properties
    private String path = "";     // path name to property files (from $prop.home)
    private String unixPropFile = "/home/devuser/projs/matching-service/conf/matching-service.properties";
    private String winPropFile = "d:\\projs\\matching-service\\conf\\matching-service.properties";
    private String projectPropFile; // complete path of the properties file
    private String matchFileDir;

    // prop file keys
    private String matchFileDirName="matchFile.dir";
  
    /**
     * This creates a new instance, searching for the properties file as follows:
     *
     * 1. Check for the project properties file in $(prop.home)/$(proj.name).properties
     *    Where $(prop.home) is the system variable set with -Dprop.home
     *    $(proj.name) is the name of the project in all lower case
     * 2. For windows, check for d:\projs\matching-service\conf\matching-service.properties
     * 3. For unixes, check for /home/devuser/projs/matching-service/conf/matching-service.properties
     *
     */
    public ProjectPropertiesReader() {
        try {
            // getProperty returns null when -Dprop.home is absent, which forces the fallback path
            // below.
            path = System.getProperty("prop.home");
        } catch (Exception e) {
            log.error("Failed in getting System Property for 'prop.home'");
        }
        try {
            // An absent proj.name makes toLowerCase throw; the catch leaves projectName null so
            // the fallback path is used.
            projectName = System.getProperty("proj.name").toLowerCase();
            propFileName = projectName + ".properties";
        } catch (Exception e) {
            log.error("Failed in getting System Property for 'proj.name'");
        }

        // Both properties are needed; e.g. prop.home=/opt/conf and proj.name=Matching give
        // /opt/conf/matching.properties on unix.
        if (path != null && projectName != null)
        {
            projectPropFile = path + FILESEP + propFileName;
        }
        else // determine prop file from os
        {
            // Any OS name not starting with Windows takes the unix path.
            if (OS.startsWith("Windows"))
                projectPropFile = winPropFile;
            else
                projectPropFile = unixPropFile;
        }
        log.info("Loading properties file: " + projectPropFile);
        this.loadProperties();

    }


    /**
     * This accepts a path to the properties file.
     * This is the file to load.
     *
     * @param propFile the path (fully qualifed name of the properties file)
     */
    public ProjectPropertiesReader(String propFile)
    {
        // No fallback search here; if this file cannot be read, matchFileDir stays null.
        projectPropFile = propFile;

        log.info("Loading properties file: " + projectPropFile);
        this.loadProperties();
    }  
   
    /**
     * This gets the value in the prop file associated with key:
     *
     * matchFile.dir
     *
     * @return the match file directory, or null if not set
     */
    public String getMatchFileDir()
    {
        return matchFileDir;
    }
    

    /**
     * This gets the value in the prop file associated with key:
     *
     * matchFile.dir
     *
     * @param def the default value to return if the key is not found in the prop file
     * @return the match file directory, or def if not set
     */
    public String getMatchFileDir(String def)
    {
        // def is also returned when the file failed to load.
        if (matchFileDir != null)
            return matchFileDir;
        else
            return def;
    }    

    /**
     * This method loads the properties for the project.
     */
    private void loadProperties()
    {
        try {
            String value = null;

            // A missing or unreadable file throws into the catch below.
            FileInputStream in = new FileInputStream(projectPropFile);
            Properties prop = new Properties();
            try {
                prop.load(in);
            } finally {
            if(in != null)
            {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
              }
            }
            // check for directory
            matchFileDir = prop.getProperty(matchFileDirName);
        }
        catch (Exception e)
        {
            // Load failures are logged, not rethrown, so construction completes and callers see a
            // null match file directory.
            log.fatal("Failed to construct property for " + projectPropFile + ". " + e);
        }

    }
}
