package app.dialog;

import objets.CCalculBase;
import objets.CElementBase;
import objets.CValeurAssocieeComp;
import taldalix.MainApp;

/**
 * Champ de saisie d'une valeur complexe (formule) associée à un objet : la formule correcte
 * est affectée à la valeur.
 */
public class ExpressionInput extends ValueField {

	protected CValeurAssocieeComp complexValue;

	public ExpressionInput(MainApp app, CValeurAssocieeComp value, CElementBase owner) {
		// No value is passed up. This field keeps its own complex value in complexValue.
		super(app, null, owner);
		complexValue = value;
	}

	public void setValue(CValeurAssocieeComp value) {
		complexValue = value;
	}

	/**
	 * @return true si la formule est correcte ; sinon un message est affiché et le curseur
	 * placé sur l'erreur.
	 */
	public boolean checkValue() {
		if (!checkSyntax(true))
			return false;
		String text = getText();
		// The formula is built only once the syntax check has passed. The bounds 0 and length - 1
		// cover the whole text.
		complexValue.setCalcul(CCalculBase.create(text, app.getActiveFrame().objects, 0, text.length() - 1, null));
		// The value is evaluated at once, so the caller sees its result after a true return.
		complexValue.evaluate(false, app.getActiveFrame().context);
		return true;
	}
}
