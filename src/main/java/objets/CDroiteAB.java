/*
 * Line through two points. compute rejects coinciding points, takes the first point as origin and
 * the direction from first to second, then hands over to the inherited step that clips the line to
 * the window and places its label. Both point references feed every other method. read, readData
 * and write keep them in the order first, then second.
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
 * Droite passant par deux points.
 */
public class CDroiteAB extends CDroite {

	public CPointAncetre firstPoint, secondPoint;

	public CDroiteAB() {
		super();
	}

	public CDroiteAB(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name, int nameSize,
			LineStyle lineStyle, CPointAncetre a, CPointAncetre b) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle);
		firstPoint = a;
		secondPoint = b;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// Coinciding points give no direction, so the line is marked invalid and the rest of the
		// computation, label placement included, is skipped.
		valid = firstPoint.valid && secondPoint.valid && !firstPoint.coincidesWith(secondPoint);
		if (!valid) return;
		originX = firstPoint.x;
		originY = firstPoint.y;
		direction.setFromPoints(firstPoint, secondPoint);
		super.compute(b, dim);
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
		CDroiteAB d = (CDroiteAB) el;
		// Line AB is line BA, so both orders of the two points count as the same object.
		return ((firstPoint == d.firstPoint) && (secondPoint == d.secondPoint))
				|| ((firstPoint == d.secondPoint) && (secondPoint == d.firstPoint));
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(firstPoint) || firstPoint.isValidIn(l)) && (l.contains(secondPoint) || secondPoint.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(firstPoint);
		l.add(secondPoint);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		// Both tests run, so if both points were old they both become nu.
		super.replacePoint(old, nu);
		if (firstPoint == old) firstPoint = nu;
		if (secondPoint == old) secondPoint = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Each reference, prototype included, is taken from l2 at the index it has in l; name,
		// label offsets and style are carried over unchanged.
		return new CDroiteAB(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, lineStyle,
				(CPointAncetre) l2.getElement(l.indexOf(firstPoint), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(secondPoint), CPointAncetre.class));
	}

	public String getDescription() {
		return getName() + " : " + getTypeName() + " (" + firstPoint.getName() + secondPoint.getName() + ")";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		// read resolves indices through readIndex and readData through plain ints; both expect the
		// first point then the second, as write stores them.
		super.read(in, l);
		firstPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		secondPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		firstPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		secondPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(firstPoint));
		out.writeInt(l.indexOf(secondPoint));
	}
}
