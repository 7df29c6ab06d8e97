/*
 * Defines a menu-only action for the graphic sources construction tool: a translated label, with
 * no tooltip, icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 图形源构造动作2
 */
public class GraphicSourcesConstructionAction2 extends ToolAction {
    
    public GraphicSourcesConstructionAction2(MainApp mainApp) {
        super(mainApp, mainApp.graphicSourcesTool, translate("menuConstructionSourcesGraphiques"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33177; }
}
