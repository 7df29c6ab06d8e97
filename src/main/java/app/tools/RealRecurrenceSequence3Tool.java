package app.tools;

import app.dialog.BaseDialog;
import app.dialog.SuiteRec3Dialog;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CSuiteRec3;
import objets.CValeurAssocieeAVariable;

/**
 * One-shot tool: a real sequence of order 3, u(n) = f(n-2, u(n-1), u(n-2)), given by a real
 * function of three variables and its first two terms.
 */
public class RealRecurrenceSequence3Tool extends DialogCreationToolBase<CSuiteRec3> {
	public RealRecurrenceSequence3Tool(MainApp frame0) {
		super(frame0, "chaineOutil20");
	}

	/**
	 * The three values start at 10, 0 and 0 in constructor order; the dialog receives this object
	 * and edits them.
	 */
	CSuiteRec3 createObject(CListeObjets l) {
		return new CSuiteRec3(l, new CValeurAssocieeAVariable(l, 10), new CValeurAssocieeAVariable(l, 0),
				new CValeurAssocieeAVariable(l, 0));
	}

	BaseDialog createDialog(CSuiteRec3 s) {
		return new SuiteRec3Dialog(frame, s, false);
	}

	@Override
	public boolean isAvailable() {
		// A real function of three variables is needed.
		return super.isAvailable() && hasValue(frame, 2147483648L);
	}
}
