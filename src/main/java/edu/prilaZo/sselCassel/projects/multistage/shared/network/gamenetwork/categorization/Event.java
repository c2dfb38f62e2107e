/*
 * Categorization record without a target picture that logs which of three phase events occurred,
 * written after the base fields.
 */
package edu.prilaZo.sselCassel.projects.multistage.shared.network.gamenetwork.categorization;

public class Event extends Categorization{
	
	public enum Type{
		ShowExemplar,
		Instruction,
		BeingQuestionPhase
	}
	
	private Type type;
	
	public Event(int source, int treatment, Type type) {
		super(source, treatment);
		this.type = type;
	}
	
	public String toString(){
		return super.toString()+","+type;
	}

}
