/*
 * Registers frame.reclassifyValueToStartTool with ToolAction; its menu label and tooltip come from
 * two different translation keys, and it has no icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

public class ReclassifyValueToStartAction extends ToolAction {

	public ReclassifyValueToStartAction(MainApp frame) {
		super(frame, frame.reclassifyValueToStartTool, translate("menuReclassementValeur"),
				translate("menuReclassementDebut"), null, null,
				false);
	}
	
	@Override
	public int getCommandId() {
		return 33021;
	}
}
