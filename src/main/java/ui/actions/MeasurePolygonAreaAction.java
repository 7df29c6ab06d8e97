/*
 * Action for the frame's polygonAreaTool, with a translated label and tooltip and an icon loaded
 * during construction.
 */
package ui.actions;

import java.net.URL;

import javax.swing.ImageIcon;

import taldalix.MainApp;

/**
 * Mesure de l'aire de polygone
 *
 */

public class MeasurePolygonAreaAction extends ToolAction {

	public MeasurePolygonAreaAction(MainApp frame) {
		super(frame, frame.polygonAreaTool, translate("menuMesureAirePolygone"), translate("tipMesureAirePolygone"), loadAreaIcon(frame), null, false);
	}

	@Override
	public int getCommandId() {
		return 33127;
	}

	/**
	 * Resolves images/MesureAire.png relative to MainApp's package and wraps it in an ImageIcon.
	 */
	public static ImageIcon loadAreaIcon(MainApp frame) {
		URL imgURL = MainApp.class.getResource("images/MesureAire.png");
		return new ImageIcon(imgURL);
	}
}
