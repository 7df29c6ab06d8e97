/*
 * Menu entry for the frame's graphicSourcesTool with only a translated label; activation and the
 * availability check come from ToolAction.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Sources graphiques d'une construction
 *
 */

public class GraphicSourcesConstructionAction extends ToolAction {

	public GraphicSourcesConstructionAction(MainApp frame) {
		super(frame, frame.graphicSourcesTool, translate("menuConstructionSourcesGraphiques"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33172;
	}

}
