/*
 * Formula node standing for one argument of a function, sum or integral: evaluation takes the
 * value at position index from the supplied values. Plain evaluation without arguments throws
 * CalcLimitException, and so does a position the supplied values do not reach. Its derivative with
 * respect to argument i is the constant 1 when i equals index and 0 otherwise.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;

import java.io.IOException;

/**
 * Formal variable of a function (or the variable of an integral or a sum): the value at
 * position index of the values given to the evaluation.
 */
public class CVariableFormelle extends CCalculBase {
	/**
	 * Zero-based position of the argument, stored as one byte in files.
	 */
	int index;

	public CVariableFormelle() {
	}

	public CVariableFormelle(CListeObjets pList, int pIndex) {
		super(pList);
		index = pIndex;
	}

	@Override
	protected long getType() {
		return VARIABLE_TYPE;
	}

	@Override
	public double evaluate(boolean pFlag) throws CalcLimitException {
		// No variable value is given
		throw new CalcLimitException();
	}

	@Override
	public double evaluateAt(boolean pFlag, double x) throws CalcLimitException {
		// A single x counts as position 0, so a variable with index 1 or more throws here.
		return evaluateAt(pFlag, new double[] { x });
	}

	@Override
	public double evaluateAt(boolean pFlag, double[] pValues) throws CalcLimitException {
		// Example: index 2 with values {4, 5} throws; with {4, 5, 6} it returns 6.
		if (index >= pValues.length)
			throw new CalcLimitException();
		return pValues[index];
	}

	@Override
	public void evaluateComplex(boolean pFlag, DoubleResult pOut) throws CalcLimitException {
		throw new CalcLimitException();
	}

	@Override
	void evaluateComplexAt(boolean pFlag, DoubleResult z, DoubleResult pOut) throws CalcLimitException {
		evaluateComplexAtArray(pFlag, new DoubleResult[] { z }, pOut);
	}

	@Override
	void evaluateComplexAtArray(boolean pFlag, DoubleResult[] pValues, DoubleResult pOut) throws CalcLimitException {
		if (index >= pValues.length)
			throw new CalcLimitException();
		// The argument is copied into pOut with set.
		pOut.set(pValues[index]);
	}

	@Override
	public boolean isDependentOnIndex(int pIndex) {
		return index == pIndex;
	}

	@Override
	public boolean isDerivable(int i) {
		return true;
	}

	@Override
	public CCalculBase derivative(int i) {
		// Example: for the variable with index 0, derivative(0) is the constant 1 and
		// derivative(1) is 0.
		return new CConstante(objets, index == i ? 1 : 0);
	}

	@Override
	public CCalculBase remap(CListeObjets pSrc, CListeObjets pTarget) {
		return new CVariableFormelle(pTarget, index);
	}

	@Override
	public String toLatex(String[] pVarNames) {
		// pVarNames must have an entry at position index.
		return pVarNames[index];
	}

	@Override
	public void readFrom(DataReaderStream pIn, CListeObjets pList) throws IOException {
		super.readFrom(pIn, pList);
		// readByte is signed, so only indexes up to 127 read back as written.
		index = pIn.readByte();
	}

	@Override
	public void writeTo(DataWriterStream pOut, CListeObjets pList) throws IOException {
		super.writeTo(pOut, pList);
		pOut.writeByte(index);
	}
}
