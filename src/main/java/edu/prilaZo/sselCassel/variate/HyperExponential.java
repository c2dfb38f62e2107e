/*
 * Produces hyperexponential variates from mean mu and standard deviation sigma. Each draw picks
 * one of two exponential branches and then samples from it.
 */
package edu.prilaZo.sselCassel.variate;

public class HyperExponential extends Variate {
	private final double mu;
	private final double p;
	private final double[] params = new double[3];
	
	public HyperExponential(double mu, double sigma, long seed) throws BadParameterException {
		super(seed);
		//judging the validity of the arguments
		if (sigma <= 0.0) throw new BadParameterException("Hyperexponential argument error:"
				                                             +" standard deviation is less than zero");
		this.mu = mu;
		double cv2 = sigma/mu;
		cv2 *= cv2;
		// cv2 is (sigma/mu) squared. The square root is real only when cv2 is at least 1, that is,
		// when sigma is at least mu.
		p = 0.5 * (1.0 - Math.sqrt((cv2 - 1.0)/(cv2 + 1.0)));
		
		params[0] = mu;
		params[1] = sigma;
		params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		// One uniform picks the branch with mean mu/(1-p) or mu/p. A second, separate uniform
		// feeds the log.
		double z = (super.gen() > p) ? mu/(1.0 - p): mu/p;
		return -0.5*z*Math.log(super.gen());
	}
}
