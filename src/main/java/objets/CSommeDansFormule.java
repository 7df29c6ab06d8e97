/*
 * A formula node computing a sum or a product of its body, chosen by code, over an integer counter
 * running between two bounds. Real and complex evaluation both copy the caller's variable values
 * into an array one slot longer, with the counter in the last slot. The text and LaTeX forms give
 * the body the matching extended list of names. code and the counter name are saved after the
 * operands.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.SumProductNames;

import java.io.IOException;

/**
 * somme(body,k,from,to) or produit(body,k,from,to) in a formula: k runs over the integers from
 * the rounded lower bound to the rounded upper bound. As in CIntegraleDansFormule, the body sees
 * one more variable (k) after the caller's ones; each term costs EVAL_STEP of the budget.
 */
public class CSommeDansFormule extends CCalculAOperandes {
	int code;
	String variableName;

	public CSommeDansFormule() {
	}

	public CSommeDansFormule(CListeObjets pList, int pCode, CCalculBase pBody, CCalculBase pFrom, CCalculBase pTo,
			String pVariableName) {
		super(pList, pBody, pFrom, pTo);
		code = pCode;
		variableName = pVariableName;
	}

	@Override
	protected long getType() {
		return SUM_TYPE;
	}

	boolean isProduct() {
		// code is reduced modulo BASE_CODE before the comparison, so only its remainder selects
		// sum or product.
		return code % SumProductNames.BASE_CODE == SumProductNames.PRODUIT;
	}

	@Override
	CCalculBase build(CListeObjets pList, CCalculBase[] ops) {
		return new CSommeDansFormule(pList, code, ops[0], ops[1], ops[2], variableName);
	}

	@Override
	public double evaluateAt(boolean pFlag, double[] pValues) throws CalcLimitException {
		// Math.round sends halves upward: bounds 1.4 and 3.6 give k = 1 to 4, and -2.5 becomes -2.
		// If from exceeds to, no term is evaluated and the result is 0 for a sum or 1 for a
		// product.
		long from = Math.round(operandes[1].evaluateAt(pFlag, pValues));
		long to = Math.round(operandes[2].evaluateAt(pFlag, pValues));
		// The bounds are evaluated with the caller's values only; the counter exists only for the
		// body.
		double[] v = new double[pValues.length + 1];
		System.arraycopy(pValues, 0, v, 0, pValues.length);
		double r = isProduct() ? 1 : 0;
		for (long k = from; k <= to; k++) {
			charge();
			v[pValues.length] = k;
			double t = operandes[0].evaluateAt(pFlag, v);
			r = isProduct() ? r * t : r + t;
		}
		return r;
	}

	@Override
	void evaluateComplexAtArray(boolean pFlag, DoubleResult[] pValues, DoubleResult pOut) throws CalcLimitException {
		// b first receives each bound, then serves as the result of every term.
		DoubleResult b = new DoubleResult();
		operandes[1].evaluateComplexAtArray(pFlag, pValues, b);
		long from = Math.round(realPart(b));
		operandes[2].evaluateComplexAtArray(pFlag, pValues, b);
		long to = Math.round(realPart(b));
		DoubleResult[] v = new DoubleResult[pValues.length + 1];
		System.arraycopy(pValues, 0, v, 0, pValues.length);
		v[pValues.length] = new DoubleResult();
		double re = isProduct() ? 1 : 0, im = 0;
		for (long k = from; k <= to; k++) {
			charge();
			// Only the real part of the counter slot is set; the same slot object is reused for
			// every k.
			v[pValues.length].real = k;
			operandes[0].evaluateComplexAtArray(pFlag, v, b);
			if (isProduct()) {
				// This multiplies the running product (re, im) by the term: (1+i)·(1+i) gives re =
				// 1-1 = 0 and im = 1+1 = 2. t holds the new real part so that im is computed from
				// the old re.
				double t = re * b.real - im * b.imag;
				im = re * b.imag + im * b.real;
				re = t;
			} else {
				re += b.real;
				im += b.imag;
			}
		}
		pOut.real = re;
		pOut.imag = im;
	}

	@Override
	public boolean isConstant() {
		return false;
	}

	// The body's variables: the caller's ones, then k
	private String[] bodyNames(String[] pVarNames) {
		int n = pVarNames == null ? 0 : pVarNames.length;
		String[] names = new String[n + 1];
		for (int i = 0; i < n; i++)
			names[i] = pVarNames[i];
		names[n] = variableName;
		return names;
	}

	@Override
	public String toExpression(String[] pVarNames) {
		return SumProductNames.SUM_PRODUCT_NAMES[code % SumProductNames.BASE_CODE] + "("
				+ operandes[0].toPlainExpression(bodyNames(pVarNames)) + "," + variableName + ","
				+ operandes[1].toPlainExpression(pVarNames) + "," + operandes[2].toPlainExpression(pVarNames) + ")";
	}

	@Override
	public String toLatex(String[] pVarNames) {
		return (isProduct() ? "\\prod" : "\\sum") + "_{" + variableName + "=" + operandes[1].toLatex(pVarNames)
				+ "}^{" + operandes[2].toLatex(pVarNames) + "}" + operandes[0].toLatexWrapped(bodyNames(pVarNames));
	}

	@Override
	public void readFrom(DataReaderStream pIn, CListeObjets pList) throws IOException {
		super.readFrom(pIn, pList);
		code = pIn.readByte();
		variableName = pIn.readUTF();
	}

	@Override
	public void writeTo(DataWriterStream pOut, CListeObjets pList) throws IOException {
		super.writeTo(pOut, pList);
		pOut.writeByte(code);
		pOut.writeUTF(variableName);
	}
}
