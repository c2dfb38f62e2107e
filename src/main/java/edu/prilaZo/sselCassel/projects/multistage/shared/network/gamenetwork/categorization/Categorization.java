/*
 * Serializable record of one subject's action in a categorization study, stamped with its creation
 * time; toString writes it as one comma-separated line that subclasses extend by appending their
 * own fields.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.categorization;

import java.io.Serializable;

/**
 * Parent class of the Categorization study
 */
public class Categorization implements Serializable{
	/**---------------Instance fields----------- */
	// used to identify one subject
	private int source;
	/**
	 * Stays null when the two-argument constructor is used, so toString then ends with null.
	 */
	private String targetPic;
	// system time stamp
	private long timeStamp;
	// an index indicates the study number
	private int treatment;
	
	public Categorization(int source, int treatment) {
		super();
		this.source = source;
		this.treatment = treatment;
		// Time of construction, not of sending or logging.
		this.timeStamp = System.currentTimeMillis();
	}
	public Categorization(int source, String targetPic, int treatment){
		this(source, treatment);
		this.targetPic = targetPic;
	}
	
	public String toString(){
		StringBuffer b = new StringBuffer();
				
		b.append(this.getSource()).append(",");
		b.append(this.getTimeStamp()).append(",");
		b.append(this.getTreatment()).append(",");		
		// Last field and no trailing comma, so subclasses add a comma before their own fields.
		b.append(this.getTargetPic());
		return b.toString();
	}
	
	/**************************** GETTERS ***************************** */
	public int getSource() {
		return source;
	}
	public String getTargetPic() {
		return targetPic;
	}
	public int getTreatment() {
		return treatment;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
}
