package app.tools;

import app.dialog.TestEquivalenceDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalcul;
import objets.CElementBase;
import objets.CTestEquivalence;

/**
 * One-shot tool: a test worth 1 when two calculations or functions have equivalent formulas.
 */
public class EquivalenceTestTool extends ToolState {
	public EquivalenceTestTool(MainApp frame0) {
		super(frame0, false);
	}

	/**
	 * The test is built before its dialog, which fills it. It is added only on acceptance and
	 * addObject success, and the tool ends either way.
	 */
	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		frame.setHint("");
		CTestEquivalence t = new CTestEquivalence(frame2.objects, null, false);
		TestEquivalenceDialog dlg = new TestEquivalenceDialog(frame, t, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		if (dlg.isAccepted() && frame.addObject(t))
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		frame.endTool();
	}

	@Override
	public boolean isAvailable() {
		if (!super.isAvailable()) return false;
		// Two formulas are compared: the figure needs a calculation or a function
		for (CElementBase e : frame.getActiveFrame().objects)
			if (e instanceof CCalcul) return true;
		return false;
	}
}
