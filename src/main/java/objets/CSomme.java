/*
 * An indexed sum. A bounded variable is stepped through the integers between two rounded bounds.
 * At each step, the objects between it and this calculation that depend on it are recomputed, and
 * the summed value is read and accumulated. The variable is then set back and its dependents
 * recomputed. getStartValue and combine hold the reduction, so overriding them changes what is
 * accumulated. Saving stores the variable and the summed value as list indices, followed by the
 * two bounds.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.SommeIndiceeDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Somme des valeurs prises par valueElement quand la variable element (l'indice) prend les
 * valeurs entières de lowerBound à upperBound.
 * @see SommeIndiceeDialog
 */
public class CSomme extends CCalculAncetre {
	// Le nombre maximal de termes
	public static final int MAX_TERMS = 100000;
	public CValeurAssocieeAVariable lowerBound;
	public CValeurAssocieeAVariable upperBound;
	// La variable servant d'indice
	public CElementBase element;
	// La valeur sommée
	public CValeurDynamique valueElement;
	double value;

	public CSomme() {
	}

	public CSomme(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden, "");
		lowerBound = new CValeurAssocieeAVariable(l, 1);
		upperBound = new CValeurAssocieeAVariable(l, 10);
	}

	public CSomme(CListeObjets l, CImplementationProto impProto, boolean hidden, String name,
			CValeurAssocieeAVariable lowerBound, CValeurAssocieeAVariable upperBound, CElementBase element,
			CValeurDynamique valueElement) {
		super(l, impProto, hidden, name);
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.element = element;
		this.valueElement = valueElement;
	}

	public long getType() {
		return 524288L;
	}

	/**
	 * Valeur de départ du calcul (pour une somme vide)
	 */
	double getStartValue() {
		return 0;
	}

	/**
	 * Ajoute le terme v au résultat partiel r
	 */
	double combine(double r, double v) {
		return r + v;
	}

	/**
	 * La variable d'indice prend chaque valeur entière des bornes (arrondies) et les objets qui en
	 * dépendent, placés entre elle et ce calcul, sont recalculés avant de lire le terme. La
	 * variable reprend ensuite sa valeur.
	 */
	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		lowerBound.evaluate(b, f);
		upperBound.evaluate(b, f);
		// The index must be a CVariableBornee, because its value is set directly during the loop.
		valid = lowerBound.isValid() && upperBound.isValid() && (element instanceof CVariableBornee) && element.valid;
		if (!valid) return;
		// Bounds round to nearest, with halves going up: 1.5 gives 2 and 10.4 gives 10. When the
		// lower bound ends above the upper one, the loop never runs and the result is the start
		// value, 0.
		double a = Math.floor(lowerBound.getValue() + 0.5);
		double n = Math.floor(upperBound.getValue() + 0.5);
		// This caps the term count: bounds 1 and 100000 give a difference of 99999 and pass, while
		// 0 and 100000 are refused.
		valid = (n - a < MAX_TERMS);
		if (!valid) return;
		CVariableBornee var = (CVariableBornee) element;
		double old = var.getValue();
		double r = getStartValue();
		// The loop stops at the first invalid term and leaves valid false.
		for (double k = a; valid && (k <= n); k++) {
			var.setValue(k);
			updateTerm(b, f);
			valid = valueElement.valid;
			if (valid) r = combine(r, valueElement.getValue());
		}
		// The variable is restored and its dependents recomputed even after a failed term, so they
		// no longer reflect the last index tried.
		var.setValue(old);
		updateTerm(b, f);
		// value is replaced only when every term was valid. A NaN or infinite total is stored but
		// marks the sum invalid.
		if (valid) {
			value = r;
			valid = !Double.isNaN(r) && !Double.isInfinite(r);
		}
	}

	/**
	 * Recalcule les objets compris entre l'indice et ce calcul qui dépendent de l'indice
	 */
	void updateTerm(boolean b, LatexFormatter f) {
		// Elements are recomputed in list order, from just after the index to just before this
		// sum. If the sum is not in the list, the range runs to the end of the list.
		int n = objets.indexOf(this);
		if (n < 0) n = objets.size();
		for (int i = objets.indexOf(element) + 1; i < n; i++) {
			CElementBase el = objets.get(i);
			if (el.dependsOn(element)) el.compute(b, f);
		}
	}

	public double getValue() {
		return value;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || lowerBound.isDependentOn(p) || upperBound.isDependentOn(p)
				|| element.dependsOn(p) || valueElement.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || lowerBound.isInfluencedBy(p) || upperBound.isInfluencedBy(p)
				|| element.containsElement(p) || valueElement.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || lowerBound.calcAffectedBy(p) || upperBound.calcAffectedBy(p) || element.isRelatedTo(p)
				|| valueElement.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && lowerBound.calcDependsOnObjects(l) && upperBound.calcDependsOnObjects(l)
				&& (l.contains(element) || element.isValidIn(l)) && (l.contains(valueElement) || valueElement.isValidIn(l));
	}

	public void refresh() {
		super.refresh();
		lowerBound.reset();
		upperBound.reset();
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CSomme s = (CSomme) el;
		return (element == s.element) && (valueElement == s.valueElement) && lowerBound.isSameAs(s.lowerBound)
				&& upperBound.isSameAs(s.upperBound);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		// The bounds are copied through copyValue. The index, the summed value and the prototype
		// are looked up in dst at their indices in src.
		return new CSomme(dst, imp, hidden, name, lowerBound.copyValue(src, dst), upperBound.copyValue(src, dst),
				dst.getElement(src.indexOf(element), CElementBase.class),
				(CValeurDynamique) dst.getElement(src.indexOf(valueElement), CValeurDynamique.class));
	}

	public String getDescription() {
		String s = getShortDescription() + "\n" + lowerBound.getFormula() + " ; " + upperBound.getFormula();
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(value, 16);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " : " + getDesignation() + " " + valueElement.getName() + " (" + element.getName() + ")";
	}

	public BaseDialog createView(MainApp app) {
		return new SommeIndiceeDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The index and the summed value come first, then the two bounds, each read into a new
		// object.
		element = l.getElement(in.readInt(), CElementBase.class);
		valueElement = (CValeurDynamique) l.getElement(in.readInt(), CValeurDynamique.class);
		lowerBound = new CValeurAssocieeAVariable();
		lowerBound.readData(in, l);
		upperBound = new CValeurAssocieeAVariable();
		upperBound.readData(in, l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(element));
		out.writeInt(l.indexOf(valueElement));
		lowerBound.write(out, l);
		upperBound.write(out, l);
	}
}
