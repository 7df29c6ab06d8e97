/*
 * Defines the action bound to the tool that links a text to a point, with an icon and a tooltip
 * built from two translated strings.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 修改链接文本显示动作
 */
public class ModifyLinkTextDisplayAction extends ToolAction {
    
    public ModifyLinkTextDisplayAction(MainApp mainApp) {
        // Shares its menu label key with DeleteLinkTextDisplayAction; the tooltip joins a
        // different first translation to the same second one, separated by a space.
        super(mainApp, mainApp.linkTextPointTool, translate("menuModifierLiaisonAffichage"), 
              translate("chaineOutil97") + " " + translate("textePoint"), 
              loadLinkTextIcon(mainApp), null, false);
    }
    
    /**
     * The image path is resolved relative to MainApp's package rather than against this class.
     */
    public static ImageIcon loadLinkTextIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/CreationLiaisonTextePoint.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32878; }
}
