/*
 * Returns 1.0 when a uniform draw from Variate.gen is at most p, and 0.0 otherwise, so p is the
 * chance of getting 1.
 */
package edu.prilaZo.sselCassel.variate;

public class Bernoulli extends Variate {
	private final double p;
	private final double[] params = new double[2];
	
	public Bernoulli(double p, long seed) {
		super(seed);
		this.p = p;
		params[0] = p;
		params[1] = seed;
	}
		
		public double[] getParameters() {
			return params;
		}
		
		public double gen() {
			return (p >= super.gen()) ? 1.0D : 0.0D;
		}
}
