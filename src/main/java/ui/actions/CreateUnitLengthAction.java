/*
 * Defines a menu-only action for the unit length tool, with a translated label and no tooltip,
 * icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建单位长度动作
 */
public class CreateUnitLengthAction extends ToolAction {
    
    public CreateUnitLengthAction(MainApp mainApp) {
        super(mainApp, mainApp.unitLengthTool, translate("menuCreerLongueurUnite"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 32843; }
}
