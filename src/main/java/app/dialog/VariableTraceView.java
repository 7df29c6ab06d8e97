/*
 * Modal dialog that edits an automatic trace macro driven by a variable: its title, comment,
 * chosen bounded variable, and whether traces appear all at once or one per animation step. The
 * variable list offers only objects placed before the macro. On OK, confirm runs checkMacro and
 * writes nothing if it refuses. Otherwise it copies every field into the macro, then rebuilds the
 * macro's object lists for the new variable and closes.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CMacroTraceAutoParVariable;
import objets.CVariableBornee;
import taldalix.MainApp;

/**
 * Macro de trace automatique par une variable : titre, commentaire, variable parcourue et mode
 * (toutes les traces d'un coup, ou une par étape d'animation).
 */
public class VariableTraceView extends BaseDialog {

	private CMacroTraceAutoParVariable macro;
	private TextField titleField;
	private TextArea commentArea;
	private SuiteListPanel variableList;
	private CheckBox animatedBox;

	public VariableTraceView(MainApp app, CMacroTraceAutoParVariable macro, boolean editMode) {
		super(getString("menuCreerMacroTraceAutoParVariable"), true, app);
		this.macro = macro;
		titleField = new TextField(app, 20);
		commentArea = new TextArea(app);
		commentArea.setRows(3);
		commentArea.setColumns(20);
		// 1 : nature des variables bornées
		variableList = new SuiteListPanel(app, app.getActiveFrame().objects, lastIndexBefore(macro), 1L, false, 4);
		// Any non-zero traceMode checks the box, but confirm writes back only 0 or 1.
		animatedBox = new CheckBox(app, getString("macroAnimationAvecTraceDlg5"), macro.traceMode != 0);
		if (editMode) {
			titleField.setText(macro.title);
			commentArea.setText(macro.comment);
			variableList.selectElement(macro.variable);
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("macroApparitionDlg2")), titleField);
		row = addRow(panel, row, new TextLabel(app, getString("macroApparitionDlg3")), new JScrollPane(commentArea));
		row = addRow(panel, row, new TextLabel(app, getString("macroIncrementationVariableDlg2")), new JScrollPane(variableList));
		addRow(panel, row, null, animatedBox);
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private void confirm() {
		// On refusal the macro keeps its old values and the dialog stays open.
		if (!checkMacro(titleField, macro, variableList))
			return;
		macro.title = titleField.getText();
		macro.comment = commentArea.getText();
		// Must be set before updateObjectLists, which works from the chosen variable. The cast
		// relies on the list being built for nature 1.
		macro.variable = (CVariableBornee) variableList.getSelectedElement();
		// Checked box gives 1, one trace per animation step; unchecked gives 0, all traces at
		// once.
		macro.traceMode = animatedBox.isSelected() ? 1 : 0;
		// Les listes de travail dépendent de la variable choisie.
		macro.updateObjectLists();
		confirmAndClose();
	}
}
