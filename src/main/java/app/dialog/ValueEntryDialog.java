package app.dialog;

import javax.swing.JPanel;

import objets.CValeurAssocieeAVariable;
import taldalix.MainApp;

/**
 * Saisie de la valeur réelle d'un objet en cours de création (coefficient d'un point pondéré,
 * coefficient directeur d'une droite).
 */
public class ValueEntryDialog extends BaseDialog {

	private ValueField valueField;

	public ValueEntryDialog(MainApp app, String title, String label, CValeurAssocieeAVariable value) {
		super(title, true, app);
		// A null owner is not in the list, so checkSyntax lets the formula use every object.
		valueField = new ValueField(app, value, null);
		JPanel panel = new JPanel();
		addValueRow(panel, 0, label, valueField, lastIndexBefore(null));
		setContent(panel, new Runnable() {
			public void run() {
				if (valueField.checkValue())
					confirmAndClose();
			}
		});
	}

	/**
	 * Ouvre la boîte au centre de la fenêtre ; renvoie true si la valeur a été validée.
	 */
	public boolean ask() {
		setLocationRelativeTo(app);
		// isConfirmed is read only after setVisible returns, which relies on the dialog being
		// modal.
		setVisible(true);
		return isConfirmed();
	}
}
