/*
 * Produces Erlang variates as -mu times the log of a product of k uniform draws. The double
 * constructor truncates k to an int.
 */
package edu.prilaZo.sselCassel.variate;

public class Erlang extends Variate {
	private final double mu;
	private final int k;
	private final double[] params = new double[3];
	
	public Erlang(double mu, int k, long seed) throws BadParameterException {
		super(seed);
		//judging validity of the arguments
		if (mu < 0.0) throw new BadParameterException("Erlang argument error:"
				                                          +" mean is less than zero");
		this.mu = mu;
		this.k = k;
		
		params[0] = mu;
		params[1] = k;
		params[2] = seed;
	}
	
	public Erlang(double mu, double k, long seed) throws BadParameterException {
		this(mu, (int)k, seed);
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		double z = 1.0;
		// Multiplying the uniforms and taking one log replaces k separate logs. Example: draws 0.5
		// and 0.5 give z = 0.25 and a result of mu*ln 4, about 1.386*mu. With k of 0, z stays 1
		// and the result is zero.
		for (int j = 0; j < k; j++) {
			z *= super.gen();
		}
		return -mu*Math.log(z);
	}
}
