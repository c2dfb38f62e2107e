/*
 * Produces negative binomial variates as the sum of n draws from one Geometric with probability p.
 * The constructor first checks that p lies strictly between 0 and 1.
 */
package edu.prilaZo.sselCassel.variate;

public class NegativeBinomial extends Variate {
	private final int n;
	private final Geometric geom;
	private final double[] params = new double[3];
	
	public NegativeBinomial(double p, int n, long seed) throws BadParameterException {
		super(seed);
		//checking validty of the arguments
		if (p <= 0.0 || p >= 1.0) throw new BadParameterException("Probability must in (0, 1)");
	        this.n = n;
		this.geom = new Geometric(p, seed);
		
		params[0] = p;
		params[1] = n;
		params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		double y = 0.0;
		// All n draws share the single geom generator. An n of 0 returns 0.
		for (int j = 0; j < n; j++) y += geom.gen();
		return y;
	}
}
