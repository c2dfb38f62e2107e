/*
 * Produces integers from min to max inclusive by scaling a uniform to max - min + 1 and
 * truncating.
 */
package edu.prilaZo.sselCassel.variate;

public class Randi extends Variate {
	private final int min;
	private final double range;
	private final double[] params = new double[3];
	
	public Randi (int min, int max, long seed) {
		super(seed);
		this.min = min;
		this.range = max - min + 1;
		
		params[0] = min;
		params[1] = max;
		params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		// Example: min 1, max 6 and u 0.99 give 1 + (int)5.94 = 6.
		return min + (int)(range*super.gen());
	}
}
