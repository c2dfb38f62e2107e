package edu.prilaZo.sselCassel.projects.multistage.server.data;

import edu.prilaZo.sselCassel.projects.multistage.shared.network.MSConstants;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 *  <p>
 *  Payoff is an abstract class each of the designed payoff module will have a class.
 *  Every payoff module will inherit from this class and override the getPayoffs method.
 * </p>
 */

public abstract class Payoff {
	protected File paramsFile;
	protected Properties props;
	
	/**
	 * On any failure to open or read the file the error is only logged, not thrown; props and
	 * paramsFile then stay null, so subclasses reading props must expect null.
	 */
	public Payoff (File paramsFile){
		try {
			FileInputStream fin = new FileInputStream(paramsFile);
			try {
				Properties rprops = new Properties();
				rprops.load(fin);
				this.paramsFile = paramsFile;
				props = rprops;
			} finally {
				fin.close();
			}
		}
		catch (Exception e) {
			log.error("Could not find the properties file when passed to Payoff class"+MSConstants.newline+e);
		}	
	}
	
	
	public void setProperties (Properties props) {
		this.props = props;
	}
	public Properties getProperties () {
		return props;
	}
	
	/**
	 * Calculates and returns an array containing payoffs.
	 * @param data vector of match output
	 * @return An array of float values containing the payoffs.
	 */
	public abstract float[] getPayoffs(Vector data);
	
	
	/**
	 * Static, so it is set when the class loads and is ready before any constructor runs, even
	 * though it is declared after them.
	 */
	private static Category log = Category.getInstance(Payoff.class);

}
