package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.ErrorPosition;

import taldalix.MainApp;

import java.io.IOException;

/**
 * Base of the nodes of a formula tree. A tree belongs to a list of objects and is evaluated in
 * real or complex mode, at the current values or at given values of its formal variables
 * (variable i is values[i]). The static methods check and parse the text of a formula.
 */
public abstract class CCalculBase {
	// Node types returned by getType
	public static final long NUMBER_TYPE = 0;
	public static final long KIND_IMAGINARY = 1;
	public static final long OPERATION_TYPE = 2;
	public static final long operandKind = 3;
	public static final long typeCode = 4;
	public static final long VALUE_TYPE = 5;
	public static final long VARIABLE_TYPE = 6;
	public static final long POWER_TYPE = 7;
	public static final long FUNCTION_TYPE = 8;
	public static final long FUNCTION2_TYPE = 9;
	public static final long IF_TYPE = 10;
	public static final long SUM_TYPE = 11;
	public static final long CALL_TYPE = 12;
	public static final long PI_TYPE = 13;

	public static final String OPEN_LATEX = "\\left(";
	public static final String CLOSE_LATEX = "\\right)";
	static final String prefixText = "(";
	static final String suffixText = ")";
	// Cost of one integral evaluation or one term of a sum, added to objets.evalCount
	public static final long EVAL_STEP = 1;
	public static final long EVAL_LIMIT = 200000L;

	public CListeObjets objets;
	// Single-entry caches of usesElement and containsElement
	CElementBase FIRST_ELEMENT;
	boolean FIRST_FLAG;
	CElementBase SECOND_ELEMENT;
	boolean SECOND_FLAG;
	/**
	 * Resets the evaluation budget of the list before a trial computation.
	 */
	public final Counter counter = new Counter();

	public class Counter {
		public void reset() {
			objets.evalCount = 0;
		}
	}

	public CCalculBase() {
	}

	public CCalculBase(CListeObjets pList) {
		objets = pList;
	}

	protected abstract long getType();

	// Real evaluation. A node overrides evaluate or evaluateComplex (or both).
	public double evaluate(boolean pFlag) throws CalcLimitException {
		DoubleResult r = new DoubleResult();
		evaluateComplex(pFlag, r);
		return r.real;
	}

	/** Value with formal variable 0 equal to x */
	public double evaluateAt(boolean pFlag, double x) throws CalcLimitException {
		return evaluate(pFlag);
	}

	/** Value with formal variable i equal to pValues[i] */
	public double evaluateAt(boolean pFlag, double[] pValues) throws CalcLimitException {
		return evaluate(pFlag);
	}

	public void evaluateComplex(boolean pFlag, DoubleResult pOut) throws CalcLimitException {
		pOut.real = evaluate(pFlag);
		pOut.imag = 0;
	}

	void evaluateComplexAt(boolean pFlag, DoubleResult z, DoubleResult pOut) throws CalcLimitException {
		evaluateComplex(pFlag, pOut);
	}

	void evaluateComplexAtArray(boolean pFlag, DoubleResult[] pValues, DoubleResult pOut) throws CalcLimitException {
		evaluateComplex(pFlag, pOut);
	}

	/** True when every value the tree refers to exists */
	public boolean canCompute(boolean pFlag) {
		return true;
	}

	/** True when the value can never change (no value of the figure, no variable, no rand) */
	public boolean isConstant() {
		return false;
	}

	public boolean isDependentOnIndex(int pIndex) {
		return false;
	}

	public boolean isIndependentOfIndex(int pIndex) {
		return !isDependentOnIndex(pIndex);
	}

	/** True when every object the tree refers to is in pList or can be built from it */
	public boolean isValid(CListeObjets pList) {
		return true;
	}

	// Dependencies. The overrides answer a repeated question from the caches.
	public boolean usesElement(CElementBase p) {
		FIRST_ELEMENT = p;
		return false;
	}

	public boolean containsElement(CElementBase p) {
		SECOND_ELEMENT = p;
		return false;
	}

	public boolean hasElement(CElementBase p) {
		return false;
	}

	boolean setUsed(boolean b) {
		FIRST_FLAG = b;
		return b;
	}

	boolean setContained(boolean b) {
		SECOND_FLAG = b;
		return b;
	}

	/**
	 * Clears the cached questions so the next usesElement or containsElement call cannot be
	 * answered from an earlier one.
	 */
	public void reset() {
		FIRST_ELEMENT = null;
		SECOND_ELEMENT = null;
	}

	/** Copy bound to pTarget, each referenced element replaced by the one at the same index */
	public abstract CCalculBase remap(CListeObjets pSrc, CListeObjets pTarget);

	public CCalculBase copy() {
		return remap(objets, objets);
	}

	public CCalculBase deepCopy() {
		return copy();
	}

	// Text: vars[i] is the name printed for formal variable i
	public String toExpression(String[] pVarNames) {
		return toLatex(pVarNames);
	}

	public String toPlainExpression(String[] pVarNames) {
		return toExpression(pVarNames);
	}

	public abstract String toLatex(String[] pVarNames);

	public String toLatexWrapped(String[] pVarNames) {
		return toLatex(pVarNames);
	}

	/** The formula as the user types it */
	public String getFormula(String[] pVarNames) {
		return toPlainExpression(pVarNames);
	}

	@Override
	public String toString() {
		return getFormula(null);
	}

	public CCalculBase getLeft() {
		return null;
	}

	public CCalculBase getRight() {
		return null;
	}

	public boolean isZero() {
		return false;
	}

	// Differentiation with respect to formal variable i. An operation is handled here.
	public boolean isDerivable(int i) {
		// Operators 0 to 3 are sum, difference, product and quotient, as derivative builds them.
		// Any other operator is not derivable, nor is a non-operation node that depends on i.
		if (!isDependentOnIndex(i))
			return true;
		if (getType() == OPERATION_TYPE)
			return ((COperation) this).operator < 4 && getLeft().isDerivable(i) && getRight().isDerivable(i);
		return false;
	}

	/** The derivative, or null when isDerivable(i) is false */
	public CCalculBase derivative(int i) {
		// A subtree free of variable i differentiates to 0, even when it is not an operation.
		if (!isDependentOnIndex(i))
			return new CConstante(objets, 0);
		if (getType() != OPERATION_TYPE || !isDerivable(i))
			return null;
		CCalculBase u = getLeft(), v = getRight();
		CCalculBase du = u.derivative(i), dv = v.derivative(i);
		int op = ((COperation) this).operator;
		// Sum and difference keep their operator: (u±v)' = u'±v'.
		if (op <= 1)
			return new COperation(objets, du, dv, op);
		CCalculBase p1 = new COperation(objets, du, v, 2);
		CCalculBase p2 = new COperation(objets, u, dv, 2);
		// Product rule: u'v + uv'.
		if (op == 2)
			return new COperation(objets, p1, p2, 0);
		// (u'v-uv')/v^2
		return new COperation(objets, new COperation(objets, p1, p2, 1),
				new CPuissance(objets, v, new CConstante(objets, 2)), 3);
	}

	/** A simplified tree (constants folded, neutral terms removed); leaves return themselves */
	public CCalculBase simplify() {
		if (getType() != OPERATION_TYPE)
			return this;
		int op = ((COperation) this).operator;
		CCalculBase a = getLeft().simplify(), b = getRight().simplify();
		// When both operands are numbers (possibly negated), they fold to one constant. If that
		// evaluation hits the budget limit, the operation is kept unfolded.
		if (isNumber(a) && isNumber(b)) {
			try {
				return new CConstante(objets, new COperation(objets, a, b, op).evaluate(false));
			} catch (CalcLimitException e) {
				return new COperation(objets, a, b, op);
			}
		}
		switch (op) {
		case 0:
			if (a.isZero())
				return b;
			if (b.isZero())
				return a;
			break;
		case 1:
			if (b.isZero())
				return a;
			// 0 - b becomes -b.
			if (a.isZero())
				return new CMoinsUnaire(objets, b);
			break;
		case 2:
			if (a.isZero() || b.isZero())
				return new CConstante(objets, 0);
			// isOne accepts only a plain constant 1, not a negated one.
			if (isOne(a))
				return b;
			if (isOne(b))
				return a;
			// c*(d*x) and c*(d/x) give (c*d)*x and (c*d)/x
			int k = productOperator(b);
			if (isNumber(a) && k >= 0 && isNumber(b.simplifyOperand()))
				return new COperation(objets,
						new COperation(objets, a, b.simplifyOperand(), 2).simplify(), b.unwrapNegation(), k);
			break;
		case 3:
			if (a.isZero())
				return new CConstante(objets, 0);
			if (isOne(b))
				return a;
			break;
		}
		return new COperation(objets, a, b, op);
	}

	/** First factor of a product or quotient, the node itself otherwise */
	public CCalculBase simplifyOperand() {
		return productOperator(this) >= 0 ? getLeft() : this;
	}

	/** Second factor of a product or quotient, null otherwise */
	public CCalculBase unwrapNegation() {
		return productOperator(this) >= 0 ? getRight() : null;
	}

	// 2 or 3 for a product or quotient (also under a unary minus), -1 otherwise
	static int productOperator(CCalculBase c) {
		// A unary minus is looked through, so -(a*b) counts as a product.
		if (c.getType() == operandKind)
			c = ((CMoinsUnaire) c).operand;
		if (c.getType() == OPERATION_TYPE) {
			int op = ((COperation) c).operator;
			if (op == 2 || op == 3)
				return op;
		}
		return -1;
	}

	static boolean isNumber(CCalculBase c) {
		if (c.getType() == operandKind)
			c = ((CMoinsUnaire) c).operand;
		return c.getType() == NUMBER_TYPE;
	}

	static boolean isOne(CCalculBase c) {
		return c.getType() == NUMBER_TYPE && ((CConstante) c).value == 1;
	}

	// Input and output; the base stores only the owner list
	public void readFrom(DataReaderStream pIn, CListeObjets pList) throws IOException {
		objets = pList;
	}

	public void readFromStream(DataReaderStream pIn, CListeObjets pList) throws IOException {
		objets = pList;
	}

	public void writeTo(DataWriterStream pOut, CListeObjets pList) throws IOException {
	}

	/**
	 * Composite Simpson over [a,b] with CIntegrale.MAX_STEPS intervals; the last slot of pValues
	 * receives the integration variable. A non-finite sample throws.
	 */
	double integrate(CCalculBase f, double[] pValues, double a, double b, boolean pFlag) throws CalcLimitException {
		// Takes 2n+1 samples at steps of h/2, weighted 1,4,2,...,4,1. With n = 2 on [0,1]: h =
		// 0.5, samples at 0, 0.25, 0.5, 0.75 and 1; f = 1 gives a sum of 12, and 12 * 0.5 / 6 = 1.
		int n = CIntegrale.MAX_STEPS;
		// pValues needs at least one slot. Its last slot is overwritten and is left holding the
		// last sample, b.
		int last = pValues.length - 1;
		// With b < a the step is negative and the result changes sign; a == b gives 0 when the
		// sample is finite.
		double h = (b - a) / n;
		double s = 0;
		for (int i = 0; i <= 2 * n; i++) {
			pValues[last] = a + i * h / 2;
			double y = f.evaluateAt(pFlag, pValues);
			if (Double.isNaN(y) || Double.isInfinite(y))
				throw new CalcLimitException();
			s += (i == 0 || i == 2 * n) ? y : (i % 2 == 1 ? 4 * y : 2 * y);
		}
		return s * h / 6;
	}

	/** Charges one step of the evaluation budget */
	void charge() throws CalcLimitException {
		// With EVAL_STEP 1, the 200001st charge after Counter.reset throws.
		objets.evalCount += EVAL_STEP;
		if (objets.evalCount > EVAL_LIMIT)
			throw new CalcLimitException(true);
	}

	static String localize(String key) {
		return MainApp.getMessage(key);
	}

	// Parser entry points (CAnalyseur)

	/** Checks a real formula; on error err holds the position of the first wrong character */
	public static boolean checkSyntax(CListeObjets pList, String pText, ErrorPosition err, int maxIndex,
			String[] pVarNames) {
		// parse and create pass pList.size() - 1 as maxIndex; here the caller chooses it.
		return new CAnalyseur(pList, pText, maxIndex, pVarNames, false).check(err);
	}

	/** Builds the real formula pText[start..end] (end inclusive), already checked */
	public static CCalculBase parse(String pText, CListeObjets pList, int start, int end, String[] pVarNames) {
		// end is inclusive: start 2 and end 4 on "f(x+1)" build "x+1".
		return new CAnalyseur(pList, pText.substring(start, end + 1), pList.size() - 1, pVarNames, false).build();
	}

	/** Checks a complex formula */
	public static boolean isValidSyntax(CListeObjets pList, String pText, ErrorPosition err, int maxIndex,
			String[] pVarNames) {
		// Same check as checkSyntax, with complex mode set.
		return new CAnalyseur(pList, pText, maxIndex, pVarNames, true).check(err);
	}

	/** Builds a complex formula, already checked */
	public static CCalculBase create(String pText, CListeObjets pList, int start, int end, String[] pVarNames) {
		return new CAnalyseur(pList, pText.substring(start, end + 1), pList.size() - 1, pVarNames, true).build();
	}
}
