/*
 * Complex-valued function of one variable. Both evaluateAt forms hand their argument to the
 * calculation's complex evaluation, the array form using only its first element, and copyInto
 * rebuilds the function in another list.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.FunctionDialog2;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;

import taldalix.MainApp;

/**
 * Fonction complexe d'une variable définie par une formule.
 */
public class CFoncComplexe extends CFonc {

	public CFoncComplexe() {
	}

	public CFoncComplexe(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, String variable,
			String formula, CCalculBase calculation) {
		super(l, impProto, hidden, name, variable, formula, calculation);
	}

	public long getType() {
		// This constant differs from the one CFoncNVar returns for one variable, so real and
		// complex one-variable functions can be told apart.
		return 16777216L;
	}

	public boolean hasComplexValue() {
		return true;
	}

	void evaluateAt(boolean b, DoubleResult z, DoubleResult res) throws CalcLimitException {
		calculation.evaluateComplexAt(b, z, res);
	}

	void evaluateAt(boolean b, DoubleResult[] args, DoubleResult res) throws CalcLimitException {
		calculation.evaluateComplexAt(b, args[0], res);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		// The prototype implementation is found in dst at the index it has in src, so both lists
		// must keep the same order; the calculation is remapped the same way.
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CFoncComplexe(dst, imp, hidden, name, expression, formula, calculation.remap(src, dst));
	}

	public BaseDialog createView(MainApp app) {
		return new FunctionDialog2(app, this, true);
	}
}
