package objets;

import app.dialog.BaseDialog;
import app.dialog.SimilitudeDialog;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Similitude de centre center, de rapport ratio et d'angle angle : rotation suivie d'une homothétie.
 */
public class CSimilitude extends CTransformation {

	public CPointAncetre center;
	public CValeurAssocieeAVariable ratio;
	public CValeurAngle angle;
	// Rapport multiplié par le cosinus et le sinus de l'angle
	double kcos, ksin;

	public CSimilitude() {
		super();
	}

	public CSimilitude(CListeObjets l, CImplementationProto impProto, boolean hidden, CPointAncetre center,
			CValeurAssocieeAVariable ratio, CValeurAngle angle) {
		super(l, impProto, hidden);
		this.center = center;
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
		ksin = ratio.getValue() * Math.sin(a);
		super.compute(b, dim);
	}

	public void transformPoint(double x, double y, Point2D.Double out) {
		double dx = x - center.x, dy = y - center.y;
		out.x = center.x + kcos * dx + ksin * dy;
		out.y = center.y + kcos * dy - ksin * dx;
	}

	public void refresh() {
		super.refresh();
		ratio.reset();
		angle.reset();
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || center.dependsOn(p) || ratio.isDependentOn(p) || angle.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || center.containsElement(p) || ratio.isInfluencedBy(p)
				|| angle.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || center.isRelatedTo(p) || ratio.calcAffectedBy(p) || angle.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CSimilitude s = (CSimilitude) el;
		return (center == s.center) && ratio.isSameAs(s.ratio) && angle.isSameAs(s.angle);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(center) || center.isValidIn(l)) && ratio.calcDependsOnObjects(l) && angle.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(center);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (center == old) center = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CSimilitude(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CPointAncetre) l2.getElement(l.indexOf(center), CPointAncetre.class), ratio.copyValue(l, l2),
				angle.copyValue(l, l2));
	}

	String describeInfo() {
		return " " + center.getName() + " " + ratio.getFormula() + " " + angle.getFormula();
	}

	public BaseDialog createView(MainApp app) {
		return new SimilitudeDialog(app, this, true);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		center = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		ratio = new CValeurAssocieeAVariable();
		ratio.read(in, l);
		angle = new CValeurAngle();
		angle.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		center = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		ratio = new CValeurAssocieeAVariable();
		ratio.readData(in, l);
		angle = new CValeurAngle();
		angle.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(center));
		ratio.write(out, l);
		angle.write(out, l);
	}
}
