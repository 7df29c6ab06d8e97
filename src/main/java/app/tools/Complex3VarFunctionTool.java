package app.tools;

import app.dialog.Function3VarDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CFoncComplexeNVar;

/**
 * One-shot tool: a complex function of three variables, defined by a formula in a dialog.
 */
public class Complex3VarFunctionTool extends ToolState {
	public Complex3VarFunctionTool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		frame.setHint("");
		// The dialog fills the function, which is added only if the dialog is accepted.
		CFoncComplexeNVar f = new CFoncComplexeNVar(frame2.objects, null, false, 3);
		Function3VarDialog dlg = new Function3VarDialog(frame, f, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		if (dlg.isAccepted() && frame.addObject(f))
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		// The tool is one-shot: it ends whether the dialog was accepted or not.
		frame.endTool();
	}
}
