package app.tools;

import app.dialog.SommeIndiceeDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CSomme;

/**
 * One-shot tool: an indexed sum over a variable, defined in a dialog.
 */
public class SumTool extends ToolState {
	public SumTool(MainApp frame0) {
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
		CSomme obj = new CSomme(allob, null, false);
		SommeIndiceeDialog dlg = new SommeIndiceeDialog(frame, obj, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// addObject can still refuse the object; the status message appears only when it is
		// accepted.
		if (dlg.isAccepted() && frame.addObject(obj))
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		frame.endTool();
	}

	@Override
	public boolean isAvailable() {
		// Besides an active figure, needs a value of the kind in mask 1L; otherwise
		// getUnavailableMessage gives the reason.
		return super.isAvailable() && DialogCreationToolBase.hasValue(frame, 1L);
	}

	@Override
	public String getUnavailableMessage() {
		return translate("messagePasDeVariable");
	}
}
