/*
 * Defines the action bound to the redo tool, with a translated label, an icon, no tooltip and
 * Ctrl+Y as its shortcut.
 */
package ui.actions;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * 重做动作
 */
public class RedoAction extends ToolAction {
    
    public RedoAction(MainApp mainApp) {
        // The shortcut is built from the Y key code and the AWT control mask rather than from a
        // text form such as "control Y".
        super(mainApp, mainApp.redoTool, translate("menuRefaire"), null, 
              loadRedoIcon(), KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK), true);
    }
    
    /**
     * The relative image path resolves against MainApp's package.
     */
    public static ImageIcon loadRedoIcon() {
        URL url = MainApp.class.getResource("images/Redo24.png");
        return new ImageIcon(url);
    }
}
