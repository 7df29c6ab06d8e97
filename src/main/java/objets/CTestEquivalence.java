/*
 * Compares the formulas of two calculations and yields 1 when they match and 0 otherwise. compute
 * gives both formulas the same variable names, simplifies each one and compares the resulting
 * strings. Calculations with different arities always yield 0. The test is marked valid on every
 * compute. getValue returns the result stored by the last compute.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.TestEquivalenceDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Vaut 1 si les formules de deux calculs (ou de deux fonctions de même nombre de variables) sont
 * équivalentes, 0 sinon : une fois simplifiées (constantes calculées, termes neutres retirés), elles
 * s'écrivent de la même façon, les variables formelles étant prises dans l'ordre. Le test existe
 * toujours.
 * @see TestEquivalenceDialog
 */
public class CTestEquivalence extends CCalculAncetre {
	// Les deux calculs comparés
	public CCalcul first;
	/**
	 * This is compared against first; the pair is unordered for isSameAs.
	 */
	public CCalcul second;
	/**
	 * This is the result of the last compute, 0 or 1; it is stale until compute runs again.
	 */
	double value;

	public CTestEquivalence() {
	}

	public CTestEquivalence(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden, "");
	}

	public CTestEquivalence(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, CCalcul first,
			CCalcul second) {
		super(l, impProto, hidden, name);
		this.first = first;
		this.second = second;
	}

	public long getType() {
		return 2199023255552L;
	}

	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		// The element stays valid whatever the calculations give; a mismatch or an arity
		// difference only sets the value to 0.
		valid = true;
		value = 0;
		if (first.getArity() != second.getArity()) return;
		// Les variables formelles des deux formules reçoivent les mêmes noms
		String[] names = new String[first.getArity()];
		// For an arity of 2, the names are {"x1", "x2"}, so the nth variable of each formula
		// prints with the same name and only the structure decides the comparison.
		for (int i = 0; i < names.length; i++) names[i] = "x" + (i + 1);
		String a = first.calculation.simplify().getFormula(names);
		// Equality is textual: the simplified formulas must print identically.
		if (a.equals(second.calculation.simplify().getFormula(names))) value = 1;
	}

	public double getValue() {
		return value;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || first.dependsOn(p) || second.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || first.containsElement(p) || second.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || first.isRelatedTo(p) || second.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(first) || first.isValidIn(l)) && (l.contains(second) || second.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CTestEquivalence t = (CTestEquivalence) el;
		// Unlike most elements here, the order of the pair does not matter: (a, b) is the same
		// test as (b, a).
		return ((first == t.first) && (second == t.second)) || ((first == t.second) && (second == t.first));
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CTestEquivalence(dst, imp, hidden, name, (CCalcul) dst.getElement(src.indexOf(first), CCalcul.class),
				(CCalcul) dst.getElement(src.indexOf(second), CCalcul.class));
	}

	public String getDescription() {
		// The cast to int prints the result as 0 or 1.
		return getShortDescription() + "\n" + getString("chinfo97") + " " + (int) getValue();
	}

	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " " + first.getName() + " ; " + second.getName();
	}

	public BaseDialog createView(MainApp app) {
		return new TestEquivalenceDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		first = (CCalcul) l.getElement(in.readInt(), CCalcul.class);
		second = (CCalcul) l.getElement(in.readInt(), CCalcul.class);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(first));
		// The two calculations are written as indices in the same order that readData reads them.
		out.writeInt(l.indexOf(second));
	}
}
