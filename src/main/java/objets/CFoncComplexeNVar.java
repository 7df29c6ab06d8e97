/*
 * Complex-valued function of several variables. evaluateAt hands the whole argument array to the
 * calculation's complex evaluation, getType depends on the arity, and copyInto rebuilds the
 * function in another list.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.Function3VarDialog;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;

import taldalix.MainApp;

/**
 * Fonction complexe de deux ou trois variables définie par une formule.
 * @see Function3VarDialog
 */
public class CFoncComplexeNVar extends CFoncNVar {

	public CFoncComplexeNVar() {
	}

	public CFoncComplexeNVar(CListeObjets l, CImplementationProto impProto, boolean hidden, int argCount) {
		super(l, impProto, hidden, argCount);
	}

	public CFoncComplexeNVar(CListeObjets l, CImplementationProto impProto, boolean hidden, String name,
			String[] variables, String formula, CCalculBase calculation) {
		super(l, impProto, hidden, name, variables, formula, calculation);
	}

	public long getType() {
		// Two variables give the first constant; any other arity gives the second.
		return (argCount == 2) ? 4294967296L : 8589934592L;
	}

	public boolean hasComplexValue() {
		return true;
	}

	void evaluateAt(boolean b, DoubleResult[] args, DoubleResult res) throws CalcLimitException {
		calculation.evaluateComplexAtArray(b, args, res);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		// variableNames is passed as is; the CFoncNVar constructor clones it, so the copy does not
		// share the array.
		return new CFoncComplexeNVar(dst, imp, hidden, name, variableNames, formula, calculation.remap(src, dst));
	}

	public BaseDialog createView(MainApp app) {
		return new Function3VarDialog(app, this, true);
	}
}
