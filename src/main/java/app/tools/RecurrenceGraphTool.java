/*
 * One-shot tool that builds a web graph with no sequence or frame set, lets the dialog fill it and
 * adds it only when accepted and when addObject succeeds. It needs both a real recurrent sequence
 * and a coordinate frame in the figure.
 */
package app.tools;

import app.dialog.RealRecurrenceGraphDialog;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CGrapheSuiteRec;
import objets.CSuiteRec;

/**
 * One-shot tool: the web graph of a real recurrent sequence in a coordinate frame, both chosen in
 * a dialog.
 */
public class RecurrenceGraphTool extends ToolState {
	public RecurrenceGraphTool(MainApp frame0) {
		super(frame0, false);
	}

	@Override
	public void activate() {
		super.activate();
		Figure frame2 = frame.getActiveFrame();
		frame.setHint("");
		CGrapheSuiteRec g = new CGrapheSuiteRec(frame2.objects, null, false, frame.getCurrentColor(), false,
				frame.getCurrentLineStyle(), null, null);
		RealRecurrenceGraphDialog dlg = new RealRecurrenceGraphDialog(frame, g, false);
		dlg.setLocationRelativeTo(frame);
		dlg.setVisible(true);
		// The status message appears only when both the dialog and addObject succeed.
		if (dlg.isAccepted() && frame.addObject(g))
			frame2.statusBar.setMessage(translate("chaineOutilGrapheSuite"));
		frame.endTool();
	}

	@Override
	public boolean isAvailable() {
		return super.isAvailable() && hasSequence() && (frame.getActiveFrame().objects.findCoordinateFrame() != null);
	}

	/**
	 * The figure holds a real recurrent sequence.
	 */
	private boolean hasSequence() {
		for (CElementBase e : frame.getActiveFrame().objects)
			if (e instanceof CSuiteRec) return true;
		return false;
	}

	@Override
	public String getUnavailableMessage() {
		// If a sequence already exists, the only thing left missing is the coordinate frame, so
		// that message is chosen.
		return translate(hasSequence() ? "messagePasDeRepere" : "messagePasDeSuite");
	}
}
