/*
 * Produces Poisson counts by multiplying uniforms until the product drops below e^-mu. It returns
 * how many products stayed at or above that cutoff.
 */
package edu.prilaZo.sselCassel.variate;

public class Poisson extends Variate {
	private static final int MAX_TIMES = 100000;
	private final double cutoff;
	private final double[] params = new double[2];
	
	public Poisson(double mu, long seed) {
		super(seed);
		cutoff = Math.exp(-mu);
		params[0] = mu;
		params[1] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		int n = 0;
		
		double r = 1.0;
		while ( (r *= super.gen()) >= cutoff) {
			// MAX_TIMES caps the loop when mu is large and the cutoff is tiny.
			if (n++ > MAX_TIMES) break;
		}
		return n;
	}
}
