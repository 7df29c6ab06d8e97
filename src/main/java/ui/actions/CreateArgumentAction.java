/*
 * Binds the main window's argument tool to an action with a translated label and a fixed command
 * identifier.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Action to create an argument
 */
public class CreateArgumentAction extends ToolAction {

    public CreateArgumentAction(MainApp frame) {
        super(frame, frame.argumentTool, translate("menuCreerArgument"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 33143;
    }
}
