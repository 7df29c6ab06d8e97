/*
 * Applies one built-in function of two arguments. Evaluation computes both operand values, then
 * applyReal dispatches on the code reduced by KIND_BASE. The integer-only functions convert their
 * arguments through integer(), which throws for non-integers. Complex mode evaluates on the real
 * parts and returns a zero imaginary part.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.OperatorNames;

import java.io.IOException;

/**
 * Built-in function of two arguments: maxi, mini, gcd, lcm, ncr, npr, mod. code is the index in
 * OperatorNames.FUNCTION_KEYS, plus 64 in complex mode, where both arguments must be real.
 */
public class CFonction2Var extends CCalculAOperandes {
	int code;

	public CFonction2Var() {
	}

	public CFonction2Var(CListeObjets pList, int pCode, CCalculBase a, CCalculBase b) {
		super(pList, a, b);
		code = pCode;
	}

	@Override
	protected long getType() {
		return FUNCTION2_TYPE;
	}

	@Override
	CCalculBase build(CListeObjets pList, CCalculBase[] ops) {
		return new CFonction2Var(pList, code, ops[0], ops[1]);
	}

	// Throws unless x is an integer
	private static long integer(double x) throws CalcLimitException {
		// NaN fails the first test and infinities fail the second, so the cast only sees whole
		// numbers of at most 1e15.
		if (x != Math.floor(x) || Math.abs(x) > 1e15)
			throw new CalcLimitException();
		return (long) x;
	}

	private static long gcd(long a, long b) {
		a = Math.abs(a);
		b = Math.abs(b);
		// Euclid's algorithm on the absolute values: gcd(12, −18) is 6, and gcd(0, 0) is 0.
		while (b != 0) {
			long r = a % b;
			a = b;
			b = r;
		}
		return a;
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
		double x = a[0], y = a[1];
		switch (code % OperatorNames.KIND_BASE) {
		case OperatorNames.MAXI:
			return Math.max(x, y);
		case OperatorNames.MINI:
			return Math.min(x, y);
		case OperatorNames.GCD:
			return gcd(integer(x), integer(y));
		case OperatorNames.LCM: {
			long g = gcd(integer(x), integer(y));
			// Dividing by g before multiplying: 4 and 6 give 4/2·6 = 12. g is 0 only when both
			// arguments are 0, which gives 0.
			return g == 0 ? 0 : Math.abs(x / g * y);
		}
		case OperatorNames.NCR:
		case OperatorNames.NPR: {
			long n = integer(x), r = integer(y);
			// r must lie between 0 and n; r = 0 skips the loop and gives 1.
			if (r < 0 || r > n)
				throw new CalcLimitException();
			double v = 1;
			for (long k = 1; k <= r; k++)
				v = (code % OperatorNames.KIND_BASE == OperatorNames.NCR) ? v * (n - r + k) / k : v * (n - r + k);
			return v;
		}
		default:
			// mod, with a result of the sign of y
			if (y == 0)
				throw new CalcLimitException();
			// Floored modulo: x = −7 and y = 3 give −7 − 3·(−3) = 2.
			return x - y * Math.floor(x / y);
		}
	}

	void applyComplex(boolean pFlag, DoubleResult[] a, DoubleResult pOut) throws CalcLimitException {
		// Both arguments are reduced to their real parts before the real computation.
		pOut.real = applyReal(pFlag, new double[] { realPart(a[0]), realPart(a[1]) });
		pOut.imag = 0;
	}

	@Override
	public String toExpression(String[] pVarNames) {
		return OperatorNames.FUNCTION_KEYS[code % OperatorNames.KIND_BASE] + "(" + argumentText(pVarNames) + ")";
	}

	@Override
	public String toLatex(String[] pVarNames) {
		return "\\mathrm{" + OperatorNames.FUNCTION_KEYS[code % OperatorNames.KIND_BASE] + "}" + OPEN_LATEX
				+ argumentLatex(pVarNames) + CLOSE_LATEX;
	}

	@Override
	public void readFrom(DataReaderStream pIn, CListeObjets pList) throws IOException {
		super.readFrom(pIn, pList);
		// The code is a single byte after the parent's operands, matching writeTo.
		code = pIn.readByte();
	}

	@Override
	public void writeTo(DataWriterStream pOut, CListeObjets pList) throws IOException {
		super.writeTo(pOut, pList);
		pOut.writeByte(code);
	}
}
