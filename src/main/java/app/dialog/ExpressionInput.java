package app.dialog;

import app.drawing.ErrorPosition;
import objets.CCalculBase;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurAssocieeComp;
import taldalix.MainApp;

/**
 * Champ de saisie d'une valeur complexe (formule) associée à un objet : la formule correcte
 * est affectée à la valeur.
 */
public class ExpressionInput extends TextField {

	protected MainApp app;
	protected CValeurAssocieeComp value;
	/** Objet édité : seuls les objets qui le précèdent peuvent être utilisés. */
	protected CElementBase owner;

	public ExpressionInput(MainApp app, CValeurAssocieeComp value, CElementBase owner) {
		super(app);
		this.app = app;
		this.value = value;
		this.owner = owner;
	}

	public void setValue(CValeurAssocieeComp value) {
		this.value = value;
	}

	/**
	 * @return true si la formule est correcte ; sinon un message est affiché et le curseur
	 * placé sur l'erreur.
	 */
	public boolean checkValue() {
		CListeObjets list = app.getActiveFrame().objects;
		String text = getText();
		int index = list.indexOf(owner);
		int maxIndex = (index == -1) ? list.size() - 1 : index - 1;
		ErrorPosition errorPos = new ErrorPosition();
		if (!CCalculBase.isValidSyntax(list, text, errorPos, maxIndex, null)) {
			app.showMessage(MainApp.getMessage("ch5"));
			setCaretPosition(errorPos.getPosition());
			requestFocus();
			return false;
		}
		value.setCalcul(CCalculBase.create(text, list, 0, text.length() - 1, null));
		value.evaluate(false, app.getActiveFrame().context);
		return true;
	}

	public boolean validateEntry() { return checkValue(); }
}
