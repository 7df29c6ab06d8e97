/*
 * Modal dialog editing a CLieuDeBase: its name, the number of points of its inner locus and
 * whether it is closed. confirm validates the name and the count first and writes nothing until
 * both pass, so a refused input leaves the object unchanged; only then are the name and the closed
 * flag stored and, if needed, the point arrays rebuilt.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import objets.CLieuDeBase;
import taldalix.MainApp;

/**
 * Nom, nombre de points et fermeture d'un lieu de points.
 */
public class LocusDialog extends BaseDialog {

	private CLieuDeBase locus;
	private TextField nameField;
	private TextField countField;
	private CheckBox closedBox;

	public LocusDialog(MainApp app, CLieuDeBase locus) {
		super(getString("designationLieuPoint"), true, app);
		this.locus = locus;
		nameField = new TextField(app, 8);
		nameField.setText(locus.getName());
		countField = new TextField(app, 5);
		countField.setText(Integer.toString(locus.locus.pointCount));
		closedBox = new CheckBox(app, getString("lieuFerme"), locus.locus.closed);
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		setConstraints(c, 0, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		panel.add(new TextLabel(app, getString("lieuObjetDlg2")), c);
		setConstraints(c, 1, 0, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		panel.add(nameField, c);
		setConstraints(c, 0, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
		panel.add(new TextLabel(app, getString("lieuNbPoints")), c);
		setConstraints(c, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		panel.add(countField, c);
		setConstraints(c, 0, 2, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		panel.add(closedBox, c);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(createButtons(new Runnable() {
			public void run() {
				confirm();
			}
		}), BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Le nom, s'il change, doit être libre ; le lieu a au moins 2 points.
	 */
	private void confirm() {
		String name = nameField.getText();
		// The availability test runs only when the name differs from the current one; a refused
		// name gets focus but no message here.
		if (!name.equals(locus.getName()) && !app.getActiveFrame().objects.isNameAvailable(app, name)) {
			nameField.requestFocus();
			return;
		}
		int count;
		try {
			count = Integer.parseInt(countField.getText().trim());
		} catch (NumberFormatException e) {
			// Unreadable text becomes 0, so it fails the count test below with the same message as
			// 1 or a negative number.
			count = 0;
		}
		if (count < 2) {
			showMessage(getString("ch71"));
			countField.requestFocus();
			return;
		}
		locus.setName(name);
		locus.locus.closed = closedBox.isSelected();
		// The arrays are reallocated only when the count changes, e.g. 100 to 200; re-entering 100
		// keeps the existing arrays.
		if (count != locus.locus.pointCount) {
			locus.locus.pointCount = count;
			locus.allocateArrays();
		}
		confirmAndClose();
	}
}
