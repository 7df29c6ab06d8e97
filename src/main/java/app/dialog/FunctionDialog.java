/*
 * Lets the user create or edit a function of two real variables by typing its name, the two
 * variable names and a formula, with a chooser panel tied to the formula field. buildUi fills the
 * fields from the function when editing and locks the name. onOk then checks the names, then
 * checks and parses the formula, and only on success writes the calculation, variable names and
 * formula text into the function passed to the constructor, marks the dialog validated and closes
 * it. Cancel closes without touching the function or marking it validated.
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

import app.drawing.ErrorPosition;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalculBase;
import objets.CFoncNVar;
import objets.CListeObjets;

/// <summary>
/// La boîte de dialogue permettant de saisir ou modifier un objet fonction de deux variables réelles.
/// </summary>
public class FunctionDialog extends BaseDialog
{
    private CFoncNVar function;
    private boolean editing;
    private ActionButton cancelButton;
    private ActionButton okButton;
    private TextLabel labelFirst;
    private TextLabel labelSecond;
    private TextLabel labelThird;
    private TextLabel labelFourth;
    private TextField formulaField;
    private TextField nameField;
    private TextField variable1Field;
    private TextField variable2Field;
    private ListButtonsPanel objectChooser;

    public FunctionDialog(MainApp app, CFoncNVar function, boolean editing)
    {
        super(getMessage("fonction2VarDialog1"), true, app);
        this.function = function;
        this.editing = editing;
        this.buildUi();
        this.getRootPane().setDefaultButton(this.okButton);
    }

    private void buildUi()
    {
        this.okButton = new ActionButton(this.app, this.getMessage("btnOK"));
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOk(e);
            }
        });
        this.cancelButton = new ActionButton(this.app, this.getMessage("btnCancel"));
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });
        // Caps OK's maximum size at Cancel's preferred size so that, in the vertical BoxLayout of
        // the button panel, OK is not stretched wider than Cancel.
        this.okButton.setMaximumSize(this.cancelButton.getPreferredSize());
        this.labelFirst = new TextLabel(this.app, this.getMessage("fonctionDialog2"), 4);
        this.labelFirst.setRequestFocusEnabled(false);
        this.labelSecond = new TextLabel(this.app, this.getMessage("fonction2VarDialog3"), 4);
        this.labelSecond.setRequestFocusEnabled(false);
        this.labelThird = new TextLabel(this.app, this.getMessage("fonction2VarDialog4"), 4);
        this.labelThird.setRequestFocusEnabled(false);
        this.labelFourth = new TextLabel(this.app, this.getMessage("fonctionDialog4"), 4);
        this.labelFourth.setRequestFocusEnabled(false);
        this.formulaField = new TextField(this.app, 30);
        this.formulaField.setAutoscrolls(true);
        this.nameField = new TextField(this.app, 8);
        this.variable1Field = new TextField(this.app, 8);
        this.variable2Field = new TextField(this.app, 8);
        int index;
        // Limit on the object list for the chooser: one less than the function's index when
        // editing, otherwise the last index of the list; onOk computes the same value for
        // checkSyntax, so both bound the list alike.
        if (this.editing)
            index = this.app.getActiveFrame().objects.getIndex(this.function) - 1;
        else
            index = this.app.getActiveFrame().objects.size() - 1;
        this.objectChooser = new ListButtonsPanel(this.app, this.formulaField, true, index, false);

        if (this.editing)
        {
            // The formula is rendered from the stored calculation using the function's current
            // variable names, so the text matches the names shown in the two variable fields.
            String[] variables = new String[2];
            variables[0] = this.function.variableNames[0];
            variables[1] = this.function.variableNames[1];
            this.variable1Field.setText(variables[0]);
            this.variable2Field.setText(variables[1]);
            this.formulaField.setText(this.function.calculation.getFormula(variables));
            this.nameField.setText(this.function.getName());
            // The name cannot change while editing, which is why onOk checks its availability only
            // when creating.
            this.nameField.setEditable(false);
        }
        JPanel contentPanel = new JPanel();
        JPanel fieldsPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        contentPanel.setLayout(new FlowLayout());
        fieldsPanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new BoxLayout(buttonPanel, 1));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.bottom = 5;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        setConstraints(constraints, 0, 0, 1, 1, 20, 20, 0, 17);
        fieldsPanel.add(this.labelFirst, constraints);
        setConstraints(constraints, 1, 0, 2, 1, 60, 0, 2, 17);
        // The shared constraints object keeps this zero bottom inset for every following row until
        // it is set back to 5 before the chooser row.
        constraints.insets.bottom = 0;
        fieldsPanel.add(this.nameField, constraints);
        setConstraints(constraints, 0, 1, 1, 1, 0, 20, 0, 13);
        fieldsPanel.add(this.labelSecond, constraints);
        setConstraints(constraints, 1, 1, 2, 1, 0, 0, 2, 17);
        fieldsPanel.add(this.variable1Field, constraints);
        setConstraints(constraints, 0, 2, 1, 1, 0, 20, 0, 13);
        fieldsPanel.add(this.labelThird, constraints);
        setConstraints(constraints, 1, 2, 2, 1, 0, 0, 2, 17);
        fieldsPanel.add(this.variable2Field, constraints);
        setConstraints(constraints, 0, 3, 1, 1, 0, 20, 0, 13);
        fieldsPanel.add(this.labelFourth, constraints);
        setConstraints(constraints, 1, 3, 2, 1, 0, 0, 2, 17);
        fieldsPanel.add(this.formulaField, constraints);
        constraints.insets.bottom = 5;
        setConstraints(constraints, 1, 4, 1, 1, 30, 20, 0, 17);
        fieldsPanel.add(this.objectChooser, constraints);
        buttonPanel.add(this.okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(this.cancelButton);
        contentPanel.add(fieldsPanel);
        contentPanel.add(buttonPanel);
        this.setContentPane(contentPanel);
        this.pack();
    }

    private void onOk(ActionEvent e)
    {
        Figure figure = this.app.getActiveFrame();
        CListeObjets objects = figure.objects;

        String name = this.nameField.getText();
        String variable1 = this.variable1Field.getText();
        String variable2 = this.variable2Field.getText();

        // Checks run in order, and the first failure focuses the offending field and returns,
        // leaving the dialog open and the function unchanged.
        if (!this.editing && !objects.isNameAvailable(this.app, name))
        {
            this.nameField.requestFocus();
            return;
        }
        // Variable names are tested against existing object names even when editing.
        if (!objects.isNameAvailable(this.app, variable1))
        {
            this.variable1Field.requestFocus();
            return;
        }
        if (!objects.isNameAvailable(this.app, variable2))
        {
            this.variable2Field.requestFocus();
            return;
        }
        // Comparison ignores case: variables x and X are rejected as identical.
        if (variable1.equalsIgnoreCase(variable2))
        {
            this.showMessage(this.getMessage("ch1"));
            this.variable2Field.requestFocus();
            return;
        }
        if (name.equalsIgnoreCase(variable1))
        {
            this.showMessage(this.getMessage("ch92"));
            this.variable1Field.requestFocus();
            return;
        }
        if (name.equalsIgnoreCase(variable2))
        {
            this.showMessage(this.getMessage("ch92"));
            this.variable2Field.requestFocus();
            return;
        }

        String formula = this.formulaField.getText();
        int pos;
        if (this.editing)
            pos = objects.getIndex(this.function) - 1;
        else
            pos = objects.size() - 1;
        ErrorPosition errorPosition = new ErrorPosition();
        String[] variables = new String[2];
        variables[0] = variable1;
        variables[1] = variable2;
        if (CCalculBase.checkSyntax(objects, formula, errorPosition, pos, variables))
        {
            // Parses the whole text, from index 0 to its last character inclusive, with the two
            // variable names in scope.
            CCalculBase result = CCalculBase.parse(formula, objects, 0, formula.length() - 1, variables);
            this.function.calculation = result;
            this.function.variableNames[0] = variable1;
            this.function.variableNames[1] = variable2;
            // The stored formula text is produced from the parsed calculation rather than copied
            // from the field.
            this.function.formula = result.getFormula(variables);
            // Editing records a history entry; creating instead sets the name, since the name
            // field is read-only when editing.
            if (this.editing)
                figure.history.record(this.getString("chaineOutil48"));
            else
                this.function.name = name;
            // Marking the dialog validated before disposing is what sets a confirmed dialog apart
            // from a cancelled one, which only disposes.
            this.setValidated(true);
            this.dispose();
        }
        else
        {
            this.showMessage(this.getMessage("ch5"));
            // checkSyntax fills errorPosition, so the caret lands where the formula failed.
            this.formulaField.setCaretPosition(errorPosition.getPosition());
            this.formulaField.requestFocus();
        }
    }

    private void onCancel(ActionEvent e)
    {
        this.dispose();
    }
}
