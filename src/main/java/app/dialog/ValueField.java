package app.dialog;

import app.drawing.ErrorPosition;
import objets.CCalculBase;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurAssocieeAVariable;
import taldalix.MainApp;

/**
 * Champ de saisie d'une valeur réelle (formule) associée à un objet.
 * checkValue vérifie la syntaxe, l'existence de la valeur et la règle isValid,
 * puis affecte le calcul à la valeur associée.
 */
public class ValueField extends TextField {

	protected MainApp app;
	/** Valeur modifiée par le champ. */
	protected CValeurAssocieeAVariable value;
	/** Objet en cours d'édition : seuls les objets qui le précèdent peuvent être utilisés. */
	protected CElementBase owner;

	public ValueField(MainApp app, CValeurAssocieeAVariable value, CElementBase owner) {
		super(app);
		this.app = app;
		this.value = value;
		this.owner = owner;
	}

	public void setValue(CValeurAssocieeAVariable value) {
		this.value = value;
	}

	/**
	 * @return true si la formule est correcte et sa valeur acceptée ; sinon un message est affiché
	 * et le champ prend le focus.
	 */
	public boolean checkValue() {
		if (!checkSyntax(false))
			return false;
		CListeObjets list = app.getActiveFrame().objects;
		String text = getText();
		// The syntax was checked above. The parse covers characters 0 to length - 1 of the text.
		CCalculBase calcul = CCalculBase.parse(text, list, 0, text.length() - 1, null);
		// La valeur est d'abord essayée à part : un refus laisse la valeur associée intacte.
		CValeurAssocieeAVariable trial = new CValeurAssocieeAVariable(list, calcul);
		trial.evaluate(false, app.getActiveFrame().context);
		if (!trial.isValid()) {
			app.showMessage(MainApp.getMessage("ch74"));
			requestFocus();
			return false;
		}
		// Overrides show their own refusal message; this method shows none.
		if (!isValid(trial.getValue()))
			return false;
		// The associated value changes only now, and it is evaluated so its value matches the new
		// formula.
		value.setCalcul(calcul);
		value.evaluate(false, app.getActiveFrame().context);
		return true;
	}

	/**
	 * Vérifie la syntaxe de la formule (complexe si complex) ; sinon un message est affiché et le
	 * curseur placé sur l'erreur.
	 */
	protected boolean checkSyntax(boolean complex) {
		CListeObjets list = app.getActiveFrame().objects;
		String text = getText();
		// Un objet pas encore ajouté à la liste peut utiliser tous les objets.
		int index = list.indexOf(owner);
		// Example: an owner at index 5 allows objects 0 to 4, and an owner absent from a list of
		// 10 allows 0 to 9.
		int maxIndex = (index == -1) ? list.size() - 1 : index - 1;
		ErrorPosition errorPos = new ErrorPosition();
		if (complex ? !CCalculBase.isValidSyntax(list, text, errorPos, maxIndex, null)
				: !CCalculBase.checkSyntax(list, text, errorPos, maxIndex, null)) {
			app.showMessage(MainApp.getMessage("ch5"));
			setCaretPosition(errorPos.getPosition());
			requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Règle propre au champ (redéfinie) ; en cas de refus la redéfinition affiche le message.
	 */
	public boolean isValid(double d) {
		// This overload is unrelated to Component.isValid(), and the base version accepts every
		// value.
		return true;
	}

	/**
	 * All three aliases run the full check, with its messages and its write to value.
	 */
	public boolean isValueValid() { return checkValue(); }

	public boolean hasValidValue() { return checkValue(); }

	public boolean validateEntry() { return checkValue(); }
}
