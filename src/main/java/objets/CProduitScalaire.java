/*
 * Computes the dot product of two vectors from their end points in window coordinates, divided by
 * the square of the figure's unit length. compute requires both vectors and the unit to be valid
 * and the unit to be non-zero, then caches the result for getValue. The unit length objets.unit
 * takes part in the dependency, containment and relation queries alongside the two vectors.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

/**
 * Produit scalaire de deux vecteurs, mesuré avec la longueur unité de la figure.
 */
public class CProduitScalaire extends CCalculAncetre {
	public CVecteur vector1;
	public CVecteur vector2;
	/**
	 * This holds the result of the last valid compute and is left unchanged when compute ends
	 * invalid, so it is meaningful only while valid is true.
	 */
	double value;

	public CProduitScalaire() {
	}

	public CProduitScalaire(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CVecteur v1,
			CVecteur v2) {
		super(l, impProto, hidden, name);
		vector1 = v1;
		vector2 = v2;
	}

	public long getType() {
		return 32768L;
	}

	public void compute(boolean b, LatexFormatter f) {
		// The superclass computation runs before the vectors and unit are checked.
		super.compute(b, f);
		CLongueur unit = objets.unit;
		valid = vector1.valid && vector2.valid && unit.valid;
		if (!valid) return;
		double u = unit.getValue();
		// A zero unit length makes the result invalid instead of dividing by zero.
		valid = (u != 0);
		if (!valid) return;
		double x1 = vector1.secondPoint.x - vector1.firstPoint.x;
		double y1 = vector1.secondPoint.y - vector1.firstPoint.y;
		double x2 = vector2.secondPoint.x - vector2.firstPoint.x;
		double y2 = vector2.secondPoint.y - vector2.firstPoint.y;
		// Window lengths are in units of u, so the product of two of them is divided by u squared.
		// Example: vectors (30,0) and (20,40) with u = 10 give (600 + 0) / 100 = 6.
		value = (x1 * x2 + y1 * y2) / (u * u);
	}

	public double getValue() {
		return value;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || vector1.dependsOn(p) || vector2.dependsOn(p)
				|| objets.unit.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || vector1.containsElement(p) || vector2.containsElement(p)
				|| objets.unit.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || vector1.isRelatedTo(p) || vector2.isRelatedTo(p) || objets.unit.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(vector1) || vector1.isValidIn(l)) && (l.contains(vector2) || vector2.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CProduitScalaire ps = (CProduitScalaire) el;
		// The match ignores vector order, because the dot product is symmetric: (a, b) matches (b,
		// a).
		return ((vector1 == ps.vector1) && (vector2 == ps.vector2)) || ((vector1 == ps.vector2) && (vector2 == ps.vector1));
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CProduitScalaire(dst, imp, hidden, name, (CVecteur) dst.getElement(src.indexOf(vector1), CVecteur.class),
				(CVecteur) dst.getElement(src.indexOf(vector2), CVecteur.class));
	}

	public String getDescription() {
		String s = getShortDescription();
		// The value is shown with GraphicsConfig.format when valid; otherwise the ch18 message
		// string is appended.
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(value, 16);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " " + vector1.getName() + " " + vector2.getName();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The two vector indices are read in the order write stores them.
		vector1 = (CVecteur) l.getElement(in.readInt(), CVecteur.class);
		vector2 = (CVecteur) l.getElement(in.readInt(), CVecteur.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(vector1));
		out.writeInt(l.indexOf(vector2));
	}
}
