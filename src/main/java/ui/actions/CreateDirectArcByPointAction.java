/*
 * Action for the frame's directArcByPointTool, with a translated label and tooltip and an icon
 * loaded during construction; running it goes through ToolAction.actionPerformed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création de l'arc direct donné passant par un point
 *
 */

public class CreateDirectArcByPointAction extends ToolAction {

	public CreateDirectArcByPointAction(MainApp frame) {
		super(frame, frame.directArcByPointTool, translate("menuCreerArcDirectParPoint"), translate("tipCreerArcDirectParPoint"),
				loadDirectArcIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33106;
	}

	/**
	 * Resolves images/ArcDirectParPoint.png relative to MainApp's package and wraps it in an
	 * ImageIcon.
	 */
	public static ImageIcon loadDirectArcIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/ArcDirectParPoint.png");
		return new ImageIcon(imgURL);
	}
}
