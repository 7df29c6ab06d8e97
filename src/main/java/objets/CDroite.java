package objets;

import app.drawing.LatexFormatter;
import app.drawing.LineStyle;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Droite nommée : le nom est placé près de l'extrémité visible (secondX, secondY),
 * décalé de (offsetX, offsetY) ; (labelX, labelY) est sa position.
 */
public abstract class CDroite extends CDroiteAncetre {

	public double labelX, labelY;
	// Version des droites créées par les outils
	public static final int DEFAULT_KIND = 1;

	public CDroite() {
		super();
	}

	public CDroite(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name, int nameSize,
			LineStyle lineStyle) {
		super(l, impProto, hidden, color, masked, lineStyle);
		this.nameHidden = nameHidden;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.name = name;
		this.nameSize = nameSize;
	}

	public void compute(boolean b, LatexFormatter dim) {
		super.compute(b, dim);
		// A tenth of the visible part away from its second end
		labelX = secondX + (firstX - secondX) / 10 + offsetX;
		labelY = secondY + (firstY - secondY) / 10 + offsetY;
	}

	public void drawLabel(Graphics2D g) {
		if (!outside) drawLabelAt(g, labelX - offsetX, labelY - offsetY);
	}

	public void copyFrom(CElementBase pe) {
		super.copyFrom(pe);
		labelX = ((CDroite) pe).labelX;
		labelY = ((CDroite) pe).labelY;
	}
}
