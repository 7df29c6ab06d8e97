package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.AboutDialog;
import taldalix.MainApp;

/**
 * Action to display the application's About dialog
 */
public class AboutAction extends ToolAction {
    
    /**
     * Has no tool; only actionPerformed is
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
