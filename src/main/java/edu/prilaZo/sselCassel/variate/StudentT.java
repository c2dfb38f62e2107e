/*
 * Draws Student t variates with n degrees of freedom from a standard normal generator and a
 * chi-square generator, taking one value from each per gen call.
 */
package edu.prilaZo.sselCassel.variate;

import java.util.Random;

public class StudentT extends Variate {
	private final int n;
	private final Normal normal;
	private final ChiSquare chi;
	private final double[] params = new double[2];
	
	public StudentT(int n, long seed) throws BadParameterException {
		super(seed);
		this.n = n;
		normal = new Normal(0.0, 1.0, seed);
		// The chi-square seed comes from a Random seeded with seed, so it differs from the
		// normal's seed yet stays reproducible.
		chi = new ChiSquare(n, new Random(seed).nextLong());
		
		params[0] = n;
		params[1] = seed;
	}
	
	public StudentT(double n, long seed) throws BadParameterException {
		this((int)n, seed);
	}

	public double[] getParameters() {
		return params; 
	}

	public double gen() {
		// A standard normal over sqrt(chi-square/n) is t-distributed with n degrees of freedom.
		return normal.gen() / Math.sqrt(chi.gen()/n);
	}
}
