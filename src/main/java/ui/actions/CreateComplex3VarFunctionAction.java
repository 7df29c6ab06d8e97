/*
 * Defines a menu-only action for the three-variable complex function tool: a translated label,
 * with no tooltip, icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建三元复函数动作
 */
public class CreateComplex3VarFunctionAction extends ToolAction {
    
    public CreateComplex3VarFunctionAction(MainApp mainApp) {
        super(mainApp, mainApp.complex3VarFunctionTool, translate("menuCreerFonctionComplexe3Var"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33006; }
}
