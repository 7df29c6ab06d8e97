/*
 * Computes the distance between two points of a figure, in pixels, as a value other objects can
 * use. When the object list has a unit length other than this one, the distance is divided by that
 * unit's length, so the unit itself stays in pixels. compute relies on the two points and the unit
 * being computed first. Saving writes the two points as indices in the object list after the
 * superclass data, and readData reads them back in the same order.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

/**
 * Longueur d'un segment : en pixels pour la longueur unité de la figure, mesurée avec cette unité
 * pour les autres.
 */
public class CLongueur extends CCalculAncetre {
	public CPointAncetre point1;
	public CPointAncetre point2;
	double length;

	public CLongueur() {
	}

	public CLongueur(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CPointAncetre p1,
			CPointAncetre p2) {
		super(l, impProto, hidden, name);
		point1 = p1;
		point2 = p2;
	}

	public long getType() {
		return 8192L;
	}

	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		valid = point1.valid && point2.valid;
		if (!valid) return;
		// Euclidean distance: points (0,0) and (30,40) give 50.
		length = Math.hypot(point2.x - point1.x, point2.y - point1.y);
		CLongueur unit = objets.unit;
		// With no unit, or when this object is the unit, the length stays in pixels.
		if ((unit == null) || (unit == this)) return;
		// A zero or invalid unit makes this value invalid instead of dividing by zero; 50 over a
		// unit of 25 gives 2.
		valid = unit.valid && (unit.length != 0);
		if (valid) length /= unit.length;
	}

	public double getValue() {
		return length;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		// The unit counts as a dependency, except when this object is the unit, which keeps the
		// check from calling itself.
		return cacheDependsOn(super.dependsOn(p) || point1.dependsOn(p) || point2.dependsOn(p)
				|| ((objets.unit != null) && (objets.unit != this) && objets.unit.dependsOn(p)));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || point1.containsElement(p) || point2.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || point1.isRelatedTo(p) || point2.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(point1) || point1.isValidIn(l)) && (l.contains(point2) || point2.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CLongueur lg = (CLongueur) el;
		// The same two points in either order give the same length.
		return ((point1 == lg.point1) && (point2 == lg.point2)) || ((point1 == lg.point2) && (point2 == lg.point1));
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (point1 == old) point1 = nu;
		if (point2 == old) point2 = nu;
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		// Each referenced element is mapped by its index in src to the element at that index in
		// dst.
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CLongueur(dst, imp, hidden, name, (CPointAncetre) dst.getElement(src.indexOf(point1), CPointAncetre.class),
				(CPointAncetre) dst.getElement(src.indexOf(point2), CPointAncetre.class));
	}

	public String getDescription() {
		String s = getShortDescription();
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(length, 16);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " " + point1.getName() + point2.getName();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// Indices are read in the order write stores them: point1, then point2.
		point1 = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		point2 = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(point1));
		out.writeInt(l.indexOf(point2));
	}
}
