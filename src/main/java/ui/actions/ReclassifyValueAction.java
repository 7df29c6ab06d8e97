/*
 * Menu entry for the frame's reclassifyValueTool; its tooltip text comes from the
 * menuReclassementFin translation key.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Reclassement de valeur
 */

public class ReclassifyValueAction extends ToolAction {

	public ReclassifyValueAction(MainApp frame) {
		super(frame, frame.reclassifyValueTool, translate("menuReclassementValeur"), translate("menuReclassementFin"), null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33019;
	}

}
