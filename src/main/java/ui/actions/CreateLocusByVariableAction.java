/*
 * Action for the frame's locusObjectsByVariableTool, with a translated label and an icon loaded
 * during construction.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création d'un lieu d'objet à partir d'une variable
 */

public class CreateLocusByVariableAction extends ToolAction {

	public CreateLocusByVariableAction(MainApp frame) {
		// The tooltip joins two translated strings with a single space between them.
		super(frame, frame.locusObjectsByVariableTool, translate("menuCreerLieuObjetParVariable"),
				translate("tipLieuObjets") + " " + translate("variable"), loadLocusIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33124;
	}

	/**
	 * Resolves images/LieuObjetsVariable.png relative to MainApp's package and wraps it in an
	 * ImageIcon.
	 */
	public static ImageIcon loadLocusIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/LieuObjetsVariable.png");
		return new ImageIcon(imgURL);
	}

}
