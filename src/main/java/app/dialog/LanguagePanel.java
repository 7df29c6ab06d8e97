/*
 * Lets the user pick the interface language from a fixed list and, when preferences are applied,
 * switches the application to it. names and codes are parallel vectors, so a list row index picks
 * both the name shown and the code stored in app.language. buildLayout fills both vectors before
 * the JList is created from names, and apply maps the selected row back through codes.
 */
package app.dialog;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import taldalix.Figure;
import taldalix.MainApp;
import app.drawing.FontFactory;

/**
 * Panel for language selection
 */
public class LanguagePanel extends PreferencesPanel {
	public JList languageList;
	private TextLabel languageLabel;
	private JScrollPane scrollPane;
	/**
	 * Both vectors are kept in the same order; for example, row 1 shows English and maps to the
	 * code eng.
	 */
	private Vector names, codes;

	/**
	 * Constructor
	 * 
	 * @param app Application parent
	 */
	public LanguagePanel(MainApp app) {
		super(app);
		buildLayout();
	}

	/**
	 * Builds the layout
	 */
	private void buildLayout() {
		languageLabel = new TextLabel(app, BaseDialog.translate("langue"));

		// Determines the list of languages supported
		names = new Vector();
		codes = new Vector();
		names.add("Français");
		codes.add("fra");
		names.add("English");
		codes.add("eng");
		names.add("Español");
		codes.add("esp");
		languageList = new JList(names);

		languageList.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, ((double) app.fontSize / MainApp.baseFontSize) + MainApp.getScaleFactor()));
		languageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		languageList.setLayoutOrientation(JList.VERTICAL);
		languageList.setVisibleRowCount(5);
		// If app.language is not one of the three codes, indexOf gives -1 and no row is selected,
		// which apply then treats as keeping the current language.
		languageList.setSelectedIndex(codes.indexOf(app.language));
		languageList.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		scrollPane = new JScrollPane(languageList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Builds the layout
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.bottom = 5;
		c.insets.top = 5;
		c.insets.left = 5;
		c.insets.right = 5;
		BaseDialog.setConstraints(c, 0, 0, 1, 1, 50, 100, GridBagConstraints.NONE,
			GridBagConstraints.NORTHWEST);
		add(languageLabel, c);
		BaseDialog.setConstraints(c, 1, 0, 1, 1, 50, 100, GridBagConstraints.HORIZONTAL,
			GridBagConstraints.WEST);
		add(scrollPane, c);
	}

	/**
	 * Changes the language
	 */
	@Override
	public void apply() {
		int i = languageList.getSelectedIndex();
		// When nothing is selected, getSelectedIndex returns -1 and the current language is kept.
		if (i < 0)
			return;
		String newLanguage = (String) codes.get(i);
		// Only a real change triggers the update, so confirming the preferences with the same
		// language reloads nothing.
		if (!newLanguage.equals(app.language)) {
			app.language = newLanguage;
			app.updateLanguage();
			Figure f = app.getActiveFrame();
			// With no active figure, the level is set to null.
			app.setLevel(f != null ? app.getActiveFrame().level : null);
			app.refresh();
		}
	}

	/**
	 * Returns the tab title
	 */
	@Override
	public String getTitle() {
		return BaseDialog.translate("ongletLangues");
	}
}
