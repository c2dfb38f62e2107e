package edu.prilaZo.sselCassel.projects.multistage.server.util.paramverifiers;

import edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers.GameControlBase;
import edu.prilaZo.sselCassel.projects.multistage.server.control.gamecontrollers.ReverseReasoningControl;
import edu.prilaZo.sselCassel.projects.multistage.server.util.InvalidParameterException;
import edu.prilaZo.sselCassel.projects.multistage.server.util.ParamVerifier;

import java.util.Hashtable;

/**
 * Verifies ReverseReasoning (ReverseReasoningControl): one role per partner, the action names and
 * one A x A payoff matrix per role. Game type, role names and colours, display and play order,
 * labels, colours and texts are optional with the control's defaults.
 */
public class ReverseReasoningVerifier extends ParamVerifier {

	protected void fillGameSpecificParams(int groupSize) {
		final int roles = groupSize;
		String letters = "", identity = "";
		for(int r = 0; r < roles; r++) {
			letters += (r > 0 ? "," : "") + (char) ('A' + r);
			identity += (r > 0 ? "," : "") + r;
		}
		addParam(new ListParam("gameType", false, "SIMULTANEOUS"));
		addParam(new ListParam("actionNames", true, "") {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				if(list.length == 0)
					throw new InvalidParameterException("actionNames must name at least one action");
			}
		});
		addParam(new ListParam("roleNames", false, letters) {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				if(list.length < roles)
					throw new InvalidParameterException("roleNames must name all " + roles + " roles");
			}
		});
		addParam(new ListParam("roleAbbreviations", false, letters));
		// The control's own colours cover six roles
		addParam(new ListParam("roleColors", roles > 6, ReverseReasoningControl.ROLE_COLORS) {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				colors(list, roles);
			}
		});
		for(int r = 0; r < roles; r++) {
			addParam(new ListParam("payoffMatrix." + r, true, "") {
				protected void check(String[] list, Hashtable values) throws InvalidParameterException {
					int actions = GameControlBase.split((String) values.get("actionNames")).length;
					ints(list, 1, actions * actions, 0);
				}
			});
		}
		addParam(new ListParam("displayOrder", false, identity) {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				ints(list, 1, 0, roles);
			}
		});
		addParam(new ListParam("playOrder", false, identity) {
			protected void check(String[] list, Hashtable values) throws InvalidParameterException {
				ints(list, roles, 0, roles);
			}
		});
		for(int i = 0; i < roles; i++) {
			addParam(new ListParam("roleRowLabels." + i, false, ""));
			addParam(new ListParam("roleColumnLabels." + i, false, ""));
		}
		addParam(new ListParam("alwaysshowvalue", false, "false"));
		String[][] colors = {{"borderColor", "#000000"}, {"ownPayoffColor", "#FFFF99"}, {"otherPayoffColor", "#E0E0E0"}};
		for(int i = 0; i < colors.length; i++) {
			addParam(new ListParam(colors[i][0], false, colors[i][1]) {
				protected void check(String[] list, Hashtable values) throws InvalidParameterException {
					colors(list, 1);
				}
			});
		}
		// Texts the window parses, default ""
		addParam(new ListParam("orderLabel", false, ""));
		for(int i = 0; i < ReverseReasoningControl.LABELS.length; i++)
			addParam(new ListParam(ReverseReasoningControl.LABELS[i], false, ""));
		for(int g = 0; g < roles; g++)
			addParam(new ListParam("updateString." + g, false, ""));
		addParam(new ListParam("roleColumn", false, "Role"));
		addParam(new ListParam("choiceColumn", false, "Choice"));
	}

	/** Any number of roles: partner r plays role r. */
	public boolean verifyGroupSize(int groupSize) throws InvalidParameterException {
		return true;
	}
}
