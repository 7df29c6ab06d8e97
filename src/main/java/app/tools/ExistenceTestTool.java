package app.tools;

import app.dialog.TestExistenceDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CTestExistence;

/**
 * One-shot tool: a test worth 1 when the chosen value exists and 0 otherwise.
 */
public class ExistenceTestTool extends ToolState {
	public ExistenceTestTool(MainApp frame0) {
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
		CTestExistence obj = new CTestExistence(allob, null, false);
		TestExistenceDialog dlg = new TestExistenceDialog(frame, obj, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// The status message appears only when addObject accepts the test.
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
