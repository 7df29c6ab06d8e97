/*
 * Menu entry for the frame's renameCalculationTool with only a translated label; activation is
 * inherited from ToolAction.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Renommage de calcul
 *
 */

public class RenameCalculationAction extends ToolAction {

	public RenameCalculationAction(MainApp frame) {
		super(frame, frame.renameCalculationTool, translate("menuRenommerCalcul"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33158;
	}

}
