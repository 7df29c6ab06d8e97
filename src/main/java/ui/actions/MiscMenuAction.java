/*
 * Defines a menu-only action for the misc menu tool, labelled with the translated text for key
 * ch196.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 其他菜单动作
 */
public class MiscMenuAction extends ToolAction {
    
    public MiscMenuAction(MainApp mainApp) {
        super(mainApp, mainApp.miscMenuTool, translate("ch196"), 
              null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 32041; }
}
