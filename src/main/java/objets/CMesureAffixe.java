/*
 * Adds the point's ordinate to the inherited abscissa measure as an imaginary part, so the value
 * can be read as a complex number. compute lets the parent set validity and the real part, then
 * solves for the ordinate. getComplexValue returns both parts.
 */
package objets;

import app.drawing.DoubleResult;
import app.drawing.LatexFormatter;
import app.drawing.Vector2D;

/**
 * Affixe complexe d'un point dans un repère : l'abscisse du point (CMesureX) en partie réelle,
 * son ordonnée en partie imaginaire. getValue renvoie la partie réelle.
 */
public class CMesureAffixe extends CMesureX {
	/**
	 * Ordinate from the last compute that found the parent measure valid.
	 */
	double imaginaryPart;

	public CMesureAffixe() {
	}

	public CMesureAffixe(CListeObjets l, CImplementationProto impProto, boolean hidden, CRepere rep, CPointAncetre pt,
			String name) {
		super(l, impProto, hidden, rep, pt, name);
	}

	@Override
	protected String getCoordName() {
		return "z";
	}

	@Override
	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		// An empty name is replaced by one that dst generates from getCoordName.
		return new CMesureAffixe(dst, (CImplementationProto) dst.getElement(src.getIndex(impProto), CImplementationProto.class),
				hidden, (CRepere) dst.getElement(src.getIndex(repere), CRepere.class),
				(CPointAncetre) dst.getElement(src.getIndex(point), CPointAncetre.class),
				name.isEmpty() ? dst.generateName(getCoordName(), true) : name);
	}

	/**
	 * Type des calculs complexes mesurés (masque des valeurs complexes)
	 */
	@Override
	public long getType() {
		return 33554432L;
	}

	@Override
	public boolean hasComplexValue() {
		return true;
	}

	@Override
	public void getComplexValue(DoubleResult res) {
		res.real = measureValue;
		res.imag = imaginaryPart;
	}

	/**
	 * L'abscisse comme CMesureX, puis l'ordonnée par la même résolution (règle de Cramer).
	 */
	@Override
	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		if (!valid) return;
		Vector2D vec1 = new Vector2D(repere.origin, repere.xPoint);
		Vector2D vec2 = new Vector2D(repere.origin, repere.yPoint);
		// (c, d) is the origin moved back by originAbscissa/unitX of OI and originOrdinate/unitY
		// of OJ.
		double c = repere.origin.x - vec1.x * repere.originAbscissa / repere.unitX - vec2.x * repere.originOrdinate / repere.unitY;
		double d = repere.origin.y - vec1.y * repere.originAbscissa / repere.unitX - vec2.y * repere.originOrdinate / repere.unitY;
		double det = vec1.x * vec2.y - vec2.x * vec1.y;
		// Cramer's rule gives the OJ component of the point minus (c, d), scaled by unitY.
		// Example: with OI (1,0), OJ (0,1), (c, d) at (0,0), unitY 1 and the point at (3,4), det
		// is 1 and the imaginary part is 4.
		imaginaryPart = (vec1.x * (point.y - d) - vec1.y * (point.x - c)) / det * repere.unitY;
	}

	@Override
	public String getDescription() {
		String s = getShortDescription();
		if (valid) s += "\n" + getString("chinfo97") + " " + formatValue(16);
		else s += "\n" + getString("ch18");
		return s;
	}

	@Override
	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " " + point.getName() + " " + getString("chinfo32") + " " + repere.getName();
	}
}
