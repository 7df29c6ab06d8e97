/*
 * Binds the main window's increment-macro tool to an action with a translated label, no tip, icon
 * or shortcut, and a fixed command identifier.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Action to create an increment-variable macro
 */
public class CreateIncrementMacroAction extends ToolAction {

    public CreateIncrementMacroAction(MainApp frame) {
        super(frame, frame.incrementMacroTool, translate("menuCreerMacroIncrementationVariable"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 32948;
    }
}
