/*
 * Produces triangular variates on [min, max] with the peak fixed at the midpoint, by inverting the
 * two-piece distribution function.
 */
package edu.prilaZo.sselCassel.variate;

public class Triangular extends Variate {
	private final double min;
	private final double max;
	private final double range;
	private final double left;
	private final double right;
	private final double[] params = new double[3];

	public Triangular(double min, double max, long seed) {
		super(seed);
		this.min = min;
		this.max = max;
		double mode = (min+max) / 2.0;
		range = max - min;
		left = mode - min;
		right = max - mode;
		
		params[0] = min;
		params[1] = max;
		params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		double r = super.gen();
		// An r at or below left/range, which is one half here, falls on the rising side. Example:
		// min 0, max 2 and r = 0.125 give sqrt(1*2*0.125) = 0.5.
		if (r <= left/range) return min + Math.sqrt(left*range*r);
		else return max - Math.sqrt((right*range*(1.0-r)));
	}
}
