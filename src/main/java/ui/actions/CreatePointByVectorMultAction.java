/*
 * Defines the action bound to the point-by-vector-multiplication tool, with a translated label and
 * tooltip, an icon and no shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建通过向量乘法确定点动作
 */
public class CreatePointByVectorMultAction extends ToolAction {
    
    public CreatePointByVectorMultAction(MainApp mainApp) {
        super(mainApp, mainApp.pointByVectorMultTool, translate("menuCreerPointParMultVect"), 
              translate("tipCreerPointParMultVect"), loadPointByVectorIcon(mainApp), null, false);
    }
    
    /**
     * The relative image path resolves against MainApp's package, so the file must be kept with
     * MainApp's resources.
     */
    public static ImageIcon loadPointByVectorIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/PointParMultVect.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32891; }
}
