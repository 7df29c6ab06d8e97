/*
 * Shrinks the active figure about one centre point: the origin of the coordinate frame found in
 * its object list, or the middle of the figure if none exists. Each click scales by zoomOutRatio,
 * records one history entry, then repaints.
 */
package ui.actions;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CRepere;

public class ZoomOutAction extends ToolAction {
	
	/**
	 * The factor is 1/1.2, about 0.833.
	 */
	public static final double zoomOutRatio = 1/1.2;

	public ZoomOutAction(MainApp frame) {
		super(frame, null, translate("menuZoomMoins"), translate("tipZoomMoins"),
				ZoomOutIcon(), null, true);
	}
	
	@Override
	public int getCommandId() {
		return 32906;
	}

	public static ImageIcon ZoomOutIcon() {
        java.net.URL imgURL = MainApp.class.getResource("images/ZoomOut24.png");
	    return new ImageIcon(imgURL);
	}

	/**
	 * Méthode appelée lorsque l'on clique sur l'icone réduction
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Figure figure = frame.getActiveFrame();
		if (figure == null)
			return;
		CListeObjets listeObjets = figure.objects;
		// If the dimensions are integers, the halves are truncated before widening, so a width of
		// 801 gives 400.
		double xc = figure.dimensions.width/2;
		double yc = figure.dimensions.height/2;
		CRepere repere = listeObjets.findCoordinateFrame();
		// When a coordinate frame exists, its origin replaces the figure centre as the zoom
		// centre.
		if (repere != null) {
			xc = repere.origin.x;
			yc = repere.origin.y;
		}
		figure.objects.zoom(xc, yc, zoomOutRatio);
		// One history entry is recorded per click, so successive zooms are stored as separate
		// steps.
		figure.history.record(translate("chaineOutil95"));
		figure.repaintFigure();
	}
}
