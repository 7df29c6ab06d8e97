/*
 * Builds a line through a point along a fixed pixel vector stored in the object itself. Only the
 * point is a parent, so compute, the dependency checks and copying follow the point alone. dirX
 * and dirY travel as plain numbers through write and readData.
 */
package objets;

import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Droite passant par un point, de vecteur directeur fixe (dirX, dirY) en pixels : une abscisse t
 * sur la droite désigne le point décalé de t fois ce vecteur (curseurs horizontaux et verticaux).
 */
public class CDroitePointDirection extends CDroite {

	public CPointAncetre point;
	/**
	 * Pixel components, copied into direction on each compute.
	 */
	public double dirX, dirY;

	public CDroitePointDirection() {
		super();
	}

	public CDroitePointDirection(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CPointAncetre point, double dirX, double dirY) {
		// Built with a hidden, empty name, size 13 and zero offsets.
		super(l, impProto, hidden, color, true, 0, 0, masked, "", 13, lineStyle);
		this.point = point;
		this.dirX = dirX;
		this.dirY = dirY;
	}

	public void compute(boolean b, app.drawing.LatexFormatter dim) {
		valid = point.valid;
		// Only the point can make the line invalid.
		if (!valid) return;
		originX = point.x;
		originY = point.y;
		direction.x = dirX;
		direction.y = dirY;
		super.compute(b, dim);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || point.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || point.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || point.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CDroitePointDirection d = (CDroitePointDirection) el;
		// Cross product test, so parallel vectors match whatever their length or sense: (1, 0) and
		// (-2, 0) give 1*0 == 0*(-2).
		return (point == d.point) && (dirX * d.dirY == dirY * d.dirX);
	}

	public boolean isValidIn(CListeObjets l) {
		return l.contains(point) || point.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(point);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (point == old) point = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The point is taken in l2 at its rank in l, and the direction is copied as is.
		return new CDroitePointDirection(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, (CPointAncetre) l2.getElement(l.indexOf(point), CPointAncetre.class), dirX, dirY);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		point = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		dirX = in.readDouble();
		dirY = in.readDouble();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(point));
		// Written after the point rank, in the order readData reads them.
		out.writeDouble(dirX);
		out.writeDouble(dirY);
	}
}
