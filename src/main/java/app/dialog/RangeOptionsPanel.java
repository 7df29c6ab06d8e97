/*
 * Preferences tab that shows the figure's click tolerance in a text field. apply parses the field
 * and writes the result to the object list's tolerance, returning true only when it stored a new
 * value.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import taldalix.Figure;

/**
 * Onglet de proximité : distance (en pixels) en deçà de laquelle un clic désigne un objet.
 */
public class RangeOptionsPanel extends BasePanel {

	private TextField toleranceField;

	public RangeOptionsPanel(Figure fig) {
		super(fig);
		toleranceField = new TextField(app.app, 6);
		toleranceField.setText(Double.toString(app.objects.tolerance));
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		BaseDialog.setConstraints(c, 0, 0, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.EAST);
		add(new TextLabel(app.app, BaseDialog.getString("optionsTolerance")), c);
		BaseDialog.setConstraints(c, 1, 0, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(toleranceField, c);
	}

	/**
	 * Une distance illisible ou non positive laisse la distance actuelle.
	 */
	public boolean apply() {
		double tolerance;
		try {
			tolerance = Double.parseDouble(toleranceField.getText().trim());
		} catch (NumberFormatException e) {
			return false;
		}
		// Zero, negative values and the current value all return false with nothing stored. For
		// example, 0 or -3 are ignored, and retyping the current 5.0 reports no change to the
		// caller.
		if (tolerance <= 0 || tolerance == app.objects.tolerance)
			return false;
		app.objects.tolerance = tolerance;
		return true;
	}

	public String getTitle() {
		return BaseDialog.getString("optionsProximite");
	}
}
