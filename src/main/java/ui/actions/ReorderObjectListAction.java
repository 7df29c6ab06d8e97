/*
 * Defines the action bound to the tool that reorders objects to the start of the list, with an
 * icon and no shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 重排对象列表动作
 */
public class ReorderObjectListAction extends ToolAction {
    
    public ReorderObjectListAction(MainApp mainApp) {
        // The tooltip comes from a menu key that names moving objects to the start of the list,
        // which is more specific than the general reordering label.
        super(mainApp, mainApp.reorderToStartTool, translate("menuReclassementObjetGraphique"), 
              translate("menuReclassementDebut"), loadReorderIcon(), null, true);
    }
    
    /**
     * The relative image path resolves against MainApp's package.
     */
    public static ImageIcon loadReorderIcon() {
        URL url = MainApp.class.getResource("images/ReclasserDebutListeObjets.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 33020; }
}
