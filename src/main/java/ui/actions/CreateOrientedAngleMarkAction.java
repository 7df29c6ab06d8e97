/*
 * Action for the frame's orientedAngleMarkTool, with a translated label and tooltip and an icon
 * loaded during construction; running it goes through ToolAction.actionPerformed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création de la marque orientée de l'angle donné
 *
 */

public class CreateOrientedAngleMarkAction extends ToolAction {

	public CreateOrientedAngleMarkAction(MainApp frame) {
		super(frame, frame.orientedAngleMarkTool, translate("menuCreerMarqueAngleOrienteSensDirect"),
				translate("tipCreerMarqueAngleOrienteDir"), loadOrientedAngleIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33047;
	}

	/**
	 * Resolves images/MarqueAngOrDir.png relative to MainApp's package and wraps it in an
	 * ImageIcon.
	 */
	public static ImageIcon loadOrientedAngleIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/MarqueAngOrDir.png");
		return new ImageIcon(imgURL);
	}

}
