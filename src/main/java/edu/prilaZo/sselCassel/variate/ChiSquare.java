/*
 * Produces chi-square variates by passing each draw to a Gamma built from 2.0 and n/2 with the
 * same seed.
 */
package edu.prilaZo.sselCassel.variate;

public class ChiSquare extends Variate {
	private final int n;
	private final Gamma gamma;
	private final double[] params = new double[2];
	
	public ChiSquare (int n, long seed) throws BadParameterException { 
		super(seed);
		this.n = n;
		// gen draws only through gamma and never calls super.gen.
		this.gamma = new Gamma(2.0, 0.5*(n), seed);
		
		params[0] = n;
		params[1] = seed;
	}
	
	public ChiSquare (double n, long seed) throws BadParameterException { 
		this((int)n, seed);
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		return gamma.gen();
	}
}
