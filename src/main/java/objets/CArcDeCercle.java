/*
 * Computes and draws an arc. compute derives the centre, the radius from startPoint and two
 * angles, startAngle and a signed extent, and the other methods work from those. Angles are
 * measured with the screen y axis turned upwards, the same convention as Arc2D, so the stored
 * values are passed to it in degrees unchanged. Hit testing, TikZ output and isOnCircle restrict
 * the inherited circle tests to the swept angles through containsAngle.
 */
package objets;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.StrokeFactory;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.io.IOException;

import taldalix.MainApp;

/**
 * Arc du cercle de centre centerPoint passant par startPoint, qui part de startPoint et
 * s'arrête sur la demi-droite [centerPoint endPoint). kind choisit lequel des deux arcs :
 * le petit, le grand, celui parcouru dans le sens direct ou dans le sens indirect.
 * Un arc donné par un angle a pour endPoint l'image de startPoint par une rotation.
 */
public class CArcDeCercle extends CCercle {

	/**
	 * Values of arcKind; compute treats any value other than the first three like INDIRECT.
	 */
	public static final int SMALL = 0, LARGE = 1, DIRECT = 2, INDIRECT = 3;

	public CPointAncetre centerPoint, startPoint, endPoint;
	public int arcKind;
	// Angle de départ et angle balayé (radians, sens direct à l'écran)
	public double startAngle, extent;

	public CArcDeCercle() {
		super();
	}

	public CArcDeCercle(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color, boolean masked,
			LineStyle lineStyle, CPointAncetre centerPoint, CPointAncetre startPoint, CPointAncetre endPoint, int arcKind) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.centerPoint = centerPoint;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.arcKind = arcKind;
	}

	// Angle polaire de (x, y) vu du centre, l'axe des y de l'écran étant vers le bas
	private double angleOf(double x, double y) {
		return Math.atan2(centerY - y, x - centerX);
	}

	public void compute(boolean b, LatexFormatter dim) {
		// A start point on the centre would give a zero radius and an end point there no
		// direction, so either invalidates the arc.
		valid = centerPoint.valid && startPoint.valid && endPoint.valid && !startPoint.coincidesWith(centerPoint)
				&& !endPoint.coincidesWith(centerPoint);
		if (!valid) return;
		centerX = centerPoint.x;
		centerY = centerPoint.y;
		radius = Math.hypot(startPoint.x - centerX, startPoint.y - centerY);
		startAngle = angleOf(startPoint.x, startPoint.y);
		// Angle direct de startPoint à endPoint, dans [0, 2pi[
		double a = angleOf(endPoint.x, endPoint.y) - startAngle;
		// Brings the difference into [0, 2pi): for example -pi/2 becomes 3pi/2.
		a -= 2 * Math.PI * Math.floor(a / (2 * Math.PI));
		// Positive extent turns counterclockwise on screen. With a = 3pi/2, SMALL and INDIRECT
		// give -pi/2 while LARGE and DIRECT give 3pi/2; with a = 0, SMALL and DIRECT give 0 while
		// LARGE and INDIRECT give -2pi, a full turn.
		switch (arcKind) {
			case SMALL : extent = (a <= Math.PI) ? a : a - 2 * Math.PI; break;
			case LARGE : extent = (a > Math.PI) ? a : a - 2 * Math.PI; break;
			case DIRECT : extent = a; break;
			default : extent = a - 2 * Math.PI;
		}
		super.compute(b, dim);
	}

	/**
	 * Vrai si la direction d'angle polaire t est dans l'arc
	 */
	public boolean containsAngle(double t) {
		// Multiplying by the sign of extent measures the offset in the arc's own direction; it is
		// then brought into [0, 2pi) and compared with the swept size, with 1e-9 of slack for the
		// end itself.
		double d = (t - startAngle) * Math.signum(extent);
		d -= 2 * Math.PI * Math.floor(d / (2 * Math.PI));
		return d <= Math.abs(extent) + 1e-9;
	}

	public boolean isOnCircle(double x, double y) {
		return super.isOnCircle(x, y) && containsAngle(angleOf(x, y));
	}

	public double pointDistance(double x, double y, boolean b) {
		if (containsAngle(angleOf(x, y))) return super.pointDistance(x, y, b);
		// Outside the arc's angles the distance is to the nearer end: startPoint, or the point at
		// angle startAngle + extent, whose y subtracts the sine because screen y points down.
		double e = startAngle + extent;
		return Math.min(Math.hypot(x - startPoint.x, y - startPoint.y),
				Math.hypot(x - centerX - radius * Math.cos(e), y - centerY + radius * Math.sin(e)));
	}

	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		g.setColor(color);
		g.setStroke(StrokeFactory.createStroke(masked ? LineStyle.MASKED : lineStyle, objets));
		// Arc2D takes the bounding square of the full circle and angles in degrees, drawing a
		// negative extent clockwise.
		g.draw(new Arc2D.Double(centerX - radius, centerY - radius, 2 * radius, 2 * radius, Math.toDegrees(startAngle),
				Math.toDegrees(extent), Arc2D.OPEN));
	}

	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		if (masked && noHidden) return "";
		double a = Math.toDegrees(startAngle);
		// The TikZ path starts at startPoint and gives the start and end angles in degrees, then
		// the radius converted to a TikZ length.
		return "\\draw" + tikzOptions(f, scale) + " (" + CPointAncetre.tikzCoords(objets, startPoint.x, startPoint.y, f, fixedScale)
				+ ") arc (" + GraphicsConfig.format(a, 3) + ":" + GraphicsConfig.format(a + Math.toDegrees(extent), 3) + ":"
				+ GraphicsConfig.format(objets.toTikzLength(radius, f, fixedScale), 3) + ");";
	}

	public boolean isDefinedBy(CPointAncetre p) {
		// startPoint fixes the radius and lies on the arc.
		return (p == startPoint) || super.isDefinedBy(p);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || centerPoint.dependsOn(p) || startPoint.dependsOn(p) || endPoint.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || centerPoint.containsElement(p) || startPoint.containsElement(p)
				|| endPoint.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || centerPoint.isRelatedTo(p) || startPoint.isRelatedTo(p) || endPoint.isRelatedTo(p);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CArcDeCercle c = (CArcDeCercle) el;
		return (centerPoint == c.centerPoint) && (startPoint == c.startPoint) && (endPoint == c.endPoint) && (arcKind == c.arcKind);
	}

	/**
	 * Each of the three points has to be in l or valid there; the parent's test is not consulted.
	 */
	public boolean isValidIn(CListeObjets l) {
		return (l.contains(centerPoint) || centerPoint.isValidIn(l)) && (l.contains(startPoint) || startPoint.isValidIn(l))
				&& (l.contains(endPoint) || endPoint.isValidIn(l));
	}

	public void collectDependencies(MainApp app, CListeObjets l) {
		l.add(centerPoint);
		l.add(startPoint);
		l.add(endPoint);
	}

	public void replacePoint(CPointAncetre old, CPointAncetre nu) {
		super.replacePoint(old, nu);
		if (centerPoint == old) centerPoint = nu;
		if (startPoint == old) startPoint = nu;
		if (endPoint == old) endPoint = nu;
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CArcDeCercle(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, masked, lineStyle, (CPointAncetre) l2.getElement(l.indexOf(centerPoint), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(startPoint), CPointAncetre.class),
				(CPointAncetre) l2.getElement(l.indexOf(endPoint), CPointAncetre.class), arcKind);
	}

	public String getDescription() {
		return getName() + " : " + getDesignation() + " " + centerPoint.getName() + " " + startPoint.getName() + " "
				+ endPoint.getName();
	}

	public void copyFrom(CElementBase pe) {
		// Keeps the computed angles along with what the parent copies.
		super.copyFrom(pe);
		startAngle = ((CArcDeCercle) pe).startAngle;
		extent = ((CArcDeCercle) pe).extent;
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		centerPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		startPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		endPoint = (CPointAncetre) l.getElement(in.readIndex(), CPointAncetre.class);
		arcKind = in.readIndex();
	}

	/**
	 * Same order as write: centre, start, end, then arcKind; read takes them with readIndex
	 * instead.
	 */
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		centerPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		startPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		endPoint = (CPointAncetre) l.getElement(in.readInt(), CPointAncetre.class);
		arcKind = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(centerPoint));
		out.writeInt(l.indexOf(startPoint));
		out.writeInt(l.indexOf(endPoint));
		out.writeInt(arcKind);
	}
}
