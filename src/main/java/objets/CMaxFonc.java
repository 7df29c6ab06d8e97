/*
 * Finds the abscissa where a function reaches its maximum between two bounds, by a ternary search
 * down to a given precision. compute evaluates the two bounds and the precision, puts the bounds
 * in order, works out a step count from their gap, and narrows the interval by comparing the
 * function at its two third-points. getValue then returns the stored abscissa. The dependency,
 * relation and validity queries check the function and each of the three values. readData and
 * write handle the function's index in the list, then the three values, in the same order.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.ExtremumView;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Abscisse d'un maximum d'une fonction entre deux bornes, cherchée par trichotomie à la
 * précision donnée.
 */
public class CMaxFonc extends CCalculAncetre {
	public CFonc function;
	public CValeurAssocieeAVariable firstBound;
	public CValeurAssocieeAVariable secondBound;
	public CValeurAssocieeAVariable precision;
	/**
	 * Last abscissa found by compute. It keeps its old value when compute ends with valid false.
	 */
	double extremumAbscissa;

	public CMaxFonc() {
	}

	public CMaxFonc(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CFonc f,
			CValeurAssocieeAVariable first, CValeurAssocieeAVariable second, CValeurAssocieeAVariable eps) {
		super(l, impProto, hidden, name);
		function = f;
		firstBound = first;
		secondBound = second;
		precision = eps;
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		// Each reference is looked up in dst at the index it has in src, so the prototype
		// implementation and the function must already sit at the same positions in dst.
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CMaxFonc(dst, imp, hidden, name, (CFonc) dst.getElement(src.indexOf(function), CFonc.class),
				firstBound.copyValue(src, dst), secondBound.copyValue(src, dst), precision.copyValue(src, dst));
	}

	public long getType() {
		return 17179869184L;
	}

	/**
	 * Chaque pas garde les deux tiers de l'intervalle : celui où le maximum d'une fonction
	 * unimodale se trouve.
	 */
	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		firstBound.evaluate(b, f);
		secondBound.evaluate(b, f);
		precision.evaluate(b, f);
		valid = function.valid && firstBound.isValid() && secondBound.isValid() && precision.isValid();
		if (!valid) return;
		// The bounds may be given in either order: a takes the smaller and c the larger.
		double a = Math.min(firstBound.getValue(), secondBound.getValue());
		double c = Math.max(firstBound.getValue(), secondBound.getValue());
		// Step count so that (2/3)^steps times the gap falls under the precision. For a=0, c=9 and
		// precision 1, log 9 / log 1.5 is about 5.42, which gives 6 steps and a final width of
		// 9·(2/3)^6 ≈ 0.79. When a equals c the logarithm is minus infinity and the loop does not
		// run. More than 1000 steps makes the measure invalid instead.
		double steps = Math.floor(Math.log(Math.abs(c - a) / precision.getValue()) / Math.log(1.5)) + 1.0;
		if (steps > 1000.0) {
			valid = false;
			return;
		}
		double x1 = a;
		double x2 = c;
		for (int i = 1; i <= (int) steps; i++) {
			double step = (c - a) / 3.0;
			x1 = a + step;
			x2 = c - step;
			try {
				// A larger value at x1 puts the maximum left of x2, so the right third is dropped.
				// Otherwise, ties included, the left third goes.
				if (function.valueAt(b, x1) > function.valueAt(b, x2)) c = x2;
				else a = x1;
			}
			catch (CalcLimitException e) {
				valid = false;
				return;
			}
		}
		// The result is the middle of the last two probes, not of the final a and c. With no step
		// run, it is the plain midpoint of the bounds.
		extremumAbscissa = (x1 + x2) / 2.0;
	}

	public double getValue() {
		return extremumAbscissa;
	}

	protected String getExtremumLabel() {
		return getString("chinfo177");
	}

	public boolean dependsOn(CElementBase p) {
		// Reuses the answer kept for the last element asked about before it walks the function and
		// the three values.
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || function.dependsOn(p) || firstBound.isDependentOn(p)
				|| secondBound.isDependentOn(p) || precision.isDependentOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || function.containsElement(p) || firstBound.isInfluencedBy(p)
				|| secondBound.isInfluencedBy(p) || precision.isInfluencedBy(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || function.isRelatedTo(p) || firstBound.calcAffectedBy(p) || secondBound.calcAffectedBy(p)
				|| precision.calcAffectedBy(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(function) || function.isValidIn(l)) && firstBound.calcDependsOnObjects(l)
				&& secondBound.calcDependsOnObjects(l) && precision.calcDependsOnObjects(l);
	}

	public void refresh() {
		super.refresh();
		firstBound.reset();
		secondBound.reset();
		precision.reset();
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CMaxFonc m = (CMaxFonc) el;
		return (function == m.function) && firstBound.isSameAs(m.firstBound) && secondBound.isSameAs(m.secondBound)
				&& precision.isSameAs(m.precision);
	}

	public String getDescription() {
		String s = getShortDescription() + "\n" + firstBound.getFormula() + " ; " + secondBound.getFormula();
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(extremumAbscissa, 16);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " : " + getExtremumLabel() + " " + function.getName();
	}

	public BaseDialog createView(MainApp app) {
		return new ExtremumView(app, this, true, true);
	}

	/**
	 * Reads in the order write uses: the function index, then the three values, each built empty
	 * before it reads itself.
	 */
	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		function = (CFonc) l.getElement(in.readInt(), CFonc.class);
		firstBound = new CValeurAssocieeAVariable();
		firstBound.readData(in, l);
		secondBound = new CValeurAssocieeAVariable();
		secondBound.readData(in, l);
		precision = new CValeurAssocieeAVariable();
		precision.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(function));
		firstBound.write(out, l);
		secondBound.write(out, l);
		precision.write(out, l);
	}
}
