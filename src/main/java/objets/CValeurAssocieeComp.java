/*
 * Holds a complex formula and its last result, computed through evaluate. A constant formula is
 * computed once and then kept, while any other formula is recomputed on every call. The flags
 * evaluated, constantFlag and valid record where this stands; setCalcul, read and readData clear
 * evaluated so the next evaluate starts over.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.LatexFormatter;

import java.io.IOException;

/**
 * Valeur complexe donnée par une formule (premier terme d'une suite complexe...). Comme pour
 * CValeurAssocieeAVariable, une formule constante n'est calculée qu'une fois.
 */
public class CValeurAssocieeComp extends CObjetBase {
	public CCalculBase calculation;
	/**
	 * Last complex result; it is final and filled in place with set.
	 */
	final DoubleResult value = new DoubleResult();
	boolean constantFlag;
	boolean valid;
	/**
	 * False until an evaluate call settles whether the formula is constant.
	 */
	boolean evaluated;

	public CValeurAssocieeComp() {
	}

	public CValeurAssocieeComp(CListeObjets l) {
		super(l);
	}

	public CValeurAssocieeComp(CListeObjets l, CCalculBase calculation) {
		super(l);
		this.calculation = calculation;
	}

	public CValeurAssocieeComp(CValeurAssocieeComp c) {
		super(c.objets);
		// evaluated is not copied and stays false, so the copy tests again for a constant on its
		// first evaluate.
		calculation = c.calculation.remap(objets, objets);
		constantFlag = c.constantFlag;
		if (constantFlag) value.set(c.value);
		valid = c.valid;
	}

	public CValeurAssocieeComp copyValue(CListeObjets src, CListeObjets dst) {
		CValeurAssocieeComp res = new CValeurAssocieeComp(dst, calculation.remap(src, dst));
		// Unlike the copy constructor, this copy keeps evaluated and the value whatever the kind
		// of formula.
		res.evaluated = evaluated;
		res.constantFlag = constantFlag;
		res.value.set(value);
		res.valid = valid;
		return res;
	}

	public void setCalcul(CCalculBase calc) {
		calculation = calc;
		evaluated = false;
	}

	/**
	 * Calcule la valeur ; une formule constante n'est calculée qu'au premier appel.
	 */
	public void evaluate(boolean b, LatexFormatter f) {
		if (!evaluated) {
			// First call with a constant formula: computeValue runs and, if valid, evaluated
			// becomes true, so later calls return at once with the stored value. A non-constant
			// formula sets evaluated and is computed below on this call and every later one.
			constantFlag = calculation.isConstant();
			if (constantFlag) {
				computeValue(b);
				// An undefined constant is tried again on the next call.
				if (!valid) return;
			}
			evaluated = true;
			if (constantFlag) return;
		}
		if (!constantFlag) computeValue(b);
	}

	void computeValue(boolean b) {
		// When canCompute is false the old value stays in place, but valid is false.
		valid = calculation.canCompute(b);
		if (!valid) return;
		try {
			// Each real computation is counted on the owning list.
			objets.countCalculation();
			calculation.evaluateComplex(b, value);
			// A result marked invalid, or a CalcLimitException, leaves valid false.
			valid = !value.isInvalid();
		}
		catch (CalcLimitException e) {
			valid = false;
		}
	}

	public boolean isValid() {
		return valid;
	}

	public void getValue(DoubleResult res) {
		res.set(value);
	}

	public String getExpression() {
		return calculation.getFormula(null);
	}

	public boolean isSameAs(CValeurAssocieeComp v) {
		// Both sides are evaluated first so that constantFlag is known, with a null formatter.
		if (!evaluated) evaluate(false, null);
		if (!v.evaluated) v.evaluate(false, null);
		// Two constants are equal only when both parts are exactly equal as doubles.
		if (constantFlag && v.constantFlag) return (value.real == v.value.real) && (value.imag == v.value.imag);
		// Otherwise only two CResultatValeur formulas naming the same object are equal; any other
		// pair counts as different, even if written alike.
		if ((calculation.getClass() == CResultatValeur.class) && (v.calculation.getClass() == CResultatValeur.class))
			return ((CResultatValeur) calculation).dynamicValue == ((CResultatValeur) v.calculation).dynamicValue;
		return false;
	}

	public void reset() {
		calculation.reset();
	}

	public boolean isDependentOn(CElementBase e) {
		return calculation.usesElement(e);
	}

	public boolean isInfluencedBy(CElementBase e) {
		return calculation.containsElement(e);
	}

	public boolean calcAffectedBy(CElementBase e) {
		return calculation.hasElement(e);
	}

	public boolean calcDependsOnObjects(CListeObjets l) {
		return calculation.isValid(l);
	}

	public void read(DataReaderStream in, CListeObjets l) throws IOException {
		super.read(in, l);
		// The file keeps the text of the formula.
		String s = in.readString();
		// The text is parsed over its whole range, from 0 to length - 1.
		calculation = CCalculBase.create(s, l, 0, s.length() - 1, null);
		evaluated = false;
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// This format stores the formula as an object instead of text.
		calculation = (CCalculBase) in.readObject(l);
		evaluated = false;
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		// write stores the object form, which readData reads back.
		out.writeObject(calculation);
	}
}
