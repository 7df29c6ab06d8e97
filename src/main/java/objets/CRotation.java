/*
 * A rotation about a centre point, with its angle taken from an angle value. compute evaluates the
 * angle, checks it together with the centre, and caches its cosine and sine. transformPoint uses
 * those cached values for every point, so points should be transformed only after a successful
 * compute.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.RotationAngleDialog;
import app.drawing.LatexFormatter;

import java.awt.geom.Point2D;

import taldalix.MainApp;

/**
 * Rotation de centre center et d'angle angleMeasure (sens direct, l'axe des y étant vers le bas).
 */
public class CRotation extends CTransformationCentree {

	public CValeurAngle angleMeasure;
	// Cosinus et sinus de l'angle courant
	double cos, sin;

	public CRotation() {
		super();
	}

	public CRotation(CListeObjets l, CImplementationProto impProto, boolean hidden, CPointAncetre center,
			CValeurAngle angleMeasure) {
		super(l, impProto, hidden, center);
		this.angleMeasure = angleMeasure;
	}

	public int getTransformType() {
		return 2;
	}

	public void compute(boolean b, LatexFormatter dim) {
		angleMeasure.evaluate(b, dim);
		valid = center.valid && angleMeasure.isValid();
		if (!valid) return;
		double a = angleMeasure.getAngleValue();
		cos = Math.cos(a);
		sin = Math.sin(a);
		super.compute(b, dim);
	}

	public void transformPoint(double x, double y, Point2D.Double out) {
		double dx = x - center.x, dy = y - center.y;
		// The y axis points down, so an angle of π/2 sends the point one unit right of the centre
		// (dx=1, dy=0) to (center.x, center.y-1), one unit up on screen.
		out.x = center.x + cos * dx + sin * dy;
		out.y = center.y + cos * dy - sin * dx;
	}

	CValeurAssocieeAVariableAncetre[] getValeurs() {
		return new CValeurAssocieeAVariableAncetre[] {angleMeasure};
	}

	void creerValeurs() {
		angleMeasure = new CValeurAngle();
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CRotation(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CPointAncetre) l2.getElement(l.indexOf(center), CPointAncetre.class), angleMeasure.copyValue(l, l2));
	}

	public BaseDialog createView(MainApp app) {
		return new RotationAngleDialog(app, this, true);
	}
}
