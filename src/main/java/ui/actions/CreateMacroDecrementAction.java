/*
 * Defines a menu-only action for the macro decrement tool, with a translated label and no tooltip,
 * icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建宏减量动作
 */
public class CreateMacroDecrementAction extends ToolAction {
    
    public CreateMacroDecrementAction(MainApp mainApp) {
        super(mainApp, mainApp.macroDecrementTool, translate("menuCreerMacroDecrementationVariable"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 32949; }
}
