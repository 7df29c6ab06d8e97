/*
 * Keeps a point on a line, half-line or segment at position origin + abscissa · direction. compute
 * places the point and drops validity when that spot is outside the figure, and the abscissa
 * helpers project positions onto the line. The parameter bounds are the abscissas of the figure's
 * first and second defining points, and moving the point clamps it between them.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Point lié à une droite (ou demi-droite, segment) : sa position est
 * point de la droite + abscisse * vecteur directeur.
 */
public class CPointLieDroite extends CPointLie {

	public CDroiteAncetre droite;

	public CPointLieDroite() {
		super();
	}

	public CPointLieDroite(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, double abscissa, CDroiteAncetre d) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed, abscissa);
		droite = d;
	}

	public long getNature() {
		return 4L;
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = droite.valid;
		if (!valid) return;
		double xx = droite.originX + abscissa * droite.direction.x;
		double yy = droite.originY + abscissa * droite.direction.y;
		// Outside a segment or half-line the point no longer exists
		valid = droite.isOnLine(xx, yy);
		if (!valid) return;
		setPosition(xx, yy);
		super.compute(b, dim);
	}

	// Abscisse du point (px, py) de la droite
	double abscissaOf(double px, double py) {
		// n is the squared length of the direction, so the result is the projection parameter of
		// (px, py). Example: origin (0, 0), direction (2, 0) and point (3, 5) give 6 / 4 = 1.5.
		double n = droite.direction.x * droite.direction.x + droite.direction.y * droite.direction.y;
		return ((px - droite.originX) * droite.direction.x + (py - droite.originY) * droite.direction.y) / n;
	}

	// Sur un segment ou une demi-droite, le point reste entre les bornes
	protected double abscissaNear(double x, double y) {
		double a = getFirstAbscissa(), b = getSecondAbscissa();
		// The projection is clamped between the two bounds, whichever is larger; with bounds 0 and
		// 1, a projection of 1.4 gives 1 and −0.3 gives 0.
		return Math.max(Math.min(a, b), Math.min(Math.max(a, b), abscissaOf(x, y)));
	}

	public double getFirstAbscissa() {
		// The bounds are recomputed from the line's current points on each call, so they follow
		// the line.
		return abscissaOf(droite.firstX, droite.firstY);
	}

	public double getSecondAbscissa() {
		return abscissaOf(droite.secondX, droite.secondY);
	}

	public boolean isOnLine(CDroiteAncetre d) {
		// Both line queries match only the exact line object this point is bound to.
		return d == droite;
	}

	public boolean usesLine(CDroiteAncetre d) {
		return d == droite;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || droite.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || droite.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || droite.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return l.contains(droite) || droite.isValidIn(l);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(droite);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// The copy keeps the same abscissa and uses the counterpart of the line found in l2 at the
		// line's index in l.
		return new CPointLieDroite(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed, abscissa,
				(CDroiteAncetre) l2.getElement(l.indexOf(droite), CDroiteAncetre.class));
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + droite.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The line index comes right after the abscissa read by the parent class, matching the
		// order of write.
		droite = (CDroiteAncetre) l.getElement(in.readIndex(), CDroiteAncetre.class);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		droite = (CDroiteAncetre) l.getElement(in.readInt(), CDroiteAncetre.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(droite));
	}
}
