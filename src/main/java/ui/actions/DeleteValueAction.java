/*
 * Defines the action bound to the delete-value tool, with a translated label and tooltip, an icon
 * and no shortcut; its final constructor flag is true.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 删除值动作
 */
public class DeleteValueAction extends ToolAction {
    
    public DeleteValueAction(MainApp mainApp) {
        super(mainApp, mainApp.deleteValueTool, translate("menuSuppressionValeur"), 
              translate("tipSuppressionValeur"), loadDeleteValueIcon(), null, true);
    }
    
    /**
     * Unlike most loaders here, it takes no argument; the path still resolves against MainApp's
     * package.
     */
    public static ImageIcon loadDeleteValueIcon() {
        URL url = MainApp.class.getResource("images/DeleteCalcul24.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32957; }
}
