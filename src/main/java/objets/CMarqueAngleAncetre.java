package objets;

import app.drawing.FlagGroups;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.Vector2D;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.io.IOException;

/**
 * Ancêtre des marques d'angle : un arc de rayon markRadius centré en (centerX, centerY) allant
 * de startAngle à endAngle, ou un petit carré pour un angle droit.
 * markStyle : 2, 4, 8, 16 donnent les types de marque 0 à 3, 64, 128, 256, 512 les mêmes avec
 * remplissage, 32 le remplissage seul.
 */
public abstract class CMarqueAngleAncetre extends CElementLigne {

	public int markStyle;
	public double markRadius;
	public double centerX, centerY;
	public double startAngle, endAngle;
	public Vector2D startVector = new Vector2D(), endVector = new Vector2D();
	// Sommets du carré d'angle droit : les points sur les côtés, le coin opposé au sommet,
	// et un point sur la diagonale prolongée (la marque est posée entre le coin et lui)
	CPointAncetre rightAnglePoint1 = new Sommet(), rightAnglePoint2 = new Sommet(), rightAngleCorner = new Sommet(),
			rightAngleAuxPoint = new Sommet();
	MarqueSegment rightAngleMark = new MarqueSegment(rightAngleCorner, rightAngleAuxPoint);
	// La liste propriétaire (= objets)
	CListeObjets owner;

	public CMarqueAngleAncetre() {
		super();
	}

	public CMarqueAngleAncetre(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean masked, LineStyle lineStyle, int markStyle, double markRadius) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.markStyle = markStyle;
		this.markRadius = markRadius;
		// The mark segment is outside the list, so it receives the list here for strokes and TikZ
		// coordinates; read and readData set it again.
		owner = rightAngleMark.objets = l;
	}

	// Sommet du carré d'angle droit, placé par computeRightAnglePoints
	static class Sommet extends CPointAncetre {
	}

	/**
	 * Marque posée au milieu d'un segment : 1, 2 ou 3 traits, ou une croix (type 3)
	 */
	static class MarqueSegment extends CSegment {
		int markType;

		MarqueSegment(CPointAncetre a, CPointAncetre b) {
			super(null, null, true, a, b);
		}

		void setMarkType(int t) {
			markType = t;
		}

		// Not in the list: the angle mark draws it itself
		void draw(Graphics2D g, Color bg, float f) {
			g.setColor(color);
			g.setStroke(app.drawing.StrokeFactory.createStroke(lineStyle, objets));
			for (double[] s : ticks()) g.draw(new Line2D.Double(s[0], s[1], s[2], s[3]));
		}

		// Traits de la marque, perpendiculaires au segment en son milieu
		double[][] ticks() {
			// For markType 2 the ticks sit at d = -3, 0 and 3 along the segment from its midpoint,
			// each 8 units long across it.
			double mx = (firstX + secondX) / 2, my = (firstY + secondY) / 2;
			// (ux, uy) is the unit direction and (-uy, ux) its normal, along which each tick
			// reaches 4 units on both sides.
			double n = Math.hypot(direction.x, direction.y), ux = direction.x / n, uy = direction.y / n;
			// Type 3 is a cross: two strokes at 45° to the segment, m - 4u + 4n to m + 4u - 4n and
			// m - 4u - 4n to m + 4u + 4n, each about 11.3 units long.
			if (markType == 3) return new double[][] {{mx - 4 * ux - 4 * uy, my - 4 * uy + 4 * ux, mx + 4 * ux + 4 * uy, my + 4 * uy - 4 * ux},
					{mx - 4 * ux + 4 * uy, my - 4 * uy - 4 * ux, mx + 4 * ux - 4 * uy, my + 4 * uy + 4 * ux}};
			// Types 0, 1 and 2 give 1, 2 and 3 ticks.
			double[][] t = new double[markType + 1][];
			for (int i = 0; i <= markType; i++) {
				// Ticks are 3 units apart and centred on the midpoint.
				double d = (i - markType / 2.0) * 3;
				t[i] = new double[] {mx + d * ux - 4 * uy, my + d * uy + 4 * ux, mx + d * ux + 4 * uy, my + d * uy - 4 * ux};
			}
			return t;
		}

		public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
			String s = "";
			for (double[] t : ticks()) s += (s.isEmpty() ? "" : System.lineSeparator()) + "\\draw" + tikzOptions(f, scale) + " ("
					+ CPointAncetre.tikzCoords(objets, t[0], t[1], f, fixedScale) + ")--("
					+ CPointAncetre.tikzCoords(objets, t[2], t[3], f, fixedScale) + ");";
			return s;
		}
	}

	public long getNature() {
		return 32768L;
	}

	// Vrai pour une marque d'angle orienté
	public boolean isOriented() {
		return false;
	}

	/**
	 * Place les sommets du carré d'angle droit à partir du centre et des deux vecteurs
	 */
	public void computeRightAnglePoints() {
		// Centre (0, 0), startVector (1, 0), endVector (0, 1) and markRadius 10 give point1 (0,
		// 10), point2 (10, 0), corner (10, 10) and aux (20, 20), so the mark's midpoint is (15,
		// 15), on the diagonal outside the square.
		Vector2D u = new Vector2D(), v = new Vector2D();
		startVector.scaleTo(markRadius, u);
		endVector.scaleTo(markRadius, v);
		// The side from rightAnglePoint1 to the corner runs along startVector
		rightAnglePoint1.setPosition(centerX + v.x, centerY + v.y);
		rightAnglePoint2.setPosition(centerX + u.x, centerY + u.y);
		rightAngleCorner.setPosition(centerX + u.x + v.x, centerY + u.y + v.y);
		rightAngleAuxPoint.setPosition(centerX + 2 * (u.x + v.x), centerY + 2 * (u.y + v.y));
		rightAnglePoint1.compute(false, null);
		// The mark segment is recomputed only after both of its ends have moved.
		rightAngleMark.compute(false, null);
	}

	public void drawRightAngle(Graphics2D g) {
		Path2D.Double p = new Path2D.Double();
		p.moveTo(rightAnglePoint1.x, rightAnglePoint1.y);
		p.lineTo(rightAngleCorner.x, rightAngleCorner.y);
		p.lineTo(rightAnglePoint2.x, rightAnglePoint2.y);
		g.draw(p);
	}

	// Traits de marque au milieu de l'arc partant de (x1, y1), de centre (cx, cy) et d'angle angle
	double[][] arcTicks(double x1, double y1, double cx, double cy, double angle) {
		// u runs from the centre to (x1, y1), is scaled to markRadius and then turned by half the
		// angle, so m points to the middle of the arc.
		Vector2D u = new Vector2D(cx, cy, x1, y1), m = new Vector2D();
		u.scaleTo(markRadius, u);
		u.rotate(angle / 2, m);
		MarqueSegment s = new MarqueSegment(null, null);
		s.markType = FlagGroups.groupIndex(markStyle);
		// Along the tangent at the middle of the arc, so the ticks lie across the arc
		m.rotateLeft90(s.direction);
		// Both ends at one point make the arc middle the midpoint that ticks works from.
		s.firstX = s.secondX = cx + m.x;
		s.firstY = s.secondY = cy + m.y;
		return s.ticks();
	}

	public void drawArcMarks(Graphics2D g, double x1, double y1, double cx, double cy, double angle) {
		for (double[] t : arcTicks(x1, y1, cx, cy, angle)) g.draw(new Line2D.Double(t[0], t[1], t[2], t[3]));
	}

	public String arcMarksTikz(LatexFormatter f, double x1, double y1, double cx, double cy, double angle, double scale,
			boolean fixedScale) {
		String s = "";
		for (double[] t : arcTicks(x1, y1, cx, cy, angle)) s += (s.isEmpty() ? "" : System.lineSeparator()) + "\\draw"
				+ drawOptions(f, scale) + " (" + CPointAncetre.tikzCoords(objets, t[0], t[1], f, fixedScale)
				+ ")--(" + CPointAncetre.tikzCoords(objets, t[2], t[3], f, fixedScale) + ");";
		return s;
	}

	// Coordonnées TikZ de l'arc, et chemin fermé de la portion de disque
	public abstract String getArcCoords(LatexFormatter f, boolean fixedScale);

	public abstract String getPathString(LatexFormatter f, boolean fixedScale);

	/**
	 * The 0.3 fill opacity is fixed for TikZ fills.
	 */
	public String fillOptions() {
		return "[" + tikzColor() + ",fill opacity=0.3]";
	}

	public String drawOptions(LatexFormatter f, double scale) {
		return tikzOptions(f, scale);
	}

	public String fillDrawOptions(LatexFormatter f, double scale) {
		// replaceFirst takes a regex, hence the escaped bracket; "[red]" becomes "[fill,red]", and
		// a string with no bracket comes back unchanged.
		return tikzOptions(f, scale).replaceFirst("\\[", "[fill," );
	}

	private String tikzPoint(CPointAncetre p, LatexFormatter f, boolean fixedScale) {
		return "(" + CPointAncetre.tikzCoords(objets, p.x, p.y, f, fixedScale) + ")";
	}

	public String rightAnglePath(LatexFormatter f, boolean fixedScale) {
		return tikzPoint(rightAnglePoint1, f, fixedScale) + "--" + tikzPoint(rightAngleCorner, f, fixedScale) + "--"
				+ tikzPoint(rightAnglePoint2, f, fixedScale);
	}

	/**
	 * Closed path centre, point1, corner, point2: the square filled for a right angle.
	 */
	public String rightAngleFillPath(LatexFormatter f, boolean fixedScale) {
		return "(" + CPointAncetre.tikzCoords(objets, centerX, centerY, f, fixedScale) + ")--"
				+ rightAnglePath(f, fixedScale) + "--cycle";
	}

	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		CMarqueAngleAncetre m = (CMarqueAngleAncetre) pe;
		centerX = m.centerX;
		centerY = m.centerY;
		startAngle = m.startAngle;
		endAngle = m.endAngle;
		m.startVector.copyTo(startVector);
		m.endVector.copyTo(endVector);
		// The square's points derive from centre, vectors and radius, so they are rebuilt after
		// those are copied.
		computeRightAnglePoints();
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		markStyle = in.readIndex();
		markRadius = in.readValue();
		// Set again after reading, since the no-argument constructor leaves owner and the mark's
		// list unset.
		owner = rightAngleMark.objets = l;
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		markStyle = in.readInt();
		markRadius = in.readDouble();
		owner = rightAngleMark.objets = l;
	}

	/**
	 * Order must match read and readData: style, then radius.
	 */
	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(markStyle);
		out.writeDouble(markRadius);
	}
}
