package objets;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import io.DataReaderStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.io.IOException;

/**
 * Ancêtre des cercles : centre (centerX, centerY) et radius, fixés par le descendant avant compute.
 */
public abstract class CCercle extends CElementLigne {

	public double centerX, centerY, radius;
	// La liste propriétaire (= objets)
	CListeObjets list;

	public CCercle() {
		super();
	}

	public CCercle(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean masked, LineStyle lineStyle) {
		super(l, impProto, hidden, color, masked, lineStyle);
		// list is set here, and by read and readData, to the list passed in.
		list = l;
	}

	public long getNature() {
		return 8192L;
	}

	/**
	 * Vrai si (x, y) est sur le cercle (à la précision des calculs près)
	 */
	public boolean isOnCircle(double x, double y) {
		// The tolerance is relative for large circles and absolute below radius 1: radius 1000
		// allows 1e-6, radius 0.5 allows 1e-9.
		return Math.abs(Math.hypot(x - centerX, y - centerY) - radius) <= 1e-9 * Math.max(1, radius);
	}

	public void setRadiusValue(double val) {
		radius = val;
	}

	// Vrai si le radius dépend d'une valeur
	public boolean isVariableRadius() {
		return false;
	}

	// Vrai si p est sur le cercle par sa construction
	public boolean isDefinedBy(CPointAncetre p) {
		return p.isOnCircle(this);
	}

	public double pointDistance(double x, double y, boolean b) {
		return Math.abs(Math.hypot(x - centerX, y - centerY) - radius);
	}

	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		super.drawWithStyle(g, bg, f);
		g.draw(new Ellipse2D.Double(centerX - radius, centerY - radius, 2 * radius, 2 * radius));
	}

	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		// A masked circle gives an empty string when hidden objects are left out.
		if (masked && noHidden) return "";
		return "\\draw" + tikzOptions(f, scale) + " (" + CPointAncetre.tikzCoords(objets, centerX, centerY, f, fixedScale)
				+ ") circle (" + GraphicsConfig.format(objets.toTikzLength(radius, f, fixedScale), 3) + ");";
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		list = l;
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		list = l;
	}

	public void copyFrom(CElementBase pe) {
		// Copies only the geometry after the base fields; pe must be a CCercle or the cast throws.
		super.copyFrom(pe);
		CCercle c = (CCercle) pe;
		centerX = c.centerX;
		centerY = c.centerY;
		radius = c.radius;
	}
}
