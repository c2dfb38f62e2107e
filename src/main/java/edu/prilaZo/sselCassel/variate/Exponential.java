package edu.prilaZo.sselCassel.variate;

public class Exponential extends Variate {
	private double mu;
	private final double[] params = new double[2];
	
	/**
	 * @param mu mean of exponential random variable to be generated.
	 */
	public Exponential(double mu, long seed) throws BadParameterException {
		super(seed);
		//checking the legality of the arguments
		if (mu < 0.0) throw new BadParameterException("Exponential argument error:"
				                                          +" mean is less than zero");
		this.mu = mu;
		
		params[0] = mu;
		params[1] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen(){
		// Inverse transform: -mu*ln(u) has mean mu. A draw of exactly 0.0 gives positive infinity
		// when mu > 0.
		return -mu*Math.log(super.gen());
	}
}
