package objets;

import app.drawing.VariableNames;

/**
 * The constant pi, kept as a name so that the formula prints as typed.
 */
public class CPi extends CCalculBase {
	public CPi() {
	}

	public CPi(CListeObjets pList) {
		super(pList);
	}

	@Override
	protected long getType() {
		return PI_TYPE;
	}

	@Override
	public double evaluate(boolean pFlag) {
		return Math.PI;
	}

	@Override
	public boolean isConstant() {
		// The value never changes, so it can be folded where constants are.
		return true;
	}

	@Override
	public CCalculBase remap(CListeObjets pSrc, CListeObjets pTarget) {
		// Pi refers to no object, so a fresh instance bound to the target list is enough.
		return new CPi(pTarget);
	}

	@Override
	public String toExpression(String[] pVarNames) {
		// The formula text is the first entry of VariableNames.NAMES, not a number, so reading it
		// back keeps the symbol.
		return VariableNames.NAMES[0];
	}

	@Override
	public String toLatex(String[] pVarNames) {
		return "\\pi";
	}
}
