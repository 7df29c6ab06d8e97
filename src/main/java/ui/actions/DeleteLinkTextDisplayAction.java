/*
 * Defines the action bound to the tool that unlinks a text from a point, with an icon and a
 * tooltip built from two translated strings.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 删除链接文本显示动作
 */
public class DeleteLinkTextDisplayAction extends ToolAction {
    
    public DeleteLinkTextDisplayAction(MainApp mainApp) {
        // The menu label key is the same one ModifyLinkTextDisplayAction uses, so only the
        // tooltip, which joins two translations with a space, tells the two actions apart.
        super(mainApp, mainApp.unlinkTextPointTool, translate("menuModifierLiaisonAffichage"), 
              translate("chaineOutil96") + " " + translate("textePoint"), 
              loadDeleteLinkIcon(mainApp), null, false);
    }
    
    /**
     * The image path resolves against MainApp's package rather than against this class.
     */
    public static ImageIcon loadDeleteLinkIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/SuppressionLiaisonTextePoint.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32875; }
}
