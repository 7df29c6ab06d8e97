/*
 * Defines the action bound to the coordinate frame tool, with a translated label and tooltip, an
 * icon and no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建坐标系动作
 */
public class CreateCoordinateFrameAction extends ToolAction {
    
    public CreateCoordinateFrameAction(MainApp mainApp) {
        super(mainApp, mainApp.coordinateFrameTool, translate("menuCreerRepere"), 
              translate("tipCreerRepere"), loadCoordinateFrameIcon(mainApp), null, false);
    }
    
    /**
     * The image path is resolved against MainApp's package, so the file is expected under that
     * package's images folder.
     */
    public static ImageIcon loadCoordinateFrameIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/Repere.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32848; }
}
