package objets;

import app.dialog.BaseDialog;
import app.dialog.FunctionDialog2;

import io.DataReaderStream;
import io.DataWriterStream;

import app.drawing.CalcLimitException;

import java.io.IOException;

import taldalix.MainApp;

/**
 * Fonction réelle d'une variable définie par une formule : une CFoncNVar d'une variable.
 * @see FunctionDialog2
 */
public class CFonc extends CFoncNVar {
	// Le nom de la variable
	public String expression = "x";

	/**
	 * A no-argument constructor is needed by the reflective copy in CElementBase.copyInto.
	 */
	public CFonc() {
	}

	public CFonc(CListeObjets l, CImplementationProto impProto, boolean hidden, String name, String variable,
			String formula, CCalculBase calculation) {
		// The variable is both the single entry of the variable array and the stored expression.
		super(l, impProto, hidden, name, new String[] {variable}, formula, calculation);
		expression = variable;
	}

	/**
	 * Valeur de la fonction en x
	 */
	public double valueAt(boolean b, double x) throws CalcLimitException {
		// Evaluation failures propagate as CalcLimitException.
		return calculation.evaluateAt(b, x);
	}

	/**
	 * Indique si la fonction peut servir à créer une dérivée : sa formule est dérivable par
	 * rapport à la variable i.
	 */
	public boolean isAvailable(int i) {
		// A function that does not exist can never give a derivative.
		return valid && calculation.isDerivable(i);
	}

	public CElementBase copyInto(CListeObjets src, CListeObjets dst) {
		CImplementationProto imp = (CImplementationProto) dst.getElement(src.indexOf(impProto), CImplementationProto.class);
		// The calculation is remapped so it refers to the objects of dst.
		return new CFonc(dst, imp, hidden, name, expression, formula, calculation.remap(src, dst));
	}

	public BaseDialog createView(MainApp app) {
		return new FunctionDialog2(app, this, true);
	}

	public void readData(DataReaderStream in, CListeObjets l) throws IOException {
		super.readData(in, l);
		// The variable name comes after the parent's data, in write order.
		expression = in.readUTF();
	}

	public void write(DataWriterStream out, CListeObjets l) throws IOException {
		super.write(out, l);
		out.writeUTF(expression);
	}
}
