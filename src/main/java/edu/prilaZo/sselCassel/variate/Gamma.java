/*
 * Draws gamma variates with shape alpha and scale beta, and gen picks its method by alpha: a
 * two-draw rejection loop below 1, an Erlang-style rejection loop below 5, and from 5 up a choice
 * between two Erlang generators.
 */
package edu.prilaZo.sselCassel.variate;

import java.util.Random;

public class Gamma extends Variate {
	private final double beta;
	private final double alpha;
	private final int a;
	private final double b;
	private final Erlang e1, e2;
	private final double[] params = new double[3];
	
	public Gamma (double beta, double alpha, long seed) throws BadParameterException {
		super(seed);
		if (beta < 0.0 || alpha < 0.0) throw new BadParameterException("Auguments must be greater than zero");
		this.beta = beta;
		this.alpha = alpha;
		// Whole and fractional parts of the shape. For example, alpha = 2.5 gives a = 2 and b =
		// 0.5.
		this.a = (int)(alpha);
		this.b = alpha - a;
		// Both Erlangs are built for every alpha but are used only when alpha >= 5.
		Random seeds = new Random(seed);
		this.e1 = new Erlang(beta, a, seeds.nextLong());
		this.e2 = new Erlang(beta, a+1, seeds.nextLong());
		
		params[0] = alpha;
		params[1] = beta;
		params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		double x = 0.0;
		double y = 0.0;
		if (alpha < 1.0) {
			do {
				// The loop repeats until x + y <= 1; x/(x+y) then scales -log of a fresh draw.
				x = Math.pow(super.gen(), 1.0 / alpha);
				y = Math.pow(super.gen(), 1.0 / (1.0 - alpha));
			} while (x + y > 1.0);
			return x/(x+y) * -Math.log(super.gen()) * beta;
		}
		else if (alpha < 5.0) {
			do {
				x = alpha/a;
				double z = 1.0;
				// -log of the product of a draws, times alpha/a, is the candidate; when b is 0 the
				// acceptance bound is 1.
				for (int i = 0; i < a; i++) {z *= super.gen();}
				x *= -Math.log(z);
			} while (super.gen() > Math.pow(x/alpha,b)*Math.exp(-b*(x/alpha-1.0)));
			return x*beta;
		}
		else if (super.gen() >= b) return e1.gen();
			   else return e2.gen();
	}
}
