package edu.prilaZo.sselCassel.projects.multistage.test;

/**
 * Placeholder for a parameter test harness; it does nothing yet.
 */

public class paramTest {
	
	/**
	 * Empty body; running this class exits at once without output.
	 */
	public static void main(String[] args) {
	}

}
