/*
 * Menu entry for the frame's createCircleCenterTool with only a translated label; activation and
 * the availability check come from ToolAction.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Création centre de cercle
 *
 */

public class CreateCircleCenterAction extends ToolAction {

	public CreateCircleCenterAction(MainApp frame) {
		super(frame, frame.createCircleCenterTool, translate("menuCreerCentreCercle"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33155;
	}

}
