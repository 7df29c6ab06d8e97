/*
 * Measures where a third point lies along the line through two others, as the coefficient that
 * places it from the first point toward the second. compute needs all three points valid and then
 * calls measure. Subclasses override measure, and also create, so that copyInto rebuilds an object
 * of their own class. Points are stored by their index in the list, and replacePoint, isSameAs and
 * the queries treat the three points alike.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

/**
 * Abscisse du point point3 sur la droite (point1 point2) : point1 a pour abscisse 0 et point2
 * pour abscisse 1. La mesure n'existe que si les trois points sont alignés, point1 et point2 distincts.
 */
public class CMesureAbscisse extends CCalculAncetre {
	public CPointAncetre point1;
	public CPointAncetre point2;
	public CPointAncetre point3;
	/**
	 * Last result of measure. It keeps its old value when measure returns false.
	 */
	double measureValue;

	public CMesureAbscisse() {
	}

	public CMesureAbscisse(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CPointAncetre p1,
			CPointAncetre p2, CPointAncetre p3) {
		super(l, impProto, hidden, name);
		point1 = p1;
		point2 = p2;
		point3 = p3;
	}

	/**
	 * Mesure de même classe sur d'autres points (copie dans une autre liste)
	 */
	CMesureAbscisse create(CListeObjets l, CImplementationProto imp, CPointAncetre p1, CPointAncetre p2, CPointAncetre p3) {
		// Subclasses override this so that copyInto, which only calls this method, creates the
		// right class.
		return new CMesureAbscisse(l, imp, hidden, name, p1, p2, p3);
	}

	public long getType() {
		return 4L;
	}

	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		// The order of the && keeps measure from running on invalid points.
		valid = point1.valid && point2.valid && point3.valid && measure();
	}

	/**
	 * Calcule measureValue à partir des trois points ; renvoie false si la mesure n'existe pas.
	 */
	boolean measure() {
		// u runs from point1 to point2 and v from point1 to point3. The result is the dot product
		// of u and v divided by |u|².
		double ux = point2.x - point1.x, uy = point2.y - point1.y, vx = point3.x - point1.x, vy = point3.y - point1.y;
		double n = ux * ux + uy * uy;
		// The cross product is divided by n so that the alignment test does not depend on the
		// length of u. When point1 and point2 coincide, n is zero and there is no measure.
		if (GraphicsConfig.isZero(n) || !GraphicsConfig.isZero((ux * vy - uy * vx) / n)) return false;
		// Example: point1 (0,0), point2 (2,0) and point3 (3,0) give n 4, cross product 0 and dot
		// product 6, so the measure is 1.5.
		measureValue = (ux * vx + uy * vy) / n;
		return true;
	}

	public double getValue() {
		return measureValue;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || point1.dependsOn(p) || point2.dependsOn(p) || point3.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || point1.containsElement(p) || point2.containsElement(p)
				|| point3.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || point1.isRelatedTo(p) || point2.isRelatedTo(p) || point3.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(point1) || point1.isValidIn(l)) && (l.contains(point2) || point2.isValidIn(l))
				&& (l.contains(point3) || point3.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CMesureAbscisse m = (CMesureAbscisse) el;
		return (point1 == m.point1) && (point2 == m.point2) && (point3 == m.point3);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		// Each field is tested on its own, so a point used twice is replaced in both places.
		if (point1 == old) point1 = nu;
		if (point2 == old) point2 = nu;
		if (point3 == old) point3 = nu;
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		return create(dst, (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class),
				(CPointAncetre) dst.getElement(src.indexOf(point1), CPointAncetre.class),
				(CPointAncetre) dst.getElement(src.indexOf(point2), CPointAncetre.class),
				(CPointAncetre) dst.getElement(src.indexOf(point3), CPointAncetre.class));
	}

	public String getDescription() {
		String s = getShortDescription();
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(measureValue, 16);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " : " + getString("chinfo31") + " " + point3.getName() + " " + getString("chinfo219") + " ("
				+ point1.getName() + point2.getName() + ")";
	}

	/**
	 * Indices come in the order write stores them: point1, point2, point3.
	 */
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		point1 = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		point2 = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		point3 = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(point1));
		out.writeInt(l.indexOf(point2));
		out.writeInt(l.indexOf(point3));
	}
}
