package app.tools;

import javax.swing.JOptionPane;

import app.dialog.ExtremumView;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMaxFonc;
import objets.CMinFonc;
import objets.CValeurAssocieeAVariable;

/**
 * One-shot tool: the abscissa of the maximum or of the minimum of a real function on an interval.
 * The user first chooses which, then names the value and gives the function, the bounds and the
 * precision.
 */
public class MaximumMinimumTool extends ToolState {
	public MaximumMinimumTool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		CListeObjets allob = frame2.objects;
		frame.setHint(translate("chinfo177"));
		String[] choices = { translate("extremumMax"), translate("extremumMin") };
		// The result is -1 when the dialog is closed without a choice. Nothing is then created.
		int choice = JOptionPane.showOptionDialog(frame, translate("chinfo177"), translate("maximumMinimumDlg0"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
		if (choice >= 0) {
			boolean maximum = (choice == 0);
			// The interval defaults to [0, 1] with a precision of 1e-9, and the user can change
			// these in the dialog.
			CValeurAssocieeAVariable a = new CValeurAssocieeAVariable(allob, 0);
			CValeurAssocieeAVariable b = new CValeurAssocieeAVariable(allob, 1);
			CValeurAssocieeAVariable eps = new CValeurAssocieeAVariable(allob, 1e-9);
			// CMinFonc is stored in a CMaxFonc variable, so it is a subtype of CMaxFonc. Both go
			// through the same dialog.
			CMaxFonc m = maximum ? new CMaxFonc(allob, null, false, "", null, a, b, eps)
					: new CMinFonc(allob, null, false, "", null, a, b, eps);
			ExtremumView dlg = new ExtremumView(frame, m, false, maximum);
			dlg.setLocationRelativeTo(frame);
			dlg.setVisible(true);
			if (dlg.isAccepted() && frame.addObject(m))
				frame2.statusBar.setMessage(translate("chaineOutil20"));
		}
		// This is a one-shot tool: it ends whether or not a value was created.
		frame.endTool();
	}

	@Override
	public boolean isAvailable() {
		// A real function of one variable is needed.
		return super.isAvailable() && (frame.getActiveFrame().objects.countOfKind(4194304L) != 0);
	}
}
