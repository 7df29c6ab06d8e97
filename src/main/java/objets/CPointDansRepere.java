/*
 * Positions a point from two evaluated values taken as coordinates in a frame. compute evaluates
 * both values, requires the frame and both values to be valid, then maps the coordinates through
 * the frame's origin and axis points. Dependency queries combine the frame's answer with the
 * answers of both values, and copying and saving refer to the frame by its index in the element
 * list.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.PointCoordinatesDialog;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Point de coordonnées (xValue, yValue) dans le repère repere.
 */
public class CPointDansRepere extends CPointAncetre {

	public CRepere repere;
	public CValeurAssocieeAVariable xValue, yValue;

	public CPointDansRepere() {
		super();
	}

	public CPointDansRepere(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, CRepere repere, CValeurAssocieeAVariable xValue,
			CValeurAssocieeAVariable yValue) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.repere = repere;
		this.xValue = xValue;
		this.yValue = yValue;
	}

	public long getNature() {
		return 16L;
	}

	public void compute(boolean b, LatexFormatter dim) {
		xValue.evaluate(b, dim);
		yValue.evaluate(b, dim);
		valid = repere.valid && xValue.isValid() && yValue.isValid();
		if (!valid) return;
		CPointAncetre o = repere.origin;
		// a and c are the coordinates in frame units, and the position is origin + a·(xPoint −
		// origin) + c·(yPoint − origin). Example: origin (100, 200), xPoint (150, 200), yPoint
		// (100, 150), originAbscissa and originOrdinate 0, unitX and unitY 1, and values 2 and 1
		// give a = 2, c = 1 and the position (200, 150).
		double a = (xValue.getValue() - repere.originAbscissa) / repere.unitX;
		double c = (yValue.getValue() - repere.originOrdinate) / repere.unitY;
		setPosition(o.x + a * (repere.xPoint.x - o.x) + c * (repere.yPoint.x - o.x),
				o.y + a * (repere.xPoint.y - o.y) + c * (repere.yPoint.y - o.y));
		super.compute(b, dim);
	}

	public void refresh() {
		super.refresh();
		xValue.reset();
		yValue.reset();
	}

	public boolean dependsOn(CElementBase p) {
		// A repeated query for the same element is answered from the last stored result. Otherwise
		// the point depends on p through its own links, its frame or either value.
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || repere.dependsOn(p) || xValue.isDependentOn(p) || yValue.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || repere.containsElement(p) || xValue.isInfluencedBy(p)
				|| yValue.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || repere.isRelatedTo(p) || xValue.calcAffectedBy(p) || yValue.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CPointDansRepere p = (CPointDansRepere) el;
		return (repere == p.repere) && xValue.isSameAs(p.xValue) && yValue.isSameAs(p.yValue);
	}

	public boolean isValidIn(CListeObjets l) {
		// The frame must be in l or itself report isValidIn for l, and both values must rely only
		// on objects of l.
		return (l.contains(repere) || repere.isValidIn(l)) && xValue.calcDependsOnObjects(l) && yValue.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(repere);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Each referenced element of l is looked up in l2 at the same index, so l2 must hold the
		// counterparts in l's order.
		return new CPointDansRepere(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed,
				(CRepere) l2.getElement(l.indexOf(repere), CRepere.class), xValue.copyValue(l, l2), yValue.copyValue(l, l2));
	}

	public String getDescription() {
		return getName() + " (" + xValue.getFormula() + ";" + yValue.getFormula() + ") " + repere.getName();
	}

	public BaseDialog createView(MainApp app) {
		return new PointCoordinatesDialog(app, this, true);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// Fields are read in the order write emits them: frame index, then the x value, then the y
		// value.
		repere = (CRepere) l.getElement(in.readIndex(), CRepere.class);
		xValue = new CValeurAssocieeAVariable();
		xValue.read(in, l);
		yValue = new CValeurAssocieeAVariable();
		yValue.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		repere = (CRepere) l.getElement(in.readInt(), CRepere.class);
		xValue = new CValeurAssocieeAVariable();
		xValue.readData(in, l);
		yValue = new CValeurAssocieeAVariable();
		yValue.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(repere));
		xValue.write(out, l);
		yValue.write(out, l);
	}
}
