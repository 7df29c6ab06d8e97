/*
 * Action for the frame's centralSymmetryTool, with a translated label and tooltip and an icon
 * loaded during construction; running it goes through ToolAction.actionPerformed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Construction d'image par symétrie centrale
 *
 */

public class ImageSymCentraleAction extends ToolAction {

	public ImageSymCentraleAction(MainApp frame) {
		super(frame, frame.centralSymmetryTool, translate("menuImageParSymCentrale"), translate("tipImageParSymCentrale"), loadSymCentraleIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 32802;
	}

	/**
	 * Resolves images/SymCentrale.png relative to MainApp's package and wraps it in an ImageIcon.
	 */
	public static ImageIcon loadSymCentraleIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/SymCentrale.png");
		return new ImageIcon(imgURL);
	}

}
