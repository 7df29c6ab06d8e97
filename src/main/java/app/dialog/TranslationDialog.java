/*
 * Builds a modal dialog that picks a frame and enters the x and y formulas of a translation
 * vector. The frame list and both value rows are bounded by the same index taken from the
 * translation's position. In edit mode the current origin and formulas are filled in. On OK,
 * confirm first needs a frame. It then checks x and then y, and only after both pass does it store
 * the frame as the origin and close.
 */
package app.dialog;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import objets.CTranslationParCoord;
import taldalix.MainApp;

/**
 * Repère et coordonnées (formules) du vecteur d'une translation.
 */
public class TranslationDialog extends BaseDialog {

	private CTranslationParCoord translation;
	private FunctionListPanel frameList;
	private ValueField xField;
	private ValueField yField;

	public TranslationDialog(MainApp app, CTranslationParCoord translation, boolean editMode) {
		super(getString("menuImageParTranslationCoord"), true, app);
		this.translation = translation;
		// One bound shared by the frame list and both value rows, so each offers the same range of
		// objects.
		int last = lastIndexBefore(translation);
		frameList = new FunctionListPanel(app, app.getActiveFrame().objects, last);
		xField = new ValueField(app, translation.xValue, translation);
		yField = new ValueField(app, translation.yValue, translation);
		if (editMode) {
			frameList.selectElement(translation.origin);
			xField.setText(translation.xValue.getFormula());
			yField.setText(translation.yValue.getFormula());
		}
		JPanel panel = new JPanel();
		int row = addRow(panel, 0, new TextLabel(app, getString("choixRepere")), new JScrollPane(frameList));
		row = addValueRow(panel, row, getString("coordonneesDlg3"), xField, last);
		addValueRow(panel, row, getString("coordonneesDlg4"), yField, last);
		setContent(panel, new Runnable() {
			public void run() {
				confirm();
			}
		});
	}

	private void confirm() {
		if (frameList.getSelectedElement() == null) {
			showMessage(getString("messagePasDeRepere"));
			return;
		}
		// The && stops at the first refused field, so y is checked only once x passes. Each
		// accepted check writes its formula into the matching value of the translation.
		if (xField.checkValue() && yField.checkValue()) {
			TranslationDialog.this.translation.origin = frameList.getSelectedElement();
			confirmAndClose();
		}
	}
}
