/*
 * An action with no tool attached; when triggered it opens a LevelSettingsDialog for level code 1,
 * centred on the main window.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.LevelSettingsDialog;
import taldalix.MainApp;

/**
 * Action for the elementary level
 */
public class ElementaryLevelAction extends ToolAction {

    public ElementaryLevelAction(MainApp frame) {
        super(frame, null, translate("niveauElementaire"), null, null, null, false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The flow matches the other level actions, and only this integer code differs.
        LevelSettingsDialog d = new LevelSettingsDialog(frame, 1);
        d.setLocationRelativeTo(frame);
        d.setVisible(true);
    }
}
