/*
 * Defines the action bound to the locus-by-variable tool, with a translated label and tooltip, an
 * icon and no keyboard shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * 创建通过变量确定的轨迹动作
 */
public class CreateLocusByVariableAction2 extends ToolAction {
    
    public CreateLocusByVariableAction2(MainApp mainApp) {
        super(mainApp, mainApp.locusByVariableTool, translate("menuCreerLieuParVariable"), 
              translate("tipCreerLieuParVariable"), loadLocusIcon(mainApp), null, false);
    }
    
    /**
     * The image path is resolved relative to MainApp's package, so the file sits beside MainApp's
     * resources.
     */
    public static ImageIcon loadLocusIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/LieuPointsVariable.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32886; }
}
