/*
 * An action with no tool attached; when triggered it opens a LevelSettingsDialog for level code 3,
 * centred on the main window.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.LevelSettingsDialog;
import taldalix.MainApp;

/**
 * Action for the advanced level without complex numbers
 */
public class AdvancedWithoutComplexAction extends ToolAction {

    public AdvancedWithoutComplexAction(MainApp frame) {
        super(frame, null, translate("niveauAvanceSansComplexes"), null, null, null, false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The integer code passed to the dialog is the only difference from the other level
        // actions.
        LevelSettingsDialog d = new LevelSettingsDialog(frame, 3);
        d.setLocationRelativeTo(frame);
        d.setVisible(true);
    }
}
