/*
 * Creates or edits a CSuiteRec2 object: its name, the function chosen in a SuiteListPanel, a
 * first-term value and a term count. buildContent binds the two input fields to working value
 * objects and, when modifying, fills them from the sequence. A selection listener keeps a
 * read-only area showing the chosen function's description. onOk checks the name and both fields,
 * then copies the name, the values and the function into the sequence and records a positive
 * result, while Cancel only disposes the dialog. A FocusOrder policy sets the tab order over the
 * editable controls and the buttons.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CFoncNVar;
import objets.CListeObjets;
import objets.CSuiteRec2;
import objets.CValeurAssocieeAVariable;

public class RecurrenceSuiteDialog extends BaseDialog
{
	private TextLabel initialValueLabel;
	private TextLabel recurrenceLabel;
	private TextLabel functionInfoLabel;
	private TextLabel firstValueLabel;
	private TextLabel secondValueLabel;
	private TextLabel resultLabel;
	private TextField nameField;
	private TextArea formulaArea;
	private ActionButton okButton;
	private ActionButton cancelButton;
	/**
	 * Each ListButtonsPanel wraps one of the input fields below and is built with the same list
	 * index.
	 */
	private ListButtonsPanel initialValueField;
	private ListButtonsPanel secondValueField;
	private ValueField initialValueInput ;
	private IntRangeField2 secondValueInput;
	private SuiteListPanel functionList;
	private CSuiteRec2 suite;
	private CValeurAssocieeAVariable initialValue;
	private CValeurAssocieeAVariable secondValue;
	/**
	 * True when editing an existing sequence; then the name is fixed and the fields start from the
	 * sequence's current values.
	 */
	private boolean modifying;
	private FocusOrder focusPolicy;
	public  RecurrenceSuiteDialog(MainApp app, CSuiteRec2 suite, boolean modify)
	{
	  super(getString("suiteRecReelle2Dlg1"), true,app);
	  this.suite = suite;
	  modifying = modify;
	  buildContent();
	  getRootPane().setDefaultButton(okButton);
	}
	private void buildContent()
	{
	  int index;
	  	    	  
	  // Labels do not take focus when clicked, so focus stays on the editable controls.
	  initialValueLabel = new TextLabel(app,getString("suiteRecReelleDlg2"),JLabel.RIGHT);
	  initialValueLabel.setRequestFocusEnabled(false);
	  recurrenceLabel = new TextLabel(app,getString("suiteRecReelleDlg3"),JLabel.RIGHT);
	  recurrenceLabel.setRequestFocusEnabled(false);
	  functionInfoLabel = new TextLabel(app,getString("informationFonction"),JLabel.RIGHT);
	  functionInfoLabel.setRequestFocusEnabled(false);
	  firstValueLabel = new TextLabel(app,getString("suiteRecReelleDlg4"),JLabel.RIGHT);
	  firstValueLabel.setRequestFocusEnabled(false);
	  secondValueLabel = new TextLabel(app,getString("suiteRecReelleDlg5"),JLabel.RIGHT);
	  secondValueLabel.setRequestFocusEnabled(false);
	  resultLabel = new TextLabel(app,getString("suiteRecReelleDlg6"),JLabel.RIGHT);
	  resultLabel.setRequestFocusEnabled(false);
	  nameField = new TextField(app,8);
	  formulaArea = new TextArea(app);
	  formulaArea.setEditable(false);
	  formulaArea.setColumns(30); // A changer si cela nécessaire
	  formulaArea.setRows(1);
	  JScrollPane formulaAreaScrollPane = new JScrollPane(formulaArea,
	            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
	            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
	  CListeObjets l = app.getActiveFrame().objects;
	  if (modifying)
	  {
		  // The index of the object just before the sequence is passed on, for example 6 when the
		  // sequence sits at position 7; both ListButtonsPanels receive it too.
		  index = l.getIndex(suite)-1;
	      functionList = new SuiteListPanel(app, l, index, 1073741824L, false, 6);		  
	      // These value objects are the ones the input fields edit. suite.firstTerm and
	      // suite.termCount are replaced by them only in onOk.
	      this.initialValue = new CValeurAssocieeAVariable(suite.firstTerm);
	      this.secondValue = new CValeurAssocieeAVariable(suite.termCount);		  
	  }
	  else
	  {
		  // When creating, the index is that of the last object, for example 9 in a list of ten,
		  // and both values start at 0.0.
		  index =  l.size()-1;
	      functionList = new SuiteListPanel(app, l, index, 1073741824L, false, 6);
	      this.initialValue = new CValeurAssocieeAVariable(l, 0.0);
	      this.secondValue = new CValeurAssocieeAVariable(l, 0.0);
	  }
      // The fields are created only after the value objects exist, because each field is bound to
      // one of them and to the sequence.
      initialValueInput = new ValueField(app, initialValue, suite);
      secondValueInput = new IntRangeField2(app, secondValue, suite);
	  // Every selection change rewrites the description area through updateFormula.
	  functionList.addListSelectionListener(new ListSelectionListener()
      {
      public void valueChanged(ListSelectionEvent e) {updateFormula();}});
	  if (modifying)
	  {
		  nameField.setEditable(false);
		  nameField.setText(suite.getName());
		  functionList.selectElement(suite.sequenceFunction);		  
          // The fields start from the sequence's current formulas.
          initialValueInput.setText(suite.firstTerm.getFormula());
          secondValueInput.setText(suite.termCount.getFormula());
	  }	  
	  JScrollPane l1 = new JScrollPane(functionList,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	  initialValueField = new ListButtonsPanel(app, initialValueInput, true, index, false);
	  secondValueField = new ListButtonsPanel(app, secondValueInput, true, index, false);
	  okButton = new ActionButton(app,getString("btnOK"));
	  okButton.addActionListener(new ActionListener()
		{public void actionPerformed(ActionEvent e) {onOk();}});
	  cancelButton = new ActionButton(app,getString("btnCancel"));
	  cancelButton.addActionListener(new ActionListener()
		{public void actionPerformed(ActionEvent e){onCancel();}  });
	  okButton.setMaximumSize(cancelButton.getPreferredSize());
	  JPanel p = new JPanel();
	  JPanel panelRight = new JPanel();
	  p.setLayout(new GridBagLayout());
	  panelRight.setLayout(new BoxLayout(panelRight,BoxLayout.Y_AXIS));
	  // One constraint object is reused; GridBagLayout copies it on each add, so every
	  // setConstraints call must precede its own add.
	  GridBagConstraints contrainte = new GridBagConstraints();
      contrainte.insets.bottom = 5;
	  contrainte.insets.top = 5;
	  contrainte.insets.left= 5;
	  contrainte.insets.right = 5;
	  setConstraints(contrainte, 0, 0, 1, 1, 30, 10,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(initialValueLabel,contrainte);
	  setConstraints(contrainte, 1, 0, 1, 1, 50, 0,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(nameField,contrainte);
	  setConstraints(contrainte, 0, 1, 1, 1, 0, 40,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(recurrenceLabel,contrainte);
	  setConstraints(contrainte, 1, 1, 1, 1, 0, 0,
			  GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
	  p.add(l1,contrainte);
	  setConstraints(contrainte, 0, 2, 1, 1, 0, 10,
			  GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(functionInfoLabel,contrainte);
	  setConstraints(contrainte, 1, 2, 2, 1, 0, 0,
			  GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(formulaAreaScrollPane,contrainte);
	  setConstraints(contrainte, 0, 3, 1, 1, 0, 10,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(firstValueLabel,contrainte);
	  setConstraints(contrainte, 1, 3, 2, 1, 0, 0,
			  GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(initialValueInput,contrainte);
	  setConstraints(contrainte, 1, 4, 1, 1, 0, 10,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);	  
	  p.add(initialValueField,contrainte);
	  setConstraints(contrainte, 0, 5, 1, 1, 0, 10,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(secondValueLabel,contrainte);
	  setConstraints(contrainte, 1, 5, 2, 1, 0, 0,
			  GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(secondValueInput,contrainte);
	  setConstraints(contrainte, 0, 6, 1, 1, 0, 10,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(resultLabel,contrainte);
	  setConstraints(contrainte, 1, 6, 1, 1, 0, 0,
		      GridBagConstraints.NONE, GridBagConstraints.WEST);
	  p.add(secondValueField,contrainte);
	  panelRight.add(okButton);
	  panelRight.add(Box.createRigidArea(new Dimension(0, 5)));
	  panelRight.add(cancelButton);
	  // The OK and Cancel column is anchored NORTHEAST within its cell.
	  setConstraints(contrainte, 2, 0, 1, 2, 20, 0,
		        GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
	  p.add(panelRight,contrainte);
	  setContentPane(p);
	  // FocusOrder receives six controls in this sequence: name, function list, the two value
	  // fields, OK and Cancel.
	  Vector v = new Vector(6);
	  v.add(nameField); v.add(functionList); v.add(initialValueInput);v.add(secondValueInput);
	  v.add(okButton); v.add(cancelButton);
	  focusPolicy = new FocusOrder(v);
	  setFocusTraversalPolicy(focusPolicy);
	  // Fills the description area for the initial selection before the dialog is sized.
	  updateFormula();
	  pack();
	}
	private void onCancel() {dispose();}
	private void onOk()
	{
	  CListeObjets l  = app.getActiveFrame().objects;
	  String s = nameField.getText();
	  // A new sequence needs a name that isNameAvailable accepts; if the name is rejected, focus
	  // returns to the name field and the dialog stays open.
	  if (!modifying && ! l.isNameAvailable(app, s))
	     {
			 nameField.requestFocus(); return;			 
	     }
	  // If either field fails its check the dialog also stays open, and nothing on the sequence
	  // has been changed yet at this point.
	  if (!initialValueInput.checkValue() || !secondValueInput.checkValue()) return;
	  // In modify mode s is the unchanged name, because the name field is not editable.
	  suite.name = s;
	  suite.firstTerm = initialValue;
	  suite.termCount = secondValue;
	  // The sequence function is taken from the list's current selection.
	  suite.sequenceFunction = (CFoncNVar)functionList.getSelectedElement();
	  this.setResult(true);
	  dispose();  
	  
	}
	public void updateFormula()
	{
	  // Nothing changes when no row is selected. Otherwise the area shows the start of the
	  // function's description and the dialog is repacked to fit it.
	  if (functionList.getSelectedIndex() != -1)
	  {
	       formulaArea.setText(((CFoncNVar)functionList.getSelectedElement()).getDescription());
	       formulaArea.setCaretPosition(0);
	       pack();	       
	  }	
	}
}
