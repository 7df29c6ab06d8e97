/*
 * Base for loci shown as separate points rather than a curve. The positions are stored in
 * xCoordinates and yCoordinates up to lastPointIndex, and drawing, hit testing, TikZ export and
 * copyFrom read only that prefix. A single helper point, exportPoint, is moved to each stored
 * position in turn and drawn or exported from there. The arrays hold pointCount entries and are
 * allocated by allocate, which the constructor and both readers call once pointCount is known.
 */
package objets;

import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

/**
 * Lieu formé de pointCount positions d'un point générateur, dessinées avec le motif pointStyle.
 * Les positions gardées sont rangées dans xCoordinates et yCoordinates jusqu'au rang lastPointIndex.
 */
public abstract class CLieuDiscretDeBase extends CElementGraphique {

	// Le point dont on trace les positions
	public CPointAncetre generatorPoint;
	/**
	 * Capacity of the coordinate arrays; lastPointIndex must stay below it.
	 */
	public int pointCount;
	public int pointStyle;
	// Les objets à recalculer pour chaque position
	protected CSousListeObjets locusSubList = new CSousListeObjets();
	/**
	 * -1 means no position is stored, so drawing, hit testing and export produce nothing.
	 */
	protected int lastPointIndex = -1;
	protected int[] xCoordinates;
	protected int[] yCoordinates;
	// Point servant à dessiner et exporter chaque position
	protected CPointBaseEnt exportPoint;

	public CLieuDiscretDeBase() {
		super();
	}

	public CLieuDiscretDeBase(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean masked, CPointAncetre generatorPoint, int pointCount, int pointStyle) {
		super(l, impProto, hidden, color, 0., 0., masked);
		this.generatorPoint = generatorPoint;
		this.pointCount = pointCount;
		this.pointStyle = pointStyle;
		// Runs after the fields are set because allocate reads pointCount, pointStyle and color.
		allocate();
	}

	private void allocate() {
		xCoordinates = new int[pointCount];
		yCoordinates = new int[pointCount];
		// A fresh helper point is built on every allocate, so reading a locus from a stream also
		// replaces it.
		exportPoint = new CPointBaseEnt(objets, null, true, color, true, 0., 0., false, "", 0, pointStyle, false, 0., 0.);
	}

	public long getNature() {
		return 262144L;
	}

	public boolean dependsOn(CElementBase p) {
		return super.dependsOn(p) || generatorPoint.dependsOn(p);
	}

	public boolean containsElement(CElementBase p) {
		return super.containsElement(p) || generatorPoint.containsElement(p);
	}

	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || generatorPoint.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(generatorPoint) || generatorPoint.isValidIn(l));
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (generatorPoint == old) generatorPoint = nu;
	}

	public boolean isPointLike() {
		return true;
	}

	/**
	 * Dessine chaque position gardée avec le motif du lieu
	 */
	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		// Colour and style are copied on each draw, so changes made to the locus show on the
		// helper point.
		exportPoint.color = color;
		exportPoint.pointStyle = pointStyle;
		for (int i = 0; i <= lastPointIndex; i++) {
			exportPoint.setPosition(xCoordinates[i], yCoordinates[i]);
			exportPoint.drawWithStyle(g, bg, f);
		}
	}

	public double pointDistance(double x, double y, boolean b) {
		for (int i = 0; i <= lastPointIndex; i++) {
			double d = Math.hypot(x - xCoordinates[i], y - yCoordinates[i]);
			// Returns the first stored position within tolerance, not necessarily the nearest one;
			// -1 means none is close enough.
			if (d < objets.tolerance) return d;
		}
		return -1;
	}

	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		// A masked locus contributes an empty string when hidden objects are excluded.
		if (masked && noHidden) return "";
		String s = "";
		exportPoint.color = color;
		for (int i = 0; i <= lastPointIndex; i++) {
			exportPoint.setPosition(xCoordinates[i], yCoordinates[i]);
			// The helper point's output is concatenated once for every stored position.
			s += exportPoint.toTikz(f, false, scale, fixedScale);
		}
		return s;
	}

	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		CLieuDiscretDeBase l = (CLieuDiscretDeBase) pe;
		lastPointIndex = l.lastPointIndex;
		// Only the lastPointIndex + 1 used entries are copied, so the target arrays must be at
		// least that long; with -1 nothing is copied.
		System.arraycopy(l.xCoordinates, 0, xCoordinates, 0, lastPointIndex + 1);
		System.arraycopy(l.yCoordinates, 0, yCoordinates, 0, lastPointIndex + 1);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		generatorPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		pointCount = in.readIndex();
		pointStyle = in.readIndex();
		// Reallocates only after pointCount and pointStyle are read, so the arrays match the
		// stored size.
		allocate();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		generatorPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		pointCount = in.readInt();
		pointStyle = in.readInt();
		allocate();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(generatorPoint));
		out.writeInt(pointCount);
		out.writeInt(pointStyle);
	}
}
