/*
 * Defines the action bound to the main window's axial-symmetry tool, with a translated label and
 * tooltip, an icon and no shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建轴对称图像动作
 */
public class CreateAxialSymmetryImageAction extends ToolAction {
    
    public CreateAxialSymmetryImageAction(MainApp mainApp) {
        super(mainApp, mainApp.axialSymmetryTool, translate("menuImageParSymAxiale"), 
              translate("tipImageParSymAxiale"), loadAxialSymmetryIcon(mainApp), null, false);
    }
    
    /**
     * The relative path is resolved against MainApp's package rather than this class's, so the
     * image must sit in that package's images folder.
     */
    public static ImageIcon loadAxialSymmetryIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/SymAxiale.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32799; }
}
