/*
 * Preferences tab with a single check box that starts from app.antialiasing and, when apply() is
 * called, copies its state back into that field.
 */
package app.dialog;

import javax.swing.BorderFactory;

import taldalix.MainApp;

/**
 * Onglet avancé : lissage (antialiasing) du dessin des figures
 */
public class AdvancedPanel extends PreferencesPanel {

	private CheckBox antialiasingBox;

	public AdvancedPanel(MainApp app) {
		super(app);
		antialiasingBox = new CheckBox(app, BaseDialog.getString("preferencesLissage"), app.antialiasing);
		add(antialiasingBox);
		setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	}

	@Override
	public void apply() {
		// Nothing is written until apply() runs, so toggling the box alone changes nothing.
		app.antialiasing = antialiasingBox.isSelected();
	}

	@Override
	public String getTitle() {
		return BaseDialog.getString("ongletAvance");
	}
}
