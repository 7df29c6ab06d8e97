package app.tools;

import app.dialog.RealPartDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CPartieImaginaire;

/**
 * One-shot tool: the imaginary part of a complex calculation, named and chosen in a dialog.
 */
public class ImaginaryPartTool extends ToolState {
	public ImaginaryPartTool(MainApp frame0) {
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
		CPartieImaginaire obj = new CPartieImaginaire(allob, null, false, "", null);
		// The real-part dialog is used for the imaginary part too; it fills the object passed to
		// it.
		RealPartDialog dlg = new RealPartDialog(frame, obj, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		if (dlg.isAccepted() && frame.addObject(obj))
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		frame.endTool();
	}

	/**
	 * Offered only when ModuleTool.hasComplexValue finds a complex value, on top of the parent's
	 * conditions.
	 */
	@Override
	public boolean isAvailable() {
		return super.isAvailable() && (ModuleTool.hasComplexValue(frame));
	}

	@Override
	public String getUnavailableMessage() {
		return translate("messagePasDeComplexe");
	}
}
