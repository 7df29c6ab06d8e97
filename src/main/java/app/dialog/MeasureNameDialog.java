/*
 * Modal dialog asking for a new measure's name in one text field; OK closes it only when the
 * object list reports the name available, and nameField stays public for reading afterward.
 */
package app.dialog;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import taldalix.MainApp;

/**
 * Nom d'une nouvelle mesure (produit scalaire) ; le nom doit être libre.
 */
public class MeasureNameDialog extends BaseDialog {

	public TextField nameField;

	public MeasureNameDialog(MainApp app) {
		super(getString("menuMesureProduitScalaire"), true, app);
		nameField = new TextField(app, 10);
		JPanel panel = new JPanel();
		panel.add(new TextLabel(app, getString("creerCalculDlg1")));
		panel.add(nameField);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(createButtons(new Runnable() {
			public void run() {
				// MeasureNameDialog.this reaches the dialog's app from inside the anonymous
				// Runnable; an unavailable name only refocuses the field, with no message here.
				if (MeasureNameDialog.this.app.getActiveFrame().objects.isNameAvailable(MeasureNameDialog.this.app, nameField.getText()))
					confirmAndClose();
				else
					nameField.requestFocus();
			}
		}), BorderLayout.SOUTH);
		pack();
	}
}
