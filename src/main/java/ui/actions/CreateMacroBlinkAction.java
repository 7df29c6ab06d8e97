/*
 * Defines a menu-only action for the macro blink tool, with a translated label and no tooltip,
 * icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建宏闪烁动作
 */
public class CreateMacroBlinkAction extends ToolAction {
    
    public CreateMacroBlinkAction(MainApp mainApp) {
        super(mainApp, mainApp.macroBlinkTool, translate("menuCreerMacroClignotement"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33015; }
}
