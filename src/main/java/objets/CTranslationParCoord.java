/*
 * Translation whose vector is given by two formula values read as coordinates in a frame. compute
 * evaluates both values, checks the frame and the values, and turns the coordinates into a pixel
 * vector dx, dy that transformPoint then adds to any point. The other methods pass dependency,
 * identity, copy, description and file handling on to the frame and the two values; both read
 * methods build new value objects before reading into them, in the order write uses.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.TranslationDialog;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Translation dont le vecteur a pour coordonnées (xValue, yValue) dans le repère origin.
 */
public class CTranslationParCoord extends CTransformation {

	public CRepere origin;
	/**
	 * Formulas for the two coordinates, evaluated again on each compute.
	 */
	public CValeurAssocieeAVariable xValue, yValue;
	// Vecteur de la translation en pixels
	double dx, dy;

	public CTranslationParCoord() {
		super();
	}

	public CTranslationParCoord(CListeObjets l, CImplementationProto impProto, boolean hidden, CRepere origin,
			CValeurAssocieeAVariable xValue, CValeurAssocieeAVariable yValue) {
		super(l, impProto, hidden);
		this.origin = origin;
		this.xValue = xValue;
		this.yValue = yValue;
	}

	public int getTransformType() {
		return 1;
	}

	public void compute(boolean b, LatexFormatter dim) {
		xValue.evaluate(b, dim);
		yValue.evaluate(b, dim);
		// If the frame or either value is undefined, compute returns early and dx, dy keep their
		// previous values, so transformPoint gives nothing meaningful while valid is false.
		valid = origin.valid && xValue.isValid() && yValue.isValid();
		if (!valid) return;
		// Coordinates (a, b) stand for a/unitX times OI plus b/unitY times OJ
		double a = xValue.getValue() / origin.unitX, c = yValue.getValue() / origin.unitY;
		dx = a * (origin.xPoint.x - origin.origin.x) + c * (origin.yPoint.x - origin.origin.x);
		dy = a * (origin.xPoint.y - origin.origin.y) + c * (origin.yPoint.y - origin.origin.y);
		// super.compute runs only on the valid path, after dx and dy are set.
		super.compute(b, dim);
	}

	public void transformPoint(double x, double y, Point2D.Double out) {
		// transformPoint does not check valid; it only shifts by the stored pixel vector.
		out.x = x + dx;
		out.y = y + dy;
	}

	public void refresh() {
		super.refresh();
		xValue.reset();
		yValue.reset();
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || origin.dependsOn(p) || xValue.isDependentOn(p) || yValue.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || origin.containsElement(p) || xValue.isInfluencedBy(p)
				|| yValue.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		// Not cached, unlike dependsOn and containsElement.
		return (p == this) || origin.isRelatedTo(p) || xValue.calcAffectedBy(p) || yValue.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CTranslationParCoord t = (CTranslationParCoord) el;
		// The frame is compared by reference and each value by its own isSameAs.
		return (origin == t.origin) && xValue.isSameAs(t.xValue) && yValue.isSameAs(t.yValue);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(origin) || origin.isValidIn(l)) && xValue.calcDependsOnObjects(l) && yValue.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(origin);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The prototype and the frame are looked up in l2 at the index they have in l, so both
		// lists must hold matching elements at the same positions.
		return new CTranslationParCoord(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, (CRepere) l2.getElement(l.indexOf(origin), CRepere.class), xValue.copyValue(l, l2), yValue.copyValue(l, l2));
	}

	String describeInfo() {
		// Example: formulas 2 and k with frame R give " (2;k) R".
		return " (" + xValue.getFormula() + ";" + yValue.getFormula() + ") " + origin.getName();
	}

	public BaseDialog createView(MainApp app) {
		return new TranslationDialog(app, this, true);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		origin = (CRepere) l.getElement(in.readIndex(), CRepere.class);
		// New value objects are created before reading, so the previous values are replaced rather
		// than overwritten in place.
		xValue = new CValeurAssocieeAVariable();
		xValue.read(in, l);
		yValue = new CValeurAssocieeAVariable();
		yValue.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		origin = (CRepere) l.getElement(in.readInt(), CRepere.class);
		xValue = new CValeurAssocieeAVariable();
		xValue.readData(in, l);
		yValue = new CValeurAssocieeAVariable();
		yValue.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// The order frame index, x, y must match both read methods.
		out.writeInt(l.indexOf(origin));
		xValue.write(out, l);
		yValue.write(out, l);
	}
}
