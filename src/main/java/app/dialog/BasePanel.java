package app.dialog;

import javax.swing.JPanel;

import taldalix.Figure;

/**
 * Onglet d'options de la figure (boîte OptionsDialog).
 */
public abstract class BasePanel extends JPanel {

	/** Figure dont les options sont réglées (même référence sous les noms des sous-classes). */
	protected Figure app, owner, frame;

	public BasePanel(Figure app) {
		// All three fields must stay the same object, because subclasses use whichever name they
		// were written with.
		this.app = owner = frame = app;
	}

	/**
	 * Applique les réglages de l'onglet à la figure.
	 * @return true si la figure a changé
	 */
	public abstract boolean apply();

	/**
	 * @return le titre de l'onglet
	 */
	public abstract String getTitle();
}
