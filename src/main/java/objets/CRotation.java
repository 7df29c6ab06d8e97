package objets;

import app.dialog.BaseDialog;
import app.dialog.RotationAngleDialog;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Rotation de centre center et d'angle angleMeasure (sens direct, l'axe des y étant vers le bas).
 */
public class CRotation extends CTransformation {

	public CPointAncetre center;
	public CValeurAngle angleMeasure;
	// Cosinus et sinus de l'angle courant
	double cos, sin;

	public CRotation() {
		super();
	}

	public CRotation(CListeObjets l, CImplementationProto impProto, boolean hidden, CPointAncetre center,
			CValeurAngle angleMeasure) {
		super(l, impProto, hidden);
		this.center = center;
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
		out.x = center.x + cos * dx + sin * dy;
		out.y = center.y + cos * dy - sin * dx;
	}

	public void refresh() {
		super.refresh();
		angleMeasure.reset();
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || center.dependsOn(p) || angleMeasure.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || center.containsElement(p) || angleMeasure.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || center.isRelatedTo(p) || angleMeasure.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CRotation r = (CRotation) el;
		return (center == r.center) && angleMeasure.isSameAs(r.angleMeasure);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(center) || center.isValidIn(l)) && angleMeasure.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(center);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (center == old) center = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CRotation(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CPointAncetre) l2.getElement(l.indexOf(center), CPointAncetre.class), angleMeasure.copyValue(l, l2));
	}

	String describeInfo() {
		return " " + center.getName() + " " + angleMeasure.getFormula();
	}

	public BaseDialog createView(MainApp app) {
		return new RotationAngleDialog(app, this, true);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		center = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		angleMeasure = new CValeurAngle();
		angleMeasure.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		center = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		angleMeasure = new CValeurAngle();
		angleMeasure.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(center));
		angleMeasure.write(out, l);
	}
}
