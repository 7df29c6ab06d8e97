/*
 * Defines a menu-only action for the tool that links a point to a circle's interior: a translated
 * label, with no tooltip, icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 修改链接点内部圆动作
 */
public class ModifyLinkPointInteriorCircleAction extends ToolAction {
    
    public ModifyLinkPointInteriorCircleAction(MainApp mainApp) {
        super(mainApp, mainApp.linkPointInteriorCircleTool, translate("menuModifierLiaisonPointInterieurCercle"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 32013; }
}
