/*
 * Base of formula nodes whose value comes from an array of operand subtrees. Every real and
 * complex evaluation entry point funnels into evaluateAt with an array of variable values or into
 * evaluateComplexAtArray, which subclasses implement. Tree-wide queries loop over the operands,
 * and copying, remapping and simplifying rebuild the node through build on transformed operands.
 * The stream form is the operand count as one byte followed by each operand object.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;

import java.io.IOException;

/**
 * Node computed from the values of its operands (power, functions, condition, sum, call). The
 * three real and three complex evaluation paths are reduced to the one with an array of variables.
 */
public abstract class CCalculAOperandes extends CCalculBase {
	/**
	 * These shared empty arrays stand for "no formal variables", so an evaluation without
	 * variables allocates no array.
	 */
	static final double[] NO_VALUES = new double[0];
	static final DoubleResult[] NO_COMPLEX_VALUES = new DoubleResult[0];

	CCalculBase[] operandes;

	public CCalculAOperandes() {
	}

	public CCalculAOperandes(CListeObjets pList, CCalculBase... pOperands) {
		super(pList);
		operandes = pOperands;
	}

	/** The same node on other operands and another list */
	abstract CCalculBase build(CListeObjets pList, CCalculBase[] pOperands);

	@Override
	public double evaluate(boolean pFlag) throws CalcLimitException {
		return evaluateAt(pFlag, NO_VALUES);
	}

	@Override
	public double evaluateAt(boolean pFlag, double x) throws CalcLimitException {
		// The single value x becomes formal variable 0.
		return evaluateAt(pFlag, new double[] { x });
	}

	@Override
	public void evaluateComplex(boolean pFlag, DoubleResult pOut) throws CalcLimitException {
		evaluateComplexAtArray(pFlag, NO_COMPLEX_VALUES, pOut);
	}

	@Override
	void evaluateComplexAt(boolean pFlag, DoubleResult z, DoubleResult pOut) throws CalcLimitException {
		evaluateComplexAtArray(pFlag, new DoubleResult[] { z }, pOut);
	}

	@Override
	public abstract double evaluateAt(boolean pFlag, double[] pValues) throws CalcLimitException;

	@Override
	abstract void evaluateComplexAtArray(boolean pFlag, DoubleResult[] pValues, DoubleResult pOut)
			throws CalcLimitException;

	/** Values of the operands for the given variables */
	double[] operandValues(boolean pFlag, double[] pValues) throws CalcLimitException {
		// Operand k is evaluated with the same variable values and lands in slot k, so the result
		// keeps the operand order.
		double[] a = new double[operandes.length];
		for (int k = 0; k < a.length; k++)
			a[k] = operandes[k].evaluateAt(pFlag, pValues);
		return a;
	}

	DoubleResult[] operandValues(boolean pFlag, DoubleResult[] pValues) throws CalcLimitException {
		DoubleResult[] a = new DoubleResult[operandes.length];
		for (int k = 0; k < a.length; k++) {
			// Each operand needs its own DoubleResult, because evaluateComplexAtArray writes its
			// result into the object it is given.
			a[k] = new DoubleResult();
			operandes[k].evaluateComplexAtArray(pFlag, pValues, a[k]);
		}
		return a;
	}

	@Override
	public boolean canCompute(boolean pFlag) {
		// The method returns false as soon as one operand cannot be computed. With no operands it
		// returns true.
		for (CCalculBase c : operandes)
			if (!c.canCompute(pFlag))
				return false;
		return true;
	}

	@Override
	public boolean isConstant() {
		// A node is constant only when every operand is constant.
		for (CCalculBase c : operandes)
			if (!c.isConstant())
				return false;
		return true;
	}

	@Override
	public boolean isDependentOnIndex(int pIndex) {
		for (CCalculBase c : operandes)
			if (c.isDependentOnIndex(pIndex))
				return true;
		return false;
	}

	@Override
	public boolean isValid(CListeObjets pList) {
		for (CCalculBase c : operandes)
			if (!c.isValid(pList))
				return false;
		return true;
	}

	@Override
	public boolean usesElement(CElementBase p) {
		// The answer is taken from the cache when p is the element last asked about. The base
		// usesElement records p and setUsed stores the answer. Once b becomes true, the || skips
		// the remaining operands.
		if (FIRST_ELEMENT == p)
			return FIRST_FLAG;
		boolean b = super.usesElement(p);
		for (CCalculBase c : operandes)
			b = b || c.usesElement(p);
		return setUsed(b);
	}

	@Override
	public boolean containsElement(CElementBase p) {
		if (SECOND_ELEMENT == p)
			return SECOND_FLAG;
		boolean b = super.containsElement(p);
		for (CCalculBase c : operandes)
			b = b || c.containsElement(p);
		return setContained(b);
	}

	@Override
	public boolean hasElement(CElementBase p) {
		for (CCalculBase c : operandes)
			if (c.hasElement(p))
				return true;
		return false;
	}

	@Override
	public void reset() {
		// The reset runs through the whole subtree, so that no operand keeps a cached answer about
		// a stale element.
		super.reset();
		for (CCalculBase c : operandes)
			c.reset();
	}

	@Override
	public CCalculBase remap(CListeObjets pSrc, CListeObjets pTarget) {
		// Each operand is remapped to pTarget, and the node is rebuilt on the new list.
		CCalculBase[] ops = new CCalculBase[operandes.length];
		for (int k = 0; k < ops.length; k++)
			ops[k] = operandes[k].remap(pSrc, pTarget);
		return build(pTarget, ops);
	}

	@Override
	public CCalculBase copy() {
		// copy and deepCopy differ only in which copy they ask of each operand. Both rebuild the
		// node on this node's own list.
		CCalculBase[] ops = new CCalculBase[operandes.length];
		for (int k = 0; k < ops.length; k++)
			ops[k] = operandes[k].copy();
		return build(objets, ops);
	}

	@Override
	public CCalculBase deepCopy() {
		CCalculBase[] ops = new CCalculBase[operandes.length];
		for (int k = 0; k < ops.length; k++)
			ops[k] = operandes[k].deepCopy();
		return build(objets, ops);
	}

	@Override
	public CCalculBase simplify() {
		// The operands are simplified and the node is rebuilt on them, with no folding at this
		// level.
		CCalculBase[] ops = new CCalculBase[operandes.length];
		for (int k = 0; k < ops.length; k++)
			ops[k] = operandes[k].simplify();
		return build(objets, ops);
	}

	/** The operands' plain texts separated by commas */
	String argumentText(String[] pVarNames) {
		// For example, operands x and 2 give "x,2".
		StringBuilder s = new StringBuilder();
		for (int k = 0; k < operandes.length; k++)
			s.append(k == 0 ? "" : ",").append(operandes[k].toPlainExpression(pVarNames));
		return s.toString();
	}

	String argumentLatex(String[] pVarNames) {
		StringBuilder s = new StringBuilder();
		for (int k = 0; k < operandes.length; k++)
			s.append(k == 0 ? "" : ",").append(operandes[k].toLatex(pVarNames));
		return s.toString();
	}

	@Override
	public void readFrom(DataReaderStream pIn, CListeObjets pList) throws IOException {
		super.readFrom(pIn, pList);
		// The count is read first to size the array, matching the single byte that writeTo writes
		// before the operands.
		operandes = new CCalculBase[pIn.readByte()];
		for (int k = 0; k < operandes.length; k++)
			operandes[k] = (CCalculBase) pIn.readObject(pList);
	}

	@Override
	public void writeTo(DataWriterStream pOut, CListeObjets pList) throws IOException {
		super.writeTo(pOut, pList);
		pOut.writeByte(operandes.length);
		for (CCalculBase c : operandes)
			pOut.writeObject(c);
	}

	/** Throws unless z is real */
	static double realPart(DoubleResult z) throws CalcLimitException {
		// The comparison is exact. For example, 3+0i gives 3, while any nonzero imaginary part
		// throws CalcLimitException.
		if (z.imag != 0)
			throw new CalcLimitException();
		return z.real;
	}
}
