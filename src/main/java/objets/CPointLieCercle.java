/*
 * Keeps a point on a circle at an angle stored as the abscissa. compute places it from the
 * circle's center and radius, and the nearest-point helpers convert a screen position back to an
 * angle. The parameter runs from 0 to 2π with the circle treated as closed, and queries and
 * copying follow the circle link.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.MutableDouble;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Point lié à un cercle : son abscisse est l'angle (en radians) du radius qui le joint au centre.
 */
public class CPointLieCercle extends CPointLie {

	public CCercle cercle;

	public CPointLieCercle() {
		super();
	}

	public CPointLieCercle(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, double abscissa, CCercle c) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed, abscissa);
		cercle = c;
	}

	public long getNature() {
		return 32L;
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = cercle.valid;
		if (!valid) return;
		// The y axis points down, so a positive angle goes up
		setPosition(cercle.centerX + cercle.radius * Math.cos(abscissa), cercle.centerY - cercle.radius * Math.sin(abscissa));
		super.compute(b, dim);
	}

	/**
	 * Cherche l'abscisse du point du cercle le plus proche de (px, py) ; le résultat va dans res.
	 * Renvoie false si le cercle n'existe pas ou si (px, py) est son centre.
	 */
	public boolean locateAt(LatexFormatter dim, int px, int py, Point2D.Double tmp, MutableDouble res) {
		// At the center every angle is equally near, so no abscissa is produced.
		if (!cercle.valid || ((px == cercle.centerX) && (py == cercle.centerY))) return false;
		tmp.x = px - cercle.centerX;
		// The y offset is negated to match the upward angle convention of compute; tmp is a
		// scratch vector supplied by the caller.
		tmp.y = cercle.centerY - py;
		// atan2 returns an angle in (−π, π], which names the same point as the equivalent angle
		// shifted by 2π into the 0 to 2π range.
		res.setValue(Math.atan2(tmp.y, tmp.x));
		return true;
	}

	protected double abscissaNear(double x, double y) {
		// Same conversion as locateAt, without its checks; at the center Math.atan2(0, 0) returns
		// 0.
		return Math.atan2(cercle.centerY - y, x - cercle.centerX);
	}

	public double getFirstAbscissa() {
		return 0;
	}

	public double getSecondAbscissa() {
		return 2 * Math.PI;
	}

	public boolean isClosed() {
		// Being closed means the second bound 2π is the same point as 0.
		return true;
	}

	public boolean isOnCircle(CCercle c) {
		return c == cercle;
	}

	public boolean usesCircle(CCercle c) {
		return c == cercle;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || cercle.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || cercle.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || cercle.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return l.contains(cercle) || cercle.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(cercle);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CPointLieCercle(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed, abscissa,
				(CCercle) l2.getElement(l.indexOf(cercle), CCercle.class));
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + cercle.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		cercle = (CCercle) l.getElement(in.readIndex(), CCercle.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		cercle = (CCercle) l.getElement(in.readInt(), CCercle.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(cercle));
	}
}
