/*
 * Menu entry for the frame's figureOptionsTool with only a translated label; activation and the
 * availability check are inherited from ToolAction.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 
 * Options de la figure courante
 *
 */

public class FigureOptionsAction extends ToolAction {

	public FigureOptionsAction(MainApp frame) {
		super(frame, frame.figureOptionsTool, translate("menuOptionsFigureEnCours"), null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 32998;
	}

}
