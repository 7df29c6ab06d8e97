/*
 * Modal dialog with one radius field and value-insertion buttons limited to objects before the
 * circle. OK closes the dialog as confirmed only when radiusField.checkValue() accepts the text;
 * otherwise it stays open.
 */
package app.dialog;

import javax.swing.JPanel;

import objets.CCercleOR;
import taldalix.MainApp;

/**
 * Rayon (formule strictement positive) d'un cercle défini par son centre et son rayon.
 */
public class CircleDialog extends BaseDialog {

	private PositiveValueField radiusField;

	public CircleDialog(MainApp app, CCercleOR circle, boolean editMode) {
		super(getString("menuCreerCercleOR"), true, app);
		radiusField = new PositiveValueField(app, circle.radiusVariable, circle);
		// The current formula is shown only in edit mode.
		if (editMode)
			radiusField.setText(circle.radiusVariable.getFormula());
		JPanel panel = new JPanel();
		addValueRow(panel, 0, getString("chinfo197"), radiusField, lastIndexBefore(circle));
		setContent(panel, new Runnable() {
			public void run() {
				if (radiusField.checkValue())
					confirmAndClose();
			}
		});
	}
}
