/*
 * A free point whose coordinates are whole numbers: it has no parent elements, compute rounds its
 * stored position to the nearest integers before the common point computation, and copyInto passes
 * the current position to the copy.
 */
package objets;

import app.drawing.LatexFormatter;

import java.awt.Color;

/**
 * Point libre à coordonnées entières : il n'a pas de parents et sa position est arrondie au calcul.
 */
public class CPointBaseEnt extends CPointAncetrePointsMobiles {

	public CPointBaseEnt() {
		super();
	}

	public CPointBaseEnt(CListeObjets l, CImplementationProto impProto, boolean hidden, Color color,
			boolean nameHidden, double offsetX, double offsetY, boolean masked, String name,
			int nameSize, int pointStyle, boolean fixed, double x, double y) {
		super(l, impProto, hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed);
		setPosition(x, y);
	}

	public long getNature() {
		return 1L << 34;
	}

	public void compute(boolean b, LatexFormatter dim) {
		// Math.rint rounds halves to the even integer, so 2.5 becomes 2.0 and 3.5 becomes 4.0.
		// Rounding runs before super.compute so that step sees the rounded position.
		setPosition(Math.rint(x), Math.rint(y));
		super.compute(b, dim);
	}

	public CElementBase copyInto(CListeObjets l, CListeObjets l2) {
		return new CPointBaseEnt(l2, (CImplementationProto) l2.getElement(l.indexOf(impProto), CImplementationProto.class),
				hidden, color, nameHidden, offsetX, offsetY, masked, name, nameSize, pointStyle, fixed, x, y);
	}

	public boolean isSameAs(CElementBase el) {
		return el == this;
	}
}
