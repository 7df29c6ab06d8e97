/*
 * Defines the action bound to the parallelogram tool, with an icon and no shortcut; a single
 * translation key supplies both the label and the tooltip.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建平行四边形动作
 */
public class CreateParallelogramAction extends ToolAction {
    
    public CreateParallelogramAction(MainApp mainApp) {
        super(mainApp, mainApp.parallelogramTool, translate("menuParallelogramme"), 
              translate("menuParallelogramme"), loadParallelogramIcon(mainApp), null, false);
    }
    
    /**
     * The relative path resolves against MainApp's package, so the image must be in that package's
     * images folder.
     */
    public static ImageIcon loadParallelogramIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/Parallelogramme.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 33034; }
}
