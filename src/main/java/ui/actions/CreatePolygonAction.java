/*
 * Defines the action bound to the polygon tool, with a translated label and tooltip, an icon and
 * no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建多边形动作
 */
public class CreatePolygonAction extends ToolAction {
    
    public CreatePolygonAction(MainApp mainApp) {
        super(mainApp, mainApp.polygonTool, translate("menuCreerPolygone"), 
              translate("tipCreerPolygone"), loadPolygonIcon(mainApp), null, false);
    }
    
    /**
     * The image path is resolved relative to MainApp's package, not this action's package.
     */
    public static ImageIcon loadPolygonIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/Polygone.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32864; }
}
