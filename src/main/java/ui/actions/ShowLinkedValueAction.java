/*
 * Defines the action bound to the linked-value display tool, with a translated label and tooltip,
 * an icon and Ctrl+L as its shortcut.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * 显示链接值动作
 */
public class ShowLinkedValueAction extends ToolAction {
    
    public ShowLinkedValueAction(MainApp mainApp) {
        // The label key liePoint and the tooltip key are separate translations; KeyStroke parses
        // "control L" into Ctrl plus L.
        super(mainApp, mainApp.linkedValueTool, translate("liePoint"), 
              translate("tipCreerAffichageValeurLiePoint"), loadLinkedValueIcon(mainApp), KeyStroke.getKeyStroke("control L"), false);
    }
    
    /**
     * The image path is resolved relative to MainApp's package.
     */
    public static ImageIcon loadLinkedValueIcon(MainApp mainApp) {
        URL url = MainApp.class.getResource("images/AffichageValeurLie.png");
        return new ImageIcon(url);
    }
    
    @Override
    public int getCommandId() { return 32815; }
}
