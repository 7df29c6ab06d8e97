/*
 * Defines the action bound to the interior point tool, with a translated label and tooltip, an
 * icon and no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建内部点动作
 */
public class CreateInteriorPointAction extends ToolAction {
    
    public CreateInteriorPointAction(MainApp mainApp) {
        super(mainApp, mainApp.interiorPointTool, translate("menuPointInterieur"), 
              translate("tipPointInterieur"), loadInteriorPointIcon(mainApp), null, false);
    }
    
    /**
     * The image is looked up relative to MainApp's package, so it must live in that package's
     * images folder.
     */
    public static ImageIcon loadInteriorPointIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/PointInterieurPolygone.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 33009; }
}
