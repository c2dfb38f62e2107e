/*
 * Produces normal variates with the Marsaglia polar method, which yields two standard normals per
 * accepted pair of uniforms. Calls to gen alternate: one computes a new pair and returns the first
 * value, the next returns the saved second value. Each value is scaled by sigma and shifted by mu.
 */
package edu.prilaZo.sselCassel.variate;

public class Normal extends Variate{
	  private final double mu;
	  private final double sigma;
	  private double save;
	  private boolean computed;
	  private final double[] params = new double[3];
	  
	  public Normal(double mu, double sigma, long seed) throws BadParameterException {
		super(seed);
		if (sigma < 0.0) throw new BadParameterException(
				                      "Normal distribution error: sigma can't be negative! " + sigma);
		// Starting at true means the first gen call flips it to false, so it builds a fresh pair
		// instead of returning an unset save.
		computed = true;
		this.mu = mu;
		this.sigma = sigma;
		
		params[0] = mu;
		params[1] = sigma;
		params[2] = seed;
	}
	  
	public double[] getParameters() {
		return params; 
	}
	  
	public double gen() {
	      double a, b, t;
	      double w = 0.0;
	      computed = !computed;
	      if (computed) return save*sigma + mu;
	      // Points outside the unit disc are rejected and drawn again.
	      do { a = 2*super.gen() - 1;
	           b = 2*super.gen() - 1;
	            w = a*a + b*b;
	      } while (w > 1.0);
		
	       t = Math.sqrt(-2 * Math.log(w)/w);
	       save = b*t;
	       return a*t*sigma + mu;
	      
	}
}
