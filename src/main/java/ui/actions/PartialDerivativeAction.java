/*
 * Registers frame.partialDerivativeTool with ToolAction using only a translated menu label; the
 * remaining options are null.
 */
package ui.actions;

import taldalix.MainApp;

public class PartialDerivativeAction extends ToolAction {

	public PartialDerivativeAction(MainApp frame) {
		super(frame, frame.partialDerivativeTool, translate("menuCreerDeriveePartielle"),
				null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 32038;
	}

}
