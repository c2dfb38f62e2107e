package edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers.GameControlBase;
import edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers.TwoMouseControl;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;

import java.util.Hashtable;

/**
 * Verifies TwoMouse (TwoMouseControl): two players, the state names and one payoff row per player
 * with one integer per state. Information cells, colours, no-deal payoff, true states, switches
 * and texts are optional with the control's defaults.
 */
public class TwoMouseVerifier extends ParamVerifier {

	protected void fillGameSpecificParams(int groupSize) {
		addParam(new ListParam("stateHeaders", true, "") {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				if(list.length == 0)
					throw new InvalidParameterException("stateHeaders must name at least one state");
			}
		});
		// One payoff and one information cell per state in each player's row
		for(int p = 0; p < 2; p++) {
			addParam(new ListParam("payoffGrid." + p, true, "") {
				protected void check(String[] list, Hashtable values) throws InvalidParameterException {
					ints(list, 1, numStates(values), 0);
				}
			});
			// Indices into colors, which the window paints the cells with
			addParam(new ListParam("infoGrid." + p, false, "") {
				protected void check(String[] list, Hashtable values) throws InvalidParameterException {
					String colors = (String) values.get("colors");
					ints(list, 1, numStates(values), colors == null ? 1 : GameControlBase.split(colors).length);
				}
			});
		}
		addParam(new ListParam("colors", false, "#FFFFFF") {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				colors(list, 0);
			}
		});
		addParam(new ListParam("selectionColors", false, "#FFFF99,#99CCFF") {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				colors(list, 0);
			}
		});
		addParam(new ListParam("noDealPayoff", false, "0") {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				ints(list, 1, 1, 0);
			}
		});
		// The true state of each round, cycled; a uniform draw when not set
		addParam(new ListParam("states", false, "") {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				ints(list, 1, 0, numStates(values));
			}
		});
		addParam(new ListParam("eraseOnMouseRelease", false, "true"));
		addParam(new ListParam("eraseOnMouseExit", false, "true"));
		// The control's switches default to false and its texts to ""
		for(int i = 0; i < TwoMouseControl.FLAGS.length; i++)
			addParam(new ListParam(TwoMouseControl.FLAGS[i], false, "false"));
		for(int i = 0; i < TwoMouseControl.LABELS.length; i++)
			addParam(new ListParam(TwoMouseControl.LABELS[i], false, ""));
		addParam(new ListParam("dealMadeStr", false, ""));
		addParam(new ListParam("noDealMadeStr", false, ""));
		addParam(new ListParam("stateColumn", false, "State"));
		addParam(new ListParam("choiceColumn", false, "Your choice"));
		addParam(new ListParam("dealColumn", false, "Deal"));
	}

	/** The number of state headers (0 when they are missing, so that no count is checked). */
	private static int numStates(Hashtable values) {
		return GameControlBase.split((String) values.get("stateHeaders")).length;
	}

	public boolean verifyGroupSize(int groupSize) throws InvalidParameterException {
		if(groupSize != 2)
			throw new InvalidParameterException("TwoMouse group size MUST be 2");
		return true;
	}
}
