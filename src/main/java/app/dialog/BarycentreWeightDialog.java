package app.dialog;

import javax.swing.JPanel;

import objets.CNoeudPondere;
import taldalix.MainApp;

/**
 * Coefficient d'un point pondéré du barycentre en cours de création.
 */
public class BarycentreWeightDialog extends BaseDialog {

	private ValueField valueField;

	public BarycentreWeightDialog(MainApp app, CNoeudPondere node) {
		super(getString("menuCreerBarycentre"), true, app);
		valueField = new ValueField(app, node.variableValue, null);
		JPanel panel = new JPanel();
		addValueRow(panel, 0, getString("ModificationBarycentreDlg2") + " " + node.ancestor.getName() + " :", valueField,
				lastIndexBefore(null));
		setContent(panel, new Runnable() {
			public void run() {
				if (valueField.checkValue())
					confirmAndClose();
			}
		});
	}
}
