/*
 * Action for the frame's smallProtractorArcTool, with a translated label and tooltip and an icon
 * loaded during construction; running it goes through ToolAction.actionPerformed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création d'un arc à partir d'un rapporteur (petit)
 *
 */

public class CreateSmallProtractorArcAction extends ToolAction {

	public CreateSmallProtractorArcAction(MainApp frame) {
		super(frame, frame.smallProtractorArcTool, translate("menuCreerArcPetitParRapporteur"),
				translate("tipCreerArcPetitParRapporteur"), loadSmallProtractorIcon(frame), null,
				false);
	}

	@Override
	public int getCommandId() {
		return 33036;
	}

	/**
	 * Resolves images/ArcPetitParRapporteur.png relative to MainApp's package and wraps it in an
	 * ImageIcon.
	 */
	public static ImageIcon loadSmallProtractorIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/ArcPetitParRapporteur.png");
		return new ImageIcon(imgURL);
	}
}
