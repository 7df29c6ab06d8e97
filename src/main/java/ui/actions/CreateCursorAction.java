/*
 * Action for the frame's createCursorTool with a translated label, a tooltip and an icon that is
 * loaded while the action is constructed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création d'un curseur
 *
 */

public class CreateCursorAction extends ToolAction {

	public CreateCursorAction(MainApp frame) {
		super(frame, frame.createCursorTool, translate("menuCreerCurseur"), translate("tipCreerCurseur"), loadCursorIcon(frame), null,
				false);
	}

	@Override
	public int getCommandId() {
		return 33000;
	}

	/**
	 * Resolves images/Curseur.png relative to MainApp's package and wraps it in an ImageIcon.
	 */
	public static ImageIcon loadCursorIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/Curseur.png");
		return new ImageIcon(imgURL);
	}
}
