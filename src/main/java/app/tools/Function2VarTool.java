package app.tools;

import app.dialog.BaseDialog;
import app.dialog.FunctionDialog;
import taldalix.MainApp;
import objets.CFoncNVar;
import objets.CListeObjets;

/**
 * One-shot tool: a real function of two variables, defined by a formula in a dialog.
 */
public class Function2VarTool extends DialogCreationToolBase<CFoncNVar> {
	public Function2VarTool(MainApp frame0) {
		super(frame0, "chaineOutil20");
	}

	/**
	 * Two variables. Function3VarTool overrides both methods for three variables and its own
	 * dialog.
	 */
	CFoncNVar createObject(CListeObjets l) {
		return new CFoncNVar(l, null, false, 2);
	}

	BaseDialog createDialog(CFoncNVar f) {
		return new FunctionDialog(frame, f, false);
	}
}
