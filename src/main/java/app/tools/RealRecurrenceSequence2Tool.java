package app.tools;

import app.dialog.BaseDialog;
import app.dialog.RecurrenceSuiteDialog;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CSuiteRec2;
import objets.CValeurAssocieeAVariable;

/**
 * One-shot tool: a real sequence u(n) = f(n-1, u(n-1)) given by a real function of two variables.
 */
public class RealRecurrenceSequence2Tool extends DialogCreationToolBase<CSuiteRec2> {
	public RealRecurrenceSequence2Tool(MainApp frame0) {
		super(frame0, "chaineOutil20");
	}

	/**
	 * The two values start at 10 and 0; the dialog receives this object and edits them.
	 */
	CSuiteRec2 createObject(CListeObjets l) {
		return new CSuiteRec2(l, new CValeurAssocieeAVariable(l, 10), new CValeurAssocieeAVariable(l, 0));
	}

	BaseDialog createDialog(CSuiteRec2 s) {
		return new RecurrenceSuiteDialog(frame, s, false);
	}

	@Override
	public boolean isAvailable() {
		// A real function of two variables is needed.
		return super.isAvailable() && hasValue(frame, 1073741824L);
	}
}
