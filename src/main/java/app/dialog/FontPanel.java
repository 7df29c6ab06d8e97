package app.dialog;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import taldalix.MainApp;

/**
 * Onglet du niveau : choix du niveau 1 à 4, sous son nom standard ou personnalisé
 */
public class FontPanel extends PreferencesPanel {

	/**
	 * Niveau choisi, rangé comme MainApp.levelIndex (4 : élémentaire ... 1 : avancé avec complexes)
	 */
	public int level;
	/**
	 * List row i shows level 4 - i. Level 4 is row 0 and level 1 is row 3.
	 */
	private JList levelList;
	private boolean customLevel;

	public FontPanel(MainApp app) {
		super(app);
		level = app.levelIndex;
		customLevel = app.personalizedLevel;
		levelList = new JList();
		levelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		levelList.addListSelectionListener(e -> {
			// The guard keeps level when the selection is cleared, as while fill() replaces the
			// list data.
			if (levelList.getSelectedIndex() != -1)
				level = 4 - levelList.getSelectedIndex();
		});
		fill();
		add(new TextLabel(app, BaseDialog.getString("ongletNiveau")));
		add(levelList);
		setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	}

	private void fill() {
		Vector<String> names = new Vector<String>();
		for (int i = 4; i >= 1; i--)
			names.add(customLevel ? app.customLevelNames[i] : app.levelNames[i]);
		levelList.setListData(names);
		// Reselects the row of the current level, keeping it when the names are switched.
		levelList.setSelectedIndex(4 - level);
	}

	/**
	 * Les niveaux portent leurs noms personnalisés si custom est vrai
	 */
	public void setCustomLevel(boolean custom) {
		customLevel = custom;
		fill();
	}

	@Override
	public void apply() {
		// Only the level is stored here. The custom-names choice is not written back.
		app.levelIndex = level;
	}

	@Override
	public String getTitle() {
		return BaseDialog.getString("ongletNiveau");
	}
}
