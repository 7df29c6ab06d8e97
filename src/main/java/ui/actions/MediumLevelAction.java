/*
 * An action with no tool attached; when triggered it opens a LevelSettingsDialog for level code 2,
 * centred on the main window.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.LevelSettingsDialog;
import taldalix.MainApp;

/**
 * Action for the medium level
 */
public class MediumLevelAction extends ToolAction {

    public MediumLevelAction(MainApp frame) {
        super(frame, null, translate("niveauMoyen"), null, null, null, false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The integer code is the only thing that separates this from the other level actions.
        LevelSettingsDialog d = new LevelSettingsDialog(frame, 2);
        d.setLocationRelativeTo(frame);
        d.setVisible(true);
    }
}
