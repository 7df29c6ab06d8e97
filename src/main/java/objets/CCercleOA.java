/*
 * Circle centred on one point and passing through another. compute copies the centre's
 * coordinates, takes the distance to the second point as the radius, then hands over to the
 * inherited computation. The two point references are the circle's only inputs, and the
 * dependency, identity, copy and stream methods all walk or rewrite exactly these two. read,
 * readData and write handle the centre first, then the point, and must keep that order.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import app.drawing.LineStyle;
import taldalix.MainApp;

/**
 * Cercle de centre centerPoint passant par le point point.
 */
public class CCercleOA extends CCercle {

	public CPointAncetre centerPoint, point;

	public CCercleOA() {
		super();
	}

	public CCercleOA(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CPointAncetre centerPoint, CPointAncetre point) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.centerPoint = centerPoint;
		this.point = point;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// Both points must be valid before any coordinate is read; otherwise the previous centre
		// and radius stay as they were.
		valid = centerPoint.valid && point.valid;
		if (!valid) return;
		centerX = centerPoint.x;
		centerY = centerPoint.y;
		// The radius is the Euclidean distance from centre to point; for example, centre (0, 0)
		// and point (3, 4) give radius 5.
		radius = Math.hypot(point.x - centerX, point.y - centerY);
		super.compute(b, dim);
	}

	public boolean isDefinedBy(CPointAncetre p) {
		// The defining point lies on the circle by construction, so it is accepted without the
		// numeric test that the inherited check falls back on.
		return (p == point) || super.isDefinedBy(p);
	}

	public boolean dependsOn(CElementBase p) {
		// A repeated query for the same element returns the stored answer; otherwise the result is
		// computed and stored through cacheDependsOn.
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || centerPoint.dependsOn(p) || point.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || centerPoint.containsElement(p) || point.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || centerPoint.isRelatedTo(p) || point.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		// Roles matter: swapping centre and point gives a different circle, so the references are
		// compared position by position and only an exact class match counts.
		if (el.getClass() != getClass()) return false;
		CCercleOA c = (CCercleOA) el;
		return (centerPoint == c.centerPoint) && (point == c.point);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(centerPoint) || centerPoint.isValidIn(l)) && (l.contains(point) || point.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(centerPoint);
		l.add(point);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		// Both tests run, so a circle whose centre and point are the same object has both
		// replaced.
		if (centerPoint == old) centerPoint = nu;
		if (point == old) point = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Each reference is taken from l2 at the index it has in l, so l2 must mirror the layout
		// of l.
		return new CCercleOA(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, (CPointAncetre) l2.getElement(l.indexOf(centerPoint), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(point), CPointAncetre.class));
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + centerPoint.getName() + " " + point.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		centerPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		point = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		centerPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		point = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(centerPoint));
		out.writeInt(l.indexOf(point));
	}
}
