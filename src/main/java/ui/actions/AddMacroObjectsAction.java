/*
 * Binds the frame's addMacroObjectsTool to a menu entry with a translated label and no tooltip,
 * icon or shortcut; ToolAction handles activation.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Ajout d'objets à la macro donnée
 *
 */

public class AddMacroObjectsAction extends ToolAction {

	public AddMacroObjectsAction(MainApp frame) {
		super(frame, frame.addMacroObjectsTool, translate("menuAjoutObjetsMacro"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 32993;
	}

}
