/*
 * Binds the main window's modify-construction tool to an action with a translated label, no tip,
 * icon or shortcut, and a fixed command identifier.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Action to modify an existing construction
 */
public class ModifyConstructionAction extends ToolAction {

    public ModifyConstructionAction(MainApp frame) {
        super(frame, frame.modifyConstructionTool, translate("menuModifierConstruction"), null, null, null, false);
    }

    @Override
    public int getCommandId() {
        return 33165;
    }
}
