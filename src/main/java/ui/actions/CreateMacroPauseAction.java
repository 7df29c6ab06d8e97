/*
 * Defines a menu-only action for the macro pause tool, with a translated label and nothing else.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建宏暂停动作
 */
public class CreateMacroPauseAction extends ToolAction {
    
    public CreateMacroPauseAction(MainApp mainApp) {
        super(mainApp, mainApp.macroPauseTool, translate("menuCreerMacroPause"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33027; }
}
