/*
 * Ctrl+Z action: it ends the current tool, asks the active figure's history to undo, and shows a
 * message when the undo returns false.
 */
package ui.actions;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Annule la dernière étape de la figure active (Ctrl+Z), que Refaire rétablit
 */
public class UndoAction extends ToolAction {

	public UndoAction(MainApp mainApp) {
		super(mainApp, null, translate("menuAnnuler"), null, null, KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK),
				true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Figure f = frame.getActiveFrame();
		if (f != null) {
			frame.endTool();
			if (!f.history.undo())
				frame.showMessage(translate("messageOutilPasDisponible"));
		}
		// The base handling runs after the undo, and also when no figure is active.
		super.actionPerformed(e);
	}
}
