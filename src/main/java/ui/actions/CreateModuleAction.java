/*
 * Binds the main window's module tool to an action with a translated label and a fixed command
 * identifier.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Action to create a module
 */
public class CreateModuleAction extends ToolAction {

    public CreateModuleAction(MainApp frame) {
        super(frame, frame.moduleTool, translate("menuCreerModule"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 33144;
    }
}
