/*
 * A segment between two points, held as a line whose origin is the first point and whose direction
 * runs to the second. compute rejects invalid or coincident ends, sets the line data before the
 * superclass computation, and copies the end coordinates after it. isOnLine limits the supporting
 * line to parameters between 0 and 1. Dependency queries recurse into both ends, and saving stores
 * their indices in the owning list.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Segment [firstPoint secondPoint] ; son vecteur directeur va du premier point au second,
 * de sorte que ses points ont une abscisse entre 0 et 1.
 */
public class CSegment extends CDroiteAncetre {

	public CPointAncetre firstPoint, secondPoint;

	public CSegment() {
		super();
	}

	public CSegment(CListeObjets l, CImplementationProto impProto, boolean hidden, CPointAncetre a, CPointAncetre b) {
		this(l, impProto, hidden, Color.black, false, LineStyle.DEFAULT, a, b);
	}

	public CSegment(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CPointAncetre a, CPointAncetre b) {
		super(l, impProto, hidden, color, masked, lineStyle);
		firstPoint = a;
		secondPoint = b;
	}

	public long getNature() {
		return 512L;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// Coincident ends would give a zero direction, which isOnLine divides by its squared
		// length.
		valid = firstPoint.valid && secondPoint.valid && !firstPoint.coincidesWith(secondPoint);
		if (!valid) return;
		originX = firstPoint.x;
		originY = firstPoint.y;
		direction.setFromPoints(firstPoint, secondPoint);
		super.compute(b, dim);
		firstX = firstPoint.x;
		firstY = firstPoint.y;
		secondX = secondPoint.x;
		secondY = secondPoint.y;
	}

	public boolean isOnLine(double x, double y) {
		// t is the projection parameter of (x,y) on the direction. With ends (0,0) and (2,0), the
		// point (1,5) gives t = 2/4 = 0.5 and passes, while (3,0) gives 1.5 and fails. Distance
		// from the line is not tested here, and the 1e-9 margin keeps the ends themselves inside.
		double t = ((x - originX) * direction.x + (y - originY) * direction.y) / (direction.x * direction.x + direction.y * direction.y);
		return (t > -1e-9) && (t < 1 + 1e-9);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || firstPoint.dependsOn(p) || secondPoint.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || firstPoint.containsElement(p) || secondPoint.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || firstPoint.isRelatedTo(p) || secondPoint.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CSegment s = (CSegment) el;
		// Two segments count as the same whichever way round their ends are given, so [AB] matches
		// [BA].
		return ((firstPoint == s.firstPoint) && (secondPoint == s.secondPoint))
				|| ((firstPoint == s.secondPoint) && (secondPoint == s.firstPoint));
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(firstPoint) || firstPoint.isValidIn(l)) && (l.contains(secondPoint) || secondPoint.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(firstPoint);
		l.add(secondPoint);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (firstPoint == old) firstPoint = nu;
		if (secondPoint == old) secondPoint = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The ends and the prototype are mapped to the elements at the same indices in l2 as in l.
		return new CSegment(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle,
				(CPointAncetre) l2.getElement(l.indexOf(firstPoint), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(secondPoint), CPointAncetre.class));
	}

	public String getDescription() {
		return getName() + " : " + getTypeName() + " [" + firstPoint.getName() + secondPoint.getName() + "]";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		firstPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		secondPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The indices are read in write's order: first end, then second.
		firstPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		secondPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(firstPoint));
		out.writeInt(l.indexOf(secondPoint));
	}
}
