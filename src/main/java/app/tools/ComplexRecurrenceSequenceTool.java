package app.tools;

import app.dialog.BaseDialog;
import app.dialog.SuiteRecComplexeDialog;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CSuiteRecComplexe;
import objets.CValeurAssocieeAVariable;
import objets.CValeurAssocieeComp;

/**
 * One-shot tool: a complex sequence u(n) = f(u(n-1)) given by a complex function of one variable.
 */
public class ComplexRecurrenceSequenceTool extends DialogCreationToolBase<CSuiteRecComplexe> {
	public ComplexRecurrenceSequenceTool(MainApp frame0) {
		// Status message shown once the sequence is added.
		super(frame0, "chaineOutil20");
	}

	CSuiteRecComplexe createObject(CListeObjets l) {
		// A single complex start value, for the first term; the dialog fills it.
		return new CSuiteRecComplexe(l, new CValeurAssocieeAVariable(l, 10), new CValeurAssocieeComp(l));
	}

	BaseDialog createDialog(CSuiteRecComplexe s) {
		return new SuiteRecComplexeDialog(frame, s, false);
	}

	@Override
	public boolean isAvailable() {
		// A complex function of one variable is needed.
		return super.isAvailable() && hasValue(frame, 16777216L);
	}
}
