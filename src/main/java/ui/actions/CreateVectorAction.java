/*
 * Action for the frame's createVectorTool, with a translated label and tooltip and an icon loaded
 * during construction.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création d'un vecteur
 *
 */

public class CreateVectorAction extends ToolAction {

	public CreateVectorAction(MainApp frame) {
		super(frame, frame.createVectorTool, translate("menuCreerVecteur"), translate("tipCreerVecteur"), loadVectorIcon(frame),
				null, false);
	}

	@Override
	public int getCommandId() {
		return 32788;
	}

	/**
	 * Resolves images/Vecteur.png relative to MainApp's package and wraps it in an ImageIcon.
	 */
	public static ImageIcon loadVectorIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/Vecteur.png");
		return new ImageIcon(imgURL);
	}
}
