/*
 * Options tab for text scaling: a field for the scale coefficient and a box for integer rounding,
 * both read from and stored back into the figure's object list. apply returns whether either
 * setting differs from what was stored.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import taldalix.Figure;

/**
 * Onglet des textes : coefficient d'échelle des textes de la figure et arrondi de ce coefficient.
 */
public class FontOptionsPanel extends BasePanel {

	private TextField scaleField;
	private CheckBox integerScaleBox;

	public FontOptionsPanel(Figure fig) {
		super(fig);
		scaleField = new TextField(app.app, 6);
		scaleField.setText(Double.toString(app.objects.scale));
		integerScaleBox = new CheckBox(app.app, BaseDialog.getString("optionsEchelleEntiere"), app.objects.integerScale);
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		BaseDialog.setConstraints(c, 0, 0, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.EAST);
		add(new TextLabel(app.app, BaseDialog.getString("optionsEchelleTextes")), c);
		BaseDialog.setConstraints(c, 1, 0, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(scaleField, c);
		BaseDialog.setConstraints(c, 0, 1, 2, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(integerScaleBox, c);
	}

	/**
	 * Un coefficient illisible ou non positif laisse le coefficient actuel.
	 */
	public boolean apply() {
		double scale;
		try {
			scale = Double.parseDouble(scaleField.getText().trim());
		} catch (NumberFormatException e) {
			scale = app.objects.scale;
		}
		// A number that parses but is zero or negative, e.g. "-2", falls back to the current
		// coefficient just as unreadable text does.
		if (scale <= 0)
			scale = app.objects.scale;
		// The comparison runs before the new values are stored; re-entering the current
		// coefficient with the box unchanged returns false.
		boolean modified = (scale != app.objects.scale) || (integerScaleBox.isSelected() != app.objects.integerScale);
		app.objects.scale = scale;
		app.objects.integerScale = integerScaleBox.isSelected();
		return modified;
	}

	public String getTitle() {
		return BaseDialog.getString("optionsPolice");
	}
}
