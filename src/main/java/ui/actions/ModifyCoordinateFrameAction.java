/*
 * Defines a menu-only action for the modify coordinate frame tool, with a translated label and
 * nothing else.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 修改坐标系动作
 */
public class ModifyCoordinateFrameAction extends ToolAction {
    
    public ModifyCoordinateFrameAction(MainApp mainApp) {
        super(mainApp, mainApp.modifyCoordinateFrameTool, translate("menuModifierRepere"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33057; }
}
