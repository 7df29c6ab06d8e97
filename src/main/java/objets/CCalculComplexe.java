/*
 * Holds a named complex calculation. evaluateValue is overridden, so the compute flow inherited
 * from CCalcul stores the result in complexValue. getValue returns only the real part, and the
 * description prints both parts. The formula cannot be edited, so no dialog is created.
 */
package objets;

import app.dialog.BaseDialog;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.GraphicsConfig;

import taldalix.MainApp;

/**
 * Calcul complexe nommé défini par une formule.
 */
public class CCalculComplexe extends CCalcul {
	// La valeur complexe du calcul
	final DoubleResult complexValue = new DoubleResult();

	public CCalculComplexe() {
	}

	public CCalculComplexe(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, String formula,
			CCalculBase calculation) {
		super(l, impProto, hidden, name, formula, calculation);
	}

	public long getType() {
		return 2097152L;
	}

	public boolean hasComplexValue() {
		return true;
	}

	/**
	 * The calculation is valid exactly when the complex result is not marked invalid.
	 */
	boolean evaluateValue(boolean b) throws CalcLimitException {
		calculation.evaluateComplex(b, complexValue);
		return !complexValue.isInvalid();
	}

	/**
	 * Partie réelle de la valeur
	 */
	public double getValue() {
		return complexValue.real;
	}

	public void getComplexValue(DoubleResult res) {
		res.set(complexValue);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		// The copy rebinds the formula tree to dst, with its references taken at the same indices.
		return new CCalculComplexe(dst, imp, hidden, name, formula, calculation.remap(src, dst));
	}

	public String getDescription() {
		String s = getName() + " = " + formula;
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(complexValue.real, 16) + " + "
				+ GraphicsConfig.format(complexValue.imag, 16) + " i";
		else s += "\n" + getString("ch18");
		return s;
	}

	/**
	 * Pas de boîte de dialogue : la formule complexe n'est pas modifiable
	 */
	public BaseDialog createView(MainApp app) {
		return null;
	}
}
