/*
 * Preferences tab with one checkbox for the visual aid shown under the figure; apply stores the
 * choice in the application and copies it onto the menu item and the aid label.
 */
package app.dialog;

import javax.swing.BorderFactory;

import taldalix.MainApp;

/**
 * Onglet général des préférences : l'aide visuelle (indications sous la figure)
 */
public class GeneralPanel extends PreferencesPanel {

	private CheckBox visualAidBox;

	public GeneralPanel(MainApp app) {
		super(app);
		visualAidBox = new CheckBox(app, BaseDialog.getString("menuCreationVisuelle"), app.visualAidEnabled);
		add(visualAidBox);
		setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	}

	@Override
	public void apply() {
		app.visualAidEnabled = visualAidBox.isSelected();
		// The menu item and the label are updated here so both match the new setting at once.
		app.visualAidMenuItem.setSelected(app.visualAidEnabled);
		app.visualAidLabel.setVisible(app.visualAidEnabled);
	}

	@Override
	public String getTitle() {
		return BaseDialog.getString("ongletGeneral");
	}
}
