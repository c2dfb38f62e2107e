/*
 * Produces geometric variates as floor(log u / log(1 - p)), with log(1 - p) computed once.
 */
package edu.prilaZo.sselCassel.variate;

public class Geometric extends Variate {
	private final double denominator;
	private final double[] params = new double[2];
	
	public Geometric(double p, long seed) {
		super(seed);
		denominator = Math.log(1 - p);
		
		params[0] = p;
		params[1] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		 // Example: p = 0.5 and u = 0.3 give 1.737, which floors to 1.
		 return Math.floor(Math.log(super.gen()) / denominator);
	}
}
