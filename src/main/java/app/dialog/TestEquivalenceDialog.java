/*
 * Modal dialog for an equivalence test between two formulas: a name and two lists. Each list
 * offers the visible objects placed before the test whose type has a bit of FORMULA_MASK. In edit
 * mode the name is read-only and the lists start on the test's current operands. OK checks the
 * name, then requires both selections to be CCalcul instances, showing a message otherwise, and
 * only then writes the name on creation and the two operands.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CCalcul;
import objets.CListeObjets;
import objets.CTestEquivalence;
import taldalix.MainApp;

/**
 * Test d'équivalence : nom, puis les deux calculs ou fonctions dont on compare les formules.
 */
public class TestEquivalenceDialog extends BaseDialog {

	// Nature des calculs réels et complexes et des fonctions d'une ou plusieurs variables
	static final long FORMULA_MASK = 2L | 2097152L | 4194304L | 16777216L | 1073741824L | 2147483648L | 4294967296L
			| 8589934592L;

	private CTestEquivalence test;
	private boolean editMode;
	private TextField nameField;
	private SuiteListPanel firstList;
	private SuiteListPanel secondList;

	public TestEquivalenceDialog(MainApp app, CTestEquivalence test, boolean editMode) {
		super(getString("menuCreerTestEquivalence"), true, app);
		this.test = test;
		this.editMode = editMode;
		CListeObjets l = app.getActiveFrame().objects;
		int last = lastIndexBefore(test);
		nameField = new TextField(app, 8);
		// Two separate lists are built so that each keeps its own selection; both start on row 0,
		// so the same object is preselected in each until one is changed.
		firstList = new SuiteListPanel(app, l, last, FORMULA_MASK, false, 6);
		secondList = new SuiteListPanel(app, l, last, FORMULA_MASK, false, 6);
		if (editMode) {
			nameField.setText(test.getName());
			nameField.setEditable(false);
			firstList.selectElement(test.first);
			secondList.selectElement(test.second);
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("testExistenceDlg2")), nameField);
		row = addRow(panel, row, new TextLabel(app, getString("testEquivalenceDlg1")), new JScrollPane(firstList));
		addRow(panel, row, new TextLabel(app, getString("testEquivalenceDlg2")), new JScrollPane(secondList));
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private void confirm() {
		if (!checkName(nameField, editMode))
			return;
		// Une liste vide ne choisit rien.
		if (!(firstList.getSelectedElement() instanceof CCalcul) || !(secondList.getSelectedElement() instanceof CCalcul)) {
			showMessage(getString("testEquivalenceDlg3"));
			return;
		}
		// The name is written only on creation, because in edit mode the field cannot be changed.
		if (!editMode)
			test.name = nameField.getText();
		test.first = (CCalcul) firstList.getSelectedElement();
		test.second = (CCalcul) secondList.getSelectedElement();
		confirmAndClose();
	}
}
