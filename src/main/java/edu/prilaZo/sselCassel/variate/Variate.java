/*
 * Base of the distribution classes. It wraps one seeded java.util.Random, and gen returns a
 * uniform double in [0, 1) that subclasses transform through super.gen.
 */
package edu.prilaZo.sselCassel.variate;

import java.util.Random;

public class Variate {
	private final Random rand;
	private final double[] params = new double[1];
	
	public Variate (long seed) {
		this.params[0] = seed;
		this.rand = new Random(seed);
	}
	
	public void incStream() {} //do nothing
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		return rand.nextDouble();
	}
	
	public void printName() {
		System.out.println("My name is Variate!");
	}
}
