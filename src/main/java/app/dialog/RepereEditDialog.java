/*
 * Modal dialog that edits a coordinate system's origin coordinates and its two units through four
 * text fields filled from the current values. Confirmation parses the fields in order and stops at
 * the first bad one with a message and focus on it. The system is changed only after all four
 * pass, so a failure leaves it untouched.
 */
package app.dialog;

import javax.swing.JPanel;

import objets.CRepere;
import taldalix.MainApp;

/**
 * Coordonnées de l'origine et unités d'un repère.
 */
public class RepereEditDialog extends BaseDialog {

	private CRepere repere;
	private TextField[] fields = new TextField[4];

	public RepereEditDialog(MainApp app, CRepere repere, boolean editMode) {
		super(getString("modificationRepereDlg1"), true, app);
		this.repere = repere;
		// labels and values are parallel arrays in which indexes 0 and 1 are the origin and 2 and
		// 3 the units; confirm relies on that order for its zero test.
		String[] labels = { "menuAbscisseOrigine", "menuOrdonneeOrigine", "unitexDlg1", "uniteyDlg1" };
		double[] values = { repere.originAbscissa, repere.originOrdinate, repere.unitX, repere.unitY };
		JPanel panel = new JPanel();
		for (int i = 0; i < 4; i++) {
			fields[i] = new TextField(app, 10);
			fields[i].setText(Double.toString(values[i]));
			addRow(panel, i, new TextLabel(app, getString(labels[i])), fields[i]);
		}
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private void confirm() {
		double[] v = new double[4];
		for (int i = 0; i < 4; i++) {
			try {
				v[i] = Double.parseDouble(fields[i].getText().trim());
			} catch (NumberFormatException e) {
				showMessage(getString("ch73"));
				fields[i].requestFocus();
				return;
			}
			// Les unités divisent les coordonnées : elles ne peuvent être nulles.
			if ((i >= 2) && (v[i] == 0)) {
				showMessage(getString("ch10"));
				fields[i].requestFocus();
				return;
			}
		}
		repere.originAbscissa = v[0];
		repere.originOrdinate = v[1];
		repere.unitX = v[2];
		repere.unitY = v[3];
		confirmAndClose();
	}
}
