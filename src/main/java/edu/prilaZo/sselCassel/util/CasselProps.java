package edu.prilaZo.sselCassel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * CasselProps is a singleton for providing access to the properties stored in a
 * properties file.<br>
 * Users of this class can retrieve all of the properties as a whole, or
 * retrieve a single property by name.
 */
public class CasselProps { 

    public static final String DEFAULT_PROP_FILENAME = 
        "cassel.properties";

    private static String propertyFileName = null;
    private static String propHome = null;
    private static Properties properties = null;
    private static Category log = 
        Category.getInstance(CasselProps.class.getName());

    private static CasselProps casselProps;


    private CasselProps(String propertyFileName) {

        properties = new Properties();

        if (propertyFileName == null) {
            propertyFileName = DEFAULT_PROP_FILENAME;
            this.propertyFileName = propertyFileName;
        } else {
            this.propertyFileName = propertyFileName;
        }

        InputStream in = loadPropertyStream(propertyFileName);

	if (in == null) {
            propHome = System.getProperty("propHome");
	    if ( propHome != null) {
                propertyFileName = 
                    propHome + File.separator + propertyFileName;
                in = loadPropertyStream(propertyFileName);
                if (in != null) {
                    this.propertyFileName = propertyFileName;
                }
            }
	}

	if (in == null) {
            log.fatal ("Could not get resource file: " + propertyFileName);
            return;
	} else {
            try {
                properties.load(in);
            } catch (IOException e) {
                log.error("Could not load properties file: " + 
					propertyFileName + ": " + e);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    log.error("Could not close properties file: " + 
					propertyFileName + ": " + e);
                }
            }
        }
    }



    private InputStream loadPropertyStream (String propFileName) {

        InputStream in = null;
        try {
            in = new FileInputStream (propFileName);
        } catch (FileNotFoundException e) {
            log.info(propFileName + 
                     " file not found, by directly loading the file.");
        }

	if (in == null) {		
            ClassLoader classLoader =  getClass().getClassLoader();
            in = classLoader.getResourceAsStream (propFileName);
        }

	if (in == null) {	
            in = ClassLoader.getSystemResourceAsStream(propFileName);
        }

        return in;
    }



    public static CasselProps getCasselProps(String propertyFileName) {

        return (casselProps != null ? 
		casselProps : (casselProps = new CasselProps(propertyFileName)));
    }



    /**
     * @return Returns a copy of <code>Properties</code> object which is loaded
     * @see Properties                       
     */
    public Properties getProperties() {

        return (Properties) properties.clone();
    }



    /**
     * @param name - The name of the property to get.
     * @return Returns the value of the specified property as a
     * <code>String</code>.  If no such property exists, null is returned.
     */
    public String getProperty(String name) {

        String property = properties.getProperty(name);
        return (property == null ? null : property.trim());
    }

    /**
     * @param name - The name of the property to get.
     * @param defaultValue The default value to return for this property
     * @return Returns the value of the specified property as a
     * <code>String</code>.  If no such property exists, the trimmed
     * default value is returned.
     */
    public String getProperty(String name, String  defaultValue) {

        String property = properties.getProperty(name,  defaultValue);
        return (property == null ? null : property.trim());
    }


    public  void  setProperty(String name, String newValue) {

      if ( name == null || newValue == null) return;

	properties.setProperty(name, newValue);

    }

    public void updateProperties() throws IOException {
        FileOutputStream out = new FileOutputStream(propertyFileName);

        try {
            properties.store(out,"Updated properties for " + propertyFileName +  " : " + 
			new Date(System.currentTimeMillis()).toString());
        } finally {
            out.close();
        }
    }


    public static void main(String[] args) {

        CasselProps cp = getCasselProps("casselWeb.properties");
        System.out.println("Administrator Email: " + cp.getProperty("adminEmail"));
        System.out.println("Database Server URL: " + cp.getProperty("dbServer"));
    }

}
