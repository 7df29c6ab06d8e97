package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.AboutDialog;
import taldalix.MainApp;

/**
 * Action to display the application's About dialog
 */
public class AboutAction extends BaseAction {
    
    /**
     * Extends BaseAction rather than ToolAction and has no tool; only actionPerformed is
     * overridden.
     */
    public AboutAction(MainApp frame) {
        super(frame, null, translate("menuHelpAbout"), null, null, null, false);
    }
    
    /**
     * Shows the About dialog when the action is triggered
     * 
     * @param e the action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        AboutDialog d = new AboutDialog(frame);
        d.setLocationRelativeTo(frame);
        d.setVisible(true);
    }
}
