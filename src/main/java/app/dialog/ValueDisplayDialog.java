/*
 * Modal dialog that edits a displayed value: the dynamic value shown, its number of decimals, and
 * the texts placed before and after it. The decimals field always starts from the object's current
 * count, while the value, prefix and suffix are filled in only in edit mode. On OK, confirm checks
 * the decimals, then the selection. It writes all four settings into the object at once and
 * closes.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CValeurAffichee;
import taldalix.MainApp;

/**
 * Valeur affichée : valeur choisie, nombre de décimales, textes placés avant et après.
 */
public class ValueDisplayDialog extends BaseDialog {

	private CValeurAffichee display;
	private DynamicValueList valueList;
	private TextField decimalsField;
	private TextField prefixField;
	private TextField suffixField;

	public ValueDisplayDialog(MainApp app, CValeurAffichee display, boolean editMode) {
		super(getString("designationAffichageValeur"), true, app);
		this.display = display;
		valueList = new DynamicValueList(app, app.getActiveFrame().objects, lastIndexBefore(display), false);
		decimalsField = new TextField(app, 3);
		// Filled even outside edit mode, so a new object shows its current decimal count.
		decimalsField.setText(Integer.toString(display.decimals));
		prefixField = new TextField(app, 15);
		suffixField = new TextField(app, 15);
		if (editMode) {
			valueList.selectValue(display.valueSource);
			prefixField.setText(display.prefix);
			suffixField.setText(display.suffix);
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("affichageValeurDlg3")), new JScrollPane(valueList));
		row = addRow(panel, row, new TextLabel(app, getString("dlgInsertionDynamiqueDansCommentaireDlg3")), decimalsField);
		row = addRow(panel, row, new TextLabel(app, getString("affichageValeurAvant")), prefixField);
		addRow(panel, row, new TextLabel(app, getString("affichageValeurApres")), suffixField);
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	/**
	 * Une valeur doit être choisie ; le nombre de décimales va de 0 à 16.
	 */
	private void confirm() {
		int decimals;
		try {
			// Spaces are trimmed, so " 3 " gives 3. Empty or non-numeric text such as "abc"
			// becomes -1 below, which falls in the refused range, so one message covers both
			// cases.
			decimals = Integer.parseInt(decimalsField.getText().trim());
		} catch (NumberFormatException e) {
			decimals = -1;
		}
		if (decimals < 0 || decimals > 16) {
			showMessage(getString("ch73"));
			decimalsField.requestFocus();
			return;
		}
		// With no value chosen the dialog simply stays open, and no message is shown.
		if (valueList.getSelectedDynamicValue() == null)
			return;
		// Nothing is written until every check has passed, so a refusal leaves the object
		// unchanged.
		display.valueSource = valueList.getSelectedDynamicValue();
		display.decimals = decimals;
		display.prefix = prefixField.getText();
		display.suffix = suffixField.getText();
		confirmAndClose();
	}
}
