/*
 * Action for the frame's unpinTool, with a translated label and tooltip and an icon loaded during
 * construction.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Désépinglage d'objet
 *
 */

public class UnpinAction extends ToolAction {

	public UnpinAction(MainApp frame) {
		super(frame, frame.unpinTool, translate("menuDepunaiser"), translate("tipDepunaiser"),
				loadUnpinIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 32956;
	}

	/**
	 * Resolves images/Depunaiser.png relative to MainApp's package and wraps it in an ImageIcon.
	 */
	public static ImageIcon loadUnpinIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/Depunaiser.png");
		return new ImageIcon(imgURL);
	}

}
