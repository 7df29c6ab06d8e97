/*
 * Defines a menu-only action for the macro loop-with-trace tool: a translated label, with no
 * tooltip, icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建带轨迹的宏循环动作
 */
public class CreateMacroLoopWithTraceAction extends ToolAction {
    
    public CreateMacroLoopWithTraceAction(MainApp mainApp) {
        super(mainApp, mainApp.macroLoopWithTraceTool, translate("menuCreerMacroBoucleAvecTrace"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33033; }
}
