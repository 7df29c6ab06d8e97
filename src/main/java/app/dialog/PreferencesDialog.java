/*
 * Gathers the application preferences into one tabbed dialog of eleven panels and, on OK,
 * validates, applies and saves them. The level, the personalised-level flag and the font size are
 * captured when the dialog is built and compared after the panels have applied their changes. onOk
 * first checks the figure, folder, calculation and advanced panels, and on a failure it switches
 * to that tab and stops. Only then are all panels applied, dependent application state reset, and
 * the settings written and saved.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import taldalix.Figure;
import taldalix.MainApp;
import app.drawing.FontFactory;

/**
 * Dialog box for preferences management
 */
public class PreferencesDialog extends BaseDialog {
	private JTabbedPane tabbedPane;
	private LanguagePanel languagePanel;
	private ColorPanel colorPanel;
	private LevelPreferencesPanel shortcutPanel;
	private SoundPanel soundPanel;
	private AdvancedPanel advancedPanel; 
	private FolderPreferencePanel axesPanel;
	private GeneralPanel generalPanel;
	private FigurePanel figurePanel;
	private CalculationPanel calculationPanel;
	private UpdatePanel updatePanel;
	private ActionButton okButton;
	private ActionButton cancelButton;
	/**
	 * Captured when the dialog is built, before any panel applies changes, so onOk can detect a
	 * level or font-size change.
	 */
	private int originalLevel = app.levelIndex;
	private boolean originalPersonalized;
	private int originalFontSize = app.fontSize;

	// Public
	public FontPanel fontPanel;

	/**
	 * Constructor
	 * 
	 * @param app Application parent
	 */
	public PreferencesDialog(MainApp app) {
		super(translate("dialoguePreferences"), true, app);
		originalPersonalized = app.personalizedLevel;

		// Builds the panel tabs
		tabbedPane = new JTabbedPane();
		generalPanel = new GeneralPanel(app);
		figurePanel = new FigurePanel(app);
		axesPanel = new FolderPreferencePanel(app);
		calculationPanel = new CalculationPanel(app);
		languagePanel = new LanguagePanel(app);
		fontPanel = new FontPanel(app);
		colorPanel = new ColorPanel(app);
		// The level panel alone receives this dialog as a second argument.
		shortcutPanel = new LevelPreferencesPanel(app, PreferencesDialog.this);
		soundPanel = new SoundPanel(app);
		advancedPanel = new AdvancedPanel(app);
		updatePanel = new UpdatePanel(app);
		// Same scaled sans font as the language list: the user font size relative to the base
		// size, plus the scale factor.
		tabbedPane.setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, ((double) app.fontSize / MainApp.baseFontSize) + MainApp.getScaleFactor()));
		tabbedPane.addTab(generalPanel.getTitle(), null, generalPanel, null);
		tabbedPane.addTab(figurePanel.getTitle(), null, figurePanel, null);
		tabbedPane.addTab(calculationPanel.getTitle(), null, calculationPanel, null);
		tabbedPane.addTab(languagePanel.getTitle(), null, languagePanel, null);
		tabbedPane.addTab(fontPanel.getTitle(), null, fontPanel, null);
		tabbedPane.addTab(colorPanel.getTitle(), null, colorPanel, null);
		tabbedPane.addTab(shortcutPanel.getTitle(), null, shortcutPanel, null);
		tabbedPane.addTab(soundPanel.getTitle(), null, soundPanel, null);
		tabbedPane.addTab(advancedPanel.getTitle(), null, advancedPanel, null);
		tabbedPane.addTab(updatePanel.getTitle(), null, updatePanel, null);
		tabbedPane.addTab(axesPanel.getTitle(), null, axesPanel, null);

		// Builds the buttons
		okButton = new ActionButton(app, translate("btnOK"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOk();
			}
		});
		cancelButton = new ActionButton(app, translate("btnCancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Placement of elements
		this.getContentPane().setLayout(new BorderLayout());
		// The tabs fill the north area and the OK/Cancel row sits in the south.
		this.getContentPane().add("North", tabbedPane);
		this.getContentPane().add("South", buttonPanel);

		// The "OK" button is default
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	/**
	 * Cancels the dialog box
	 */
	private void onCancel() {
		dispose();
	}

	/**
	 * Validation of the modifications
	 */
	private void onOk() {
		Figure f = app.getActiveFrame();

		// Checks for validity of current panel
		if (!figurePanel.checkInput()) {
			// Tab indices follow the addTab order: general 0, figure 1, calculation 2, language 3,
			// font 4, colour 5, level 6, sound 7, advanced 8, update 9, folder 10.
			tabbedPane.setSelectedIndex(1);
			return;
		}
		else if (!axesPanel.checkInput()) {
			// The folder and calculation checks show message ch49 before switching tabs, whereas
			// the figure and advanced checks show none here.
			showMessage(translate("ch49"));
			tabbedPane.setSelectedIndex(10);
			return;
		}
		else if (!calculationPanel.checkInput()) {
			showMessage(translate("ch49"));
			tabbedPane.setSelectedIndex(2);
			return;
		}
		else if (!advancedPanel.checkInput()) {
			// Index 8 is the advanced tab.
			tabbedPane.setSelectedIndex(8);
			return;
		}

		// The language is applied before the other panels.
		languagePanel.apply();

		// Each panel is applied
		generalPanel.apply();
		figurePanel.apply();
		axesPanel.apply();
		calculationPanel.apply();
		fontPanel.apply();
		colorPanel.apply();
		shortcutPanel.apply();
		soundPanel.apply();
		advancedPanel.apply();
		updatePanel.apply();
		// applyFontSize runs only when the font panel changed the size; a restart message is also
		// shown further on.
		if (originalFontSize != app.fontSize)
			app.applyFontSize();

		// Outside a personalized level, from level 3 on,
		// the angle unit is switched from radians to degrees
		if (!app.personalizedLevel && (app.levelIndex >= 3) && (app.angleUnit == 0)) {
			// Example: outside a personalised level, at level 3 with angleUnit 0 (radians), a
			// notice is shown and the unit becomes 1 (degrees).
			showMessage(translate("ch166"));
			app.angleUnit = 1;
		}

		// If the level has changed, the application is updated
		if ((originalLevel != app.levelIndex) || (originalPersonalized != app.personalizedLevel)) {
			// A change of level index or of personalised mode resets displays, levels, options and
			// measures before a level is set: the active figure's own level when it has one,
			// otherwise the entry of app.levels for the index.
			app.resetDisplays();
			app.resetLevels();
			app.resetOptions();
			app.resetMeasures();
			if (f.level != null)
				app.setLevel(f.level);
			else
				app.setLevel(app.levels[app.levelIndex]);
			app.settings.setProperty("level", Integer.toString(app.levelIndex));
		}
		if (originalFontSize != app.fontSize)
			showMessage(translate("redemarrageNecessaire"));
		
		// Saving the settings
		app.settings.setProperty("langage", app.language);
		String angleName;
		// angleUnit 0 is saved as radian, and any other value as degree.
		if (app.angleUnit == 0)
			angleName = "radian";
		else
			angleName = "degree";
		app.settings.setProperty("angleUnit", angleName);
		app.settings.setProperty("moveNbPoints", Integer.toString(app.moveNbPoints));
		app.settings.setProperty("moveFreq", Integer.toString(app.moveFreq));
		app.settings.setProperty("moveCyclic", Boolean.toString(app.moveCyclic));
		app.settings.setProperty("fileDirectory", app.defaultFolder);
		app.settings.setProperty("constDirectory", app.constDirectory);
		app.settings.setProperty("visualHelp", Boolean.toString(app.visualAidEnabled));
		app.settings.setProperty("FreeDisplaysTranslation", Boolean.toString(app.translateFigure));
		app.settings.setProperty("personalizedLevel", Boolean.toString(app.personalizedLevel));
		// Only entries 1 to 4 of measuresDisplay are saved.
		app.settings.setProperty("measuresDisplay1", Boolean.toString(app.measuresDisplay[1]));
		app.settings.setProperty("measuresDisplay2", Boolean.toString(app.measuresDisplay[2]));
		app.settings.setProperty("measuresDisplay3", Boolean.toString(app.measuresDisplay[3]));
		app.settings.setProperty("measuresDisplay4", Boolean.toString(app.measuresDisplay[4]));
		app.settings.setProperty("antialiasing", Boolean.toString(app.antialiasing));
		// All properties are set before saveSettings, so the saved settings include the language
		// and the level written above.
		app.saveSettings();
		// The dialog is confirmed only after saving; an early return from a failed check leaves it
		// open and unconfirmed.
		setConfirmed(true);
		dispose();
	}
}
