/*
 * Expression node that raises its first operand (the base) to its second (the exponent), in real
 * and complex arithmetic. Real evaluation throws CalcLimitException for undefined cases and
 * otherwise uses Math.pow. Complex evaluation uses repeated products for integer exponents up to
 * 1000 in magnitude, and exp(w*ln z) otherwise. The node also builds its symbolic derivative,
 * simplifies trivial and constant cases, and renders itself as text and LaTeX with brackets where
 * needed.
 */
package objets;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.FunctionNames;

/**
 * Power base^exponent. Complex powers use the principal logarithm, except for integer exponents,
 * which are computed by repeated products.
 */
public class CPuissance extends CCalculAOperandes {
	public CPuissance() {
	}

	public CPuissance(CListeObjets pList, CCalculBase pBase, CCalculBase pExponent) {
		super(pList, pBase, pExponent);
	}

	@Override
	protected long getType() {
		return POWER_TYPE;
	}

	@Override
	CCalculBase build(CListeObjets pList, CCalculBase[] ops) {
		// This builds a new power over the given operands, with the base first and the exponent
		// second.
		return new CPuissance(pList, ops[0], ops[1]);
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
		// 0^0, 0 to a negative power and a negative base with a non-integer exponent are undefined
		if ((a[0] == 0 && a[1] <= 0) || (a[0] < 0 && a[1] != Math.floor(a[1])))
			throw new CalcLimitException();
		return Math.pow(a[0], a[1]);
	}

	void applyComplex(boolean pFlag, DoubleResult[] a, DoubleResult pOut) throws CalcLimitException {
		double x = a[0].real, y = a[0].imag, n = a[1].real;
		// Integer real exponents use exact repeated products, which keeps results such as i^2 = -1
		// free of cos and sin rounding.
		if (a[1].imag == 0 && n == Math.floor(n) && Math.abs(n) <= 1000) {
			if (x == 0 && y == 0 && n <= 0)
				throw new CalcLimitException();
			double re = 1, im = 0;
			// Example: for z = i (x = 0, y = 1) and n = 2, the first step gives i and the second
			// gives -1.
			for (int k = 0; k < Math.abs(n); k++) {
				double t = re * x - im * y;
				im = re * y + im * x;
				re = t;
			}
			if (n < 0) {
				// A negative exponent inverts the product, since 1/(re + i im) = (re - i im)/(re²
				// + im²). With n = 0 the loop is skipped and 1 is returned for any non-zero base.
				double d = re * re + im * im;
				re = re / d;
				im = -im / d;
			}
			pOut.real = re;
			pOut.imag = im;
			return;
		}
		if (x == 0 && y == 0)
			throw new CalcLimitException();
		// exp(w*ln(z))
		double lr = Math.log(Math.hypot(x, y)), li = Math.atan2(y, x);
		// er + i ei is w times ln z, and exp of it is e^er (cos ei + i sin ei).
		double er = a[1].real * lr - a[1].imag * li, ei = a[1].real * li + a[1].imag * lr;
		pOut.real = Math.exp(er) * Math.cos(ei);
		pOut.imag = Math.exp(er) * Math.sin(ei);
	}

	@Override
	public boolean isDerivable(int i) {
		// The power is derivable if it does not depend on variable i at all, or if both operands
		// are derivable.
		return !isDependentOnIndex(i) || (operandes[0].isDerivable(i) && operandes[1].isDerivable(i));
	}

	@Override
	public CCalculBase derivative(int i) {
		CCalculBase u = operandes[0], v = operandes[1];
		if (!isDependentOnIndex(i))
			return new CConstante(objets, 0);
		if (!isDerivable(i))
			return null;
		// The derivative trees share the u and v subtrees (and this node itself) rather than
		// copies.
		if (!v.isDependentOnIndex(i))
			// (u^v)' = v*u^(v-1)*u'
			return new COperation(objets, new COperation(objets, v,
					new CPuissance(objets, u, new COperation(objets, v, new CConstante(objets, 1), 1)), 2),
					u.derivative(i), 2);
		// (u^v)' = u^v*(v'*ln(u)+v*u'/u)
		return new COperation(objets, this, new COperation(objets,
				new COperation(objets, v.derivative(i), new CFonction(objets, FunctionNames.CODE_6, u), 2),
				new COperation(objets, v, new COperation(objets, u.derivative(i), u, 3), 2), 0), 2);
	}

	@Override
	public CCalculBase simplify() {
		CCalculBase b = operandes[0].simplify(), e = operandes[1].simplify();
		// x^0 becomes 1 and x^1 becomes the base, whatever the base is.
		if (e.isZero())
			return new CConstante(objets, 1);
		if (isOne(e))
			return b;
		if (isNumber(b) && isNumber(e)) {
			try {
				// Constant operands are folded with applyReal. An undefined case such as 0^-1
				// keeps a power node of the simplified operands.
				return new CConstante(objets, applyReal(false, new double[] { b.evaluate(false), e.evaluate(false) }));
			} catch (CalcLimitException ex) {
				// kept as a power
			}
		}
		return new CPuissance(objets, b, e);
	}

	// A base or exponent that is a power or starts with a sign is put in brackets
	private String operandText(CCalculBase c, String[] pVarNames) {
		String s = c.toExpression(pVarNames);
		// Example: base 2^3 with exponent 2 renders as (2^3)^2, and base -1 renders as (-1)^x.
		return (c.getType() == POWER_TYPE || s.startsWith("-")) ? "(" + s + ")" : s;
	}

	@Override
	public String toExpression(String[] pVarNames) {
		return operandText(operandes[0], pVarNames) + "^" + operandText(operandes[1], pVarNames);
	}

	@Override
	public String toLatex(String[] pVarNames) {
		CCalculBase b = operandes[0];
		String s = b.toLatex(pVarNames);
		// In LaTeX the base is also bracketed when it is an operation or of type operandKind. The
		// exponent sits in braces, which group it without brackets.
		if (b.getType() == OPERATION_TYPE || b.getType() == operandKind || b.getType() == POWER_TYPE || s.startsWith("-"))
			s = OPEN_LATEX + s + CLOSE_LATEX;
		return s + "^{" + operandes[1].toLatex(pVarNames) + "}";
	}
}
