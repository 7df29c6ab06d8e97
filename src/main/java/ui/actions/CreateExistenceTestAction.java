/*
 * Menu entry for the frame's existenceTestTool with only a translated label; activation and the
 * availability check are inherited from ToolAction.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Création du test d'existence donné
 *
 */

public class CreateExistenceTestAction extends ToolAction {

	public CreateExistenceTestAction(MainApp frame) {
		super(frame, frame.existenceTestTool, translate("menuCreerTestExistence"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33032;
	}

}
