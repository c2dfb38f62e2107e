/*
 * Produces Cauchy variates by inverse transform. A uniform u from Variate.gen becomes mu +
 * sigma*tan(pi*(u - 0.5)), and sigma must be positive.
 */
package edu.prilaZo.sselCassel.variate;

public class Cauchy extends Variate {
	private final double mu, sigma;
	private final double[] params = new double[3];
	
	public Cauchy(double mu, double sigma, long seed) throws BadParameterException {
	       super(seed);
	       //checking the validity of the arguments
	       if (sigma <= 0.0) throw new BadParameterException("Cauchy argument error: "
	    		                                         +"standard deviation is less than zero");
	       this.mu = mu;
	       this.sigma = sigma;
	       
	       params[0] = mu;
	       params[1] = sigma;
	       params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		// Example: u = 0.75 gives tan(pi/4) = 1, so the result is mu + sigma. A u near 0 or 1
		// gives results of very large magnitude.
		return sigma*Math.tan(Math.PI*(super.gen() - 0.5)) + mu; 
	}
}
