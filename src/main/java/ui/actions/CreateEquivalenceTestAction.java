/*
 * Defines a menu-only action for the equivalence test tool, with only a translated label and no
 * tooltip, icon or shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建等价测试动作
 */
public class CreateEquivalenceTestAction extends ToolAction {
    
    public CreateEquivalenceTestAction(MainApp mainApp) {
        super(mainApp, mainApp.equivalenceTestTool, translate("menuCreerTestEquivalence"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 32037; }
}
