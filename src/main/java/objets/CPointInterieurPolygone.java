package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.geom.Path2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Point mobile à l'intérieur d'un polygone. Sa position est repérée par ses coordonnées (a, b)
 * dans le repère formé des trois premiers sommets P0, P1, P2 : M = P0 + a.P0P1 + b.P0P2, de sorte
 * que le point suit le polygone. Déplacé à la souris, il n'accepte que les positions intérieures.
 */
public class CPointInterieurPolygone extends CPointAncetrePointsMobiles {

	public CPolygone polygon;
	public double a, b;
	// Dernière position calculée : une autre position vient d'un déplacement à la souris
	private double lastX = Double.NaN, lastY = Double.NaN;

	public CPointInterieurPolygone() {
		super();
	}

	public CPointInterieurPolygone(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name, int nameSize, int pointStyle,
			boolean fixed, CPolygone polygon, double x, double y) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		this.polygon = polygon;
		setPosition(x, y);
	}

	/**
	 * Needs i < polygon.nodes.size(); compute uses indices 0 to 2, so the polygon must have at
	 * least three vertices.
	 */
	private CPointAncetre vertex(int i) {
		return polygon.nodes.get(i).pointAncetre;
	}

	/**
	 * Vrai si (px, py) est à l'intérieur du polygone
	 */
	public boolean isInside(double px, double py) {
		// The path is rebuilt on each call, so it follows the current vertex positions.
		Path2D.Double path = new Path2D.Double();
		path.moveTo(vertex(0).x, vertex(0).y);
		for (int i = 1; i < polygon.nodes.size(); i++) path.lineTo(vertex(i).x, vertex(i).y);
		path.closePath();
		return path.contains(px, py);
	}

	public void compute(boolean bool, LatexFormatter dim) {
		valid = polygon.valid;
		if (!valid) return;
		CPointAncetre p0 = vertex(0), p1 = vertex(1), p2 = vertex(2);
		double ux = p1.x - p0.x, uy = p1.y - p0.y, vx = p2.x - p0.x, vy = p2.y - p0.y;
		double det = ux * vy - uy * vx;
		// Collinear P0, P1, P2 give no frame, so the point is invalid until they separate.
		valid = Math.abs(det) > 1e-9;
		if (!valid) return;
		// A position other than the last computed one comes from the mouse (or the creation): it
		// gives new coordinates if it is inside the polygon.
		if (((x != lastX) || (y != lastY)) && isInside(x, y)) {
			// Cramer's rule for M - P0 = a.u + b.v. With P0 (0, 0), P1 (2, 0), P2 (0, 2): det = 4,
			// and M (1, 1) gives a = 0.5, b = 0.5. Outside the polygon, the old a and b are kept
			// and the point snaps back.
			a = ((x - p0.x) * vy - (y - p0.y) * vx) / det;
			b = (ux * (y - p0.y) - uy * (x - p0.x)) / det;
		}
		// Stored before setPosition so that the next compute sees no drag unless the position
		// changes.
		lastX = p0.x + a * ux + b * vx;
		lastY = p0.y + a * uy + b * vy;
		setPosition(lastX, lastY);
		super.compute(bool, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || polygon.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || polygon.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || polygon.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return l.contains(polygon) || polygon.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(polygon);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The constructor's position is only provisional; the copied a and b decide the first
		// computed position.
		CPointInterieurPolygone p = new CPointInterieurPolygone(l2,
				(CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class), hidden, color, nameHidden,
				offsetX, offsetY, masked, name, nameSize, pointStyle, fixed, (CPolygone) l2.getElement(l.indexOf(polygon), CPolygone.class),
				x, y);
		p.a = a;
		p.b = b;
		return p;
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + polygon.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// Read order is polygon index, a, b, the same order write uses.
		polygon = (CPolygone) l.getElement(in.readIndex(), CPolygone.class);
		a = in.readValue();
		b = in.readValue();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		polygon = (CPolygone) l.getElement(in.readInt(), CPolygone.class);
		a = in.readDouble();
		b = in.readDouble();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(polygon));
		out.writeDouble(a);
		out.writeDouble(b);
	}
}
