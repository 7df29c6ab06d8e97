/*
 * Action for the frame's indirectArcByPointTool, with a translated label and tooltip and an icon
 * loaded during construction; running it goes through ToolAction.actionPerformed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création de l'arc indirect donné passant par un point
 *
 */

public class CreateIndirectArcByPointAction extends ToolAction {

	public CreateIndirectArcByPointAction(MainApp frame) {
		super(frame, frame.indirectArcByPointTool, translate("menuCreerArcIndirectParPoint"), translate("tipCreerArcIndirectParPoint"),
				loadIndirectArcIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33107;
	}

	/**
	 * Resolves images/ArcIndirectParPoint.png relative to MainApp's package and wraps it in an
	 * ImageIcon.
	 */
	public static ImageIcon loadIndirectArcIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/ArcIndirectParPoint.png");
		return new ImageIcon(imgURL);
	}

}
