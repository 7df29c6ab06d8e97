package objets;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import io.DataReaderStream;
import io.DataWriterStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Ancêtre de tous les points : position (x, y), motif de tracé et nom affiché.
 * Les descendants calculent la position, appellent setPosition puis compute de cette classe.
 */
public abstract class CPointAncetre extends CElementGraphique {

	// Position du point (en pixels)
	public double x, y;
	// Motif du point
	public int pointStyle;
	// Vrai pour un point punaisé
	public boolean fixed;
	// Vrai si le point est hors de la fenêtre
	public boolean outOfBounds;

	public CPointAncetre() {
		super();
	}

	public CPointAncetre(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize);
		this.pointStyle = pointStyle;
		this.fixed = fixed;
	}

	public long getNature() {
		return 64L;
	}

	/**
	 * This is final: every descendant stores its position through this method only.
	 */
	public final void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public final void setCoordinates(double x, double y) {
		setPosition(x, y);
	}

	/**
	 * Termine le calcul : la position a été fixée par le descendant
	 */
	public void compute(boolean b, LatexFormatter dim) {
		super.compute(b, dim);
		// With a null dim the point is never out of bounds, which is the case for positions
		// computed outside the drawing.
		outOfBounds = (dim != null) && !dim.contains(x, y);
	}

	public void setPointStyle(int style) {
		pointStyle = style;
	}

	// Vrai si le point est sur la droite d par construction
	public boolean isOnLine(CDroiteAncetre d) {
		return false;
	}

	// Vrai si le point est sur le cercle c par construction
	public boolean isOnCircle(CCercle c) {
		return false;
	}

	// Vrai si la droite d sert à définir le point
	public boolean usesLine(CDroiteAncetre d) {
		return false;
	}

	// Vrai si le cercle c sert à définir le point
	public boolean usesCircle(CCercle c) {
		return false;
	}

	public boolean isImage() {
		return false;
	}

	public boolean coincidesWith(CPointAncetre p) {
		// The tolerance is absolute, 1e-9 pixel on each coordinate.
		return (Math.abs(x - p.x) < 1e-9) && (Math.abs(y - p.y) < 1e-9);
	}

	public double pointDistance(double px, double py, boolean b) {
		return Math.hypot(px - x, py - y);
	}

	/**
	 * Dessine le motif du point (la liste dessine les noms ensuite)
	 */
	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		// Out-of-bounds points draw nothing, not even the base style.
		if (outOfBounds) return;
		super.drawWithStyle(g, bg, f);
		// Styles cycle every 4. A negative pointStyle gives a negative remainder and falls to the
		// default. Case 1 is a 6-pixel cross, 2 a 4-pixel square, 3 a 6-pixel circle, and the
		// default a 4-pixel disc.
		switch (pointStyle % 4) {
			case 1 :
				g.draw(new Line2D.Double(x - 3, y - 3, x + 3, y + 3));
				g.draw(new Line2D.Double(x - 3, y + 3, x + 3, y - 3));
				break;
			case 2 :
				g.fill(new Rectangle2D.Double(x - 2, y - 2, 4, 4));
				break;
			case 3 :
				g.draw(new Ellipse2D.Double(x - 3, y - 3, 6, 6));
				break;
			default :
				g.fill(new Ellipse2D.Double(x - 2, y - 2, 4, 4));
		}
	}

	public void drawLabel(Graphics2D g) {
		drawLabelAt(g, x, y);
	}

	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		// Masked points are skipped only when noHidden is requested.
		if (masked && noHidden) return "";
		return "\\fill[color={rgb,255:red," + color.getRed() + ";green," + color.getGreen() + ";blue," + color.getBlue()
				+ "}] (" + CPointAncetre.tikzCoords(objets, x, y, f, fixedScale) + ") circle (1pt);";
	}

	// Coordonnées TikZ "x,y" du point (x, y) de la fenêtre
	static String tikzCoords(CListeObjets l, double x, double y, LatexFormatter f, boolean fixedScale) {
		// Each coordinate is converted by the list and printed with 3 decimals.
		return GraphicsConfig.format(l.toTikzX(x, f, fixedScale), 3) + "," + GraphicsConfig.format(l.toTikzY(y, f, fixedScale), 3);
	}

	/**
	 * Only x, y and outOfBounds are added to the base copy. Style and fixed are left as they are.
	 */
	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		CPointAncetre p = (CPointAncetre) pe;
		x = p.x;
		y = p.y;
		outOfBounds = p.outOfBounds;
	}

	// Enregistrement : champs de base, puis position, motif et punaise
	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		x = in.readValue();
		y = in.readValue();
		pointStyle = in.readIndex();
		fixed = in.readBoolean();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		x = in.readDouble();
		y = in.readDouble();
		pointStyle = in.readInt();
		fixed = in.readBoolean();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeDouble(x);
		out.writeDouble(y);
		out.writeInt(pointStyle);
		out.writeBoolean(fixed);
	}
}
