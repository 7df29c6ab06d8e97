package app.tools;

import app.dialog.BaseDialog;
import app.dialog.Function3VarDialog;
import taldalix.MainApp;
import objets.CFoncNVar;
import objets.CListeObjets;

/**
 * One-shot tool: a real function of three variables (the function of a real recurrent sequence of
 * order 3), defined by a formula in a dialog.
 */
public class Function3VarTool extends Function2VarTool {
	/**
	 * Reuses the parent's status message key; only the number of variables and the dialog differ.
	 */
	public Function3VarTool(MainApp frame0) {
		super(frame0);
	}

	CFoncNVar createObject(CListeObjets l) {
		return new CFoncNVar(l, null, false, 3);
	}

	BaseDialog createDialog(CFoncNVar f) {
		return new Function3VarDialog(frame, f, false);
	}
}
