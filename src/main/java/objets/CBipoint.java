package objets;

import app.drawing.LatexFormatter;

/**
 * Ancêtre des objets qui donnent deux points à la fois (intersections avec un cercle).
 * Les deux points (CPointLieBipoint) s'inscrivent eux-mêmes dans point1 et point2 ;
 * le calcul du descendant les place avant d'appeler compute de cette classe.
 */
public abstract class CBipoint extends CElementBase {

	public CPointLieBipoint point1;
	public CPointLieBipoint point2;

	public CBipoint() {
		super();
	}

	public CBipoint(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden);
	}

	// Renvoie le point 1 ou 2 (null s'il n'a pas été créé)
	public CPointLieBipoint getPoint(int i) {
		// Any i other than 1 returns point2.
		return (i == 1) ? point1 : point2;
	}

	// Renvoie la première ligne (droite ou cercle) pour 0, la seconde sinon
	abstract CElementLigne getElement(byte num);

	// Vrai si d est la droite de l'intersection
	boolean isFirstLine(CDroiteAncetre d) {
		// Only element 0 is compared: in an intersection with a line, the line is element 0.
		return getElement((byte) 0) == d;
	}

	// Vrai si c est l'un des cercles de l'intersection
	boolean containsCircle(CCercle c) {
		// Both elements are checked, since both may be circles.
		return (getElement((byte) 0) == c) || (getElement((byte) 1) == c);
	}

	public void compute(boolean b, LatexFormatter dim) {
		super.compute(b, dim);
	}

	public String getShortDescription() {
		return getDescription();
	}
}
