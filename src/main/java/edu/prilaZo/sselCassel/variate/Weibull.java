/*
 * Produces Weibull variates by inverse transform, scale * (-log u)^(1/shape), once both parameters
 * are checked to be positive.
 */
package edu.prilaZo.sselCassel.variate;

public class Weibull extends Variate {
	private final double scale;
	private final double shape_recip;
	private final double[] params = new double[3];
	
	public Weibull(double scale, double shape, long seed) throws BadParameterException {
		super(seed);
		//checking the validity of the arguments-- usually they are greater than 0.0
		if (scale <= 0.0 || shape <= 0.0) throw new BadParameterException("Weibull argument error: "
				                                                          +"arguments are less than zero");
		this.scale = scale;
		// Storing 1/shape saves a division on every draw. Shape 1 reduces the output to
		// exponential with mean equal to scale.
		this.shape_recip = 1/shape;
		
		params[0] = scale;
		params[1] = shape;
		params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		// Example: u = e^-1 gives -log u = 1, so the result equals scale for any shape.
		return scale * Math.pow(-Math.log(super.gen()), shape_recip);
	}
}
