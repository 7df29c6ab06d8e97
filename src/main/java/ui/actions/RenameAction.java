/*
 * Defines the action bound to the rename tool, with a translated label and tooltip, an icon and no
 * keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 重命名动作
 */
public class RenameAction extends ToolAction {
    
    public RenameAction(MainApp mainApp) {
        super(mainApp, mainApp.renameTool, translate("menuModifierNom"), 
              translate("tipModifierNom"), loadRenameIcon(), null, true);
    }
    
    /**
     * The image path is resolved relative to MainApp's package rather than against this class.
     */
    public static ImageIcon loadRenameIcon() {
        URL url = MainApp.class.getResource("images/Nommer.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32812; }
}
