/*
 * Leaves trace mode when run. After the inherited run, it stops the figure's current animation,
 * clears the figure's layers and repaints. It has no data of its own, so its persistence is the
 * CMacro one, and copyInto only maps the prototype and linked point into the target list.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.MacroModeDialog;

import java.awt.Color;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Macro quittant le mode trace : l'animation en cours s'arrête et la couche des traces est effacée
 */
public class CMacroModeTraceDesactivation extends CMacro {

	public CMacroModeTraceDesactivation() {
		super();
	}

	public CMacroModeTraceDesactivation(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			double xPos, double yPos, double dx, double dy, boolean masked, CPointAncetre linkedPoint,
			int fontSize, boolean fillBg, Color bgColor, String title, String comment, int hAlign, int vAlign) {
		super(l, impProto, hidden, color, xPos, yPos, dx, dy, masked, linkedPoint, fontSize, fillBg, bgColor, title,
				comment, hAlign, vAlign);
	}

	public void runAnimation(Figure f) {
		super.runAnimation(f);
		// The animation is stopped before the layers are cleared, and the repaint comes last, so
		// the figure is redrawn with the emptied layers.
		f.endAnimation();
		f.clearLayers();
		f.repaintFigure();
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CMacroModeTraceDesactivation(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, xPos, yPos, dx, dy, masked, (CPointAncetre) l2.getElement(l.indexOf(linkedPoint), CPointAncetre.class),
				fontSize, fillBg, bgColor, title, comment, hAlign, vAlign);
	}

	public BaseDialog createView(MainApp app) {
		return new MacroModeDialog(app, this, true);
	}
}
