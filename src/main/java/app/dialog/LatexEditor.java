package app.dialog;

import objets.CLatex;
import taldalix.MainApp;

/**
 * Texte LaTeX d'une formule placée dans la figure, avec aperçu.
 */
public class LatexEditor extends TextDialog {

	public LatexEditor(MainApp app, CLatex latex, boolean editMode, CLatex preview) {
		super(getString("designationLatex"), app, latex, editMode, preview);
	}
}
