/*
 * Evaluates a call of a figure value with arguments: the operands held by the parent class are
 * evaluated first, and their results go to the target's own evaluateAt, in real or complex form.
 * Structural queries combine the target with the operands, and readFrom, writeTo and remap handle
 * the target by its index in the object list after the parent has handled the operands.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;

import java.io.IOException;

/**
 * Call of a function or a sequence of the figure, f(a) or f(a,b,c): the target is evaluated at
 * the values of the arguments.
 */
public class CAppelFonction extends CCalculAOperandes {
	public CValeurDynamique target;

	public CAppelFonction() {
	}

	public CAppelFonction(CListeObjets pList, CValeurDynamique pTarget, CCalculBase[] pArguments) {
		super(pList, pArguments);
		target = pTarget;
	}

	@Override
	protected long getType() {
		return CALL_TYPE;
	}

	@Override
	CCalculBase build(CListeObjets pList, CCalculBase[] ops) {
		return new CAppelFonction(pList, target, ops);
	}

	@Override
	public double evaluateAt(boolean pFlag, double[] pValues) throws CalcLimitException {
		return applyReal(pFlag, operandValues(pFlag, pValues));
	}

	@Override
	void evaluateComplexAtArray(boolean pFlag, DoubleResult[] pValues, DoubleResult pOut) throws CalcLimitException {
		applyComplex(pFlag, operandValues(pFlag, pValues), pOut);
	}

	double applyReal(boolean pFlag, double[] a) throws CalcLimitException {
		return target.evaluateAt(pFlag, a);
	}

	void applyComplex(boolean pFlag, DoubleResult[] a, DoubleResult pOut) throws CalcLimitException {
		// A single complex argument goes to the one-value overload of evaluateAt, several go to
		// the array overload.
		if (a.length == 1)
			target.evaluateAt(pFlag, a[0], pOut);
		else
			target.evaluateAt(pFlag, a, pOut);
	}

	@Override
	public boolean canCompute(boolean pFlag) {
		// An invalid target makes the call uncomputable whatever its operands.
		return target.valid && super.canCompute(pFlag);
	}

	@Override
	public boolean isConstant() {
		// Always false, even with constant arguments, since the result comes from the target.
		return false;
	}

	@Override
	public boolean isValid(CListeObjets pList) {
		return (pList.contains(target) || target.isValidIn(pList)) && super.isValid(pList);
	}

	@Override
	public boolean usesElement(CElementBase p) {
		return target == p || target.dependsOn(p) || super.usesElement(p);
	}

	@Override
	public boolean containsElement(CElementBase p) {
		return target == p || target.containsElement(p) || super.containsElement(p);
	}

	@Override
	public boolean hasElement(CElementBase p) {
		return target == p || target.isRelatedTo(p) || super.hasElement(p);
	}

	@Override
	public CCalculBase remap(CListeObjets pSrc, CListeObjets pTarget) {
		// The parent builds the copy; the target is then swapped for the element at the same index
		// in pTarget.
		CAppelFonction c = (CAppelFonction) super.remap(pSrc, pTarget);
		c.target = (CValeurDynamique) pTarget.getElement(pSrc.indexOf(target), CValeurDynamique.class);
		return c;
	}

	@Override
	public String toExpression(String[] pVarNames) {
		// Prints name(arguments), the call form that CAnalyseur reads back when the name's arity
		// matches.
		return target.getName() + "(" + argumentText(pVarNames) + ")";
	}

	@Override
	public String toLatex(String[] pVarNames) {
		return target.getName() + OPEN_LATEX + argumentLatex(pVarNames) + CLOSE_LATEX;
	}

	@Override
	public void readFrom(DataReaderStream pIn, CListeObjets pList) throws IOException {
		super.readFrom(pIn, pList);
		target = (CValeurDynamique) pList.getElement(pIn.readInt(), CValeurDynamique.class);
	}

	@Override
	public void writeTo(DataWriterStream pOut, CListeObjets pList) throws IOException {
		super.writeTo(pOut, pList);
		pOut.writeInt(pList.indexOf(target));
	}
}
