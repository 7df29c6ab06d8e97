package objets;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;
import app.drawing.LineStyle;
import app.drawing.Vector2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Ancêtre des droites, demi-droites et segments : un point (originX, originY) et un vecteur directeur (direction).
 * compute coupe la droite par la fenêtre : les extrémités visibles sont (firstX, firstY) et
 * (secondX, secondY), outside est vrai si elle ne la traverse pas.
 */
public abstract class CDroiteAncetre extends CElementLigne {

	public double originX, originY;
	public Vector2D direction = new Vector2D();
	public double firstX, firstY, secondX, secondY;
	public boolean outside;

	public CDroiteAncetre() {
		super();
	}

	public CDroiteAncetre(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean masked, LineStyle lineStyle) {
		super(l, impProto, hidden, color, masked, lineStyle);
	}

	public long getNature() {
		return 2048L;
	}

	/**
	 * Le descendant a fixé le point et la direction ; on calcule la partie visible de la droite.
	 */
	public void compute(boolean b, LatexFormatter dim) {
		super.compute(b, dim);
		double tmin = -1e6, tmax = 1e6;
		if (dim != null) {
			double[] r = {tmin, tmax};
			boolean in = clip(originX, direction.x, dim.width, r) && clip(originY, direction.y, dim.height, r);
			tmin = r[0];
			tmax = r[1];
			outside = !in || (tmin > tmax);
		}
		else outside = false;
		firstX = originX + tmin * direction.x;
		firstY = originY + tmin * direction.y;
		secondX = originX + tmax * direction.x;
		secondY = originY + tmax * direction.y;
	}

	// Restreint [r0, r1] aux t tels que 0 <= p + t.v <= max ; false si aucun
	private static boolean clip(double p, double v, double max, double[] r) {
		if (v == 0) return (p >= 0) && (p <= max);
		double t1 = -p / v, t2 = (max - p) / v;
		r[0] = Math.max(r[0], Math.min(t1, t2));
		r[1] = Math.min(r[1], Math.max(t1, t2));
		return true;
	}

	/**
	 * Vrai si le point (x, y) de la droite support appartient à l'objet (toujours pour une droite)
	 */
	public boolean isOnLine(double x, double y) {
		return true;
	}

	// Replace le nom à sa place par défaut, au bout de la partie visible
	public void reset() {
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Vrai si el est un objet de même nature porté par la même droite
	 */
	public boolean isEquivalentTo(CElementBase el) {
		if (el.getNature() != getNature()) return false;
		CDroiteAncetre d = (CDroiteAncetre) el;
		return GraphicsConfig.isZero((direction.x * d.direction.y - direction.y * d.direction.x) / (direction.length() * d.direction.length()))
				&& GraphicsConfig.isZero(GraphicsConfig.distanceToLine(d.originX, d.originY, originX, originY, direction));
	}

	// Nom du type d'objet, utilisé dans les descriptions
	public String getTypeName() {
		return getDesignation();
	}

	/**
	 * Distance de (x, y) à son projeté sur la droite, -1 si ce projeté n'est pas sur l'objet
	 */
	public double pointDistance(double x, double y, boolean b) {
		double n = direction.x * direction.x + direction.y * direction.y;
		double t = ((x - originX) * direction.x + (y - originY) * direction.y) / n;
		double px = originX + t * direction.x, py = originY + t * direction.y;
		if (!isOnLine(px, py)) return -1;
		return Math.hypot(x - px, y - py);
	}

	public void drawWithStyle(Graphics2D g, Color bg, float f) {
		if (outside) return;
		super.drawWithStyle(g, bg, f);
		g.draw(new Line2D.Double(firstX, firstY, secondX, secondY));
	}

	public String toTikz(LatexFormatter f, boolean noHidden, double scale, boolean fixedScale) {
		if ((masked && noHidden) || outside) return "";
		return "\\draw" + tikzOptions(f, scale) + " (" + CPointAncetre.tikzCoords(objets, firstX, firstY, f, fixedScale)
				+ ")--(" + CPointAncetre.tikzCoords(objets, secondX, secondY, f, fixedScale) + ");";
	}

	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		CDroiteAncetre d = (CDroiteAncetre) pe;
		originX = d.originX;
		originY = d.originY;
		d.direction.copyTo(direction);
		firstX = d.firstX;
		firstY = d.firstY;
		secondX = d.secondX;
		secondY = d.secondY;
		outside = d.outside;
	}
}
