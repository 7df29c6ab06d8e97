package app.tools;

import app.dialog.BaseDialog;
import app.dialog.IntegraleDialog;
import taldalix.MainApp;
import objets.CIntegrale;
import objets.CListeObjets;
import objets.CValeurAssocieeAVariable;

/**
 * One-shot tool: the integral of a real function between two bounds, given in a dialog.
 */
public class IntegralTool extends DialogCreationToolBase<CIntegrale> {
	public IntegralTool(MainApp frame0) {
		super(frame0, "chaineOutil20");
	}

	/**
	 * The bounds start at 0 and 1, and the third value at 20; the dialog edits this object in
	 * place.
	 */
	CIntegrale createObject(CListeObjets l) {
		return new CIntegrale(l, null, false, "", null, new CValeurAssocieeAVariable(l, 0),
				new CValeurAssocieeAVariable(l, 1), new CValeurAssocieeAVariable(l, 20));
	}

	BaseDialog createDialog(CIntegrale i) {
		return new IntegraleDialog(frame, i, false);
	}

	@Override
	public boolean isAvailable() {
		// A real function of one variable is needed.
		return super.isAvailable() && hasValue(frame, 4194304L);
	}
}
