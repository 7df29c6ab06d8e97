/*
 * Options tab for line thickness with a fixed-thickness box, a half-thickness box and a numeric
 * field. All three are read from the figure's objects and written back by apply(), which also
 * reports whether any of them changed.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import taldalix.Figure;

/**
 * Onglet d'affichage : épaisseur des traits de la figure.
 */
public class DisplayOptionsPanel extends BasePanel {

	private CheckBox fixedBox;
	private CheckBox halfBox;
	private TextField thicknessField;

	public DisplayOptionsPanel(Figure fig) {
		super(fig);
		fixedBox = new CheckBox(app.app, BaseDialog.getString("optionsEpaisseurFixe"), app.objects.fixedThickness);
		halfBox = new CheckBox(app.app, BaseDialog.getString("optionsDemiEpaisseur"), app.objects.halfThickness);
		thicknessField = new TextField(app.app, 6);
		thicknessField.setText(Double.toString(app.objects.lineThickness));
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		// Rows 0 and 2 span both columns for the check boxes; row 1 puts the label right-aligned
		// and the field left-aligned.
		BaseDialog.setConstraints(c, 0, 0, 2, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(fixedBox, c);
		BaseDialog.setConstraints(c, 0, 1, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.EAST);
		add(new TextLabel(app.app, BaseDialog.getString("optionsEpaisseurTraits")), c);
		BaseDialog.setConstraints(c, 1, 1, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(thicknessField, c);
		BaseDialog.setConstraints(c, 0, 2, 2, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(halfBox, c);
	}

	/**
	 * Une épaisseur illisible ou non positive laisse l'épaisseur actuelle.
	 */
	public boolean apply() {
		double thickness;
		try {
			thickness = Double.parseDouble(thicknessField.getText().trim());
		} catch (NumberFormatException e) {
			// Falling back to the current value means that input such as "abc" or "-2" is also not
			// counted as a change by the test below.
			thickness = app.objects.lineThickness;
		}
		if (thickness <= 0)
			thickness = app.objects.lineThickness;
		// This is compared before the assignments that follow; with a current thickness of 1.0,
		// entering "2" makes modified true even when both boxes are unchanged.
		boolean modified = (thickness != app.objects.lineThickness) || (fixedBox.isSelected() != app.objects.fixedThickness)
				|| (halfBox.isSelected() != app.objects.halfThickness);
		app.objects.lineThickness = thickness;
		app.objects.fixedThickness = fixedBox.isSelected();
		app.objects.halfThickness = halfBox.isSelected();
		return modified;
	}

	public String getTitle() {
		return BaseDialog.getString("optionsAffichage");
	}
}
