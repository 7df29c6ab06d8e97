/*
 * Stores the terms of a complex sequence in which u(0) and u(1) come from associated values and
 * each later term comes from a three-argument complex function. compute evaluates the two starting
 * values and the term count, rounds the count, and fills the shared values array up to the first
 * term that fails. The parent class holds the function, the count, u(0), the values array,
 * sampleCount and lastIndex. This class adds u(1) to each dependency check, comparison, copy and
 * serialization step.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.SuiteRecComplexe3Dialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.DoubleResult;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Suite récurrente complexe d'ordre 3 : u(0) et u(1) sont donnés, et u(n) = f(n-2, u(n-1), u(n-2))
 * où f est une fonction complexe de trois variables (comme CSuiteRec3 pour les réels).
 * @see SuiteRecComplexe3Dialog
 */
public class CSuiteRecComplexe3 extends CSuiteRecComplexe {
	// Le deuxième terme u(1)
	public CValeurAssocieeComp secondValue;

	public CSuiteRecComplexe3() {
	}

	public CSuiteRecComplexe3(CListeObjets l, CValeurAssocieeAVariable count, CValeurAssocieeComp first, CValeurAssocieeComp second) {
		// The parent stores first as u(0) and count as the number of terms; only u(1) is set here.
		super(l, count, first);
		secondValue = second;
	}

	public CSuiteRecComplexe3(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CFoncComplexeNVar f,
			CValeurAssocieeAVariable count, CValeurAssocieeComp first, CValeurAssocieeComp second) {
		super(l, impProto, hidden, name, f, count, first);
		secondValue = second;
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		// Each reference is moved to the element at the same index in dst. The copy therefore
		// relies on dst having the same order as src.
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CSuiteRecComplexe3(dst, imp, hidden, name,
				(CFoncComplexeNVar) dst.getElement(src.indexOf(function), CFoncComplexeNVar.class), variable.copyValue(src, dst),
				complexValue.copyValue(src, dst), secondValue.copyValue(src, dst));
	}

	public void refresh() {
		// u(1) is reset along with the parent's values so that the next compute evaluates it
		// again.
		super.refresh();
		secondValue.reset();
	}

	public boolean dependsOn(CElementBase p) {
		// Asking again about the same element returns the stored answer without walking the
		// dependencies a second time.
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || secondValue.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || secondValue.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || secondValue.calcAffectedBy(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && secondValue.calcDependsOnObjects(l);
	}

	public boolean isSameAs(CElementBase p) {
		// The cast is reached only when super.isSameAs has returned true, because && stops early
		// otherwise.
		return super.isSameAs(p) && secondValue.isSameAs(((CSuiteRecComplexe3) p).secondValue);
	}

	/**
	 * u(0) et u(1) puis u(n) = f(n-2, u(n-1), u(n-2)) ; un terme qui n'existe pas arrête la suite,
	 * lastIndex gardant le dernier indice calculé.
	 */
	public void compute(boolean acceptNaN, LatexFormatter latex) {
		complexValue.evaluate(acceptNaN, latex);
		secondValue.evaluate(acceptNaN, latex);
		variable.evaluate(acceptNaN, latex);
		valid = function.valid && complexValue.isValid() && secondValue.isValid() && variable.isValid();
		if (!valid) return;
		// The count is rounded to the nearest integer, so 3.6 gives 4 and 3.4 gives 3.
		double t = Math.floor(variable.getValue() + 0.5);
		valid = (t >= 1) && (t <= MAX_SAMPLES);
		if (!valid) return;
		// Deux places au moins : u(0) et u(1) sont toujours rangés
		int n = Math.max((int) t, 2);
		if (n != sampleCount) {
			sampleCount = n;
			values = new DoubleResult[n];
			// The array is rebuilt only when its size changes; otherwise the existing DoubleResult
			// slots are reused.
			for (int i = 0; i < n; i++) values[i] = new DoubleResult();
		}
		complexValue.getValue(values[0]);
		secondValue.getValue(values[1]);
		// When the count is 1, lastIndex is 0 and only u(0) counts as computed, even though u(1)
		// is stored. When the count is 2 or more, lastIndex starts at 1.
		lastIndex = Math.min(1, (int) t - 1);
		for (int i = 2; i < (int) t; i++) {
			try {
				calcTimer.checkTimeout();
				// The arguments are the index, u(i-1) and u(i-2), copied so that the function
				// cannot change the stored terms. With a count of 4, u(2) = f(0, u(1), u(0)) and
				// u(3) = f(1, u(2), u(1)), which leaves lastIndex at 3.
				DoubleResult[] args = { new DoubleResult(), new DoubleResult(values[i - 1]), new DoubleResult(values[i - 2]) };
				args[0].real = i - 2;
				function.calculation.evaluateComplexAtArray(true, args, tmpSecond);
				if (tmpSecond.isInvalid()) break;
				values[i].set(tmpSecond);
				lastIndex = i;
			}
			catch (CalcLimitException e) {
				// A time or calculation limit ends the sequence like an invalid term does. Terms
				// up to lastIndex are kept and the element stays valid.
				break;
			}
		}
	}

	public String getDescription() {
		String s = name + " : " + getString("chinfoSuiteRecComplexe3") + "\n" + getLocalizedString("chinfo84") + " "
				+ function.getName() + "\n" + getString("chinfo85") + " " + complexValue.getExpression() + "\n"
				+ getString("chinfo186") + " " + secondValue.getExpression() + "\n" + getString("chinfo86") + " "
				+ variable.getFormula();
		if (!valid) s += "\n" + getLocalizedString("ch18");
		return s;
	}

	public String getShortDescription() {
		return name + " : " + getString("chinfoSuiteRecComplexe3") + " " + getLocalizedString("chinfo84") + " "
				+ function.getName();
	}

	public long getType() {
		return 70368744177664L;
	}

	public BaseDialog createView(MainApp app) {
		return new SuiteRecComplexe3Dialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		secondValue = new CValeurAssocieeComp();
		// A fresh object is created first because the no-argument constructor leaves secondValue
		// null. It is read after the parent data, in the same order that write uses.
		secondValue.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		secondValue.write(out, l);
	}
}
