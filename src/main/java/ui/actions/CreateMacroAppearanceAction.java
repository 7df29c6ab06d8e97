/*
 * Menu entry for the frame's macroAppearanceTool with only a translated label; activation and the
 * availability check are inherited from ToolAction.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Création d'une macro d'apparition
 *
 */

public class CreateMacroAppearanceAction extends ToolAction {

	public CreateMacroAppearanceAction(MainApp frame) {
		super(frame, frame.macroAppearanceTool, translate("menuCreerMacroApparition"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 32944;
	}

}
