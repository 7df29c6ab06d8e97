package app.dialog;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import taldalix.MainApp;

/**
 * Saisie d'un entier positif (nombre de tours, mode de trace...) par un compteur, qui ne peut
 * contenir de valeur invalide.
 */
public class OptionPanel extends JPanel {

	public JSpinner field;

	/**
	 * @param zeroAllowed true si la valeur 0 est permise
	 */
	public OptionPanel(MainApp app, int value, boolean zeroAllowed) {
		int min = zeroAllowed ? 0 : 1;
		// A value below the minimum starts at the minimum; a value above 10000 makes the
		// SpinnerNumberModel constructor throw.
		field = new JSpinner(new SpinnerNumberModel(Math.max(value, min), min, 10000, 1));
		field.setFont(new TextLabel(app).getFont());
		add(new TextLabel(app, MainApp.getMessage("optionValeur")));
		add(field);
	}

	public int getSelected() {
		// The model is built from ints, so it holds an Integer.
		return ((Integer) field.getValue()).intValue();
	}
}
