package app.dialog;

import javax.swing.BorderFactory;

import taldalix.MainApp;

/**
 * Preferences tab holding one check box bound to owner.translateFigure.
 */
public class ColorPanel extends PreferencesPanel {
	/**
	 * Check box for the figure translation preference.
	 */
	private CheckBox translationCheckBox;

	/**
	 * Constructor using the parent application.
	 *
	 * @param theApp
	 *            The parent application
	 */
	public ColorPanel(MainApp theApp) {
		super(theApp);
		initComponents();
	}

	/**
	 * Initializes the fields.
	 */
	private void initComponents() {
		translationCheckBox = new CheckBox(owner, MainApp
				.getMessage("preferencesTranslationFigure1")); //$NON-NLS-1$
		// Starts from the current setting. The setting changes only when execute() runs.
		translationCheckBox.setSelected(owner.translateFigure);
		add(translationCheckBox);
		setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	}

	/**
	 * Sets the translation flag of the parent application.
	 */
	@Override
	public void apply() {
		owner.translateFigure = translationCheckBox.isSelected();
	}

	/**
	 * Associated label.
	 *
	 * @return The associated label.
	 */
	@Override
	public String getTitle() {
		return MainApp.getMessage("ongletTranslationFigure"); //$NON-NLS-1$
	}
}
