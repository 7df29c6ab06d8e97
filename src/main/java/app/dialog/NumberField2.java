package app.dialog;

import app.drawing.CalcLimitException;
import app.drawing.ErrorPosition;
import objets.CCalculBase;
import objets.CListeObjets;
import taldalix.MainApp;

/**
 * Champ de saisie d'un nombre, écrit comme une formule constante (sans objet de la figure).
 */
public class NumberField2 extends TextField {

	private MainApp app;
	/** Nombre lu, valable si checkValue() a rendu true. */
	public double value;

	public NumberField2(MainApp app) {
		super(app, 8);
		this.app = app;
	}

	/**
	 * @return true si le texte est une formule constante de valeur finie ; sinon un message est affiché
	 */
	public boolean checkValue() {
		CListeObjets list = app.getActiveFrame().objects;
		String text = getText();
		if (CCalculBase.checkSyntax(list, text, new ErrorPosition(), -1, null)) {
			try {
				// The whole text, from index 0 to length - 1, is parsed. NaN, infinities and
				// CalcLimitException all reach the same message, and value may keep the rejected
				// result.
				value = CCalculBase.parse(text, list, 0, text.length() - 1, null).evaluate(false);
				if (!Double.isNaN(value) && !Double.isInfinite(value))
					return true;
			} catch (CalcLimitException e) {
			}
		}
		app.showMessage(MainApp.getMessage("ch73"));
		requestFocus();
		return false;
	}
}
