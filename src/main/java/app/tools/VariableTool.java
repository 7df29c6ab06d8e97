package app.tools;

import app.dialog.BaseDialog;
import app.dialog.BoundedVariableDialog;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CVariableBornee;

/**
 * One-shot tool: a variable with its bounds, step and value, given in a dialog.
 */
public class VariableTool extends DialogCreationToolBase<CVariableBornee> {
	public VariableTool(MainApp frame0) {
		super(frame0, "chaineOutil20");
	}

	/**
	 * The variable is created visible and unnamed. The dialog supplies its bounds, step and value.
	 */
	CVariableBornee createObject(CListeObjets l) {
		return new CVariableBornee(l, null, false);
	}

	BaseDialog createDialog(CVariableBornee v) {
		return new BoundedVariableDialog(frame, v, false);
	}
}
