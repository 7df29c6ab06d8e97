/*
 * Plots the graph of a real function in a frame made of an origin and two axis points. toWindow
 * and toFrame are inverse affine maps between frame coordinates and window positions. To draw, the
 * visible rectangle is mapped into the frame to get a range of abscissas, pointCount evenly spaced
 * abscissas are sampled from it, the function is evaluated at each, and the results are mapped
 * back to the window. compute only records validity and the window size, so the curve is rebuilt
 * on every draw.
 */
package objets;

import app.drawing.CalcLimitException;
import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Courbe de la fonction réelle fonction dans le repère repere, tracée en pointCount points
 * régulièrement espacés sur les abscisses visibles dans la fenêtre.
 */
public class CCourbeFonction extends CElementLigne {

	public CRepere repere;
	public CFonc fonction;
	/**
	 * This is the number of samples drawn; the no-argument constructor keeps 500 until a stream
	 * read replaces it.
	 */
	public int pointCount = 500;
	// Taille de la fenêtre au dernier calcul, partie tracée quand le dessin n'est pas découpé
	private int width, height;

	public CCourbeFonction() {
		super();
	}

	public CCourbeFonction(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CRepere repere, CFonc fonction, int pointCount) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.repere = repere;
		this.fonction = fonction;
		this.pointCount = pointCount;
	}

	public long getNature() {
		return 262144L;
	}

	/**
	 * Position dans la fenêtre du point de coordonnées (a, c) dans le repère
	 */
	public double[] toWindow(double a, double c) {
		CPointAncetre o = repere.origin;
		// Both coordinates are first turned into multiples of their units, then used as weights of
		// the two axis vectors. Example: with origin (100, 200), x point (150, 200), y point (100,
		// 150), zero origin values and unit 1, frame point (2, 1) lands at (200, 150).
		a = (a - repere.originAbscissa) / repere.unitX;
		c = (c - repere.originOrdinate) / repere.unitY;
		return new double[] { o.x + a * (repere.xPoint.x - o.x) + c * (repere.yPoint.x - o.x),
				o.y + a * (repere.xPoint.y - o.y) + c * (repere.yPoint.y - o.y) };
	}

	/**
	 * Coordonnées dans le repère du point (x, y) de la fenêtre
	 */
	public double[] toFrame(double x, double y) {
		CPointAncetre o = repere.origin;
		double ux = repere.xPoint.x - o.x, uy = repere.xPoint.y - o.y;
		double vx = repere.yPoint.x - o.x, vy = repere.yPoint.y - o.y;
		// Cramer's rule on the two axis vectors inverts toWindow; with the axes of the toWindow
		// example, det is -2500 and window point (200, 150) gives back (2, 1).
		double det = ux * vy - uy * vx, dx = x - o.x, dy = y - o.y;
		return new double[] { repere.originAbscissa + repere.unitX * (dx * vy - dy * vx) / det,
				repere.originOrdinate + repere.unitY * (ux * dy - uy * dx) / det };
	}

	/**
	 * Valeur de la fonction en a
	 */
	public double valueAt(boolean b, double a) throws CalcLimitException {
		return fonction.valueAt(b, a);
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = repere.valid && fonction.valid;
		// The window size is kept even when the curve is invalid, so a later draw without a clip
		// still knows the area to cover.
		if (dim != null) {
			width = dim.width;
			height = dim.height;
		}
		if (valid) super.compute(b, dim);
	}

	/**
	 * Trace la courbe sur les abscisses de la partie visible rect (la fenêtre du document quand le
	 * dessin n'est pas découpé) : les points où la fonction n'existe pas coupent le tracé
	 */
	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		super.drawWithStyle(g, bg, f);
		Rectangle rect = g.getClipBounds();
		// Without a clip, the document's size is used when there is a document, else the size
		// saved by the last compute.
		if (rect == null) rect = (objets.document != null) ? new Rectangle(objets.document.width, objets.document.height)
				: new Rectangle(width, height);
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		// i % 2 picks the left or right edge and i / 2 the top or bottom edge. Because the map is
		// affine, the abscissas over the rectangle are bounded by those of its four corners, even
		// for a rotated frame.
		for (int i = 0; i < 4; i++) {
			double a = toFrame(rect.x + (i % 2) * rect.width, rect.y + (i / 2) * rect.height)[0];
			min = Math.min(min, a);
			max = Math.max(max, a);
		}
		Path2D.Double path = new Path2D.Double();
		boolean drawing = false;
		for (int i = 0; i < pointCount; i++) {
			// Samples run evenly from min to max inclusive; with 500 points over [-5, 5] the step
			// is 10 / 499.
			double a = min + i * (max - min) / (pointCount - 1);
			try {
				double[] p = toWindow(a, valueAt(false, a));
				// A sample that is out of bounds, or where the function has no value, ends the
				// current piece; the next good sample starts a new piece with moveTo.
				if (GraphicsConfig.isInBounds(p[0], p[1])) {
					if (drawing) path.lineTo(p[0], p[1]);
					else path.moveTo(p[0], p[1]);
					drawing = true;
				}
				else drawing = false;
			}
			catch (CalcLimitException e) {
				drawing = false;
			}
		}
		g.draw(path);
	}

	/**
	 * Distance à la courbe mesurée parallèlement à l'axe des ordonnées
	 */
	public double pointDistance(double x, double y, boolean b) {
		// Only the abscissa of (x, y) is kept, so the distance is measured to the curve point at
		// the same abscissa, along the ordinate axis. The result is -1 where the function has no
		// value.
		double[] c = toFrame(x, y);
		try {
			double[] p = toWindow(c[0], valueAt(false, c[0]));
			return Math.hypot(p[0] - x, p[1] - y);
		}
		catch (CalcLimitException e) {
			return -1;
		}
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || repere.dependsOn(p) || fonction.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || repere.containsElement(p) || fonction.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || repere.isRelatedTo(p) || fonction.isRelatedTo(p);
	}

	/**
	 * pointCount is not compared, so two curves of the same function in the same frame count as
	 * the same object.
	 */
	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CCourbeFonction c = (CCourbeFonction) el;
		return (repere == c.repere) && (fonction == c.fonction);
	}

	public boolean isValidIn(CListeObjets l) {
		return (l.contains(repere) || repere.isValidIn(l)) && (l.contains(fonction) || fonction.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(repere);
		l.add(fonction);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CCourbeFonction(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, (CRepere) l2.getElement(l.indexOf(repere), CRepere.class),
				(CFonc) l2.getElement(l.indexOf(fonction), CFonc.class), pointCount);
	}

	public String getDescription() {
		return getDesignation() + " " + fonction.getName() + " " + repere.getName();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		repere = (CRepere) l.getElement(in.readIndex(), CRepere.class);
		fonction = (CFonc) l.getElement(in.readIndex(), CFonc.class);
		pointCount = in.readInt();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		repere = (CRepere) l.getElement(in.readInt(), CRepere.class);
		fonction = (CFonc) l.getElement(in.readInt(), CFonc.class);
		pointCount = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(repere));
		out.writeInt(l.indexOf(fonction));
		out.writeInt(pointCount);
	}
}
