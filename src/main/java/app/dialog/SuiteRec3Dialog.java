/*
 * Modal dialog that creates or edits a real third-order recurrent sequence: a name, a function of
 * three variables chosen from earlier objects, the two first terms and the number of terms. The
 * three value fields are built on the sequence's own value objects, while the name and the
 * function are written only on OK. In edit mode the name is shown read-only and every field starts
 * from the sequence's current formulas.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CFoncNVar;
import objets.CListeObjets;
import objets.CSuiteRec3;
import taldalix.MainApp;

/**
 * Suite récurrente réelle d'ordre 3 : nom, fonction, deux premiers termes, nombre de termes.
 */
public class SuiteRec3Dialog extends BaseDialog {

	private CSuiteRec3 suite;
	private boolean editMode;
	private TextField nameField;
	private SuiteListPanel functionList;
	private ValueField firstField;
	private ValueField secondField;
	private IntRangeField2 countField;

	public SuiteRec3Dialog(MainApp app, CSuiteRec3 suite, boolean editMode) {
		super(getString("chinfo188"), true, app);
		this.suite = suite;
		this.editMode = editMode;
		CListeObjets l = app.getActiveFrame().objects;
		int last = lastIndexBefore(suite);
		nameField = new TextField(app, 8);
		// 2147483648 : nature des fonctions réelles de trois variables
		functionList = new SuiteListPanel(app, l, last, 2147483648L, false, 6);
		firstField = new ValueField(app, suite.firstTerm, suite);
		secondField = new ValueField(app, suite.aValVar3, suite);
		countField = new IntRangeField2(app, suite.termCount, suite);
		if (editMode) {
			nameField.setText(suite.getName());
			nameField.setEditable(false);
			functionList.selectElement(suite.sequenceFunction);
			firstField.setText(suite.firstTerm.getFormula());
			secondField.setText(suite.aValVar3.getFormula());
			countField.setText(suite.termCount.getFormula());
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("suiteRecReelleDlg2")), nameField);
		row = addRow(panel, row, new TextLabel(app, getString("suiteRecReelleDlg3")), new JScrollPane(functionList));
		row = addValueRow(panel, row, getString("chinfo85"), firstField, last);
		row = addValueRow(panel, row, getString("chinfo186"), secondField, last);
		addValueRow(panel, row, getString("suiteRecReelleDlg5"), countField, last);
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private void confirm() {
		if (!checkName(nameField, editMode))
			return;
		// The tests run left to right and stop at the first failure. A missing function skips
		// every value check, and a bad first term leaves the second term and the count unchecked.
		if (functionList.getSelectedElement() == null || !firstField.checkValue() || !secondField.checkValue() || !countField.checkValue())
			return;
		// In edit mode the name field is read-only, so the stored name is kept.
		if (!editMode)
			suite.name = nameField.getText();
		// The function is stored only after every check passed.
		suite.sequenceFunction = (CFoncNVar) functionList.getSelectedElement();
		confirmAndClose();
	}
}
