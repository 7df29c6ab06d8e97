/*
 * Modal dialog editing a macro's title and comment plus one text value whose label key the caller
 * supplies. confirm requires a non-empty title that the object list accepts for this macro, then a
 * valid value; only after every check does it store the trimmed value in value and the title and
 * comment on the macro.
 */
package app.dialog;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CMacro;
import taldalix.MainApp;

/**
 * Macro réglée par une seule valeur : titre, commentaire et la valeur (une durée entière
 * strictement positive, ou le chemin d'un fichier existant). value est lue après OK.
 */
public class MacroParameterDialog extends BaseDialog {

	private CMacro macro;
	private boolean numeric;
	private TextField titleField;
	private TextArea commentArea;
	private TextField valueField;
	public String value;

	public MacroParameterDialog(MainApp app, CMacro macro, String labelKey, String value, boolean numeric,
			boolean editMode) {
		super(getString("chinfo171"), true, app);
		this.macro = macro;
		this.numeric = numeric;
		titleField = new TextField(app, 20);
		commentArea = new TextArea(app);
		commentArea.setRows(3);
		commentArea.setColumns(20);
		valueField = new TextField(app, 20);
		valueField.setText(value);
		if (editMode) {
			titleField.setText(macro.title);
			commentArea.setText(macro.comment);
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("macroApparitionDlg2")), titleField);
		row = addRow(panel, row, new TextLabel(app, getString("macroApparitionDlg3")), new JScrollPane(commentArea));
		addRow(panel, row, new TextLabel(app, getString(labelKey)), valueField);
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private void confirm() {
		String title = titleField.getText();
		if (title.length() == 0) {
			showMessage(getString("ch115"));
			titleField.requestFocus();
			return;
		}
		if (!app.getActiveFrame().objects.isMacroNameAvailable(title, macro)) {
			showMessage(getString("ch116"));
			titleField.requestFocus();
			return;
		}
		String v = valueField.getText().trim();
		// Numeric mode accepts 1 to 7 digits and no zero value, so "0", "0000", "-5" and "12.5"
		// are refused while "9999999" passes; the pattern runs first, so parseInt only sees digits
		// that fit an int. Otherwise the text must name an existing regular file.
		if (numeric ? !v.matches("\\d{1,7}") || (Integer.parseInt(v) == 0) : !new File(v).isFile()) {
			showMessage(getString(numeric ? "macroDureeInvalide" : "macroSonIntrouvable"));
			valueField.requestFocus();
			return;
		}
		// value stays null unless this line is reached, e.g. when the dialog is cancelled.
		value = v;
		macro.title = title;
		macro.comment = commentArea.getText();
		confirmAndClose();
	}
}
