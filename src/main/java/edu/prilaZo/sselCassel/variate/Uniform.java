/*
 * Produces uniform variates centred on mean with half width hwidth, mapping u to mean - hwidth +
 * 2*hwidth*u.
 */
package edu.prilaZo.sselCassel.variate;

public class Uniform extends Variate {
	private final double min;
	private final double range;
	private final double[] params = new double[3];
	
	public Uniform(double mean, double hwidth, long seed) throws BadParameterException {
		super(seed);
		//checking the halfwidth to be nonnegative
		if (hwidth < 0.0) throw new BadParameterException("Uniform argument error: half width must be nonnegative");
		// Example: mean 10 and hwidth 2 give min 8 and range 4, so u = 0.25 yields 9. An hwidth of
		// 0 always returns mean.
		min = mean - hwidth;
		range = 2.0 * hwidth;
		
		params[0] = mean;
		params[1] = hwidth;
		params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		return min + range*super.gen();
	}
}
