package app.tools;

import app.dialog.BaseDialog;
import app.dialog.RecurrenceGraphDialog;
import taldalix.MainApp;
import objets.CGrapheSuiteRecComplexe;
import objets.CListeObjets;

/**
 * One-shot tool: the points of the terms of a complex recurrent sequence in a coordinate frame,
 * both chosen in a dialog.
 */
public class ComplexRecurrenceGraphTool extends DialogCreationToolBase<CGrapheSuiteRecComplexe> {
	// Nature des suites récurrentes complexes (d'ordre 1, 2 et 3), celle de la liste du dialogue
	static final long COMPLEX_SEQUENCE_MASK = 87960930222096L;

	public ComplexRecurrenceGraphTool(MainApp frame0) {
		super(frame0, "chaineOutilGrapheSuite");
	}

	CGrapheSuiteRecComplexe createObject(CListeObjets l) {
		// Sequence and coordinate frame start as null; the dialog chooses both before the graph is
		// added.
		return new CGrapheSuiteRecComplexe(l, null, false, frame.getCurrentColor(), false, frame.getCurrentLineStyle(), null,
				null, true);
	}

	BaseDialog createDialog(CGrapheSuiteRecComplexe g) {
		return new RecurrenceGraphDialog(frame, g, false);
	}

	@Override
	public boolean isAvailable() {
		// Both a complex sequence and a coordinate frame are needed.
		return super.isAvailable() && hasValue(frame, COMPLEX_SEQUENCE_MASK)
				&& frame.getActiveFrame().objects.findCoordinateFrame() != null;
	}

	@Override
	public String getUnavailableMessage() {
		// With both missing, the message names the sequence first; the frame message only appears
		// once a sequence exists.
		return translate(hasValue(frame, COMPLEX_SEQUENCE_MASK) ? "messagePasDeRepere" : "messagePasDeSuiteComplexe");
	}
}
