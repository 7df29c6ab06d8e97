/*
 * Action that, after the base handling, opens the background image dialog centred on the main
 * window, but only when a figure is active; otherwise it stops there.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import app.dialog.BackgroundImageDialog;
import taldalix.MainApp;

/**
 * Choix de l'image de fond de la figure active dans un fichier.
 */
public class ChooseBackgroundImageAction extends ToolAction {

	public ChooseBackgroundImageAction(MainApp frame) {
		super(frame, null, translate("menuChoixImageFond"), null, null, null, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (frame.getActiveFrame() == null)
			return;
		BackgroundImageDialog dialog = new BackgroundImageDialog(frame);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}
}
