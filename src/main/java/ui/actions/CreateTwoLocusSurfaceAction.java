/*
 * Defines the action bound to the two-locus surface tool, with a translated label and tooltip, an
 * icon and no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建两个轨迹之间的表面动作
 */
public class CreateTwoLocusSurfaceAction extends ToolAction {
    
    public CreateTwoLocusSurfaceAction(MainApp mainApp) {
        super(mainApp, mainApp.twoLocusSurfaceTool, translate("menuCreerSurfaceDeuxLieux"), 
              translate("tipCreerSurfaceDeuxLieux"), loadSurfaceIcon(mainApp), null, false);
    }
    
    /**
     * The relative path resolves against MainApp's package, so the image must sit in that
     * package's images folder.
     */
    public static ImageIcon loadSurfaceIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/SurfaceDeuxLieux.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32871; }
}
