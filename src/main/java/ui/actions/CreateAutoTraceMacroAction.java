/*
 * Binds the main window's auto-trace macro tool to an action with a translated label, no tip, icon
 * or shortcut, and a fixed command identifier.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Action to create an auto-trace macro
 */
public class CreateAutoTraceMacroAction extends ToolAction {

    public CreateAutoTraceMacroAction(MainApp frame) {
        super(frame, frame.autoTraceMacroTool, translate("menuCreerMacroTraceAutoParPointLie"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 32951;
    }
}
