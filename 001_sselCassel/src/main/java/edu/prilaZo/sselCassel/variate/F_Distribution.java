package edu.prilaZo.sselCassel.variate;

public class F_Distribution extends Variate {
	private final int m, n;
	private final ChiSquare chi1, chi2;
	private final double[] params = new double[3];
	
	public F_Distribution(int n, int m, long seed) throws BadParameterException {
		super(seed);
		this.m = m;
		this.n = n;
		// chi1 takes m and chi2 takes n, matching the m*c1 and n*c2 terms in gen.
		chi1 = new ChiSquare(m, seed);
		chi2 = new ChiSquare(n, seed);
		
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
