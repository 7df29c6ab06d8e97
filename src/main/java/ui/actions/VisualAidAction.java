/*
 * Shows or hides the visual-aid label to match its menu item, with F2 as the shortcut.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * 可视化辅助动作
 */
public class VisualAidAction extends ToolAction {
    
    public VisualAidAction(MainApp mainApp) {
        super(mainApp, null, translate("menuCreationVisuelle"), 
              null, null, KeyStroke.getKeyStroke("F2"), false);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The checkbox has already toggled when the action fires, so the flag is copied from the
        // menu item instead of being flipped here.
        frame.visualAidEnabled = frame.visualAidMenuItem.isSelected();
        if (frame.visualAidEnabled) {
            // The text is set each time the aid is switched on; switching it off only hides the
            // label.
            frame.visualAidLabel.setText(translate("labelAideVisuelle"));
            frame.visualAidLabel.setVisible(true);
        } else {
            frame.visualAidLabel.setVisible(false);
        }
    }
}
