package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

import taldalix.MainApp;
import objets.CAffichageLieAPoint;
import objets.CLieuObjetAncetre;

/**
 * Boîte de dialogue de gestion d'un lieu d'objets.
 */
public class LocusObjectsDialog extends BaseDialog {

	/**
	 * Objet lui même.
	 */
	private CLieuObjetAncetre locus;

	/**
	 * Indique si on est en mode modification ou création.
	 */
	private boolean editing;

	/**
	 * Boutons Ok et Cancel.
	 */
	private ActionButton cancelButton;
	private ActionButton okButton;

	/**
	 * Différentes composantes de la boîte.
	 */
	private TextLabel nameLabel;
	private TextLabel valueLabel;
	private TextLabel formulaLabel;
	private ValueField nameField;
	private ListButtonsPanel pointSelector;
	private ApparitionChoice colorChooser;
	private StyleChooser styleChooser;

	/**
	 * Constructeur.
	 * 
	 * @param mapp Frame propriétaire.
	 * @param lieu L'objet lieu correspondant
	 * @param edit Le mode de fonctionnement (true pour la modification, false pour
	 *             création)
	 */
	public LocusObjectsDialog(MainApp mapp, CLieuObjetAncetre lieu, boolean edit) {
		super(message("lieuObjetDlg1"), true, mapp);
		locus = lieu;
		editing = edit;
		initComponents();
		// Enter triggers OK, so it goes through the same validation in onOk.
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Column 0 holds the labels, column 1 the field and point selector, and column 2 OK and
	 * Cancel. Row 3 holds the style and colour choosers when they exist.
	 */
	private void initComponents() {
		okButton = new ActionButton(frame, message("btnOK"));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				onOk(e);
			}

		});
		cancelButton = new ActionButton(frame, message("btnCancel"));
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				onCancel(e);
			}

		});
		nameLabel = new TextLabel(frame, message("lieuObjetDlg2"), SwingConstants.RIGHT);
		// Clicking a label does not take the focus away from the formula field.
		nameLabel.setRequestFocusEnabled(false);
		valueLabel = new TextLabel(frame, message("lieuObjetDlg3"), SwingConstants.RIGHT);
		valueLabel.setRequestFocusEnabled(false);
		formulaLabel = new TextLabel(frame, message("lieuObjetDlg4"), SwingConstants.RIGHT);
		formulaLabel.setRequestFocusEnabled(false);
		// The field is validated against locus.associatedValue. It is preset with the current
		// formula and fully selected, so typing replaces it.
		nameField = new ValueField(app, locus.associatedValue, locus);
		nameField.setColumns(12);
		nameField.setText(locus.associatedValue.getFormula());
		nameField.setSelectionStart(0);
		nameField.setSelectionEnd(nameField.getText().length());
		// When editing, this is the position just before the locus in the figure's objects. When
		// creating, it is the last index of that list.
		int index = editing ? app.getActiveFrame().objects.indexOf(locus) - 1
				: frame.getActiveFrame().objects.size() - 1;
		// The selector works on nameField, so choices made there end up in the validated text.
		pointSelector = new ListButtonsPanel(frame, nameField, true, index, false);
		// Création du layout manager de toute la boîte de dialogue
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets.bottom = 5;
		gbc.insets.top = 5;
		gbc.insets.left = 5;
		gbc.insets.right = 5;
		placeAt(gbc, 0, 0, 1, 1, 30, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
		getContentPane().add(nameLabel, gbc);
		placeAt(gbc, 0, 1, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
		getContentPane().add(valueLabel, gbc);
		placeAt(gbc, 0, 2, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
		getContentPane().add(formulaLabel, gbc);
		placeAt(gbc, 1, 0, 1, 1, 40, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		getContentPane().add(nameField, gbc);
		placeAt(gbc, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		getContentPane().add(pointSelector, gbc);
		placeAt(gbc, 2, 0, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		getContentPane().add(okButton, gbc);
		placeAt(gbc, 2, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		getContentPane().add(cancelButton, gbc);
		// The style and colour choosers exist only when editing a point-based locus; otherwise
		// both stay null. The cast assumes a point-based locus has a CAffichageLieAPoint as
		// baseElement.
		if (editing && locus.isPointBased()) {
			CAffichageLieAPoint lieApp = (CAffichageLieAPoint) locus.baseElement;
			colorChooser = new ApparitionChoice(lieApp.color);
			styleChooser = new StyleChooser(frame, lieApp, true);
			placeAt(gbc, 0, 3, 2, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
			getContentPane().add(styleChooser, gbc);
			placeAt(gbc, 2, 3, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
			getContentPane().add(colorChooser, gbc);
		}
		pack();
	}

	/**
	 * Lancé lors de la conformation de la boîte.
	 * 
	 * @param e
	 */
	private void onOk(ActionEvent e) {
		// With invalid input the dialog stays open and no result is set.
		if (nameField.checkValue()) {
			// This is the same condition as in initComponents, so both choosers are non-null here.
			if (editing && locus.isPointBased()) {
				CAffichageLieAPoint lap = (CAffichageLieAPoint) locus.baseElement;
				// Style values reach the object only on OK; Cancel leaves it unchanged.
				lap.color = colorChooser.getColor();
				lap.fontSize = styleChooser.getFontSize();
				lap.hAlign = styleChooser.getHAlign();
				lap.border = styleChooser.getFrameStyle();
				lap.fillBg = styleChooser.isFillBg();
				lap.masked = styleChooser.isMasked();
			}
			// The result is set before dispose, so it is in place when the modal dialog returns to
			// its caller.
			setResult(true);
			dispose();
		}
	}

	/**
	 * Lancé lors de l'annulation de la boîte.
	 * 
	 * @param e
	 */
	private void onCancel(ActionEvent e) {
		// Cancel never calls setResult.
		dispose();
	}

}
