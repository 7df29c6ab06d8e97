/*
 * Places a point on the line through origin and unitPoint so that the vector from origin to the
 * point equals abscissa times the vector from origin to unitPoint. compute evaluates the abscissa
 * first. It then marks the point invalid if either defining point or the value is invalid, and
 * only otherwise sets the position and runs the superclass computation. The dependency queries
 * combine the superclass answer with those of both points and the abscissa. read, readData and
 * write all handle the two point indices before the abscissa.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Point M de la droite (origin unitPoint) d'abscisse donnée : OM = abscissa * OI
 */
public class CPointParAbscisse extends CPointAncetre {

	/**
	 * These points are identified by object identity in isSameAs and can be swapped for others by
	 * replacePoint.
	 */
	public CPointAncetre origin, unitPoint;
	public CValeurAssocieeAVariable abscissa;

	public CPointParAbscisse() {
		super();
		// The empty abscissa created here is replaced by a fresh one in read and readData.
		abscissa = new CValeurAssocieeAVariable();
	}

	public CPointParAbscisse(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean nameHidden,
			double offsetX, double offsetY, boolean masked, String name, int nameSize, int pointStyle, boolean fixed,
			CPointAncetre origin, CPointAncetre unitPoint, CValeurAssocieeAVariable abscissa) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.origin = origin;
		this.unitPoint = unitPoint;
		this.abscissa = abscissa;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// Evaluation must come first, because isValid on the abscissa is read right after.
		abscissa.evaluate(b, dim);
		valid = origin.valid && unitPoint.valid && abscissa.isValid();
		if (!valid) return;
		double k = abscissa.getValue();
		// Example: origin (1, 2), unitPoint (3, 2) and k = 1.5 give (1 + 1.5*2, 2 + 1.5*0) = (4,
		// 2). k = 0 gives the origin, k = 1 gives unitPoint, and a negative k lands on the far
		// side of the origin.
		setPosition(origin.x + k * (unitPoint.x - origin.x), origin.y + k * (unitPoint.y - origin.y));
		super.compute(b, dim);
	}

	public boolean dependsOn(CElementBase p) {
		// A repeated query for the same element returns the cached answer, and cacheDependsOn
		// stores the new one.
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || origin.dependsOn(p) || unitPoint.dependsOn(p) || abscissa.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || origin.containsElement(p) || unitPoint.containsElement(p)
				|| abscissa.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || origin.isRelatedTo(p) || unitPoint.isRelatedTo(p) || abscissa.calcAffectedBy(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CPointParAbscisse m = (CPointParAbscisse) el;
		// Swapping origin and unitPoint gives a different point, so both must match in place.
		return (m.origin == origin) && (m.unitPoint == unitPoint) && abscissa.isSameAs(m.abscissa);
	}

	public boolean isValidIn(CListeObjets l) {
		// Each defining point must be in l or valid in l, and l must satisfy the abscissa's
		// dependencies.
		return (l.contains(origin) || origin.isValidIn(l)) && (l.contains(unitPoint) || unitPoint.isValidIn(l))
				&& abscissa.calcDependsOnObjects(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		// Only the two points are collected, not the objects the abscissa uses.
		l.add(origin);
		l.add(unitPoint);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		if (origin == old) origin = nu;
		if (unitPoint == old) unitPoint = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Each reference is looked up in l2 at the index it has in l, so both lists must hold
		// matching objects in the same order.
		return new CPointParAbscisse(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed,
				(CPointAncetre) l2.getElement(l.indexOf(origin), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(unitPoint), CPointAncetre.class), abscissa.copyValue(l, l2));
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " (" + origin.getName() + unitPoint.getName() + ") "
				+ abscissa.getFormula();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// read takes indices with readIndex while readData uses readInt, but both follow the order
		// used by write.
		origin = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		unitPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		abscissa = new CValeurAssocieeAVariable();
		abscissa.read(in, l);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		origin = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		unitPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		abscissa = new CValeurAssocieeAVariable();
		abscissa.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(origin));
		out.writeInt(l.indexOf(unitPoint));
		abscissa.write(out, l);
	}
}
