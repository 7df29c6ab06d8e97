/*
 * A recurrent sequence. compute rounds the term count and checks it against the limit. It then
 * fills an array with u(0) from the first-term value, and each next term by applying the function
 * to the previous one. It stops early on a non-finite term or a CalcLimitException. evaluateAt
 * reads a stored term by integer index, so it sees the terms of the last compute. Saving stores
 * the function's list index and the two values; the term array is not saved.
 */
package objets;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.LatexFormatter;

import java.io.IOException;

/**
 * Suite récurrente réelle donnée par u(0) et une fonction f : u(n) = f(u(n-1)). Dans une formule,
 * u(n) est le terme d'indice n, entier entre 0 et le dernier terme calculé.
 */
public class CSuiteRec extends CCalculAncetre {
	// Le nombre maximal de termes
	static final int maxTermCount = 2000;
	// La fonction donnant un terme à partir des précédents
	public CCalcul sequenceFunction;
	// Le premier terme
	public CValeurAssocieeAVariable firstTerm;
	// Le nombre de termes
	public CValeurAssocieeAVariable termCount;
	// Les termes calculés, d'indice 0 à lastTermIndex
	double[] termValues;
	/**
	 * This is the length used for termValues. It changes only when compute sees a new rounded
	 * count.
	 */
	int termArrayLength;
	/**
	 * The highest index holding a computed term, lower than termArrayLength - 1 when the sequence
	 * stopped early.
	 */
	int lastTermIndex;

	public CSuiteRec() {
	}

	public CSuiteRec(CListeObjets l, CValeurAssocieeAVariable count, CValeurAssocieeAVariable first) {
		super(l, null, false, "");
		termCount = count;
		firstTerm = first;
		allocateTermValues();
	}

	public CSuiteRec(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CCalcul f,
			CValeurAssocieeAVariable count, CValeurAssocieeAVariable first) {
		super(l, impProto, hidden, name);
		sequenceFunction = f;
		termCount = count;
		firstTerm = first;
		allocateTermValues();
	}

	/**
	 * Alloue le tableau des termes (deux au moins : les suites d'ordre deux y mettent u(1))
	 */
	void allocateTermValues() {
		// With termArrayLength still 0, as after construction or readData, this gives an array of
		// two.
		termValues = new double[Math.max(termArrayLength, 2)];
	}

	public long getType() {
		return 8L;
	}

	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		termCount.evaluate(b, f);
		firstTerm.evaluate(b, f);
		valid = sequenceFunction.valid && firstTerm.isValid() && termCount.isValid();
		if (!valid) return;
		double sub = Math.floor(termCount.getValue() + 0.5);
		// A count of 0.4 rounds to 0 and is refused; 2000.4 rounds to 2000 and is accepted.
		valid = (sub >= 1) && (sub <= maxTermCount);
		if (!valid) return;
		// The array is reallocated only when the count changes, so repeated computes reuse it.
		if ((int) sub != termArrayLength) {
			termArrayLength = (int) sub;
			allocateTermValues();
		}
		double u = firstTerm.getValue();
		termValues[0] = u;
		lastTermIndex = 0;
		for (int i = 1; i < termArrayLength; i++) {
			try {
				calcTimer.checkTimeout();
				// Each term takes the previous one as the function's only argument.
				u = sequenceFunction.calculation.evaluateAt(true, u);
				// A NaN or infinite term ends the computed part of the sequence.
				if (Double.isNaN(u) || Double.isInfinite(u)) break;
				termValues[i] = u;
				// lastTermIndex advances only after a term is stored. With a count of 5 and a NaN
				// at u(3), it stays 2.
				lastTermIndex = i;
			}
			catch (CalcLimitException e) {
				// A CalcLimitException ends the loop the same way: the stored terms stay readable
				// and valid remains true.
				break;
			}
		}
	}

	public int getArity() {
		return 1;
	}

	/**
	 * Terme d'indice args[0], qui doit être un entier entre 0 et lastTermIndex
	 */
	public double evaluateAt(boolean b, double[] args) throws CalcLimitException {
		double n = args[0];
		// Only whole indices inside the computed range pass. 2.0 returns u(2), while 2.5, -1 or an
		// index past lastTermIndex throw.
		if (!valid || (n != Math.floor(n)) || (n < 0) || (n > lastTermIndex)) throw new CalcLimitException();
		return termValues[(int) n];
	}

	public void refresh() {
		super.refresh();
		firstTerm.reset();
		termCount.reset();
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || sequenceFunction.dependsOn(p) || firstTerm.isDependentOn(p)
				|| termCount.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || sequenceFunction.containsElement(p) || firstTerm.isInfluencedBy(p)
				|| termCount.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || sequenceFunction.isRelatedTo(p) || firstTerm.calcAffectedBy(p) || termCount.calcAffectedBy(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(sequenceFunction) || sequenceFunction.isValidIn(l))
				&& firstTerm.calcDependsOnObjects(l) && termCount.calcDependsOnObjects(l);
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CSuiteRec s = (CSuiteRec) el;
		return (sequenceFunction == s.sequenceFunction) && firstTerm.isSameAs(s.firstTerm) && termCount.isSameAs(s.termCount);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		return new CSuiteRec(dst, (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class),
				hidden, name, (CCalcul) dst.getElement(src.indexOf(sequenceFunction), CCalcul.class),
				termCount.copyValue(src, dst), firstTerm.copyValue(src, dst));
	}

	public String getDescription() {
		String s = getShortDescription() + "\n" + getString("chinfo85") + " " + firstTerm.getFormula() + "\n"
				+ getString("chinfo86") + " " + termCount.getFormula();
		if (!valid) s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " " + getString("chinfo84") + " " + sequenceFunction.getName();
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		sequenceFunction = (CCalcul) l.getElement(in.readInt(), CCalcul.class);
		firstTerm = new CValeurAssocieeAVariable();
		firstTerm.readData(in, l);
		termCount = new CValeurAssocieeAVariable();
		termCount.readData(in, l);
		// termArrayLength keeps its current value here, so the next compute resizes the array when
		// the count differs.
		allocateTermValues();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(sequenceFunction));
		firstTerm.write(out, l);
		termCount.write(out, l);
	}
}
