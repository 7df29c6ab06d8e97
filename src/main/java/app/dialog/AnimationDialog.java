/*
 * Modal dialog that creates or edits a looping animation macro. The constructor builds the fields,
 * prefilling the title, comment, loop variable and the two sub-macros only in edit mode, while the
 * turn count and the animated flag always start from the macro. On OK, confirm() validates the
 * title and variable through checkMacro, then the turn count, and only once every check passes
 * writes all fields back into the macro, refreshes its object lists and closes as confirmed.
 */
package app.dialog;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CListeObjets;
import objets.CMacroBoucleAvecAnimation;
import objets.CVariableBornee;
import taldalix.MainApp;

/**
 * Macro de boucle avec animation : titre, commentaire, variable de contrôle, nombre de tours,
 * animation visible, macros de départ et d'étape.
 */
public class AnimationDialog extends BaseDialog {

	private CMacroBoucleAvecAnimation macro;
	private TextField titleField;
	private TextArea commentArea;
	private CheckBox animatedBox;
	private TextField countField;
	private SuiteListPanel variableList;
	private ObjectListField startList;
	private ObjectListField stepList;

	public AnimationDialog(MainApp app, CMacroBoucleAvecAnimation macro, boolean editMode) {
		super(getString("macroBoucleAvecAnimationDlg1"), true, app);
		this.macro = macro;
		// The variable and macro lists stop at this index, so a macro already in the figure can
		// only refer to objects before it, while a new one can use the whole list.
		int last = lastIndexBefore(macro);
		CListeObjets objects = app.getActiveFrame().objects;
		titleField = new TextField(app, 20);
		commentArea = new TextArea(app);
		commentArea.setRows(3);
		commentArea.setColumns(20);
		animatedBox = new CheckBox(app, getString("animationVisible"), macro.animated);
		countField = new TextField(app, 5);
		// This is filled in both modes, unlike the fields under editMode below, so a new macro
		// shows its current loopCount.
		countField.setText(Integer.toString(macro.loopCount));
		// 1 : nature des variables bornées
		variableList = new SuiteListPanel(app, objects, last, 1L, false, 4);
		startList = new ObjectListField(app, objects, last);
		stepList = new ObjectListField(app, objects, last);
		if (editMode) {
			titleField.setText(macro.title);
			commentArea.setText(macro.comment);
			variableList.selectElement(macro.loopVariable);
			startList.setSelectedMacro(macro.startMacro);
			stepList.setSelectedMacro(macro.stepMacro);
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("macroApparitionDlg2")), titleField);
		row = addRow(panel, row, new TextLabel(app, getString("macroApparitionDlg3")), new JScrollPane(commentArea));
		row = addRow(panel, row, new TextLabel(app, getString("macroIncrementationVariableDlg2")), new JScrollPane(variableList));
		row = addRow(panel, row, new TextLabel(app, getString("macroAnimationDlg3")), countField);
		row = addRow(panel, row, null, animatedBox);
		JPanel macrosPanel = new JPanel(new GridLayout(1, 2, 5, 0));
		macrosPanel.add(titled(startList, "macroBoucleAvecAnimationDlg2"));
		macrosPanel.add(titled(stepList, "macroBoucleAvecAnimationDlg3"));
		addRow(panel, row, null, macrosPanel);
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private static JScrollPane titled(ObjectListField list, String key) {
		JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(BorderFactory.createTitledBorder(getString(key)));
		return scroll;
	}

	private void confirm() {
		if (!checkMacro(titleField, macro, variableList))
			return;
		int count;
		try {
			// A non-number is mapped to -1 so that it falls into the same negative-count message;
			// zero is accepted.
			count = Integer.parseInt(countField.getText().trim());
		} catch (NumberFormatException e) {
			count = -1;
		}
		if (count < 0) {
			showMessage(getString("ch71"));
			countField.requestFocus();
			return;
		}
		// This is reached only when every check has passed, so a rejected OK leaves the macro
		// untouched.
		macro.title = titleField.getText();
		macro.comment = commentArea.getText();
		macro.loopVariable = (CVariableBornee) variableList.getSelectedElement();
		macro.loopCount = count;
		macro.animated = animatedBox.isSelected();
		macro.startMacro = startList.getSelectedMacro();
		macro.stepMacro = stepList.getSelectedMacro();
		// Les listes de travail dépendent de la variable choisie.
		macro.updateObjectLists();
		confirmAndClose();
	}
}
