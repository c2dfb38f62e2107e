package edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers.GameControlBase;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.Param;

import java.awt.Color;
import java.util.Hashtable;

/**
 * A game param of the GameControlBase games, read as the controls read it (a comma list, entries
 * trimmed, empty ones skipped). A missing value fails only when required; check tests the rest.
 */
class ListParam extends Param {
	ListParam(String name, boolean required, String initialValue) {
		super(name, required);
		setInitialValue(initialValue);
	}

	public boolean verify(String input, Hashtable inputParams) throws InvalidParameterException {
		if(input == null) {
			if(isRequired())
				throw new InvalidParameterException(getParamName() + " must be specified");
			return true;
		}
		check(GameControlBase.split(input), inputParams);
		return true;
	}

	/** Accepts any value; overridden where the control needs a certain form. */
	protected void check(String[] list, Hashtable values) throws InvalidParameterException {
	}

	/** Needs at least min integers, exactly count of them when count > 0, each from 0 to max-1 when max > 0. */
	protected void ints(String[] list, int min, int count, int max) throws InvalidParameterException {
		if(list.length < min || (count > 0 && list.length != count))
			throw new InvalidParameterException(getParamName() + " must have " + (count > 0 ? "" + count : "at least " + min) + " entries");
		for(int i = 0; i < list.length; i++) {
			try {
				int value = Integer.parseInt(list[i]);
				if(max > 0 && (value < 0 || value >= max))
					throw new NumberFormatException();
			} catch(NumberFormatException e) {
				throw new InvalidParameterException(getParamName() + " must be a list of integers"
						+ (max > 0 ? " from 0 to " + (max - 1) : ""));
			}
		}
	}

	/** Needs at least min colours written as #RRGGBB. */
	protected void colors(String[] list, int min) throws InvalidParameterException {
		if(list.length < min)
			throw new InvalidParameterException(getParamName() + " must have at least " + min + " colours");
		for(int i = 0; i < list.length; i++) {
			try {
				Color.decode(list[i]);
			} catch(NumberFormatException e) {
				throw new InvalidParameterException(getParamName() + " must be colours written as #RRGGBB");
			}
		}
	}
}
