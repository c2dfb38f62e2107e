/*
 * Produces uniform variates between the bounds min and max as min + (max - min)*u. main prints one
 * hundred draws over 0 to 100.
 */
package edu.prilaZo.sselCassel.variate;

public class Uniform2 extends Variate {
	private final double min;
	private final double range;
	private final double[] params = new double[3];
	
	public Uniform2(double min, double max, long seed) throws BadParameterException {
		super(seed);
		//checking that max is not less than min
		if (max < min) throw new BadParameterException("Uniform2 argument error: Max value is less than min value");
		this.min = min;
		this.range = max - min;
		
		params[0] = min;
		params[1] = max;
		params[2] = seed;
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		return min + range*super.gen();
	}
	
	/**
	 * Any exception from construction or drawing is printed with its stack trace rather than
	 * ending main with an error.
	 */
	public static void main(String[] args) {
		try{
	                // The fixed seed makes every run print the same sequence.
	                Uniform2 rand = new Uniform2(0, 100, 23243435);
		   for (int i = 0; i < 100; i++)
		    System.out.println("Show uniform variable distribution from 0 to 100--  " + i + " : " + rand.gen());
		}
		catch(Exception e) {e.printStackTrace(); }  
	}
}
