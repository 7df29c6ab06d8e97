/*
 * An action with no tool whose trigger hands over to the main window's exitApplication, which
 * carries out the shutdown.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import taldalix.MainApp;

/**
 * Action to quit the application
 */
public class QuitAction extends ToolAction {

    public QuitAction(MainApp frame) {
        super(frame, null, translate("menuFichierQuitter"), null, null, null, false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.exitApplication();
    }
}
