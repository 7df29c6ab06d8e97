/*
 * Options tab with one snap checkbox, reading and writing a setting on the MainApp passed in
 * rather than on the figure given to the base panel.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import taldalix.Figure;
import taldalix.MainApp;

/**
 * Onglet du magnétisme : réglage de l'application (et non de la figure), toujours appliqué.
 */
public class GridOptionsPanel extends BasePanel {

	private MainApp mainApp;
	private CheckBox snapBox;

	public GridOptionsPanel(MainApp mainApp, Figure fig) {
		super(fig);
		this.mainApp = mainApp;
		snapBox = new CheckBox(mainApp, BaseDialog.getString("optionsMagnetisme"), mainApp.snapEnabled);
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.top = c.insets.bottom = c.insets.left = c.insets.right = 5;
		BaseDialog.setConstraints(c, 0, 0, 1, 1, 100, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		add(snapBox, c);
	}

	/**
	 * @return true si le réglage a changé
	 */
	public boolean apply() {
		// The change is measured before the store, so apply returns true only when the box was
		// toggled; the value is written either way.
		boolean modified = snapBox.isSelected() != mainApp.snapEnabled;
		mainApp.snapEnabled = snapBox.isSelected();
		return modified;
	}

	public String getTitle() {
		return BaseDialog.getString("optionsMagnetisme");
	}
}
