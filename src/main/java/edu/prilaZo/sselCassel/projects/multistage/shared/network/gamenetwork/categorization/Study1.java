/*
 * Categorization record for a picture that also logs a same-category flag, printed as true or
 * false after the base fields.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.categorization;

public class Study1 extends Categorization {
	boolean sameCat;
	
	public Study1(int source, String targetPic, int treatment, boolean sameCat) {
		super(source, targetPic, treatment);
		this.sameCat = sameCat;
	}

	public String toString(){
		String s = super.toString();
		StringBuffer b = new StringBuffer(s+",");
		b.append(this.sameCat);
		return b.toString();
		
	}
}
