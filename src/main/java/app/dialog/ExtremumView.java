/*
 * Builds a modal dialog that edits a CMaxFonc: its name, the function it works on, two bounds and
 * a precision, each held in a field tied to the object's own associated value. In edit mode the
 * fields are filled from the object and the name is locked. The OK action runs confirm, which
 * checks the name, the function choice and the three values in turn before writing the name (new
 * objects only) and the function back and closing.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CMaxFonc;
import taldalix.MainApp;

/**
 * Maximum (ou minimum) d'une fonction entre deux bornes, à une précision donnée.
 */
public class ExtremumView extends BaseDialog {

	private CMaxFonc extremum;
	private boolean editMode;
	private TextField nameField;
	private FunctionList2 functionList;
	private ValueField firstField;
	private ValueField secondField;
	private PositiveValueField precisionField;

	public ExtremumView(MainApp app, CMaxFonc extremum, boolean editMode, boolean maximum) {
		super(getString(maximum ? "extremumMax" : "extremumMin"), true, app);
		this.extremum = extremum;
		this.editMode = editMode;
		// last is passed to the function list and to each value row, limiting the objects they may
		// offer to an index computed from this extremum.
		int last = lastIndexBefore(extremum);
		nameField = new TextField(app, 8);
		functionList = new FunctionList2(app, app.getActiveFrame().objects, last, false);
		firstField = new ValueField(app, extremum.firstBound, extremum);
		secondField = new ValueField(app, extremum.secondBound, extremum);
		precisionField = new PositiveValueField(app, extremum.precision, extremum);
		if (editMode) {
			nameField.setText(extremum.getName());
			nameField.setEditable(false);
			functionList.selectElement(extremum.function);
			firstField.setText(extremum.firstBound.getFormula());
			secondField.setText(extremum.secondBound.getFormula());
			precisionField.setText(extremum.precision.getFormula());
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("integraleDlg3")), nameField);
		row = addRow(panel, row, new TextLabel(app, getString("integraleDlg4")), new JScrollPane(functionList));
		row = addValueRow(panel, row, getString("integraleDlg5"), firstField, last);
		row = addValueRow(panel, row, getString("integraleDlg6"), secondField, last);
		addValueRow(panel, row, getString("extremumPrecision"), precisionField, last);
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private void confirm() {
		if (!checkName(nameField, editMode))
			return;
		// The tests short-circuit left to right: a missing function stops before any value is
		// checked, and the first bad value stops the rest; no message is shown here for a missing
		// function.
		if (functionList.getSelectedFunction() == null || !firstField.checkValue() || !secondField.checkValue()
				|| !precisionField.checkValue())
			return;
		// Only a new object takes the typed name; in edit mode the field is read-only and the
		// existing name stays.
		if (!editMode)
			extremum.name = nameField.getText();
		extremum.function = functionList.getSelectedFunction();
		confirmAndClose();
	}
}
