package app.dialog;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import objets.CAffichageLieAPoint;
import taldalix.MainApp;

/**
 * Style du texte d'un affichage : taille, alignement, cadre, fond effacé et, sur option,
 * visibilité. Les valeurs ne sont lues qu'à la validation de la boîte.
 */
public class StyleChooser extends JPanel {

	public JSpinner sizeField;
	private JComboBox alignBox;
	private JComboBox borderBox;
	private CheckBox fillBox;
	private CheckBox visibleBox;

	/**
	 * @param maskOption true pour proposer aussi de masquer l'objet
	 */
	public StyleChooser(MainApp app, CAffichageLieAPoint display, boolean maskOption) {
		super(new GridBagLayout());
		// Sizes are kept between 6 and 72. A stored size below 6 shows as 6, and one above 72
		// makes the model constructor throw.
		sizeField = new JSpinner(new SpinnerNumberModel(Math.max(display.fontSize, 6), 6, 72, 1));
		alignBox = new JComboBox(new String[] { MainApp.getMessage("affichageGauche"),
				MainApp.getMessage("affichageCentre"), MainApp.getMessage("affichageDroite") });
		// Stored codes double as list indices, 0 to 2. JComboBox throws for a code outside that
		// range.
		alignBox.setSelectedIndex(display.hAlign);
		borderBox = new JComboBox(new String[] { MainApp.getMessage("affichageSansCadre"),
				MainApp.getMessage("affichageAvecCadre"), MainApp.getMessage("affichageOmbre") });
		borderBox.setSelectedIndex(display.border);
		fillBox = new CheckBox(app, MainApp.getMessage("affichageFond"), display.fillBg);
		int row = BaseDialog.addRow(this, 0, new TextLabel(app, MainApp.getMessage("affichageTaille")), sizeField);
		row = BaseDialog.addRow(this, row, new TextLabel(app, MainApp.getMessage("affichageAlignement")), alignBox);
		row = BaseDialog.addRow(this, row, new TextLabel(app, MainApp.getMessage("affichageCadre")), borderBox);
		row = BaseDialog.addRow(this, row, null, fillBox);
		if (maskOption) {
			// The box shows visibility, so it starts as !masked and isMasked inverts it back.
			visibleBox = new CheckBox(app, MainApp.getMessage("macroApparitionDlg4"), !display.masked);
			BaseDialog.addRow(this, row, null, visibleBox);
		}
		setBorder(BorderFactory.createTitledBorder(MainApp.getMessage("affichageStyle")));
	}

	public int getFontSize() {
		return ((Integer) sizeField.getValue()).intValue();
	}

	/** 0 à gauche, 1 centré, 2 à droite */
	public int getHAlign() {
		return alignBox.getSelectedIndex();
	}

	/** 0 sans cadre, 1 cadre, 2 cadre et ombre */
	public int getFrameStyle() {
		return borderBox.getSelectedIndex();
	}

	public boolean isFillBg() {
		return fillBox.isSelected();
	}

	/** Objet masqué (false si l'option n'est pas proposée) */
	public boolean isMasked() {
		// Without the option this returns false, so copying it into an object's masked flag makes
		// that object visible.
		return (visibleBox != null) && !visibleBox.isSelected();
	}
}
