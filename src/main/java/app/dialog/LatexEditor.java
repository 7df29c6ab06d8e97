package app.dialog;

import objets.CLatex;
import taldalix.MainApp;

/**
 * Texte LaTeX d'une formule placée dans la figure, avec aperçu.
 */
public class LatexEditor extends TextDialog {

	public LatexEditor(MainApp app, CLatex latex, boolean editMode, CLatex preview) {
		// getString must stay static, since an instance method cannot be called in the arguments
		// of super.
		super(getString("designationLatex"), app, latex, editMode, preview);
	}

	/**
	 * Dans une formule LaTeX, une valeur s'insère sous la forme \Val{nom}.
	 */
	@Override
	protected DynamicValueDialog createCodeDialog(int last) {
		return new ValueTagFormat(app, last, textArea);
	}
}
