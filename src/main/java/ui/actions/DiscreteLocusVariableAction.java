/*
 * Passes frame.discreteLocusVariableTool to ToolAction with a translated menu label, a tooltip
 * from the key lieuDiscretVariable, and an icon loaded from the class path; no shortcut is bound.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class DiscreteLocusVariableAction extends ToolAction {

	public DiscreteLocusVariableAction(MainApp frame) {
		super(frame, frame.discreteLocusVariableTool, translate("menuCreerLieuDiscretParVariable"), translate("lieuDiscretVariable"),
				DiscreteLocusVariableIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33005;
	}
	
	public static ImageIcon DiscreteLocusVariableIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/LieuPointsDiscretVariable.png");
	    return new ImageIcon(imgURL);
	}
}
