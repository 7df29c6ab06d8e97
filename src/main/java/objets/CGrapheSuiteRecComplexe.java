/*
 * Plots the terms u(0) to u(lastIndex) of a complex recursive sequence as points in a coordinate
 * frame. compute turns each term's real and imaginary parts into pixel positions and caches them
 * in xs, ys and count. drawWithStyle and pointDistance read only those caches, so compute must run
 * before drawing or hit testing. When the sequence or the frame is invalid, compute returns early
 * and the caches keep their previous contents. The sequence and the frame are written as list
 * ranks, so both must come before this object in the list.
 */
package objets;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Points d'affixes u(0) ... u(n) d'une suite récurrente complexe dans un repère, éventuellement
 * joints dans l'ordre (showGraph)
 */
public class CGrapheSuiteRecComplexe extends CElementLigne {

	public CSuiteRecComplexe suite;
	public CRepere coordinateSystem;
	public boolean showGraph;
	// Positions des termes calculés (en pixels)
	private int[] xs = new int[0], ys = new int[0];
	/**
	 * Number of meaningful entries in xs and ys; the arrays can be longer, since they are
	 * reallocated only when too small.
	 */
	private int count;

	public CGrapheSuiteRecComplexe() {
		super();
	}

	public CGrapheSuiteRecComplexe(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CSuiteRecComplexe suite, CRepere coordinateSystem, boolean showGraph) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.suite = suite;
		this.coordinateSystem = coordinateSystem;
		this.showGraph = showGraph;
	}

	public void setCoordinateSystem(CRepere r) {
		coordinateSystem = r;
	}

	public long getNature() {
		return 262144L;
	}

	public void compute(boolean b, LatexFormatter dim) {
		valid = suite.valid && coordinateSystem.valid;
		if (!valid) return;
		// Indices run from 0 to lastIndex inclusive, so lastIndex 9 gives 10 points.
		count = suite.lastIndex + 1;
		// The arrays only grow, so repeated computes with the same or fewer terms reuse them
		// without allocating.
		if (xs.length < count) {
			xs = new int[count];
			ys = new int[count];
		}
		CRepere r = coordinateSystem;
		for (int i = 0; i < count; i++) {
			// u and v are the term's coordinates in frame units: the real part is measured from
			// originAbscissa in steps of unitX, and the imaginary part from originOrdinate in
			// steps of unitY.
			double u = (suite.values[i].real - r.originAbscissa) / r.unitX, v = (suite.values[i].imag - r.originOrdinate) / r.unitY;
			// Affine map to pixels, with xPoint and yPoint as the pixel images of the unit points;
			// e.g. origin (100,200), xPoint (130,200), yPoint (100,170), term 2+i with zero origin
			// values and unit 1 gives u=2, v=1, x=160, y=170.
			xs[i] = (int) Math.round(r.origin.x + u * (r.xPoint.x - r.origin.x) + v * (r.yPoint.x - r.origin.x));
			ys[i] = (int) Math.round(r.origin.y + u * (r.xPoint.y - r.origin.y) + v * (r.yPoint.y - r.origin.y));
		}
		super.compute(b, dim);
	}

	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		super.drawWithStyle(g, bg, f);
		// The polyline joins the terms in index order and is drawn under the crosses.
		if (showGraph) g.drawPolyline(xs, ys, count);
		for (int i = 0; i < count; i++) {
			// Each term is marked by two diagonals spanning 2 pixels on each side of its position,
			// forming an X.
			g.drawLine(xs[i] - 2, ys[i] - 2, xs[i] + 2, ys[i] + 2);
			g.drawLine(xs[i] - 2, ys[i] + 2, xs[i] + 2, ys[i] - 2);
		}
	}

	public double pointDistance(double x, double y, boolean b) {
		// Returns the distance to the first term within tolerance, which is not necessarily the
		// nearest one; -1 means no term is close enough.
		for (int i = 0; i < count; i++) {
			double d = Math.hypot(x - xs[i], y - ys[i]);
			if (d < objets.tolerance) return d;
		}
		return -1;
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
		return (l.contains(suite) || suite.isValidIn(l)) && (l.contains(coordinateSystem) || coordinateSystem.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(coordinateSystem);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		// References are carried over by rank: the element at a given rank in l is replaced by the
		// element at the same rank in l2.
		return new CGrapheSuiteRecComplexe(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, (CSuiteRecComplexe) l2.getElement(l.indexOf(suite), CSuiteRecComplexe.class),
				(CRepere) l2.getElement(l.indexOf(coordinateSystem), CRepere.class), showGraph);
	}

	public String getDescription() {
		return getDesignation() + " " + suite.getName() + " (" + coordinateSystem.getName() + ")";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		suite = (CSuiteRecComplexe) l.getElement(in.readIndex(), CSuiteRecComplexe.class);
		coordinateSystem = (CRepere) l.getElement(in.readIndex(), CRepere.class);
		showGraph = in.readBoolean();
	}

	/**
	 * Fields are read in the order write stores them: sequence rank, frame rank, then showGraph.
	 */
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		suite = (CSuiteRecComplexe) l.getElement(in.readInt(), CSuiteRecComplexe.class);
		coordinateSystem = (CRepere) l.getElement(in.readInt(), CRepere.class);
		showGraph = in.readBoolean();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(suite));
		out.writeInt(l.indexOf(coordinateSystem));
		out.writeBoolean(showGraph);
	}
}
