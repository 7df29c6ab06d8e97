/*
 * Holds an angle whose number is kept in the owning list's angle unit. getAngleValue returns that
 * angle in normalized radians. Constructors build it from a constant, a parsed expression, an
 * existing calculation or a link to a dynamic value, and copyValue remaps the calculation onto a
 * target list. read loads a number and either links it to a stored dynamic value or turns it into
 * a constant. When the list's angleUnit is not 0, read converts the number from radians to
 * degrees. In radian mode outside prototypes, common multiples of pi become exact expressions.
 */
package objets;

import io.DataReaderStream;

import app.drawing.GraphicsConfig;

import java.io.IOException;

public class CValeurAngle extends CValeurAssocieeAVariableAncetre {
    /**
     * Degrees per radian (180/pi). read multiplies by it when converting a stored radian number
     * into degrees.
     */
    public static final double RAD_TO_DEG = 57.29577951308232;
    
    public static final double DEG_TO_RAD = 0.017453292519943295;

	public CValeurAngle() {
	}

	public CValeurAngle(final CValeurAngle va) {
		super(va.objets);
		calcul = va.calcul.remap(objets, objets);
	}

	public CValeurAngle(final CListeObjets listeProprietaire, final CCalculBase cal, final double val) {
		super(listeProprietaire, cal);
		value = val;
	}

	public CValeurAngle(final CListeObjets listeProprietaire, final double val, final String stockageExpression) {
		super(listeProprietaire);
		value = val;
		// Parses the whole string, from index 0 to its last character, and marks the result as a
		// valid constant without evaluating it. value stays at val.
		calcul = CCalculBase.parse(stockageExpression, listeProprietaire, 0, stockageExpression.length() - 1, null);
		constantFlag = true;
		valid = true;
	}

	public CValeurAngle(final CListeObjets listeProprietaire, final double val) {
		super(listeProprietaire);
		value = val;
		calcul = new CConstante(listeProprietaire, val);
		constantFlag = true;
		valid = true;
	}

	public CValeurAngle(final CListeObjets listeProprietaire, final CValeurDynamique valeurAssociee) {
		super(listeProprietaire);
		calcul = new CResultatValeur(listeProprietaire, valeurAssociee);
		constantFlag = false;
	}

	@Override
	CValeurAngle copyValue(final CListeObjets ccgSource, final CListeObjets ccgCible) {
		final CCalculBase calculDuClone = calcul.remap(ccgSource, ccgCible);
		final CValeurAngle resultat = new CValeurAngle(ccgCible, calculDuClone, value);
		return resultat;
	}
	
	public double getAngleValue() {
		double valueToConvert = value;
		// In unit 1 the stored number is in degrees, so 90 becomes about 1.5708 before
		// normalization. Any other unit is treated as radians already.
		if (objets.angleUnit == 1) {
			valueToConvert *= DEG_TO_RAD;
		}
		return GraphicsConfig.normalizeAngle(valueToConvert);
	}

	@Override
	public void read(final DataReaderStream fichier, final CListeObjets listeProprietaire) throws IOException {
		objets = listeProprietaire;
		value = fichier.readValue();
		final int numeroValeurAssociee = fichier.readIndex();
		// An index of -1 means no linked value: the number read is a constant, treated here as
		// radians.
		if (numeroValeurAssociee == -1) {
			// Exact class test: prototype lists skip the pi matching and always get a plain
			// constant.
			if (listeProprietaire.getClass() == CPrototype.class) {
				if (listeProprietaire.angleUnit == 0) {
					calcul = new CConstante(listeProprietaire, value);
				} else {
					// Both the constant and value are converted; for example, a stored
					// 1.5707963267948966 becomes 90.
					calcul = new CConstante(listeProprietaire, value * RAD_TO_DEG);
					value *= RAD_TO_DEG;
				}
			} else {
				if (listeProprietaire.angleUnit == 0) {
					// keep common multiples of pi as exact expressions
					String expres = "";
					// Each test applies isZero to a difference, so a value only close to one of
					// these angles still matches. The first match wins, and any other value
					// becomes a numeric constant.
					if (GraphicsConfig.isZero(value - 1.0471975511965976)) {
                        expres = "pi/3";
                    } else if (GraphicsConfig.isZero(value + 1.0471975511965976)) {
                        expres = "-pi/3";
                    } else if (GraphicsConfig.isZero(value - 0.5235987755982988)) {
                        expres = "pi/6";
                    } else if (GraphicsConfig.isZero(value + 0.5235987755982988)) {
                        expres = "-pi/6";
                    } else if (GraphicsConfig.isZero(value - 0.7853981633974483)) {
                        expres = "pi/4";
                    } else if (GraphicsConfig.isZero(value + 0.7853981633974483)) {
                        expres = "-pi/4";
                    } else if (GraphicsConfig.isZero(value - 1.5707963267948966)) {
                        expres = "pi/2";
                    } else if (GraphicsConfig.isZero(value + 1.5707963267948966)) {
                        expres = "-pi/2";
                    } else if (GraphicsConfig.isZero(value - 3.141592653589793)) {
                        expres = "pi";
                    } else if (GraphicsConfig.isZero(value + 3.141592653589793)) {
                        expres = "-pi";
                    }
					if (expres.length() != 0) {
                        calcul = CCalculBase
								.parse(expres, listeProprietaire, 0, expres.length() - 1, null);
                    } else {
                        calcul = new CConstante(listeProprietaire, value);
                    }
				} else {
					calcul = new CConstante(listeProprietaire, value * RAD_TO_DEG);
					value *= RAD_TO_DEG;
				}
				// Only the non-prototype branch sets these flags here; the prototype branch leaves
				// constantFlag and valid unchanged.
				constantFlag = true;
				valid = true;
			}
		} else {
			final CValeurDynamique valeurAssociee = (CValeurDynamique) listeProprietaire.getElement(numeroValeurAssociee,
					CValeurDynamique.class);
			// Linked case: the value follows the dynamic value's result and is recomputed by
			// evaluate, so it is not constant.
			calcul = new CResultatValeur(listeProprietaire, valeurAssociee);
			constantFlag = false;
		}
	}

}
