/*
 * Modal dialog listing the document's constructions. In edit mode it also shows name and
 * description fields that follow the selected entry through a selection listener. On OK it then
 * checks the trimmed name before writing both values into the chosen prototype; outside edit mode,
 * OK simply closes the dialog as confirmed.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CMathGrafDoc;
import objets.CPrototype;
import taldalix.MainApp;

/**
 * Choix d'une des constructions de la figure (liste PrototypeList). En modification, le nom et
 * la description de la construction choisie sont éditables.
 */
public class ConstructionChoiceDialog extends BaseDialog {

	public PrototypeList prototypeChooser;
	/**
	 * Created only in edit mode and left null otherwise, which is why showSelected() is wired up
	 * only in that mode.
	 */
	public TextField nameField;
	public TextArea descriptionArea;
	private CMathGrafDoc document;
	private boolean editMode;

	public ConstructionChoiceDialog(MainApp app, String title, boolean edit) {
		super(title, true, app);
		editMode = edit;
		document = app.getActiveFrame().document;
		prototypeChooser = new PrototypeList(app, document);
		JPanel fields = new JPanel();
		int row = addRow(fields, 0, new TextLabel(app, getString("macroConstructionIterativeDlg2")), new JScrollPane(prototypeChooser));
		if (editMode) {
			nameField = new TextField(app, 30);
			descriptionArea = new TextArea(app);
			descriptionArea.setRows(4);
			descriptionArea.setColumns(30);
			row = addRow(fields, row, new TextLabel(app, getString("nomConstruction")), nameField);
			addRow(fields, row, new TextLabel(app, getString("choixPrototypeDansRepertoireDlg2")), new JScrollPane(descriptionArea));
			prototypeChooser.addListSelectionListener(e -> showSelected());
			// Fills the fields once for the initial selection, since the listener reacts only to
			// later changes.
			showSelected();
		}
		setContent(fields, this::onOk);
	}

	private void showSelected() {
		CPrototype p = prototypeChooser.getSelectedPrototype();
		nameField.setText(p.name);
		descriptionArea.setText(p.description);
	}

	/**
	 * En modification, le nom doit être non vide et ne pas être celui d'une autre construction
	 */
	private void onOk() {
		if (editMode) {
			CPrototype p = prototypeChooser.getSelectedPrototype();
			String name = nameField.getText().trim();
			if (name.length() == 0) {
				showMessage(getString("ch19"));
				nameField.requestFocus();
				return;
			}
			if (document.hasNameConflict(name, p)) {
				showMessage(getString("ch147"));
				nameField.requestFocus();
				return;
			}
			// This is reached only after both checks, so a refused name leaves the prototype
			// unchanged; the stored name is the trimmed text.
			p.name = name;
			p.description = descriptionArea.getText();
		}
		confirmAndClose();
	}
}
