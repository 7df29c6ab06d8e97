/*
 * Defines the action bound to the large arc tool, with a translated label and tooltip, an icon and
 * no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建大弧动作
 */
public class CreateLargeArcAction extends ToolAction {
    
    public CreateLargeArcAction(MainApp mainApp) {
        super(mainApp, mainApp.largeArcTool, translate("menuCreerArcGrandParAngle"), 
              translate("tipCreerArcGrandParAngle"), loadLargeArcIcon(mainApp), null, false);
    }
    
    /**
     * The relative image path resolves against MainApp's package, not against this action's
     * package.
     */
    public static ImageIcon loadLargeArcIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/CreerGrandArcCentrePointAngle.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32796; }
}
