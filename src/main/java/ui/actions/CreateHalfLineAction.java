/*
 * Defines the action bound to the half-line tool, with a translated label and tooltip, an icon and
 * no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建半直线动作
 */
public class CreateHalfLineAction extends ToolAction {
    
    public CreateHalfLineAction(MainApp mainApp) {
        super(mainApp, mainApp.halfLineTool, translate("menuCreerDemiDroite"), 
              translate("tipCreerDemiDroite"), loadHalfLineIcon(mainApp), null, false);
    }
    
    /**
     * The relative path resolves against MainApp's package rather than against this class.
     */
    public static ImageIcon loadHalfLineIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/DemiDt.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32840; }
}
