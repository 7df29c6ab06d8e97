/*
 * A centred similarity whose ratio and angle come from two value elements. compute evaluates both,
 * checks them with the centre, and caches ratio×cos and ratio×sin. transformPoint then needs four
 * multiplications per point and must follow a successful compute.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.SimilitudeDialog;
import app.drawing.LatexFormatter;

import java.awt.geom.Point2D;

import taldalix.MainApp;

/**
 * Similitude de centre center, de rapport ratio et d'angle angle : rotation suivie d'une homothétie.
 */
public class CSimilitude extends CTransformationCentree {

	public CValeurAssocieeAVariable ratio;
	public CValeurAngle angle;
	// Rapport multiplié par le cosinus et le sinus de l'angle
	double kcos, ksin;

	public CSimilitude() {
		super();
	}

	public CSimilitude(CListeObjets l, CImplementationProto impProto, boolean hidden, CPointAncetre center,
			CValeurAssocieeAVariable ratio, CValeurAngle angle) {
		super(l, impProto, hidden, center);
		this.ratio = ratio;
		this.angle = angle;
	}

	public int getTransformType() {
		return 4;
	}

	public void compute(boolean b, LatexFormatter dim) {
		ratio.evaluate(b, dim);
		angle.evaluate(b, dim);
		valid = center.valid && ratio.isValid() && angle.isValid();
		if (!valid) return;
		double a = angle.getAngleValue();
		kcos = ratio.getValue() * Math.cos(a);
		// With ratio 2 and angle 0, kcos is 2 and ksin is 0, so each point maps to the centre plus
		// twice its offset, an enlargement. A negative ratio adds a half-turn.
		ksin = ratio.getValue() * Math.sin(a);
		super.compute(b, dim);
	}

	public void transformPoint(double x, double y, Point2D.Double out) {
		double dx = x - center.x, dy = y - center.y;
		out.x = center.x + kcos * dx + ksin * dy;
		// This is the rotation formula with cos and sin scaled by the ratio; with the y axis down,
		// a positive angle turns counterclockwise on screen.
		out.y = center.y + kcos * dy - ksin * dx;
	}

	CValeurAssocieeAVariableAncetre[] getValeurs() {
		return new CValeurAssocieeAVariableAncetre[] {ratio, angle};
	}

	void creerValeurs() {
		ratio = new CValeurAssocieeAVariable();
		angle = new CValeurAngle();
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CSimilitude(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CPointAncetre) l2.getElement(l.indexOf(center), CPointAncetre.class), ratio.copyValue(l, l2),
				angle.copyValue(l, l2));
	}

	public BaseDialog createView(MainApp app) {
		return new SimilitudeDialog(app, this, true);
	}
}
