/*
 * Defines a menu-only action for the sum tool: a translated label, with no tooltip, icon or
 * shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建求和动作
 */
public class CreateSumAction extends ToolAction {
    
    public CreateSumAction(MainApp mainApp) {
        super(mainApp, mainApp.sumTool, translate("menuCreerSomme"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33187; }
}
