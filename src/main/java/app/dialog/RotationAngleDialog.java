/*
 * Modal dialog for entering or changing the angle of a rotation. The constructor builds an
 * AngleComboBox bound to rotation.angleMeasure and the active frame's angle unit, then adds an
 * AngleValuePanel tied to that combo with an index bound taken from the object list.
 * actionPerformed handles both buttons. On OK it closes with a positive result only when the angle
 * passes checkAngle; otherwise the dialog stays open and focus returns to the combo.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CRotation;

public class RotationAngleDialog extends BaseDialog implements ActionListener {
	//~ Champs d'instance ------------------------------------------------------

	private AngleComboBox comboBox;
	private AngleValuePanel angleSelector;
	private ActionButton okButton, cancelButton;
	private CRotation rotation;
	private boolean editMode;
	private FocusOrder focusPolicy;

	//~ Constructeurs ----------------------------------------------------------

	/**
	 * Construit le dialogue. <BR>
	 * Le dialogue permet d'entrer ou de modifier l'angle d'une rotation. Le
	 * paramètre editMode indique si l'utilisateur est en train de créer une
	 * nouvelle rotation si celui est à <CODE>false</CODE> ou s'il s'agit de
	 * modifier les caractéristiques d'une rotation existante.
	 * 
	 * @param app
	 *          Référence à l'objet application.
	 * @param rotation
	 *          La rotation à modifier éventuellement.
	 * @param editMode
	 *          <CODE>true</CODE> pour modifier une rotation existante.
	 */
	public RotationAngleDialog(MainApp app, CRotation rotation,
			boolean editMode) {
		super(translate("AngleRotationDlg1"), true, app);
		this.editMode = editMode;
		setResizable(false);
		this.rotation = rotation;
		TextLabel angleLabel = new TextLabel(app,translate("angle"));
		comboBox = new AngleComboBox(app, this.rotation.angleMeasure, this.rotation,
				app.getActiveFrame().objects.angleUnit);
		if (this.editMode) {
			// Edit mode shows the stored angle value.
			comboBox.setSelectedItem(this.rotation.angleMeasure.getValue());
		} else {
			// Index -1 leaves a new rotation with no selection, so the combo opens blank.
			comboBox.setSelectedIndex(-1);
		}
		cancelButton = new ActionButton(app,translate("btnCancel"));
		okButton = new ActionButton(app,translate("btnOK"));
		okButton.setPreferredSize(cancelButton.getMaximumSize());
		CListeObjets objects = app.getActiveFrame().objects;
		int firstIndex;
		// The index just before the rotation is used when editing, e.g. a rotation at index 4
		// gives 3; a new rotation in a list of 12 objects gives 11.
		if (this.editMode) {
			firstIndex = objects.indexOf(this.rotation) - 1;
		} else {
			firstIndex = objects.size() - 1;
		}
		angleSelector = new AngleValuePanel(app, comboBox, true, firstIndex, false);
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints g = new GridBagConstraints();
		g.insets.bottom =5;
		g.insets.top =5;
		g.insets.left =5;
		g.insets.right =5;
		setConstraints(g, 0, 0, 1, 1, 40, 40,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		topPanel.add(angleLabel, g);
		setConstraints(g, 1, 0, 1, 1, 60, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		// The bottom inset is dropped to 0 for the combo cell only and restored right after, so
		// the value panel below keeps its 5-pixel margin.
		g.insets.bottom =0;
		topPanel.add(comboBox, g);
		g.insets.bottom =5;
		setConstraints(g, 0, 1, 2, 1, 0, 30,
				GridBagConstraints.NONE, GridBagConstraints.EAST);
		topPanel.add(angleSelector, g);
		// buttonPanel has its own grid, so its coordinates restart at column 0, row 0 while
		// reusing the same constraints object.
		setConstraints(g, 0, 0, 1, 1, 50, 0, GridBagConstraints.NONE,
				GridBagConstraints.EAST);
		buttonPanel.add(okButton, g);
		setConstraints(g, 1, 0, 1, 1, 50, 0,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		buttonPanel.add(cancelButton, g);
		setConstraints(g, 0, 2, 2, 1, 0, 30,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
		topPanel.add(buttonPanel, g);
		setContentPane(topPanel);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);
		Vector focus = new Vector(3);
		// The combo's editor component is registered rather than the combo, so Tab lands directly
		// in the text being typed.
		focus.add(comboBox.getEditor().getEditorComponent());
		focus.add(okButton);
		focus.add(cancelButton);
		focusPolicy = new FocusOrder(focus);
		setFocusTraversalPolicy(focusPolicy);
		pack();
	}

	//~ Méthodes ---------------------------------------------------------------

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == okButton) {
			// A failed check returns focus to the combo so the user can correct the angle at once.
			if (comboBox.checkAngle()) {
				setResult(true);
				dispose();
			} else
				comboBox.requestFocus();
		} else if (evt.getSource() == cancelButton) {
			// Cancel closes without setResult.
			dispose();
		}
	}
}
