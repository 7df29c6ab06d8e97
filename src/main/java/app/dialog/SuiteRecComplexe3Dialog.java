/*
 * Modal dialog for a complex third-order recurrent sequence, laid out like the real version. The
 * first term, second term and count are new objects: in edit mode they are built from the
 * sequence's values, otherwise from the active object list, and the fields edit those objects. OK
 * checks the name, the function and the three values, then installs the function and the three
 * objects in the sequence, so cancelling leaves the sequence's values unchanged.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CFoncComplexeNVar;
import objets.CListeObjets;
import objets.CSuiteRecComplexe3;
import objets.CValeurAssocieeAVariable;
import objets.CValeurAssocieeComp;
import taldalix.MainApp;

/**
 * Suite récurrente complexe d'ordre 3 : nom, fonction complexe de trois variables, deux premiers
 * termes, nombre de termes. Les champs travaillent sur des copies des valeurs, données à la suite
 * par OK.
 */
public class SuiteRecComplexe3Dialog extends BaseDialog {

	private CSuiteRecComplexe3 suite;
	private boolean editMode;
	private TextField nameField;
	private SuiteListPanel functionList;
	private ExpressionInput firstField;
	private ExpressionInput secondField;
	private IntRangeField2 countField;
	private CValeurAssocieeComp first;
	private CValeurAssocieeComp second;
	private CValeurAssocieeAVariable count;

	public SuiteRecComplexe3Dialog(MainApp app, CSuiteRecComplexe3 suite, boolean editMode) {
		super(getString("menuCreerSuiteRecurrenteComplexe3"), true, app);
		this.suite = suite;
		this.editMode = editMode;
		CListeObjets l = app.getActiveFrame().objects;
		int last = lastIndexBefore(suite);
		// Building new objects here, instead of passing the sequence's own values to the fields,
		// means edits reach the sequence only through the assignments in confirm.
		first = editMode ? new CValeurAssocieeComp(suite.complexValue) : new CValeurAssocieeComp(l);
		second = editMode ? new CValeurAssocieeComp(suite.secondValue) : new CValeurAssocieeComp(l);
		count = editMode ? new CValeurAssocieeAVariable(suite.variable) : new CValeurAssocieeAVariable(l);
		nameField = new TextField(app, 8);
		// 8589934592 : nature des fonctions complexes de trois variables
		functionList = new SuiteListPanel(app, l, last, 8589934592L, false, 6);
		firstField = new ExpressionInput(app, first, suite);
		secondField = new ExpressionInput(app, second, suite);
		countField = new IntRangeField2(app, count, suite);
		if (editMode) {
			nameField.setText(suite.getName());
			nameField.setEditable(false);
			functionList.selectElement(suite.function);
			firstField.setText(suite.complexValue.getExpression());
			secondField.setText(suite.secondValue.getExpression());
			countField.setText(suite.variable.getFormula());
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
		// Evaluation stops at the first failing test, so a later field is checked only once the
		// earlier ones pass; the condition continues on the next line.
		if (functionList.getSelectedElement() == null || !firstField.checkValue() || !secondField.checkValue()
				|| !countField.checkValue())
			return;
		if (!editMode)
			suite.name = nameField.getText();
		suite.function = (CFoncComplexeNVar) functionList.getSelectedElement();
		// The sequence takes over the dialog's own objects, which replace its previous values.
		suite.complexValue = first;
		suite.secondValue = second;
		suite.variable = count;
		confirmAndClose();
	}
}
