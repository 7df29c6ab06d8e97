/*
 * A coordinate frame built from three figure points: an origin and two points giving the axis
 * directions. compute marks it valid only when all three points are valid and the two axis vectors
 * are not collinear. Drawing, hit testing and dependency queries all use the live positions of
 * those points. Saving writes the points as indices in the owning list, then the four stored
 * numbers, so reading needs the points already in that list.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Repère (O, I, J) : O a pour coordonnées (originAbscissa, originOrdinate), le vecteur OI vaut
 * unitX en abscisse et OJ vaut unitY en ordonnée.
 */
public class CRepere extends CElementLigne {

	public CPointAncetre origin, xPoint, yPoint;
	/**
	 * These numbers are stored with the frame and compared by isSameAs. The units start at 1, and
	 * a frame made by the no-argument constructor keeps that until read or readData overwrites
	 * them.
	 */
	public double originAbscissa, originOrdinate, unitX = 1, unitY = 1;

	public CRepere() {
		super();
	}

	public CRepere(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, String name, CPointAncetre o, CPointAncetre i, CPointAncetre j,
			double originAbscissa, double originOrdinate, double unitX, double unitY) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.name = name;
		origin = o;
		xPoint = i;
		yPoint = j;
		this.originAbscissa = originAbscissa;
		this.originOrdinate = originOrdinate;
		this.unitX = unitX;
		this.unitY = unitY;
	}

	public long getNature() {
		return 67108864L;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// If any defining point is invalid, the frame is invalid and the rest is skipped,
		// including the superclass computation.
		valid = origin.valid && xPoint.valid && yPoint.valid;
		if (!valid) return;
		// OI and OJ must not be collinear
		double det = (xPoint.x - origin.x) * (yPoint.y - origin.y) - (xPoint.y - origin.y) * (yPoint.x - origin.x);
		// det is the cross product of OI and OJ. With O(0,0), I(1,0) and J(0,1) it is 1, so the
		// frame is valid; J(2,0) gives 0 and the frame is rejected. The 1e-9 margin also rejects
		// nearly collinear axes.
		valid = Math.abs(det) > 1e-9;
		if (valid) super.compute(b, dim);
	}

	// Draws the two axes across the window
	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		super.drawWithStyle(g, bg, f);
		drawAxis(g, xPoint);
		drawAxis(g, yPoint);
	}

	private void drawAxis(Graphics2D g, CPointAncetre p) {
		double ux = p.x - origin.x, uy = p.y - origin.y;
		// k scales the axis vector to length 1e5 on each side of the origin. For a vector (2,0), k
		// is 5e4 and the line runs from origin.x-1e5 to origin.x+1e5, so each axis is drawn as a
		// full line, not the segment OI or OJ.
		double k = 1e5 / Math.hypot(ux, uy);
		g.draw(new Line2D.Double(origin.x - k * ux, origin.y - k * uy, origin.x + k * ux, origin.y + k * uy));
	}

	public double pointDistance(double x, double y, boolean b) {
		// The frame is hit at the nearer of its two axes, both treated as infinite lines.
		return Math.min(axisDistance(x, y, xPoint), axisDistance(x, y, yPoint));
	}

	private double axisDistance(double x, double y, CPointAncetre p) {
		double ux = p.x - origin.x, uy = p.y - origin.y;
		// This is the distance from (x,y) to the line through O along u: the absolute cross
		// product divided by |u|. With O(0,0) and I(1,0), the point (3,4) gives |3*0-4*1|/1 = 4.
		return Math.abs((x - origin.x) * uy - (y - origin.y) * ux) / Math.hypot(ux, uy);
	}

	public boolean dependsOn(CElementBase p) {
		// A repeated query for the same element returns the cached answer. Otherwise the
		// superclass and the three points are combined and the result is stored through
		// cacheDependsOn.
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || origin.dependsOn(p) || xPoint.dependsOn(p) || yPoint.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || origin.containsElement(p) || xPoint.containsElement(p)
				|| yPoint.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || origin.isRelatedTo(p) || xPoint.isRelatedTo(p) || yPoint.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CRepere r = (CRepere) el;
		// The points must be the same objects and the numbers exactly equal, so a frame on the
		// same points with other stored coordinates counts as different.
		return (origin == r.origin) && (xPoint == r.xPoint) && (yPoint == r.yPoint) && (originAbscissa == r.originAbscissa)
				&& (originOrdinate == r.originOrdinate) && (unitX == r.unitX) && (unitY == r.unitY);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(origin) || origin.isValidIn(l)) && (l.contains(xPoint) || xPoint.isValidIn(l))
				&& (l.contains(yPoint) || yPoint.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(origin);
		l.add(xPoint);
		l.add(yPoint);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		// The three checks are independent, so a point used in two roles is replaced in both.
		if (origin == old) origin = nu;
		if (xPoint == old) xPoint = nu;
		if (yPoint == old) yPoint = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Each reference is mapped to the element of l2 at the index it has in l, so l2 must
		// mirror l's order.
		return new CRepere(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, name,
				(CPointAncetre) l2.getElement(l.indexOf(origin), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(xPoint), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(yPoint), CPointAncetre.class),
				originAbscissa, originOrdinate, unitX, unitY);
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " (" + origin.getName() + "," + xPoint.getName() + "," + yPoint.getName() + ")";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		origin = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		xPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		yPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		originAbscissa = in.readValue();
		originOrdinate = in.readValue();
		unitX = in.readValue();
		unitY = in.readValue();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// Fields come in the same order as write: three point indices, then the four doubles. read
		// takes the same fields through readIndex and readValue.
		origin = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		xPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		yPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		originAbscissa = in.readDouble();
		originOrdinate = in.readDouble();
		unitX = in.readDouble();
		unitY = in.readDouble();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(origin));
		out.writeInt(l.indexOf(xPoint));
		out.writeInt(l.indexOf(yPoint));
		out.writeDouble(originAbscissa);
		out.writeDouble(originOrdinate);
		out.writeDouble(unitX);
		out.writeDouble(unitY);
	}
}
