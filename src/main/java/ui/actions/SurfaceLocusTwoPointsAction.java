/*
 * Passes frame.surfaceLocusTwoPointsTool to ToolAction with a translated label and tooltip and an
 * icon resolved relative to MainApp; the key stroke is null.
 */
package ui.actions;

import javax.swing.ImageIcon;

import taldalix.MainApp;

public class SurfaceLocusTwoPointsAction extends ToolAction {

	public SurfaceLocusTwoPointsAction(MainApp frame) {
		super(frame, frame.surfaceLocusTwoPointsTool, translate("menuCreerSurfaceLieuDeuxPoints"), 
				translate("tipCreerSurfaceLieuDeuxPoints"),
				SurfaceLocusTwoPointsIcon(frame), null, false);
	}
	
	@Override
	public int getCommandId() {
		return 32872;
	}

	public static ImageIcon SurfaceLocusTwoPointsIcon(MainApp frame) {
        java.net.URL imgURL = MainApp.class.getResource("images/SurfaceLieuDeuxPoints.png");
	    return new ImageIcon(imgURL);
	}
}
