/*
 * Action for the frame's measureLengthTool, with a translated label and tooltip and an icon loaded
 * during construction.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Mesure de longueur
 *
 */

public class MeasureLengthAction extends ToolAction {

	public MeasureLengthAction(MainApp frame) {
		super(frame, frame.measureLengthTool, translate("menuMesureLongueur"), translate("tipMesureLongueur"), loadLengthIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 32813;
	}

	/**
	 * Resolves images/MesLong.png relative to MainApp's package and wraps it in an ImageIcon.
	 */
	public static ImageIcon loadLengthIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/MesLong.png");
		return new ImageIcon(imgURL);
	}
}
