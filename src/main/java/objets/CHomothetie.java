package objets;

import app.dialog.BaseDialog;
import app.dialog.HomothetieRatioDialog;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Homothétie de centre center et de rapport ratio ; radius garde la valeur du rapport.
 */
public class CHomothetie extends CTransformation {

	public CPointAncetre center;
	public CValeurAssocieeAVariable ratio;
	// Valeur courante du rapport
	public double radius;

	public CHomothetie() {
		super();
	}

	public CHomothetie(CListeObjets l, CImplementationProto impProto, boolean hidden, CPointAncetre center,
			CValeurAssocieeAVariable ratio) {
		super(l, impProto, hidden);
		this.center = center;
		this.ratio = ratio;
	}

	public int getTransformType() {
		return 3;
	}

	public void compute(boolean b, LatexFormatter dim) {
		ratio.evaluate(b, dim);
		valid = center.valid && ratio.isValid();
		if (!valid) return;
		radius = ratio.getValue();
		super.compute(b, dim);
	}

	public void transformPoint(double x, double y, Point2D.Double out) {
		out.x = center.x + radius * (x - center.x);
		out.y = center.y + radius * (y - center.y);
	}

	public void refresh() {
		super.refresh();
		ratio.reset();
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || center.dependsOn(p) || ratio.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || center.containsElement(p) || ratio.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || center.isRelatedTo(p) || ratio.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CHomothetie h = (CHomothetie) el;
		return (center == h.center) && ratio.isSameAs(h.ratio);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(center) || center.isValidIn(l)) && ratio.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(center);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (center == old) center = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CHomothetie(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CPointAncetre) l2.getElement(l.indexOf(center), CPointAncetre.class), ratio.copyValue(l, l2));
	}

	String describeInfo() {
		return " " + center.getName() + " " + ratio.getFormula();
	}

	public BaseDialog createView(MainApp app) {
		return new HomothetieRatioDialog(app, this, true);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		center = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		ratio = new CValeurAssocieeAVariable();
		ratio.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		center = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		ratio = new CValeurAssocieeAVariable();
		ratio.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(center));
		ratio.write(out, l);
	}
}
