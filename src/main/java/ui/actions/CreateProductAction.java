/*
 * Defines a menu-only action for the product tool, with a translated label and no tooltip, icon or
 * shortcut.
 */
package ui.actions;

import taldalix.MainApp;

/**
 * 创建乘积动作
 */
public class CreateProductAction extends ToolAction {
    
    public CreateProductAction(MainApp mainApp) {
        super(mainApp, mainApp.productTool, translate("menuCreerProduit"), null, null, null, false);
    }
    
    @Override
    public int getCommandId() { return 33188; }
}
