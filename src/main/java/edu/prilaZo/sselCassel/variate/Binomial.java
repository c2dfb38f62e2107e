/*
 * Produces binomial counts by running n uniform trials through Variate.gen and counting those at
 * or below p. The double constructor truncates n to an int first.
 */
package edu.prilaZo.sselCassel.variate;

public class Binomial extends Variate {
	private final int n;
	private final double p;
	private final double[] params = new double[3];
	
	public Binomial(int n, double p, long seed) throws BadParameterException{
		super(seed);
		//checking probability value in (0, 1)
	     if (p <= 0 || p >= 1) throw new BadParameterException("Binomial argument error: "
	        		                 +                     "Probability values is not in (0, 1)");
		this. n = n;
		this.p = p;
		
		params[0] = n;
		params[1] = p;
		params[2] = seed;
	}
	
	public Binomial(double n, double p, long seed) throws BadParameterException{
		this((int)n, p, seed);
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		int k = 0;
		// Each sample costs n uniform draws. With n of 0 or less, the loop is skipped and the
		// result is 0.
		for (int j = 0; j < n; j++) {
			if (super.gen() <= p) k++;
		}
		return k;
	}
}
