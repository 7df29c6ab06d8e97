/*
 * Dialog that creates a complex recursive sequence or edits an existing one, pairing a name and a
 * chosen complex function with a complex value expression and an integer-range variable.
 * buildLayout builds the value holders, their editors and index choosers, and the function list
 * with its read-only description, then fixes the focus order. Selecting a function in the list
 * triggers updateDescription, which shows that function's description and repacks. onOk writes the
 * name, value holders and selected function into the sequence only when every check passes; Cancel
 * closes without changing it.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CFoncComplexeNVar;
import objets.CListeObjets;
import objets.CSuiteRecComplexe2;
import objets.CValeurAssocieeAVariable;
import objets.CValeurAssocieeComp;

// Boite de dialogue de saisie ou de modification d'une suite rÈcurrente complexe

public class RecursiveSequenceDialog extends BaseDialog {
	private boolean editing;
	private CSuiteRecComplexe2 seq;
	private TextLabel labelTerm0;
	private TextLabel labelTerm1;
	private TextLabel labelFormula;
	private TextLabel labelTerm2;
	private TextLabel labelTerm3;
	private TextLabel labelResult;
	private TextField nameField;
	private TextArea descriptionArea;
	private ActionButton okButton;
	private ActionButton cancelButton;
	private ListButtonsPanel startIndexChooser;
	private ListButtonsPanel endIndexChooser;
	private ExpressionInput compValueEditor;
	private IntRangeField2 varValueEditor;
	private SuiteListPanel functionList;
	/**
	 * Value holders edited through compValueEditor and varValueEditor; onOk assigns these same
	 * objects to the sequence.
	 */
	private CValeurAssocieeComp compValues;
	private CValeurAssocieeAVariable varValues;
	
	private FocusOrder focusPolicy;

	public RecursiveSequenceDialog(MainApp mtgApp, CSuiteRecComplexe2 seq, boolean editing) {
		super(getString("suiteRecComplexe2Dlg1"), true, mtgApp);
		this.seq = seq;
		this.editing = editing;
		buildLayout();
		getRootPane().setDefaultButton(okButton);
	}

	private void buildLayout() {
		labelTerm0 = new TextLabel(app, getString("suiteRecReelleDlg2"), SwingConstants.RIGHT);
		labelTerm0.setRequestFocusEnabled(false);
		labelTerm1 = new TextLabel(app, getString("suiteRecReelleDlg3"), SwingConstants.RIGHT);
		labelTerm1.setRequestFocusEnabled(false);
		labelFormula = new TextLabel(app, getString("informationFonction"), SwingConstants.RIGHT);
		labelFormula.setRequestFocusEnabled(false);
		labelTerm2 = new TextLabel(app, getString("suiteRecReelleDlg4"), SwingConstants.RIGHT);
		labelTerm2.setRequestFocusEnabled(false);
		labelTerm3 = new TextLabel(app, getString("suiteRecReelleDlg5"), SwingConstants.RIGHT);
		labelTerm3.setRequestFocusEnabled(false);
		labelResult = new TextLabel(app, getString("suiteRecReelleDlg6"), SwingConstants.RIGHT);
		labelResult.setRequestFocusEnabled(false);
		nameField = new TextField(app, 8);
		descriptionArea = new TextArea(app);
		descriptionArea.setEditable(false);
		descriptionArea.setColumns(30);
		descriptionArea.setRows(1);
		// The description area is one row high: long text scrolls sideways and never vertically.
		JScrollPane scrollArea = new JScrollPane(descriptionArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		CListeObjets list = app.getActiveFrame().objects;
		int indiceFin;
		// When editing, choices stop just before the sequence's own index and the value holders
		// are built from the sequence's current values. For a new sequence the whole list is
		// available and the holders are built from the list.
		if (editing) {
			indiceFin = list.indexOfElement(seq)-1;
			functionList = new SuiteListPanel(app, list,indiceFin,4294967296L,false,10);
			compValues = new CValeurAssocieeComp(seq.complexValue);
			varValues = new CValeurAssocieeAVariable(seq.variable);
		}
		else {
			indiceFin =  list.size()-1;
			functionList = new SuiteListPanel(app, list,indiceFin,4294967296L,false,10);
			compValues = new CValeurAssocieeComp(list);
			varValues = new CValeurAssocieeAVariable(list);
		}
		compValueEditor = new ExpressionInput(app,compValues,seq);
		varValueEditor = new IntRangeField2(app,varValues,seq);
		functionList.addListSelectionListener(new ListSelectionListener() {
        	public void valueChanged(ListSelectionEvent e) {
        		updateDescription();
        	}
        });
		// In edit mode the name is locked and the previous function and expressions are shown.
		// updateDescription also runs once after layout, so the description is filled for the
		// preselected function.
		if (editing) {
			nameField.setEditable(false);
            nameField.setText(seq.getName());
			functionList.selectElement(seq.function);
			compValueEditor.setText(seq.complexValue.getExpression());
			varValueEditor.setText(seq.variable.getFormula());
		}
		JScrollPane scrollPaneList = new JScrollPane(functionList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The start chooser feeds compValueEditor and the end chooser feeds varValueEditor. Both
		// are limited to indiceFin and differ only in the third argument.
		startIndexChooser = new ListButtonsPanel(app,compValueEditor,false,indiceFin,false);
		endIndexChooser = new ListButtonsPanel(app,varValueEditor,true,indiceFin,false);
		okButton = new ActionButton(app, getString("btnOK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOk();
			}
		});
		cancelButton = new ActionButton(app, getString("btnCancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		okButton.setMaximumSize(cancelButton.getPreferredSize());
		JPanel fieldsPanel = new JPanel();
		JPanel buttonsPanel = new JPanel();
		fieldsPanel.setLayout(new GridBagLayout());
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets.bottom= 5;
		constraints.insets.top = 5;
		constraints.insets.left = 5;
		constraints.insets.right = 5;
		setConstraints(constraints,0,0,1,1,30,10,0,GridBagConstraints.WEST);
		fieldsPanel.add(labelTerm0, constraints);
		setConstraints(constraints,1,0,1,1,50,0,0,GridBagConstraints.WEST);
		fieldsPanel.add(nameField, constraints);
		setConstraints(constraints,0,1,1,1,0,40,0,GridBagConstraints.WEST);
		fieldsPanel.add(labelTerm1, constraints);
		setConstraints(constraints,1,1,1,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		fieldsPanel.add(scrollPaneList, constraints);
		setConstraints(constraints,0,2,1,1,0,10,0,GridBagConstraints.WEST);
		fieldsPanel.add(labelFormula, constraints);
		setConstraints(constraints,1,2,2,1,0,0,0,GridBagConstraints.WEST);
		fieldsPanel.add(scrollArea, constraints);
		setConstraints(constraints,0,3,1,1,0,10,0,GridBagConstraints.WEST);
		fieldsPanel.add(labelTerm2, constraints);
		setConstraints(constraints,1,3,2,1,0,0,0,GridBagConstraints.WEST);
		fieldsPanel.add(compValueEditor, constraints);
		setConstraints(constraints,1,4,1,1,0,10,0,GridBagConstraints.WEST);
		fieldsPanel.add(startIndexChooser, constraints);
		setConstraints(constraints,0,5,1,1,0,10,0,GridBagConstraints.WEST);
		fieldsPanel.add(labelTerm3, constraints);
		setConstraints(constraints,1,5,2,1,0,0,0,GridBagConstraints.WEST);
		fieldsPanel.add(varValueEditor, constraints);
		setConstraints(constraints,0,6,1,1,0,10,0,GridBagConstraints.WEST);
		fieldsPanel.add(labelResult, constraints);
		setConstraints(constraints,1,6,1,1,0,0,0,GridBagConstraints.WEST);
		fieldsPanel.add(endIndexChooser, constraints);
		buttonsPanel.add(okButton);
		buttonsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonsPanel.add(cancelButton);
		// The buttons column sits at grid column 2, spans the first two rows, and is anchored to
		// the top.
		setConstraints(constraints,2,0,1,2,20,0,0,GridBagConstraints.NORTH);
		fieldsPanel.add(buttonsPanel, constraints);

		setContentPane(fieldsPanel);
		
		// On crÈe l'ordre des champs
		Vector controls = new Vector(6);
		controls.add(nameField);
		controls.add(functionList);
		controls.add(compValueEditor);
		controls.add(varValueEditor);
		controls.add(okButton);
		controls.add(cancelButton);
		focusPolicy = new FocusOrder(controls);
		setFocusTraversalPolicy(focusPolicy);
		
		// Fills the description for a function already selected in edit mode; with no selection
		// the area stays empty.
		updateDescription();

		pack();
	}

	private void onCancel() {
		dispose();
	}

	private void onOk() {
        CListeObjets list = app.getActiveFrame().objects;
        String name = nameField.getText();

		// Si la boite n'est pas en mode Èdition, on vÈrifie que le nom saisi
		// est valide
		if ((!editing)&&(!list.isNameAvailable(app, name))) {
            nameField.requestFocus();
            return;
        }
		// All three conditions must hold: a function is selected and both editors accept their
		// text. If the complex editor's check fails, && skips the variable editor's check. On any
		// failure the dialog stays open, with no message shown from this method.
		if ((functionList.getSelectedIndex() != -1) && compValueEditor.checkValue() && varValueEditor.checkValue()) {
			seq.name = name;
			seq.complexValue = compValues;
			seq.variable = varValues;
			// The selected element is cast to CFoncComplexeNVar, so every element the list offers
			// must be of that type.
			seq.function = (CFoncComplexeNVar)functionList.getSelectedElement();
			setValidated(true);
			dispose();
		}
	}

	/**
	 * Does nothing when no function is selected, which keeps the previous text. The caret is reset
	 * to 0 so the start of a long description is visible, and pack resizes the dialog to fit the
	 * new text.
	 */
	public void updateDescription() {
		if (functionList.getSelectedIndex() != -1) {
			CFoncComplexeNVar ff2 = (CFoncComplexeNVar)functionList.getSelectedElement();
			String description = ff2.getDescription();
			descriptionArea.setText(description);
			descriptionArea.setCaretPosition(0);
			pack();
		}
	}
}
