/*
 * Defines the action bound to the oriented angle measurement tool, with a translated label and
 * tooltip, an icon and no shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 测量有向角动作
 */
public class MeasureOrientedAngleAction extends ToolAction {
    
    public MeasureOrientedAngleAction(MainApp mainApp) {
        super(mainApp, mainApp.orientedAngleTool, translate("menuMesureAngleOriente"), 
              translate("tipMesureAngleOriente"), loadAngleIcon(mainApp), null, false);
    }
    
    /**
     * The relative image path resolves against MainApp's package, not this action's package.
     */
    public static ImageIcon loadAngleIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/MesAngOr.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32814; }
}
