/*
 * Modal dialog that edits the coefficient k of a point defined as A + k·u. The single value field
 * is built on the point's own valeur object, and in edit mode it starts from that value's formula.
 */
package app.dialog;

import javax.swing.JPanel;

import objets.CPointParMultVect;
import taldalix.MainApp;

/**
 * Coefficient k du point A + k·u.
 */
public class PointParMultVectDialog extends BaseDialog {

	private ValueField valueField;

	public PointParMultVectDialog(MainApp app, CPointParMultVect point, boolean editMode) {
		super(getString("menuCreerPointParMultVect"), true, app);
		valueField = new ValueField(app, point.valeur, point);
		if (editMode)
			valueField.setText(point.valeur.getFormula());
		JPanel panel = new JPanel();
		addValueRow(panel, 0, "k =", valueField, lastIndexBefore(point));
		setContent(panel, new Runnable() {
			public void run() {
				// A rejected value keeps the dialog open so the text can be corrected.
				if (valueField.checkValue())
					confirmAndClose();
			}
		});
	}
}
