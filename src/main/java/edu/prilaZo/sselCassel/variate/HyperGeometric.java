/*
 * Produces hypergeometric counts by simulating n draws without replacement from m items. Of these,
 * g = p*m are marked, and the result counts how many marked items are drawn.
 */
package edu.prilaZo.sselCassel.variate;

public class HyperGeometric extends Variate {
	private final int n;
	private int m;
	private double g, c;	
	private final double[] params = new double[4];
	
	public HyperGeometric(int m, int n, double p, long seed) throws BadParameterException {
		super(seed);
		if (m < n) throw new BadParameterException("HyperGeometric argument error: "
				                                   +"population size is less than the number to be drawn");
		this.m = m;
		this.n = n;
		g = p*m;
		c = m - g;
		
		params[0] = m;
		params[1] = n;
		params[2] = p;
		params[3] = seed;
	}
	
	public HyperGeometric(double m, double n, double p, long seed) throws BadParameterException {
		this((int)m, (int)n, p, seed);
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		int k = 0;
		// each sample draws from the full population again
		int remaining = m;
		double good = g;
		for (int j = 0; j < n; j++) {
			// A draw succeeds with chance good/remaining, and both numbers shrink after a success,
			// so the odds follow the items left. Example: m = 10 and g = 3 give 0.3 on the first
			// draw, then 2/9 after a success.
			if (super.gen() <= good/remaining) {
				k++;
				good--;
			} else c--;
			remaining--;
		}
		return k;
	}
}
