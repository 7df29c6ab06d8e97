/*
 * Defines a menu-only action for the two-variable complex function tool: a translated label, with
 * no tooltip, icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建二元复函数动作
 */
public class CreateComplex2VarFunctionAction extends ToolAction {
    
    public CreateComplex2VarFunctionAction(MainApp mainApp) {
        super(mainApp, mainApp.complex2VarFunctionTool, translate("menuCreerFonctionComplexe2Var"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 32997; }
}
