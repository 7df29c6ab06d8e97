package app.tools;

import app.dialog.FunctionDialog2;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CFoncComplexe;

/**
 * One-shot tool: a complex function of one variable, defined by a formula in a dialog.
 */
public class ComplexFunctionTool extends ToolState {
	public ComplexFunctionTool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		frame.setHint("");
		// The dialog fills the function, which is added only if the dialog is accepted.
		CFoncComplexe f = new CFoncComplexe(frame2.objects, null, false, "", "z", "", null);
		FunctionDialog2 dlg = new FunctionDialog2(frame, f, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// A cancel, or a function the list refuses, leaves no status message.
		if (dlg.isAccepted() && frame.addObject(f))
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		// The tool is one-shot: it ends whether the dialog was accepted or not.
		frame.endTool();
	}
}
