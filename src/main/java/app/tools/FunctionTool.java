package app.tools;

import app.dialog.FunctionDialog2;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CFonc;

/**
 * One-shot tool: a real function of x, defined by a formula in a dialog; in a figure with a frame
 * the dialog also offers its curve, added after the function.
 */
public class FunctionTool extends ToolState {
	public FunctionTool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		frame.setHint("");
		CFonc f = new CFonc(frame2.objects, null, false, "", "x", "", null);
		FunctionDialog2 dlg = new FunctionDialog2(frame, f, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// The curve is added only after the function, and only if the dialog made one.
		if (dlg.isAccepted() && frame.addObject(f)) {
			if (dlg.curve != null)
				frame.addObject(dlg.curve);
			frame2.statusBar.setMessage(translate("chaineOutil20"));
		}
		frame.endTool();
	}
}
