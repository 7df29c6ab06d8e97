/*
 * Binds the main window's clone tool to an action with a translated label and reports a fixed
 * command identifier for it.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * Action for the clone tool
 */
public class CloneAction extends ToolAction {
    
    private static final long serialVersion = 1L;
    
    public CloneAction(MainApp frame) {
        super(frame, frame.cloneTool, translate("menuClone"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() {
        return 33068;
    }
}
