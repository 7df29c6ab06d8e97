/*
 * Action for the frame's translationByCoordTool, with a translated label and tooltip and an icon
 * loaded during construction; running it goes through ToolAction.actionPerformed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Construction d'image par translation de coordonnées
 *
 */

public class TranslationParCoordImageAction extends ToolAction {

	public TranslationParCoordImageAction(MainApp frame) {
		super(frame, frame.translationByCoordTool, translate("menuImageParTranslationCoord"), translate("tipImageParTranslationCoord"),
				loadTranslationIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33035;
	}

	/**
	 * Resolves images/TranslationParCoord.png relative to MainApp's package and wraps it in an
	 * ImageIcon.
	 */
	public static ImageIcon loadTranslationIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/TranslationParCoord.png");
		return new ImageIcon(imgURL);
	}

}
