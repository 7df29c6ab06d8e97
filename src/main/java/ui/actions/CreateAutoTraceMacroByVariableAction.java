/*
 * Binds the main window's auto-trace-by-variable macro tool to an action with a translated label,
 * no tip, icon or shortcut, and a fixed command identifier.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Action to create an auto-trace macro by variable
 */
public class CreateAutoTraceMacroByVariableAction extends ToolAction {

    public CreateAutoTraceMacroByVariableAction(MainApp frame) {
        super(frame, frame.autoTraceMacroByVariableTool, translate("menuCreerMacroTraceAutoParVariable"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 32952;
    }
}
