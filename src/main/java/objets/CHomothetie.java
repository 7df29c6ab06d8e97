/*
 * Homothety (dilation) with a given centre and a ratio taken from an evaluated value. compute
 * evaluates the ratio, caches it in radius, and then transformPoint applies it to coordinates. The
 * cache means compute must run before any transformPoint call, and an invalid centre or ratio
 * leaves radius unchanged.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.HomothetieRatioDialog;
import app.drawing.LatexFormatter;

import java.awt.geom.Point2D;

import taldalix.MainApp;

/**
 * Homothétie de centre center et de rapport ratio ; radius garde la valeur du rapport.
 */
public class CHomothetie extends CTransformationCentree {

	public CValeurAssocieeAVariable ratio;
	// Valeur courante du rapport
	public double radius;

	public CHomothetie() {
		super();
	}

	public CHomothetie(CListeObjets l, CImplementationProto impProto, boolean hidden, CPointAncetre center,
			CValeurAssocieeAVariable ratio) {
		super(l, impProto, hidden, center);
		this.ratio = ratio;
	}

	public int getTransformType() {
		return 3;
	}

	public void compute(boolean b, LatexFormatter dim) {
		ratio.evaluate(b, dim);
		valid = center.valid && ratio.isValid();
		if (!valid) return;
		// Cached so that transformPoint does not need to re-evaluate the ratio for every point.
		radius = ratio.getValue();
		super.compute(b, dim);
	}

	public void transformPoint(double x, double y, Point2D.Double out) {
		// Each coordinate is scaled from the centre; with centre (0,0) and radius 2, (3,1) maps to
		// (6,2), while a negative radius sends points through the centre to the opposite side.
		out.x = center.x + radius * (x - center.x);
		out.y = center.y + radius * (y - center.y);
	}

	CValeurAssocieeAVariableAncetre[] getValeurs() {
		return new CValeurAssocieeAVariableAncetre[] {ratio};
	}

	void creerValeurs() {
		ratio = new CValeurAssocieeAVariable();
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CHomothetie(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CPointAncetre) l2.getElement(l.indexOf(center), CPointAncetre.class), ratio.copyValue(l, l2));
	}

	public BaseDialog createView(MainApp app) {
		return new HomothetieRatioDialog(app, this, true);
	}
}
