package objets;

import app.dialog.BaseDialog;
import app.dialog.RealCalculDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;
import app.drawing.GraphicsConfig;
import app.drawing.LatexFormatter;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Calcul réel nommé défini par une formule.
 * @see RealCalculDialog
 */
public class CCalcul extends CCalculAncetre {
	// L'arbre de la formule
	public CCalculBase calculation;
	// Le texte de la formule, tel qu'il est affiché
	public String formula = "";
	// Imprime la formule (texte ou LaTeX) pour les commentaires LaTeX
	public final Printer printer = new Printer(null, true, false);
	/**
	 * Last evaluated value; meaningful only while valid is true.
	 */
	double value;

	public CCalcul() {
	}

	public CCalcul(CListeObjets l, CImplementationProto impProto, boolean hidden) {
		super(l, impProto, hidden, "");
	}

	public CCalcul(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, String formula,
			CCalculBase calculation) {
		super(l, impProto, hidden, name);
		this.formula = formula;
		this.calculation = calculation;
	}

	public long getType() {
		return 2L;
	}

	public void compute(boolean b, LatexFormatter f) {
		super.compute(b, f);
		// When the tree cannot be computed, evaluation is skipped and value keeps its previous
		// content.
		valid = calculation.canCompute(b);
		if (!valid) return;
		try {
			// A CalcLimitException thrown by this count or by the evaluation makes the calculation
			// invalid.
			objets.countCalculation();
			valid = evaluateValue(b);
		}
		catch (CalcLimitException e) {
			valid = false;
		}
	}

	/**
	 * Calcule la valeur et indique si elle existe
	 */
	boolean evaluateValue(boolean b) throws CalcLimitException {
		value = calculation.evaluate(b);
		// A NaN or infinite result leaves the calculation undefined.
		return !Double.isNaN(value) && !Double.isInfinite(value);
	}

	public double getValue() {
		return value;
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || calculation.usesElement(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || calculation.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return (p == this) || calculation.hasElement(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && calculation.isValid(l);
	}

	public void refresh() {
		super.refresh();
		// Clears the tree's state along with the element's.
		calculation.reset();
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		// The tree is rebuilt against the target list.
		return new CCalcul(dst, imp, hidden, name, formula, calculation.remap(src, dst));
	}

	public String getDescription() {
		String s = getName() + " = " + formula;
		if (valid) s += "\n" + getString("chinfo97") + " " + GraphicsConfig.format(getValue(), 16);
		else s += "\n" + getString("ch18");
		return s;
	}

	public String getShortDescription() {
		return getName() + " = " + formula;
	}

	public BaseDialog createView(MainApp app) {
		return new RealCalculDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		formula = in.readUTF();
		// Formula text then tree, the order write uses.
		calculation = (CCalculBase) in.readObject(l);
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeUTF(formula);
		out.writeObject(calculation);
	}

	/**
	 * Imprime la formule : en LaTeX (format) ou en texte (formatSimple), args étant les noms des
	 * variables formelles.
	 */
	public class Printer {
		// null : la formule courante du calcul
		final CCalculBase tree;
		// Texte sans parenthèses extérieures
		final boolean plain;
		// LaTeX entouré de parenthèses
		final boolean wrapped;

		Printer(CCalculBase tree, boolean plain, boolean wrapped) {
			this.tree = tree;
			this.plain = plain;
			this.wrapped = wrapped;
		}

		CCalculBase getTree() {
			// A null tree is looked up at each call, so this printer follows later changes of
			// calculation.
			return (tree == null) ? calculation : tree;
		}

		public String format(String[] args) {
			return wrapped ? getTree().toLatexWrapped(args) : getTree().toLatex(args);
		}

		public String formatSimple(String[] args) {
			return plain ? getTree().getFormula(args) : getTree().toExpression(args);
		}

		/**
		 * Imprimeur de la formule simplifiée
		 */
		public Printer simplified() {
			// The simplified tree is fixed when this is called and does not follow later changes.
			return new Printer(getTree().simplify(), plain, wrapped);
		}

		public Printer configure(boolean plain, boolean wrapped) {
			// Keeps tree, so a printer of the current formula stays tied to calculation.
			return new Printer(tree, plain, wrapped);
		}
	}
}
