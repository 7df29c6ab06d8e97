/*
 * Dialog for entering a new function of two or three variables, or for changing the variable names
 * and formula of an existing one. The constructor stores the function and the editing flag, and
 * buildLayout creates the fields, fills them from the function when editing, and lays them out.
 * The OK button's listener runs onOk, which validates the names in a fixed order and checks the
 * formula's syntax against the objects that precede the function in the active list. Only after
 * both pass does it write the calculation, variable names and formula back into the function and
 * close with the validated flag set.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalculBase;
import objets.CFoncComplexeNVar;
import objets.CFoncNVar;
import objets.CListeObjets;
import app.drawing.ErrorPosition;

// Fenetre de saisie de fonction ‡ 3 variables ou modifications sur une fonction
// ‡ 3 paramËtres existante
public class Function3VarDialog extends BaseDialog {

	private ActionButton cancelButton;
	private ActionButton okButton;
	private TextField nameField;
	private TextField variable1Field;
	private JTextField variable2Field;
	private JTextField variable3Field;
	private TextField expressionArea;
	private boolean editing;
	private CFoncNVar function;
	private TextLabel functionLabel;
	private TextLabel variable1Label;
	private TextLabel variable2Label;
	private TextLabel variable3Label;
	private TextLabel resultLabel;
	private ListButtonsPanel indexChooser;
	
	/**
	 * The title key follows the function's runtime type: a CFoncComplexeNVar gets the complex
	 * title, and any other CFoncNVar gets the plain one.
	 */
	public Function3VarDialog(MainApp mtgApp, CFoncNVar foncComp3Var, boolean editing) {
		// A real function of three variables is entered in the same dialog.
		super(getString((foncComp3Var instanceof CFoncComplexeNVar) ? "fonctionComplexe3VarDialog1" : "fonction3VarDialog1"), true, mtgApp);
		this.function = foncComp3Var;
		this.editing = editing;
		buildLayout();
		// okButton is only created inside buildLayout, so this call has to come after it; pressing
		// Enter then runs onOk.
		getRootPane().setDefaultButton(okButton);
	}
	
	private void buildLayout() {
		// On cree les boutons OK et Annuler
		okButton = new ActionButton(app, getString("btnOK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOk(e);
			}
		});
		
		cancelButton = new ActionButton(app, getString("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		onCancel(e);
        	}
        });
		// Caps OK at Cancel's preferred size, so the two buttons stacked in the vertical box come
		// out the same width.
		okButton.setMaximumSize(cancelButton.getPreferredSize());
	
		// On cree les diffÈrents champs
		functionLabel = new TextLabel(app,getString("fonctionDialog2"),SwingConstants.RIGHT);
		functionLabel.setRequestFocusEnabled(false);
		variable1Label = new TextLabel(app,getString("fonction2VarDialog3"),SwingConstants.RIGHT);
		variable1Label.setRequestFocusEnabled(false);
		variable2Label = new TextLabel(app,getString("fonction2VarDialog4"),SwingConstants.RIGHT);
		variable2Label.setRequestFocusEnabled(false);
		variable3Label = new TextLabel(app,getString("fonction3VarDialog5"),SwingConstants.RIGHT);
		variable3Label.setRequestFocusEnabled(false);
		resultLabel = new TextLabel(app,getString("fonctionDialog4"),SwingConstants.RIGHT);
		resultLabel.setRequestFocusEnabled(false);		
		expressionArea = new TextField(app, 30);
		expressionArea.setAutoscrolls(true);
		nameField = new TextField(app, 8);
		variable1Field = new TextField(app, 8);
		variable2Field = new TextField(app, 8);
		variable3Field = new TextField(app, 8);
		
        CListeObjets list = app.getActiveFrame().objects;
		int indiceFin;
		// Sets the last object index the formula may refer to. When editing, only objects before
		// the function itself count: a function at index 7 allows indices 0 to 6. Otherwise the
		// whole list counts, for example 0 to 9 for ten objects.
		if (editing) indiceFin = list.indexOfElement(function)-1; else indiceFin = list.size()-1;
		indexChooser = new ListButtonsPanel(app,expressionArea,false,indiceFin,false);	
		
		// On initialise les diffÈrents champs si on est en mode Èdition
		if (editing) {
			String[] paramNames = new String[3];
			paramNames[0] = function.variableNames[0];
			paramNames[1] = function.variableNames[1];
			// A two-variable function has no third name, so its third field starts empty.
			paramNames[2] = (function.argCount == 3) ? function.variableNames[2] : "";
			variable1Field.setText(paramNames[0]);
			variable2Field.setText(paramNames[1]);
			variable3Field.setText(paramNames[2]);
			// The formula text is regenerated from the stored calculation using the current
			// variable names, not taken from earlier typed text.
			expressionArea.setText(function.calculation.getFormula(paramNames));
			nameField.setText(function.getName());
			// The name is locked while editing, which is why onOk skips the name availability
			// check in that mode.
			nameField.setEditable(false);
		}
		// A function of two variables has no third field.
		if (function.argCount == 2) {
			setTitle(getString("menuCreerFonctionComplexe2Var"));
			variable3Label.setVisible(false);
			variable3Field.setVisible(false);
		}
		// La bo√Æte des boutons
		JPanel buttonsPanel = new JPanel();

		// La bo√Æte des champs
		JPanel fieldsPanel = new JPanel();

		// La bo√Æte englobante
		JPanel mainPanel = new JPanel();

		// On peaufine les layout
		mainPanel.setLayout(new FlowLayout());
		fieldsPanel.setLayout(new GridBagLayout());
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel,BoxLayout.Y_AXIS));

		// On cr√©e les diff√©rentes contraintes du layout
        GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets.bottom= 5;
		constraints.insets.top = 5;
		constraints.insets.left = 5;
		constraints.insets.right = 5;
		setConstraints(constraints,0,0,1,1,20,20,0,GridBagConstraints.WEST);
		fieldsPanel.add(functionLabel,constraints);
		setConstraints(constraints,1,0,2,1,60,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		// The bottom inset drops to 0 for the field rows and goes back to 5 before the index
		// chooser row.
		constraints.insets.bottom = 0;
		fieldsPanel.add(nameField,constraints);	
		setConstraints(constraints,0,1,1,1,0,20,0,GridBagConstraints.EAST);
		fieldsPanel.add(variable1Label,constraints);
		setConstraints(constraints,1,1,2,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		fieldsPanel.add(variable1Field,constraints);
		setConstraints(constraints,0,2,1,1,0,20,0,GridBagConstraints.EAST);
		fieldsPanel.add(variable2Label,constraints);
		setConstraints(constraints,1,2,2,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		fieldsPanel.add(variable2Field,constraints);
		setConstraints(constraints,0,3,1,1,0,20,0,GridBagConstraints.EAST);
		fieldsPanel.add(variable3Label,constraints);
		setConstraints(constraints,1,3,2,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		fieldsPanel.add(variable3Field,constraints);
		setConstraints(constraints,0,4,1,1,0,20,0,GridBagConstraints.EAST);
		fieldsPanel.add(resultLabel,constraints);
		setConstraints(constraints,1,4,2,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
		fieldsPanel.add(expressionArea,constraints);
		constraints.insets.bottom = 5;
		setConstraints(constraints,1,5,1,1,30,20,0,GridBagConstraints.WEST);
		fieldsPanel.add(indexChooser,constraints);

		buttonsPanel.add(okButton);
		buttonsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonsPanel.add(cancelButton);

		mainPanel.add(fieldsPanel);
		mainPanel.add(buttonsPanel);
		setContentPane(mainPanel);
		pack();
	}
	
	private void onOk(ActionEvent e) {
		Figure ce = app.getFigure();
		CListeObjets list = ce.objects;
		String foncComp3VarName = nameField.getText();
		String param1Name = variable1Field.getText();
		String param2Name = variable2Field.getText();
		String param3Name = variable3Field.getText();
		
		// Checks run in this order and stop at the first failure, focusing the field at fault. The
		// order is: name availability (new functions only), availability of each variable name,
		// variable names pairwise distinct ignoring case, and the function name differing from
		// every variable name.
		if ((!editing)&&(!list.isNameAvailable(app, foncComp3VarName))) {
            nameField.requestFocus();
            return;
        }
		if (!list.isNameAvailable(app,param1Name)) {
			variable1Field.requestFocus();
			return;
		}
		if (!list.isNameAvailable(app,param2Name)) {
			variable2Field.requestFocus();
			return;
		}
		// The third variable name is checked for availability only when the function takes three
		// arguments.
		if (function.argCount == 3 && !list.isNameAvailable(app,param3Name)) {
			variable3Field.requestFocus();
			return;
		}
        if (param1Name.equalsIgnoreCase(param2Name)) {
			showMessage(getString("ch1"));
			variable2Field.requestFocus();
			return;
		}
		if (param3Name.equalsIgnoreCase(param1Name)) {
			showMessage(getString("ch1"));
			variable3Field.requestFocus();
			return;
		}
		if (param3Name.equalsIgnoreCase(param2Name)) {
			showMessage(getString("ch1"));
			variable3Field.requestFocus();
			return;
		}
		if (foncComp3VarName.equalsIgnoreCase(param1Name)) {
			showMessage(getString("ch92"));
			variable1Field.requestFocus();
			return;
		}
		if (foncComp3VarName.equalsIgnoreCase(param2Name)) {
			showMessage(getString("ch92"));
			variable2Field.requestFocus();
			return;
		}
		if (foncComp3VarName.equalsIgnoreCase(param3Name)) {
			showMessage(getString("ch92"));
			variable3Field.requestFocus();
			return;
		}
		String expression = expressionArea.getText();
		int indiceFin;
		// Uses the same bound as buildLayout, recomputed so the syntax check sees the list as it
		// stands now.
		if (editing) indiceFin = list.indexOfElement(function)-1; else indiceFin = list.size()-1;
		ErrorPosition pos = new ErrorPosition();
		String[] paramNames = new String[3];
		paramNames[0] = param1Name;
		paramNames[1] = param2Name;
		paramNames[2] = param3Name;
		// A function of two variables has no third name.
		if (function.argCount == 2) paramNames = new String[] {param1Name, param2Name};
		// On failure, pos holds the position where parsing stopped, which the else branch uses to
		// place the caret.
		if (CCalculBase.isValidSyntax(list,expression,pos,indiceFin,paramNames)) {
			// Parses the whole expression, characters 0 to length minus 1, with the variable names
			// in the same order in which they are stored on the function.
			CCalculBase calcul = CCalculBase.create(expression, list,0,expression.length()-1,paramNames);
			function.calculation = calcul;
			function.variableNames[0] = param1Name;
			function.variableNames[1] = param2Name;
			if (function.argCount == 3) function.variableNames[2] = param3Name;
			function.formula = calcul.getFormula(paramNames);
            // Editing records the change in the figure's history. A new function instead receives
            // its typed name here.
            if (editing) ce.history.record(getString("chaineOutil48")); else function.name = foncComp3VarName;
            setValidated(true);
            dispose();
            return;
        }
		else {
			showMessage(getString("ch5"));
			// Puts the caret at the reported error position so the user sees where parsing failed;
			// the dialog stays open.
			expressionArea.setCaretPosition(pos.getPosition());
			expressionArea.requestFocus();
            return;
		}
	}
	
	/**
	 * Closes without touching the function and without setting the validated flag.
	 */
	private void onCancel(ActionEvent e) {
		dispose();
	}
}
