/*
 * Action for the frame's lineByCoefTool, with a translated label, tooltip and icon, and the Ctrl+D
 * key stroke stored as its accelerator.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * Création d'une droite par ses coefficients
 *
 */

public class CreateLineByCoefAction extends ToolAction {

	public CreateLineByCoefAction(MainApp frame) {
		// The tool constructor of ToolAction stores this key stroke under ACCELERATOR_KEY.
		super(frame, frame.lineByCoefTool, translate("menuCreerDroiteParCoef"), translate("tipCreerDroiteParCoef"),
				loadLineCoefIcon(frame), KeyStroke.getKeyStroke("control D"), false);
	}

	@Override
	public int getCommandId() {
		return 32869;
	}

	/**
	 * Resolves images/DteParCoef.png relative to MainApp's package and wraps it in an ImageIcon.
	 */
	public static ImageIcon loadLineCoefIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/DteParCoef.png");
		return new ImageIcon(imgURL);
	}

}
