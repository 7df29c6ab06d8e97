/*
 * Defines a menu-only action for the origin abscissa tool, with a translated label and no tooltip,
 * icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 原点横坐标动作
 */
public class OriginAbscissaAction extends ToolAction {
    
    public OriginAbscissaAction(MainApp mainApp) {
        super(mainApp, mainApp.originAbscissaTool, translate("menuAbscisseOrigine"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 32031; }
}
