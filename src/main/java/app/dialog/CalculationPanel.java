/*
 * Preferences tab with two radio buttons for the angle unit; they are set from app.angleUnit and
 * written back to it by apply().
 */
package app.dialog;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

import taldalix.MainApp;

/**
 * Onglet des calculs : unité d'angle (0 radian, 1 degré)
 */
public class CalculationPanel extends PreferencesPanel {

	private RadioButton radianRadio;
	private RadioButton degreeRadio;

	public CalculationPanel(MainApp app) {
		super(app);
		radianRadio = new RadioButton(app, BaseDialog.getString("radian"));
		degreeRadio = new RadioButton(app, BaseDialog.getString("degre"));
		// The group lets only one of the two buttons be selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(radianRadio);
		group.add(degreeRadio);
		radianRadio.setSelected(app.angleUnit == 0);
		// Any non-zero unit selects degrees; after apply() such a value, for example 2, is stored
		// as 1.
		degreeRadio.setSelected(app.angleUnit != 0);
		add(radianRadio);
		add(degreeRadio);
		setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	}

	@Override
	public void apply() {
		app.angleUnit = radianRadio.isSelected() ? 0 : 1;
	}

	@Override
	public String getTitle() {
		return BaseDialog.getString("ongletCalculs");
	}
}
