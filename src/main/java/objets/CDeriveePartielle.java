package objets;

import app.dialog.BaseDialog;
import app.dialog.DerivativeDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Dérivée partielle d'une fonction par rapport à l'une de ses variables ; celle d'une fonction
 * d'une variable est elle-même une fonction réelle d'une variable.
 * @see DerivativeDialog
 */
public class CDeriveePartielle extends CFonc {
	// La fonction dérivée
	public CFoncNVar function;
	// Le rang de la variable de dérivation
	public int variableIndex;

	public CDeriveePartielle() {
	}

	public CDeriveePartielle(CListeObjets l, CImplementationProto impProto, boolean hidden, String name,
			CFoncNVar function, int variableIndex) {
		super(l, impProto, hidden, name, function.variableNames[0], "", null);
		this.function = function;
		this.variableIndex = variableIndex;
		rebuild();
	}

	/**
	 * Recalcule la formule de la dérivée (simplifiée) à partir de celle de la fonction.
	 * Une fonction non dérivable donne une dérivée dont les valeurs n'existent pas.
	 */
	public void rebuild() {
		argCount = function.argCount;
		variableNames = function.variableNames.clone();
		expression = variableNames[0];
		CCalculBase d = function.calculation.derivative(variableIndex);
		calculation = (d == null) ? new CConstante(objets, Double.NaN) : d.simplify();
		formula = calculation.getFormula(variableNames);
	}

	public boolean dependsOn(CElementBase p) {
		if (lastDependsOnElement == p) return lastDependsOnResult;
		return cacheDependsOn(super.dependsOn(p) || function.dependsOn(p));
	}

	public boolean containsElement(CElementBase p) {
		if (lastContainsElement == p) return lastContainsResult;
		return cacheContains(super.containsElement(p) || function.containsElement(p));
	}

	public boolean isRelatedTo(CElementBase p) {
		return super.isRelatedTo(p) || function.isRelatedTo(p);
	}

	public boolean isValidIn(CListeObjets l) {
		return super.isValidIn(l) && (l.contains(function) || function.isValidIn(l));
	}

	public boolean isSameAs(CElementBase el) {
		if (el.getClass() != getClass()) return false;
		CDeriveePartielle d = (CDeriveePartielle) el;
		return (function == d.function) && (variableIndex == d.variableIndex);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CDeriveePartielle(dst, imp, hidden, name,
				(CFoncNVar) dst.getElement(src.indexOf(function), CFoncNVar.class), variableIndex);
	}

	public String getDescription() {
		return getShortDescription() + "\n" + getString("chinfo84") + " " + function.getName();
	}

	public BaseDialog createView(MainApp app) {
		return new DerivativeDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		function = (CFoncNVar) l.getElement(in.readInt(), CFoncNVar.class);
		variableIndex = in.readInt();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(l.indexOf(function));
		out.writeInt(variableIndex);
	}
}
