/*
 * Action for the frame's pointOnCurveByAbscissaTool, with a translated label and tooltip and an
 * icon loaded during construction; running it goes through ToolAction.actionPerformed.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Création d'un point sur une courbe  par son abscisse
 *
 */

public class CreatePointOnCurveByAbscissaAction extends ToolAction {

	public CreatePointOnCurveByAbscissaAction(MainApp frame) {
		super(frame, frame.pointOnCurveByAbscissaTool, translate("menuCreerPointSurCourbeParAbscisse"),
				translate("tipCreerPointSurCourbeParAbscisse"), loadPointOnCurveIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33002;
	}

	/**
	 * Resolves images/PointSurCourbeParAbscisse.png relative to MainApp's package and wraps it in
	 * an ImageIcon.
	 */
	public static ImageIcon loadPointOnCurveIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/PointSurCourbeParAbscisse.png");
		return new ImageIcon(imgURL);
	}

}
