/*
 * Action for the frame's largeProtractorArcTool, with a translated label and tooltip and an icon
 * loaded during construction; running it goes through ToolAction.actionPerformed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création d'un arc à partir d'un rapporteur (grand)
 *
 */

public class CreateLargeProtractorArcAction extends ToolAction {

	public CreateLargeProtractorArcAction(MainApp frame) {
		super(frame, frame.largeProtractorArcTool, translate("menuCreerArcGrandParRapporteur"),
				translate("tipCreerArcGrandParRapporteur"), loadLargeProtractorIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33037;
	}

	/**
	 * Resolves images/ArcGrandParRapporteur.png relative to MainApp's package and wraps it in an
	 * ImageIcon.
	 */
	public static ImageIcon loadLargeProtractorIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/ArcGrandParRapporteur.png");
		return new ImageIcon(imgURL);
	}
}
