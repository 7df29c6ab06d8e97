/*
 * Preferences tab for animating points: two fields for the number of positions and the delay
 * between positions, and a box for restarting at the beginning, all read from and written back to
 * the application's move settings. checkInput must succeed before apply, because apply parses both
 * fields without catching errors.
 */
package app.dialog;

import javax.swing.JPanel;

import taldalix.MainApp;

/**
 * Onglet des préférences de la figure : animation des points liés (nombre de positions, durée
 * entre deux positions, reprise au début)
 */
public class FigurePanel extends PreferencesPanel {

	private TextField pointsField;
	private TextField frequencyField;
	private CheckBox cyclicBox;

	public FigurePanel(MainApp app) {
		super(app);
		pointsField = new TextField(app, 6);
		pointsField.setText(Integer.toString(app.moveNbPoints));
		frequencyField = new TextField(app, 6);
		frequencyField.setText(Integer.toString(app.moveFreq));
		cyclicBox = new CheckBox(app, BaseDialog.getString("macroAnimationAvecTraceDlg6"), app.moveCyclic);
		JPanel fields = this;
		int row = BaseDialog.addRow(fields, 0, new TextLabel(app, BaseDialog.getString("lieuNbPoints")), pointsField);
		row = BaseDialog.addRow(fields, row, new TextLabel(app, BaseDialog.getString("macroAnimationDlg4")), frequencyField);
		BaseDialog.addRow(fields, row, null, cyclicBox);
	}

	/**
	 * Les deux nombres doivent être des entiers strictement positifs
	 */
	@Override
	public boolean checkInput() {
		for (TextField field : new TextField[] { pointsField, frequencyField })
			try {
				// Zero or negative numbers are sent into the same catch as unreadable text, so
				// "0", "-3" and "abc" all show the one message and focus that field; the first bad
				// field in order ends the check.
				if (Integer.parseInt(field.getText().trim()) <= 0)
					throw new NumberFormatException();
			} catch (NumberFormatException e) {
				BaseDialog.showMessage(BaseDialog.getString("ch183"));
				field.requestFocus();
				return false;
			}
		return true;
	}

	@Override
	public void apply() {
		app.moveNbPoints = Integer.parseInt(pointsField.getText().trim());
		app.moveFreq = Integer.parseInt(frequencyField.getText().trim());
		app.moveCyclic = cyclicBox.isSelected();
	}

	@Override
	public String getTitle() {
		return BaseDialog.getString("ongletFigure");
	}
}
