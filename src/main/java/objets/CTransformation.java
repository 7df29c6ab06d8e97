package objets;

import java.awt.geom.Point2D;

/**
 * Ancêtre des transformations du plan. Une transformation n'est pas dessinée ; les points images
 * (CPointImage) l'appliquent à leur antécédent par transformPoint.
 */
public abstract class CTransformation extends CElementBase {

	public CTransformation() {
		super();
	}

	public CTransformation(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden);
	}

	/**
	 * Hors des types des valeurs (2147483648 est celui des fonctions réelles de trois variables)
	 */
	public long getNature() {
		return 562949953421312L;
	}

	/**
	 * Type de la transformation : 1 translation, 2 rotation, 3 homothétie, 4 similitude, 7 inversion
	 */
	public abstract int getTransformType();

	/**
	 * Calcule dans out l'image du point (x, y) ; la transformation doit exister
	 */
	public abstract void transformPoint(double x, double y, Point2D.Double out);

	/**
	 * Faux si p est en une position que la transformation n'accepte pas (centre d'une inversion)
	 */
	public boolean isNotOnCenter(CPointAncetre p) {
		// By default every point is accepted. Only a transformation with a forbidden centre has to
		// override this.
		return true;
	}

	// Texte décrivant la transformation (après sa désignation)
	abstract String describeInfo();

	public String getDescription() {
		// describeInfo is appended directly. The subclasses shown start it with a space.
		return getDesignation() + describeInfo();
	}

	public String getShortDescription() {
		// The short description is the full one.
		return getDescription();
	}
}
