/*
 * Defines the action bound to the main window's centroid tool, with a translated label and
 * tooltip, an icon and no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建重心动作
 */
public class CreateCentroidAction extends ToolAction {
    
    public CreateCentroidAction(MainApp mainApp) {
        super(mainApp, mainApp.centroidTool, translate("menuCreerCentreGravite"), 
              translate("tipCreerCentreGravite"), loadCentroidIcon(mainApp), null, false);
    }
    
    /**
     * The path resolves against MainApp's package, so the image is looked up beside MainApp rather
     * than beside this class.
     */
    public static ImageIcon loadCentroidIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/CentreGravite.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 33063; }
}
