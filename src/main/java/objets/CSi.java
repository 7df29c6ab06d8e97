/*
 * A three-operand formula node that picks one of two branches from its condition operand, in both
 * real and complex evaluation. It prints itself under the first condition name.
 */
package objets;

import app.drawing.CalcLimitException;
import app.drawing.ConditionNames;
import app.drawing.DoubleResult;

/**
 * si(condition, a, b): a when the condition is exactly 1 (true), b otherwise. Only the chosen
 * branch is evaluated, so si(x!=0,1/x,0) is defined at 0.
 */
public class CSi extends CCalculAOperandes {
	public CSi() {
	}

	public CSi(CListeObjets pList, CCalculBase pCondition, CCalculBase a, CCalculBase b) {
		super(pList, pCondition, a, b);
	}

	@Override
	protected long getType() {
		return IF_TYPE;
	}

	@Override
	CCalculBase build(CListeObjets pList, CCalculBase[] ops) {
		return new CSi(pList, ops[0], ops[1], ops[2]);
	}

	@Override
	public double evaluateAt(boolean pFlag, double[] pValues) throws CalcLimitException {
		// The test is exact equality, so a condition giving 0.999 selects the else branch, just as
		// 0 does.
		return operandes[operandes[0].evaluateAt(pFlag, pValues) == 1 ? 1 : 2].evaluateAt(pFlag, pValues);
	}

	@Override
	void evaluateComplexAtArray(boolean pFlag, DoubleResult[] pValues, DoubleResult pOut) throws CalcLimitException {
		DoubleResult c = new DoubleResult();
		operandes[0].evaluateComplexAtArray(pFlag, pValues, c);
		// In complex mode the condition counts as true only for exactly 1 + 0i. The chosen branch
		// writes its result straight into pOut.
		operandes[c.real == 1 && c.imag == 0 ? 1 : 2].evaluateComplexAtArray(pFlag, pValues, pOut);
	}

	@Override
	public String toExpression(String[] pVarNames) {
		return ConditionNames.CONDITION_NAMES[0] + "(" + argumentText(pVarNames) + ")";
	}

	@Override
	public String toLatex(String[] pVarNames) {
		return "\\mathrm{" + ConditionNames.CONDITION_NAMES[0] + "}" + OPEN_LATEX + argumentLatex(pVarNames)
				+ CLOSE_LATEX;
	}
}
