package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.categorization;

import java.util.List;

public class Study2 extends Categorization{
	// answer to question 1
	private int q1Ans;
	
	// answer to question 2
	private int q2Ans;
	
	// traits selected in categorization task, written out as part of toString
	private List<String> traitSelected;

	public Study2(int source, String targetPic, int treatment) {
		super(source, targetPic, treatment);
	}

	/** **************************************GETTERS AND SETTERS********************************/
	public int getQ1Ans() {
		return q1Ans;
	}

	public void setQ1Ans(int q1Ans) {
		this.q1Ans = q1Ans;
	}

	public int getQ2Ans() {
		return q2Ans;
	}

	public void setQ2Ans(int q2Ans) {
		this.q2Ans = q2Ans;
	}

	public List<String> getTraitSelected() {
		return traitSelected;
	}

	public void setTraitSelected(List<String> traitSelected) {
		this.traitSelected = traitSelected;
	}
	
	/**
	 * traitSelected must be set before this runs. Each trait is followed by a comma, and the last
	 * character is then cut; with no traits, the comma after q2Ans is the one removed.
	 */
	@Override
	public String toString(){
		String s = super.toString();
		StringBuffer b = new StringBuffer(s+",");
		b.append(q1Ans).append(",");
		b.append(q2Ans).append(",");
		for (String t:this.traitSelected){
			b.append(t).append(",");
		}
		// drop the trailing comma
		return b.substring(0, b.length()-1);
		
	}
}
