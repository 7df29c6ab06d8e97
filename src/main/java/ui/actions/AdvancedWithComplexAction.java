/*
 * An action with no tool attached; when triggered it opens a LevelSettingsDialog for level code 4,
 * centred on the main window.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.LevelSettingsDialog;
import taldalix.MainApp;

/**
 * Action for the advanced level with complex numbers
 */
public class AdvancedWithComplexAction extends ToolAction {

    public AdvancedWithComplexAction(MainApp frame) {
        // Null tool, tip, icon and key stroke, so only the translated label is supplied.
        super(frame, null, translate("niveauAvanceAvecComplexes"), null, null, null, false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LevelSettingsDialog d = new LevelSettingsDialog(frame, 4);
        d.setLocationRelativeTo(frame);
        d.setVisible(true);
    }
}
