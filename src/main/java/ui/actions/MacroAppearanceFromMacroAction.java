/*
 * Defines a menu-only action for the macro-appearance-from-another-macro tool, with a translated
 * label and no tooltip, icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 从其他宏出现宏动作
 */
public class MacroAppearanceFromMacroAction extends ToolAction {
    
    public MacroAppearanceFromMacroAction(MainApp mainApp) {
        super(mainApp, mainApp.macroAppearanceFromMacroTool, translate("menuMacroApparitionAPartirAutreMacro"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33111; }
}
