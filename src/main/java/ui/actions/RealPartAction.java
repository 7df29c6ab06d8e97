/*
 * Registers frame.realPartTool with ToolAction under a translated menu label, with no tooltip,
 * icon or key stroke.
 */
package ui.actions;

import taldalix.MainApp;

public class RealPartAction extends ToolAction {

	public RealPartAction(MainApp frame) {
		super(frame, frame.realPartTool, translate("menuCreerPartieReelle"),
				null, null, null, 
				false);
	}

	@Override
	public int getCommandId() {
		return 33135;
	}
}
