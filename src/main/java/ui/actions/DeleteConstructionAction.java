/*
 * Menu entry for the frame's deleteConstructionTool with only a translated label; activation and
 * the availability check are inherited from ToolAction.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Suppression de la construction donnée
 *
 */

public class DeleteConstructionAction extends ToolAction {

	public DeleteConstructionAction(MainApp frame) {
		super(frame, frame.deleteConstructionTool, translate("menuSupprimerConstruction"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33163;
	}

}
