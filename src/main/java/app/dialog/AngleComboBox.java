package app.dialog;

import javax.swing.JComboBox;

import app.drawing.ErrorPosition;
import objets.CCalculBase;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurAngle;
import taldalix.MainApp;

/**
 * Saisie d'un angle (formule) avec une liste d'angles usuels dans l'unité de la figure.
 */
public class AngleComboBox extends JComboBox {

	private static final String[] RADIAN_CHOICES = { "pi/6", "pi/4", "pi/3", "pi/2", "2*pi/3", "3*pi/4", "pi" };
	private static final String[] DEGREE_CHOICES = { "30", "45", "60", "90", "120", "135", "180" };

	private MainApp app;
	private CValeurAngle angle;
	private CElementBase owner;

	/**
	 * @param angle valeur modifiée par la saisie
	 * @param owner objet édité : seuls les objets qui le précèdent peuvent être utilisés
	 * @param angleUnit 0 pour le radian, 1 pour le degré
	 */
	public AngleComboBox(MainApp app, CValeurAngle angle, CElementBase owner, int angleUnit) {
		// Only 1 selects the degree list; any other unit value shows the radian formulas.
		super(angleUnit == 1 ? DEGREE_CHOICES : RADIAN_CHOICES);
		this.app = app;
		this.angle = angle;
		this.owner = owner;
		setEditable(true);
		setFont(new TextLabel(app).getFont());
	}

	/**
	 * Vérifie la formule saisie et l'affecte à l'angle ; sinon affiche un message.
	 */
	public boolean checkAngle() {
		CListeObjets list = app.getActiveFrame().objects;
		String text = getEditor().getItem().toString();
		int index = list.indexOf(owner);
		// If the owner is not yet in the list, every object may be used; otherwise only the
		// objects before it. For example, an owner at index 5 allows indexes 0 to 4, and an owner
		// at index 0 allows none.
		int maxIndex = (index == -1) ? list.size() - 1 : index - 1;
		// On a syntax error the angle keeps its previous formula and the caller gets false.
		if (!CCalculBase.checkSyntax(list, text, new ErrorPosition(), maxIndex, null)) {
			app.showMessage(MainApp.getMessage("ch5"));
			return false;
		}
		// The parse covers the whole text, from 0 to length-1, and runs only after the syntax
		// check has passed.
		angle.setCalcul(CCalculBase.parse(text, list, 0, text.length() - 1, null));
		// The angle is evaluated at once so that its value matches the new formula before the
		// caller reads it.
		angle.evaluate(false, app.getActiveFrame().context);
		return true;
	}
}
