/*
 * Defines the action bound to the point-by-abscissa tool, with a translated label and tooltip, an
 * icon and no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建通过横坐标确定点动作
 */
public class CreatePointByAbscissaAction extends ToolAction {
    
    public CreatePointByAbscissaAction(MainApp mainApp) {
        super(mainApp, mainApp.pointByAbscissaTool, translate("menuCreerPointParAbscisse"), 
              translate("tipCreerPointParAbscisse"), loadPointByAbscissaIcon(mainApp), null, false);
    }
    
    /**
     * The image is resolved relative to MainApp's package rather than this class's, so it must sit
     * in MainApp's images folder.
     */
    public static ImageIcon loadPointByAbscissaIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/PointParAbs.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32889; }
}
