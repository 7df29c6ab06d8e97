package app.tools;

import app.dialog.RecursiveSequenceDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CSuiteRecComplexe2;
import objets.CValeurAssocieeAVariable;
import objets.CValeurAssocieeComp;

/**
 * One-shot tool: a complex sequence u(n) = f(n-1, u(n-1)) given by a complex function of two variables.
 */
public class ComplexRecurrenceSequence2Tool extends ToolState {
	public ComplexRecurrenceSequence2Tool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		CListeObjets allob = frame2.objects;
		frame.setHint("");
		// The object is built before the dialog, which fills it; it is added only if the dialog is
		// accepted, and the tool ends either way.
		CSuiteRecComplexe2 obj = new CSuiteRecComplexe2(allob, new CValeurAssocieeAVariable(allob, 10), new CValeurAssocieeComp(allob));
		RecursiveSequenceDialog dlg = new RecursiveSequenceDialog(frame, obj, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// A function the list refuses gives no status message.
		if (dlg.isAccepted() && frame.addObject(obj))
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		frame.endTool();
	}

	@Override
	public boolean isAvailable() {
		// Available only while the figure holds at least one object of this kind.
		return super.isAvailable() && (frame.getActiveFrame().objects.countOfKind(4294967296L) != 0);
	}

	@Override
	public String getUnavailableMessage() {
		// No explanation is given when the tool is unavailable.
		return null;
	}
}
