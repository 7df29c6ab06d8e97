/*
 * Draws the cobweb path of a recurrent sequence. compute turns the sequence's term values into
 * pixel vertices through the coordinate system, and drawWithStyle and pointDistance both use those
 * arrays as the last compute left them. The object is invalid when the sequence or the coordinate
 * system is invalid. It is stored as the list indices of the sequence and of the coordinate
 * system.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.RealRecurrenceGraphDialog;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Graphe « en toile d'araignée » d'une suite récurrente réelle dans un repère : la ligne brisée
 * (u0 ; 0), (u0 ; u1), (u1 ; u1), (u1 ; u2), (u2 ; u2)... qui va de la courbe de la fonction à la
 * droite d'équation y = x.
 */
public class CGrapheSuiteRec extends CElementLigne {

	public CSuiteRec suite;
	public CRepere coordinateSystem;
	// Sommets de la ligne brisée (en pixels)
	private int[] xs = new int[0], ys = new int[0];
	/**
	 * Number of vertices in use; the arrays may be longer.
	 */
	private int count;

	public CGrapheSuiteRec() {
		super();
	}

	public CGrapheSuiteRec(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CSuiteRec suite, CRepere coordinateSystem) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.suite = suite;
		this.coordinateSystem = coordinateSystem;
	}

	public long getNature() {
		return 262144L;
	}

	/**
	 * Place dans xs[i], ys[i] le point de coordonnées (u ; v) dans le repère
	 */
	private void setVertex(int i, double u, double v) {
		CRepere r = coordinateSystem;
		// Coordinates are first made relative to the origin values and units. The pixel point is
		// then origin + u·(xPoint − origin) + v·(yPoint − origin), which also handles oblique
		// axes. With originAbscissa 0 and unitX 1, u = 2 lands at twice the origin-to-xPoint
		// vector.
		u = (u - r.originAbscissa) / r.unitX;
		v = (v - r.originOrdinate) / r.unitY;
		xs[i] = (int) Math.round(r.origin.x + u * (r.xPoint.x - r.origin.x) + v * (r.yPoint.x - r.origin.x));
		ys[i] = (int) Math.round(r.origin.y + u * (r.xPoint.y - r.origin.y) + v * (r.yPoint.y - r.origin.y));
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = suite.valid && coordinateSystem.valid;
		// Returning early keeps the old vertices; draw and distanceTo check valid before using
		// them.
		if (!valid) return;
		int n = suite.lastTermIndex;
		// n steps give 2n + 1 vertices. For n = 2 these are (u0;0), (u0;u1), (u1;u1), (u1;u2) and
		// (u2;u2).
		count = 2 * n + 1;
		// The arrays are reallocated only when they are too short, and are otherwise reused.
		if (xs.length < count) {
			xs = new int[count];
			ys = new int[count];
		}
		double[] u = suite.termValues;
		setVertex(0, u[0], 0);
		// Reads u[0] to u[n], so termValues must hold at least n + 1 values.
		for (int i = 0; i < n; i++) {
			setVertex(2 * i + 1, u[i], u[i + 1]);
			setVertex(2 * i + 2, u[i + 1], u[i + 1]);
		}
		super.compute(b, dim);
	}

	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		super.drawWithStyle(g, bg, f);
		g.drawPolyline(xs, ys, count);
	}

	public double pointDistance(double x, double y, boolean b) {
		double d = -1;
		// Takes the minimum over consecutive segments. With fewer than two vertices there is no
		// segment and the result stays −1, so the object cannot be picked.
		for (int i = 0; i + 1 < count; i++) {
			double e = Line2D.ptSegDist(xs[i], ys[i], xs[i + 1], ys[i + 1], x, y);
			if ((d < 0) || (e < d)) d = e;
		}
		return d;
	}

	public boolean dependsOn(CElementBase p) {
		return super.dependsOn(p) || suite.dependsOn(p) || coordinateSystem.dependsOn(p);
	}

	public boolean containsElement(CElementBase p) {
		return super.containsElement(p) || suite.containsElement(p) || coordinateSystem.containsElement(p);
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || suite.isRelatedTo(p) || coordinateSystem.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		// Each parent must be in l itself or valid there through its own links.
		return (l.contains(suite) || suite.isValidIn(l)) && (l.contains(coordinateSystem) || coordinateSystem.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		// Two graphs are the same when they have the same class and the very same sequence and
		// coordinate system objects.
		return (el.getClass() == getClass()) && (suite == ((CGrapheSuiteRec) el).suite)
				&& (coordinateSystem == ((CGrapheSuiteRec) el).coordinateSystem);
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		// Only the coordinate system is added, not the sequence.
		l.add(coordinateSystem);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// Parents are found in l2 at the indices they have in l, so both lists must keep the same
		// order.
		return new CGrapheSuiteRec(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, (CSuiteRec) l2.getElement(l.indexOf(suite), CSuiteRec.class),
				(CRepere) l2.getElement(l.indexOf(coordinateSystem), CRepere.class));
	}

	public String getDescription() {
		return getDesignation() + " " + suite.getName() + " (" + coordinateSystem.getName() + ")";
	}

	public BaseDialog createView(MainApp app) {
		return new RealRecurrenceGraphDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The indices are read in the order write stores them: sequence first, then coordinate
		// system.
		suite = (CSuiteRec) l.getElement(in.readInt(), CSuiteRec.class);
		coordinateSystem = (CRepere) l.getElement(in.readInt(), CRepere.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(suite));
		out.writeInt(l.indexOf(coordinateSystem));
	}
}
