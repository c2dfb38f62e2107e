package edu.prilaZo.sselCassel.variate;

public class F_Distribution extends Variate {
	private final int m, n;
	private final ChiSquare chi1, chi2;
	private final double[] params = new double[3];
	
	public F_Distribution(int n, int m, long seed) throws BadParameterException {
		super(seed);
		this.m = m;
		this.n = n;
		// chi1 takes n and chi2 takes m, so gen's m*c1 / (n*c2) is (c1/n) / (c2/m); chi2 gets its
		// own seed, else for n == m both draw the same values and every F is 1.
		chi1 = new ChiSquare(n, seed);
		chi2 = new ChiSquare(m, seed + 1);
		
		params[0] = n;
		params[1] = m;
		params[2] = seed;
	}
	
	public F_Distribution(double n, double m, long seed) throws BadParameterException {
		this((int)n, (int)m, seed);
	}
	
	public double[] getParameters() {
		return params;
	}
	
	public double gen() {
		// Each call consumes one value from each chi-square generator, chi1 first.
		double c1 = chi1.gen();
		double c2 = chi2.gen();
		return m*c1 / (n*c2);
	}
}
