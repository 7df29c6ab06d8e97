/*
 * Applies one built-in function to a single operand. evaluateAt and evaluateComplexAtArray first
 * compute the operand's value, then call applyReal or applyComplex, which both dispatch on
 * function(), the code mapped to a real-mode number. derivative builds a new expression tree of
 * CFonction, COperation, CPuissance, CConstante and CMoinsUnaire nodes, once isDerivable has
 * allowed it. randomValue and drawn hold the only state that evaluation changes.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.FunctionNames;

import java.io.IOException;

/**
 * Built-in function of one argument. code is the index in FunctionNames.FUNCTION_NAMES (real
 * mode) or 64 plus the index in FunctionNames.COMPLEX_FUNCTION_NAMES (complex mode). In real mode the
 * trigonometric functions follow the angle unit of the list.
 */
public class CFonction extends CCalculAOperandes {
	// Function of each complex code, as a real code; 22 to 25 are conj, arg, re and im
	static final int[] COMPLEX_TO_REAL = { 0, 3, 4, 5, 6, 7, 11, 12, 13, 17, 22, 23, 24, 25, 1, 18, 2, 9, 10, 8,
			14, 15, 16, 19, 20, 21 };
	/**
	 * Stored code, either a real code or one offset by CODE_64 for complex mode. isDerivable,
	 * derivative and name() test it directly, while evaluation goes through function().
	 */
	int code;
	// Value drawn by rand, drawn again when the evaluation flag asks for it
	private double randomValue;
	/**
	 * Stays false until the first draw, so the first evaluation always draws a value, even with a
	 * false flag.
	 */
	private boolean drawn;

	public CFonction() {
	}

	public CFonction(CListeObjets pList, int pCode, CCalculBase pOperand) {
		super(pList, pOperand);
		code = pCode;
	}

	@Override
	protected long getType() {
		return FUNCTION_TYPE;
	}

	int function() {
		// Codes below CODE_64 are already real codes; a code CODE_64 + k evaluates as the real
		// function COMPLEX_TO_REAL[k].
		return code < FunctionNames.CODE_64 ? code : COMPLEX_TO_REAL[code - FunctionNames.CODE_64];
	}

	@Override
	CCalculBase build(CListeObjets pList, CCalculBase[] ops) {
		return new CFonction(pList, code, ops[0]);
	}

	private double random(boolean pFlag) {
		// With a false flag the previous draw is reused, so repeated evaluations return the same
		// value; a true flag draws again.
		if (pFlag || !drawn) {
			randomValue = Math.random();
			drawn = true;
		}
		return randomValue;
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
		double x = a[0];
		// In degree mode (angleUnit 1), sin, cos and tan scale their argument by π/180, and the
		// inverse functions divide their result by it: sin(90) gives 1 and atan(1) gives 45.
		double deg = (objets.angleUnit == 1) ? Math.PI / 180 : 1;
		switch (function()) {
		case 0:
			return Math.abs(x);
		case 1:
		case 18:
			// Arguments outside the domain throw CalcLimitException rather than return NaN.
			if (x < 0)
				throw new CalcLimitException();
			return Math.sqrt(x);
		case 2:
		case 20:
			return Math.floor(x);
		case 21:
			return Math.ceil(x);
		case 3:
			return Math.sin(x * deg);
		case 4:
			return Math.cos(x * deg);
		case 5:
			return Math.tan(x * deg);
		case 6:
			if (x <= 0)
				throw new CalcLimitException();
			return Math.log(x);
		case 7:
			return Math.exp(x);
		case 8:
			return Math.atan(x) / deg;
		case 9:
		case 10:
			if (Math.abs(x) > 1)
				throw new CalcLimitException();
			// Cases 9 and 10 share the domain check, then function() selects acos or asin.
			return (function() == 9 ? Math.acos(x) : Math.asin(x)) / deg;
		case 11:
			return Math.cosh(x);
		case 12:
			return Math.sinh(x);
		case 13:
			return Math.tanh(x);
		case 14:
			if (x < 1)
				throw new CalcLimitException();
			// x ≥ 1 keeps the square root real and the logarithm's argument at least 1.
			return Math.log(x + Math.sqrt(x * x - 1));
		case 15:
			return Math.log(x + Math.sqrt(x * x + 1));
		case 16:
			if (Math.abs(x) >= 1)
				throw new CalcLimitException();
			// |x| < 1 keeps (1+x)/(1−x) positive and finite.
			return Math.log((1 + x) / (1 - x)) / 2;
		case 17:
			return random(pFlag);
		case 19:
			// n! for an integer n from 0 to 170
			if (x < 0 || x > 170 || x != Math.floor(x))
				throw new CalcLimitException();
			// The limit of 170 holds because 171! exceeds the double range. 0 and 1 skip the loop
			// and give 1; x = 4 gives 2·3·4 = 24.
			double f = 1;
			for (int k = 2; k <= x; k++)
				f *= k;
			return f;
		default:
			// Every other code, including 22 to 25, throws in real evaluation.
			throw new CalcLimitException();
		}
	}

	// Complex arithmetic on {re, im} pairs
	static double[] mul(double[] a, double[] b) {
		// (a+bi)(c+di) = (ac−bd) + (ad+bc)i.
		return new double[] { a[0] * b[0] - a[1] * b[1], a[0] * b[1] + a[1] * b[0] };
	}

	static double[] div(double[] a, double[] b) throws CalcLimitException {
		// d is the squared modulus of the divisor, and a zero divisor throws. Example: 1 / i gives
		// d = 1 and the result (0, −1), that is −i.
		double d = b[0] * b[0] + b[1] * b[1];
		if (d == 0)
			throw new CalcLimitException();
		return new double[] { (a[0] * b[0] + a[1] * b[1]) / d, (a[1] * b[0] - a[0] * b[1]) / d };
	}

	static double[] add(double[] a, double[] b, int sign) {
		return new double[] { a[0] + sign * b[0], a[1] + sign * b[1] };
	}

	static double[] log(double[] a) throws CalcLimitException {
		if (a[0] == 0 && a[1] == 0)
			throw new CalcLimitException();
		// Principal logarithm: ln|a| plus the angle from atan2, in (−π, π]. Zero throws.
		return new double[] { Math.log(Math.hypot(a[0], a[1])), Math.atan2(a[1], a[0]) };
	}

	static double[] sqrt(double[] a) {
		// Principal square root. The imaginary part takes the sign of a[1], so sqrt(−4) gives (0,
		// 2).
		double r = Math.hypot(a[0], a[1]);
		double im = Math.sqrt((r - a[0]) / 2);
		return new double[] { Math.sqrt((r + a[0]) / 2), a[1] < 0 ? -im : im };
	}

	void applyComplex(boolean pFlag, DoubleResult[] a, DoubleResult pOut) throws CalcLimitException {
		double x = a[0].real, y = a[0].imag;
		// iz is i·z, used by the arctan and arcsin formulas. Complex trigonometry works in radians
		// whatever the angle unit.
		double[] z = { x, y }, one = { 1, 0 }, iz = { -y, x }, w;
		switch (function()) {
		case 0:
			// abs returns the modulus as a real number.
			w = new double[] { Math.hypot(x, y), 0 };
			break;
		case 1:
		case 18:
			w = sqrt(z);
			break;
		case 3:
			w = new double[] { Math.sin(x) * Math.cosh(y), Math.cos(x) * Math.sinh(y) };
			break;
		case 4:
			w = new double[] { Math.cos(x) * Math.cosh(y), -Math.sin(x) * Math.sinh(y) };
			break;
		case 5:
			// tan z = sin z / cos z, with the parts from cases 3 and 4; div throws when cos z is
			// 0.
			w = div(new double[] { Math.sin(x) * Math.cosh(y), Math.cos(x) * Math.sinh(y) },
					new double[] { Math.cos(x) * Math.cosh(y), -Math.sin(x) * Math.sinh(y) });
			break;
		case 6:
			w = log(z);
			break;
		case 7:
			w = new double[] { Math.exp(x) * Math.cos(y), Math.exp(x) * Math.sin(y) };
			break;
		case 11:
			w = new double[] { Math.cosh(x) * Math.cos(y), Math.sinh(x) * Math.sin(y) };
			break;
		case 12:
			w = new double[] { Math.sinh(x) * Math.cos(y), Math.cosh(x) * Math.sin(y) };
			break;
		case 13:
			w = div(new double[] { Math.sinh(x) * Math.cos(y), Math.cosh(x) * Math.sin(y) },
					new double[] { Math.cosh(x) * Math.cos(y), Math.sinh(x) * Math.sin(y) });
			break;
		case 8: {
			// arctan z = i/2 (ln(1-iz) - ln(1+iz))
			double[] d = add(log(add(one, iz, -1)), log(add(one, iz, 1)), -1);
			w = new double[] { -d[1] / 2, d[0] / 2 };
			break;
		}
		case 9:
		case 10: {
			// arcsin z = -i ln(iz + sqrt(1-z²)), arccos z = -i ln(z + i sqrt(1-z²))
			double[] s = sqrt(add(one, mul(z, z), -1));
			// For arccos, the term i·sqrt(1−z²) is built by turning s into (−s1, s0).
			double[] l = log(function() == 10 ? add(iz, s, 1) : add(z, new double[] { -s[1], s[0] }, 1));
			// Multiplying l by −i gives (l1, −l0).
			w = new double[] { l[1], -l[0] };
			break;
		}
		case 14:
			// arcosh z = ln(z + sqrt(z+1)·sqrt(z−1)), written as the product of two square roots.
			w = log(add(z, mul(sqrt(add(z, one, 1)), sqrt(add(z, one, -1))), 1));
			break;
		case 15:
			w = log(add(z, sqrt(add(mul(z, z), one, 1)), 1));
			break;
		case 16: {
			// artanh z = ½ ln((1+z)/(1−z)). z = 1 makes div throw, and z = −1 gives a zero
			// quotient that makes log throw.
			double[] l = log(div(add(one, z, 1), add(one, z, -1)));
			w = new double[] { l[0] / 2, l[1] / 2 };
			break;
		}
		case 17:
			w = new double[] { random(pFlag), 0 };
			break;
		case 22:
			w = new double[] { x, -y };
			break;
		case 23:
			if (x == 0 && y == 0)
				throw new CalcLimitException();
			// The argument of 0 is undefined and throws.
			w = new double[] { Math.atan2(y, x), 0 };
			break;
		case 24:
			w = new double[] { x, 0 };
			break;
		case 25:
			w = new double[] { y, 0 };
			break;
		default:
			// intgr, fact, left and right need a real argument
			w = new double[] { applyReal(pFlag, new double[] { realPart(a[0]) }), 0 };
		}
		// pOut is written only once w is complete, so an exception leaves it unchanged.
		pOut.real = w[0];
		pOut.imag = w[1];
	}

	@Override
	public boolean isConstant() {
		// rand is never constant, whatever its operand.
		return function() != 17 && super.isConstant();
	}

	@Override
	public boolean isDerivable(int i) {
		// A function that does not depend on variable i counts as derivable.
		if (!isDependentOnIndex(i))
			return true;
		int f = code;
		// Complex codes (CODE_64 and above) and codes 2, 17, 19, 20 and 21, whose real forms are
		// floor, random, factorial, floor and ceil, are not derivable; the other codes need a
		// derivable operand.
		return f < FunctionNames.CODE_64 && f != 2 && f != 17 && f != 19 && f != 20 && f != 21
				&& operandes[0].isDerivable(i);
	}

	private CCalculBase fn(int c, CCalculBase u) {
		return new CFonction(objets, c, u);
	}

	private CCalculBase op(CCalculBase a, CCalculBase b, int o) {
		return new COperation(objets, a, b, o);
	}

	private CCalculBase num(double v) {
		return new CConstante(objets, v);
	}

	private CCalculBase square(CCalculBase u) {
		return new CPuissance(objets, u, num(2));
	}

	@Override
	public CCalculBase derivative(int i) {
		if (!isDependentOnIndex(i))
			return num(0);
		if (!isDerivable(i))
			return null;
		CCalculBase u = operandes[0], d;
		// The same degree factor as in applyReal: in degree mode the derivative of sin(u) carries
		// π/180, and the inverse functions carry 180/π.
		double deg = (objets.angleUnit == 1) ? Math.PI / 180 : 1;
		switch (code) {
		case 0:
			d = op(u, fn(0, u), 3);
			break;
		case 1:
		case 18:
			d = op(num(1), op(num(2), fn(code, u), 2), 3);
			break;
		case 3:
			d = op(num(deg), fn(4, u), 2);
			break;
		case 4:
			d = new CMoinsUnaire(objets, op(num(deg), fn(3, u), 2));
			break;
		case 5:
			d = op(num(deg), op(num(1), square(fn(5, u)), 0), 2);
			break;
		case 6:
			d = op(num(1), u, 3);
			break;
		case 7:
			d = fn(7, u);
			break;
		case 8:
			d = op(num(1 / deg), op(num(1), square(u), 0), 3);
			break;
		case 9:
			d = new CMoinsUnaire(objets, op(num(1 / deg), fn(1, op(num(1), square(u), 1)), 3));
			break;
		case 10:
			d = op(num(1 / deg), fn(1, op(num(1), square(u), 1)), 3);
			break;
		case 11:
			d = fn(12, u);
			break;
		case 12:
			d = fn(11, u);
			break;
		case 13:
			d = op(num(1), square(fn(13, u)), 1);
			break;
		case 14:
			d = op(num(1), fn(1, op(square(u), num(1), 1)), 3);
			break;
		case 15:
			d = op(num(1), fn(1, op(square(u), num(1), 0)), 3);
			break;
		default:
			// Among the codes applyReal evaluates, only 16 reaches this default.
			d = op(num(1), op(num(1), square(u), 1), 3);
		}
		// Chain rule: the outer derivative d, built at u, is combined with the operand's
		// derivative with respect to i.
		return op(d, u.derivative(i), 2);
	}

	String name() {
		// The name comes from the table matching the stored code, not from function(), so a
		// complex code keeps its complex name.
		return code < FunctionNames.CODE_64 ? FunctionNames.FUNCTION_NAMES[code]
				: FunctionNames.COMPLEX_FUNCTION_NAMES[code - FunctionNames.CODE_64];
	}

	@Override
	public String toExpression(String[] pVarNames) {
		return name() + "(" + argumentText(pVarNames) + ")";
	}

	@Override
	public String toLatex(String[] pVarNames) {
		int f = function();
		// Square root and absolute value have their own LaTeX notation; other functions print as
		// an upright name followed by the bracketed argument.
		if (f == 1 || f == 18)
			return "\\sqrt{" + argumentLatex(pVarNames) + "}";
		if (f == 0)
			return "\\left|" + argumentLatex(pVarNames) + "\\right|";
		return "\\mathrm{" + name() + "}" + OPEN_LATEX + argumentLatex(pVarNames) + CLOSE_LATEX;
	}

	@Override
	public void readFrom(DataReaderStream pIn, CListeObjets pList) throws IOException {
		super.readFrom(pIn, pList);
		// The code is a single byte read after the parent's operands, the same order writeTo uses.
		code = pIn.readByte();
	}

	@Override
	public void writeTo(DataWriterStream pOut, CListeObjets pList) throws IOException {
		super.writeTo(pOut, pList);
		pOut.writeByte(code);
	}
}
