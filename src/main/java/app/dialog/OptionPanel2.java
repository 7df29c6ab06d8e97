/*
 * Text field for a step count that accepts only whole numbers from 2 to 10000. The constructor
 * shows its argument in the field but leaves the public value at 0, so callers read value only
 * after checkValue returns true.
 */
package app.dialog;

import javax.swing.JPanel;

import taldalix.MainApp;

/**
 * Saisie d'un nombre d'étapes (2 à 10000) ; value n'a de sens qu'après un checkValue réussi.
 */
public class OptionPanel2 extends JPanel {

	private MainApp app;
	public TextField field;
	public int value;

	public OptionPanel2(MainApp app, int value) {
		this.app = app;
		field = new TextField(app, 5);
		field.setText(Integer.toString(value));
		add(new TextLabel(app, MainApp.getMessage("macroAnimationDlg3")));
		add(field);
	}

	public boolean checkValue() {
		try {
			// Surrounding spaces are trimmed, and text that does not parse becomes 0 so the range
			// test rejects it: "abc" gives 0 and "1" gives 1, and both show the message and
			// refocus the field.
			value = Integer.parseInt(field.getText().trim());
		} catch (NumberFormatException e) {
			value = 0;
		}
		if ((value < 2) || (value > 10000)) {
			app.showMessage(MainApp.getMessage("ch71"));
			field.requestFocus();
			return false;
		}
		return true;
	}
}
