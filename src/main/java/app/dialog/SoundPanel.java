/*
 * Preferences tab with one check box that starts from the application's sound flag. apply copies
 * the box state back to that flag, and nothing changes until it is called.
 */
package app.dialog;

import javax.swing.BorderFactory;

import taldalix.MainApp;

/**
 * Onglet du son : sons permis ou non
 */
public class SoundPanel extends PreferencesPanel {

	private CheckBox soundBox;

	public SoundPanel(MainApp app) {
		super(app);
		soundBox = new CheckBox(app, BaseDialog.getString("preferencesSon"), app.soundEnabled);
		add(soundBox);
		setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	}

	@Override
	public void apply() {
		app.soundEnabled = soundBox.isSelected();
	}

	@Override
	public String getTitle() {
		return BaseDialog.getString("ongletSon");
	}
}
