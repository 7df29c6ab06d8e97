/*
 * Real function of named variables defined by a formula. The formula text and the variable names
 * describe it, while evaluateAt delegates the computation to the calculation tree. readData and
 * write store the variable count, then each name, after the parent's fields and in the same order.
 */
package objets;

import app.dialog.BaseDialog;
import app.dialog.Function3VarDialog;
import app.dialog.FunctionDialog;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Fonction réelle d'une, deux ou trois variables définie par une formule.
 * @see FunctionDialog
 */
public class CFoncNVar extends CCalcul {
	// Les noms des variables
	public String[] variableNames;
	// Le nombre de variables
	public int argCount;

	public CFoncNVar() {
	}

	public CFoncNVar(CListeObjets l, CImplementationProto impProto, boolean hidden, int argCount) {
		super(l, impProto, hidden);
		this.argCount = argCount;
		// Each name starts null and has to be filled in through variableNames.
		variableNames = new String[argCount];
	}

	public CFoncNVar(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, String[] variables,
			String formula, CCalculBase calculation) {
		super(l, impProto, hidden, name, formula, calculation);
		argCount = variables.length;
		// Cloning keeps later changes to the caller's array out of this object.
		variableNames = variables.clone();
	}

	public long getType() {
		// One variable, two variables and any other count each get their own type constant.
		return (argCount == 1) ? 4194304L : (argCount == 2) ? 1073741824L : 2147483648L;
	}

	/**
	 * Une fonction n'a pas de valeur : elle existe quand les valeurs qu'elle utilise existent.
	 */
	boolean evaluateValue(boolean b) {
		// A function has no single value to compute, so this check always succeeds.
		return true;
	}

	public double getValue() {
		return 0;
	}

	public int getArity() {
		return argCount;
	}

	public double evaluateAt(boolean b, double[] args) throws CalcLimitException {
		return calculation.evaluateAt(b, args);
	}

	public String[] getVariableNames() {
		return variableNames;
	}

	public String getFormula() {
		return formula;
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		return new CFoncNVar(dst, imp, hidden, name, variableNames, formula, calculation.remap(src, dst));
	}

	public String getDescription() {
		return getShortDescription();
	}

	public String getShortDescription() {
		// For name f, variables x and y and formula x+y, this gives f(x,y) = x+y.
		return getName() + "(" + String.join(",", variableNames) + ") = " + formula;
	}

	public BaseDialog createView(MainApp app) {
		// Two variables open FunctionDialog; any other count opens Function3VarDialog.
		return (argCount == 2) ? new FunctionDialog(app, this, true) : new Function3VarDialog(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The count is read first and sizes the name array, the same order write uses.
		argCount = in.readInt();
		variableNames = new String[argCount];
		for (int i = 0; i < argCount; i++) variableNames[i] = in.readUTF();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeInt(argCount);
		for (int i = 0; i < argCount; i++) out.writeUTF(variableNames[i]);
	}
}
