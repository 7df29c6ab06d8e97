/*
 * Ray starting at one point and passing through another. compute rejects coinciding points, sets
 * the starting coordinates and a direction from origin to point, then hands over to the inherited
 * ray computation. The other methods walk or rewrite these two references, origin first.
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
 * Demi-droite [OA) d'origine le point O et passant par le point A.
 */
public class CDemiDroiteOA extends CDemiDroite {

	public CPointAncetre origin, point;

	public CDemiDroiteOA() {
		super();
	}

	public CDemiDroiteOA(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CPointAncetre o, CPointAncetre a) {
		super(l, impProto, hidden, color, masked, lineStyle);
		origin = o;
		point = a;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// Coinciding points give no direction, so the ray is marked invalid and keeps its previous
		// coordinates.
		valid = origin.valid && point.valid && !origin.coincidesWith(point);
		if (!valid) return;
		originX = origin.x;
		originY = origin.y;
		direction.setFromPoints(origin, point);
		super.compute(b, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || origin.dependsOn(p) || point.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || origin.containsElement(p) || point.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || origin.isRelatedTo(p) || point.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		// Order is compared strictly: [OA) and [AO) start at different points and are different
		// rays.
		if (el.getClass() != getClass()) return false;
		CDemiDroiteOA d = (CDemiDroiteOA) el;
		return (origin == d.origin) && (point == d.point);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(origin) || origin.isValidIn(l)) && (l.contains(point) || point.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(origin);
		l.add(point);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (origin == old) origin = nu;
		if (point == old) point = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// References are mapped by their index in l to the element at the same index in l2, and
		// the name is carried over after construction.
		CDemiDroiteOA d = new CDemiDroiteOA(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, (CPointAncetre) l2.getElement(l.indexOf(origin), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(point), CPointAncetre.class));
		d.name = name;
		return d;
	}

	public String getDescription() {
		// The two point names are written side by side inside the notation, giving for example
		// [AB).
		return getName() + " : " + getTypeName() + " [" + origin.getName() + point.getName() + ")";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		// read takes references through readIndex and readData through plain ints; both expect the
		// origin then the point, the order write uses.
		super.read(in, l);
		origin = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		point = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		origin = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		point = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(origin));
		out.writeInt(l.indexOf(point));
	}
}
