/*
 * Keeps a point inside a disk by storing its offset from the center in radius units. compute
 * rebuilds the position from ratioX and ratioY, so the point follows the circle when it moves or
 * changes size. When the position differs from the one the last compute produced, the point was
 * moved elsewhere. In that case locate first derives new ratios from the new position, pulling any
 * outside position back onto the circle.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Point lié à l'intérieur d'un cercle : il est repéré par rapport au centre en unités de rayon
 * (ratioX, ratioY), suit le cercle quand celui-ci change et, déplacé à la souris, reste dans le disque.
 */
public class CPointInterieurCercle extends CPointAncetrePointsMobiles {

	public CCercle cercle;
	public double ratioX, ratioY;
	// Position donnée au dernier calcul : une autre position vient d'un déplacement à la souris
	private double lastX, lastY;

	public CPointInterieurCercle() {
		super();
	}

	public CPointInterieurCercle(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, double ratioX, double ratioY, CCercle c) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.ratioX = ratioX;
		this.ratioY = ratioY;
		cercle = c;
	}

	public long getNature() {
		return 1L << 38;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// A zero radius would make locate divide by zero, so such a circle makes the point
		// invalid.
		valid = cercle.valid && (cercle.radius > 0);
		if (!valid) return;
		if ((x != lastX) || (y != lastY)) locate(x, y);
		// Example: center (0, 0), radius 2 and a point moved to (6, 0) give ratioX = 3, which
		// locate scales down to 1, so the point lands at (2, 0).
		setPosition(cercle.centerX + ratioX * cercle.radius, cercle.centerY + ratioY * cercle.radius);
		// Recording the position just set lets the next compute tell a move from a plain
		// recalculation.
		lastX = x;
		lastY = y;
		super.compute(b, dim);
	}

	/**
	 * Repère le point (px, py) par rapport au cercle ; hors du disque, il est ramené sur le cercle
	 */
	public void locate(double px, double py) {
		ratioX = (px - cercle.centerX) / cercle.radius;
		ratioY = (py - cercle.centerY) / cercle.radius;
		double n = Math.hypot(ratioX, ratioY);
		// Only positions outside the unit disk are scaled to norm 1; inside positions keep their
		// ratios.
		if (n > 1) {
			ratioX /= n;
			ratioY /= n;
		}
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
		return new CPointInterieurCercle(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed, ratioX, ratioY,
				(CCercle) l2.getElement(l.indexOf(cercle), CCercle.class));
	}

	public boolean isSameAs(CElementBase el) {
		return el == this;
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + cercle.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		ratioX = in.readValue();
		ratioY = in.readValue();
		cercle = (CCercle) l.getElement(in.readIndex(), CCercle.class);
		// Setting the last position to the current one keeps the first compute from re-deriving
		// the ratios that were just read.
		lastX = x;
		lastY = y;
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		ratioX = in.readDouble();
		ratioY = in.readDouble();
		cercle = (CCercle) l.getElement(in.readInt(), CCercle.class);
		lastX = x;
		lastY = y;
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeDouble(ratioX);
		out.writeDouble(ratioY);
		out.writeInt(l.indexOf(cercle));
	}
}
