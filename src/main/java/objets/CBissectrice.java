/*
 * Builds the bisector line of the angle a, b, c, with vertex b, from three points of the figure.
 * compute sets the line's origin at b and its direction from the two sides, then hands over to the
 * line's own compute. The dependency, sameness, copy and stream methods all treat the three point
 * references a, b and c together. Where references are stored, they are written and read in the
 * order a, b, c.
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
 * Bissectrice de l'angle (a, b, c) de sommet b
 */
public class CBissectrice extends CDroite {

	public CPointAncetre a, b, c;

	public CBissectrice() {
		super();
	}

	public CBissectrice(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, LineStyle lineStyle,
			CPointAncetre a, CPointAncetre b, CPointAncetre c, int nameSize) {
		super(l, impProto, hidden, color, false, 0., 0., false, "", nameSize, lineStyle);
		this.a = a;
		this.b = b;
		this.c = c;
	}

	/**
	 * Direction : somme des vecteurs unitaires de b vers a et de b vers c (perpendiculaire à ba
	 * pour un angle plat)
	 */
	public void compute(boolean bool, LatexFormatter dim) {
		// The direction is the sum of the unit vectors along b→a and b→c. For example, a=(2,0),
		// b=(0,0) and c=(0,3) give u=(2,0) with nu=2 and v=(0,3) with nv=3, so the direction is
		// (1,0)+(0,1)=(1,1).
		double ux = a.x - b.x, uy = a.y - b.y, vx = c.x - b.x, vy = c.y - b.y;
		double nu = Math.hypot(ux, uy), nv = Math.hypot(vx, vy);
		// Both sides must have a length above 1e-9 because they are divided by nu and nv. A point
		// a or c lying on b leaves the line invalid.
		valid = a.valid && b.valid && c.valid && (nu > 1e-9) && (nv > 1e-9);
		if (!valid) return;
		originX = b.x;
		originY = b.y;
		direction.x = ux / nu + vx / nv;
		direction.y = uy / nu + vy / nv;
		// For a flat angle the unit vectors cancel. For example, a=(1,0), b=(0,0) and c=(-2,0)
		// give (1,0)+(-1,0). The direction then falls back to u turned by a quarter turn, here
		// (0,1).
		if (direction.isZero()) {
			direction.x = -uy;
			direction.y = ux;
		}
		// The parent compute is reached only after the origin and direction are set.
		super.compute(bool, dim);
	}

	public boolean dependsOn(CElementBase p) {
		// The result for the last element asked about is cached in a single entry.
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || a.dependsOn(p) || b.dependsOn(p) || c.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || a.containsElement(p) || b.containsElement(p) || c.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || a.isRelatedTo(p) || b.isRelatedTo(p) || c.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CBissectrice d = (CBissectrice) el;
		// Swapping a and c gives the same bisector, since the sum of the unit vectors does not
		// change. So the two sides match in either order, provided the vertex is the same.
		return (b == d.b) && (((a == d.a) && (c == d.c)) || ((a == d.c) && (c == d.a)));
	}

	public boolean isValidIn(CListeObjets l) {
		// Each of the three points must either be in l already or be buildable from it.
		return (l.contains(a) || a.isValidIn(l)) && (l.contains(b) || b.isValidIn(l)) && (l.contains(c) || c.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(a);
		l.add(b);
		l.add(c);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		if (a == old) a = nu;
		if (b == old) b = nu;
		if (c == old) c = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Each reference is replaced by the element of l2 at the same index it has in l. The name
		// is copied after construction.
		CBissectrice d = new CBissectrice(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, lineStyle, (CPointAncetre) l2.getElement(l.indexOf(a), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(b), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(c), CPointAncetre.class), nameSize);
		d.name = name;
		return d;
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + a.getName() + b.getName() + c.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		a = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		b = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		c = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// readData reads three ints in the same order that write writes them.
		a = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		b = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		c = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(a));
		out.writeInt(l.indexOf(b));
		out.writeInt(l.indexOf(c));
	}
}
