package app.tools;

import app.dialog.SuiteRecComplexe3Dialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CSuiteRecComplexe3;
import objets.CValeurAssocieeAVariable;
import objets.CValeurAssocieeComp;

/**
 * One-shot tool: a complex sequence u(n) = f(n-2, u(n-1), u(n-2)) given by a complex function of
 * three variables and its first two terms.
 */
public class ComplexRecurrenceSequence3Tool extends ToolState {
	public ComplexRecurrenceSequence3Tool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		CListeObjets allob = frame2.objects;
		frame.setHint("");
		// One complex start value for each of the first two terms; the dialog fills them.
		CSuiteRecComplexe3 u = new CSuiteRecComplexe3(allob, new CValeurAssocieeAVariable(allob, 10),
				new CValeurAssocieeComp(allob), new CValeurAssocieeComp(allob));
		SuiteRecComplexe3Dialog dlg = new SuiteRecComplexe3Dialog(frame, u, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// A cancel, or a sequence the list refuses, leaves no status message.
		if (dlg.isAccepted() && frame.addObject(u))
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		// The tool is one-shot: it ends whatever the answer.
		frame.endTool();
	}

	@Override
	public boolean isAvailable() {
		// A complex function of three variables is needed.
		return super.isAvailable() && (frame.getActiveFrame().objects.countOfKind(8589934592L) != 0);
	}
}
