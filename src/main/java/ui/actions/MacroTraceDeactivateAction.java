/*
 * Registers frame.macroTraceTool with ToolAction under a translated menu label, with no tooltip,
 * icon or key stroke.
 */
package ui.actions;

import taldalix.MainApp;

public class MacroTraceDeactivateAction extends ToolAction {
	
	public MacroTraceDeactivateAction(MainApp frame) {
		super(frame, frame.macroTraceTool, translate("menuCreerMacroModeTraceDesactivation"),
				null, null, null, false);
	}

	@Override
	public int getCommandId() {
		return 33167;
	}
}
