/*
 * Action for the frame's nonOrientedAngleMarkTool, with a translated label and tooltip, an icon
 * loaded during construction, and the Ctrl+M key stroke as its accelerator.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import taldalix.MainApp;

/**
 * Création de la marque non orientée de l'angle donné
 *
 */

public class CreateNonOrientedAngleMarkAction extends ToolAction {

	public CreateNonOrientedAngleMarkAction(MainApp frame) {
		super(frame, frame.nonOrientedAngleMarkTool, translate("menuCreerMarqueAngleNonOriente"),
				translate("tipCreerMarqueAngleNonOriente"), loadNonOrientedAngleIcon(frame), KeyStroke.getKeyStroke("control M"), false);
	}

	@Override
	public int getCommandId() {
		return 32841;
	}

	/**
	 * Resolves images/MarqueAngNor.png relative to MainApp's package and wraps it in an ImageIcon.
	 */
	public static ImageIcon loadNonOrientedAngleIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/MarqueAngNor.png");
		return new ImageIcon(imgURL);
	}

}
