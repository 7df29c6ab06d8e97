/*
 * Edits the equation and the chosen coordinate system of a line defined by an equation, either for
 * a new line or for an existing one. The constructor works out the last object index the line may
 * depend on and passes it to the button list and the parameter list. In edit mode it also fills
 * the field with the current formula and selection. onOk parses the text into the line, sets the
 * line's frame from the parameter list and recomputes it in the active figure's context. It closes
 * with a confirmed result only when the line comes out valid; otherwise the dialog stays open with
 * a message.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CDroiteParEq;
import objets.CListeObjets;
import app.drawing.ErrorPosition;

/**
 * Dialog box for line by equation creation
 */
public class LineByEquationDialog extends BaseDialog {
	private boolean editMode;
	private FunctionListPanel parameterList;
	private TextField equationField;
	private ActionButton okButton;
	private ActionButton cancelButton;
	private ListButtonsPanel equationList;
	private CDroiteParEq line;
	private FocusOrder focusPolicy;

	/**
	 * Constructor
	 * 
	 * @param app      Application parent
	 * @param line     The line
	 * @param editMode True if edit mode
	 */
	public LineByEquationDialog(MainApp app, CDroiteParEq line, boolean editMode) {
		super(translate("droiteParEquationDlg1"), true, app);
		// An active figure is required; its object list bounds what the line may refer to.
		CListeObjets objets = app.getActiveFrame().objects;
		this.line = line;
		this.editMode = editMode;
		// Last usable object index: in edit mode it is the one just before the line, so a line at
		// position 5 gives 4 and only earlier objects can be referenced; when creating, it is the
		// last object of the figure.
		int i;

		// Labels
		TextLabel labelRepere3d = new TextLabel(app, translate("choixRepere"), SwingConstants.LEFT);
		TextLabel labelEquation = new TextLabel(app, translate("droiteParEquationDlg2"), SwingConstants.LEFT);

		// Buttons
		cancelButton = new ActionButton(app, translate("btnCancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		okButton = new ActionButton(app, translate("btnOK"));
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOk();
			}
		});

		// Determination of the last index considered
		if (this.editMode)
			i = (objets.indexOf(this.line) - 1);
		else
			i = objets.size() - 1;

		// Equation field and its list of buttons
		equationField = new TextField(app, 30);
		equationField.setAutoscrolls(true);
		equationList = new ListButtonsPanel(app, equationField, true, i,
			false);

		// Parameter list
		parameterList = new FunctionListPanel(app, app.getActiveFrame().objects, i);
		parameterList.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
		JScrollPane listScrollPane = new JScrollPane(parameterList,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Initialization of the data
		if (this.editMode) {
			String[] noms = new String[2];
			noms[0] = "x";
			noms[1] = "y";
			// The stored equation is printed with its two variables named x and y.
			equationField.setText(this.line.equation.getFormula(noms));
			parameterList.selectElement(this.line.repere);
		}

		// Layout
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets.bottom = 2;
		c.insets.top = 0;
		c.insets.left = 5;
		c.insets.right = 5;
		setConstraints(c, 0, 0, 1, 1, 40, 20, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		panel.add(labelEquation, c);
		setConstraints(c, 1, 0, 1, 1, 30, 0, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		panel.add(equationField, c);
		setConstraints(c, 2, 0, 1, 1, 30, 0, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		panel.add(okButton, c);
		setConstraints(c, 1, 1, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.EAST);
		panel.add(equationList, c);
		setConstraints(c, 2, 1, 1, 1, 30, 0, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		panel.add(cancelButton, c);
		setConstraints(c, 0, 2, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
		panel.add(labelRepere3d, c);
		setConstraints(c, 1, 4, 1, 1, 0, 40, GridBagConstraints.NONE, GridBagConstraints.WEST);
		panel.add(listScrollPane, c);

		// Focus traversal order
		Vector order = new Vector(4);
		order.add(equationField);
		order.add(okButton);
		order.add(equationList);
		order.add(cancelButton);
		// The parameter list is not part of the tab order; focus cycles through the field, OK, the
		// button list and Cancel.
		focusPolicy = new FocusOrder(order);
		setFocusTraversalPolicy(focusPolicy);
		getRootPane().setDefaultButton(okButton);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setContentPane(panel);

		// Resizes the dialog box
		pack();
	}

	/**
	 * Cancel Button
	 */
	private void onCancel() {
		dispose();
	}

	/**
	 * OK Button
	 */
	private void onOk() {
		// Receives the character offset of a parse error, so the caret can be placed on it further
		// down.
		ErrorPosition erreurPosition = new ErrorPosition(0);

		// Checks the validity of the equation
		if (line.parseEquation(equationField.getText(), erreurPosition)) {
			// The frame is assigned before compute, so the recomputation uses the newly selected
			// one.
			line.repere = parameterList.getSelectedElement();
			Figure f = app.getActiveFrame();

			// The line is updated
			line.compute(false, f.context);
			if (line.valid) {
				// The dialog box is closed
				setConfirmed(true);
				dispose();
			}
			else {
				// Parsing succeeded but the line could not be computed; the dialog stays open so
				// the user can correct it.
				app.showMessage(translate("ch181"));
				equationField.requestFocus();
			}
		}
		else {
			// On a syntax error the message is shown and the caret jumps to the offset reported by
			// the parser.
			app.showMessage(translate("ch180"));
			equationField.setCaretPosition(erreurPosition.getPosition());
			equationField.requestFocus();
		}
	}
}
