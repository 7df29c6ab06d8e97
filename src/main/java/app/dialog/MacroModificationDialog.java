/*
 * Builds and runs a modal dialog that sets up a macro which changes a bounded variable. The user
 * edits its title, comment and color and text style, picks the variable from a list, and gives
 * four formula values for minimum, maximum, step and current value. These values are held in
 * CValeurAssocieeAVariable objects built from the macro's current ones, and each is edited in a
 * ValueField with a ListButtonsPanel in the row below it. onOk checks the name, the four formulas
 * and their independence from the chosen variable, and asks for confirmation when the numbers are
 * inconsistent. Only then does it write everything back to the macro.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMacroModificationVariable;
import objets.CValeurAssocieeAVariable;
import objets.CVariableBornee;

public class MacroModificationDialog extends BaseDialog {
    private boolean editing;

    /**
     * Its fields are read to fill the dialog and are assigned only at the end of a successful
     * onOk; onCancel assigns nothing.
     */
    private CMacroModificationVariable macro;

    private TextLabel apparitionLabel1;

    private TextLabel apparitionLabel2;

    private TextLabel variableLabel1;

    private TextLabel variableLabel2;

    private TextLabel variableLabel3;

    private TextLabel variableLabel4;

    private TextLabel variableLabel5;

    private SuggestionTextArea nameField;

    private TextArea descriptionArea;

    private ValueField firstValueField;

    /**
     * Lists the figure's variables; its selection becomes macro.variable and is the variable the
     * four formulas must not depend on.
     */
    private DynamicValueList3 valueList;

    /**
     * Each ListButtonsPanel is tied to the ValueField passed to it and sits in the row below that
     * field.
     */
    private ListButtonsPanel firstSpinner;

    private ValueField secondValueField;

    private ListButtonsPanel secondSpinner;

    private ValueField fourthValueField;

    private ListButtonsPanel fourthSpinner;

    private ValueField thirdValueField;

    private ListButtonsPanel thirdSpinner;

    private ApparitionChoice colorChooser;

    private StyleChooser styleChooser;

    private ActionButton okButton;

    private ActionButton cancelButton;

    private FocusOrder focusPolicy;

    /**
     * Working values for minimum, maximum, step and current value, built from the macro's values
     * in initComponents and put into the macro by onOk.
     */
    private CValeurAssocieeAVariable firstValue;

    private CValeurAssocieeAVariable secondValue;

    private CValeurAssocieeAVariable thirdValue;

    private CValeurAssocieeAVariable fourthValue;

    public MacroModificationDialog(MainApp mainApp, CMacroModificationVariable macro, boolean editing) {
        super(getString("macroModificationVariableDlg1"), true, mainApp);
        this.macro = macro;
        this.editing = editing;
        initComponents();
        getRootPane().setDefaultButton(okButton);
    }

    private void initComponents() {
        // These wrappers must exist before the ValueFields, which receive them when they are
        // constructed.
        firstValue = new CValeurAssocieeAVariable(macro.minimum);
        secondValue = new CValeurAssocieeAVariable(macro.maximum);
        thirdValue = new CValeurAssocieeAVariable(macro.step);
        fourthValue = new CValeurAssocieeAVariable(macro.currentValue);
        apparitionLabel1 = new TextLabel(app, getString("macroApparitionDlg2"));
        apparitionLabel2 = new TextLabel(app, getString("macroApparitionDlg3"));
        variableLabel1 = new TextLabel(app, getString("macroModificationVariableDlg2"));
        variableLabel2 = new TextLabel(app, getString("macroModificationVariableDlg3"));
        variableLabel3 = new TextLabel(app, getString("macroModificationVariableDlg4"));
        variableLabel4 = new TextLabel(app, getString("macroModificationVariableDlg5"));
        variableLabel5 = new TextLabel(app, getString("macroModificationVariableDlg6"));
        nameField = new SuggestionTextArea(this, app, 7);
        nameField.setColumns(30);
        descriptionArea = new TextArea(app);
        descriptionArea.setColumns(20);
        descriptionArea.setLineWrap(false);
        descriptionArea.setRows(4);
        // 20 and 30 ask for both scroll bars as needed; with line wrap off, long comment lines
        // scroll sideways.
        JScrollPane pane = new JScrollPane(descriptionArea, 20, 30);
        double scale = MainApp.getScaleFactor();
        // The preferred size grows with the scale factor, e.g. a factor of 1.5 gives 450 by 135
        // pixels.
        pane.setPreferredSize(new java.awt.Dimension((int) (scale * 300), (int) (scale * 90)));
        firstValueField = new ValueField(app, firstValue, macro);
        secondValueField = new ValueField(app, secondValue, macro);
        thirdValueField = new ValueField(app, thirdValue, macro);
        fourthValueField = new ValueField(app, fourthValue, macro);
        CListeObjets objects = app.getFigure().objects;
        // The list spans the whole figure (last index is size - 1), or when editing stops just
        // before the macro, like the spinners below.
        valueList = new VariableList(app, objects, editing ? objects.indexOf(macro) - 1 : objects.size() - 1, false);
        valueList.setVisibleRowCount(5);
        JScrollPane pane1 = new JScrollPane(valueList, 20, 30);
        // When editing, every field is filled from the macro, and the caret goes to 0 so the
        // comment shows from its start.
        if (editing) {
            nameField.setText(macro.title);
            descriptionArea.setText(macro.comment);
            descriptionArea.setCaretPosition(0);
            firstValueField.setText(macro.minimum.getFormula());
            secondValueField.setText(macro.maximum.getFormula());
            thirdValueField.setText(macro.step.getFormula());
            fourthValueField.setText(macro.currentValue.getFormula());
            valueList.selectValue(macro.variable);
        }
        okButton = new ActionButton(app, getString("btnOK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                MacroModificationDialog.this.onOk();
            }
        });
        cancelButton = new ActionButton(app, getString("btnCancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                MacroModificationDialog.this.onCancel();
            }
        });
        okButton.setMaximumSize(cancelButton.getMaximumSize());
        int itemCount;
        if (editing) {
            // The four button panels share one last index: just before the macro when editing,
            // otherwise the last object of the figure.
            itemCount = app.getActiveFrame().objects.indexOf(macro) - 1;
        } else {
            itemCount = app.getFigure().objects.size() - 1;
        }
        firstSpinner = new ListButtonsPanel(app, firstValueField, true, itemCount, false);
        secondSpinner = new ListButtonsPanel(app, secondValueField, true, itemCount, false);
        thirdSpinner = new ListButtonsPanel(app, thirdValueField, true, itemCount, false);
        fourthSpinner = new ListButtonsPanel(app, fourthValueField, true, itemCount, false);
        colorChooser = new ApparitionChoice(macro.color);
        styleChooser = new StyleChooser(app, macro, false);
        JPanel panel = new JPanel();
        JPanel panel1 = new JPanel();
        JPanel panel2 = new JPanel();
        JPanel panel3 = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel3.setLayout(new GridBagLayout());
        panel1.setLayout(new BoxLayout(panel1, 1));
        panel1.add(okButton);
        panel1.add(Box.createRigidArea(new java.awt.Dimension(0, 5)));
        panel1.add(cancelButton);
        // The same constraints object, with these insets, is reused for every add below.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.bottom = 0;
        constraints.insets.top = 2;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        panel2.setLayout(new GridBagLayout());
        setConstraints(constraints, 0, 0, 1, 1, 40, 10, 0, 17);
        panel2.add(variableLabel1, constraints);
        setConstraints(constraints, 1, 0, 1, 1, 60, 0, 2, 17);
        panel2.add(firstValueField, constraints);
        setConstraints(constraints, 1, 1, 1, 1, 0, 10, 0, 17);
        panel2.add(firstSpinner, constraints);
        setConstraints(constraints, 0, 2, 1, 1, 0, 10, 0, 17);
        panel2.add(variableLabel2, constraints);
        setConstraints(constraints, 1, 2, 1, 1, 0, 0, 2, 17);
        panel2.add(secondValueField, constraints);
        setConstraints(constraints, 1, 3, 1, 1, 0, 10, 0, 17);
        panel2.add(secondSpinner, constraints);
        setConstraints(constraints, 0, 4, 1, 1, 0, 10, 0, 17);
        panel2.add(variableLabel3, constraints);
        setConstraints(constraints, 1, 4, 1, 1, 60, 0, 2, 17);
        panel2.add(thirdValueField, constraints);
        setConstraints(constraints, 1, 5, 1, 1, 0, 10, 0, 17);
        panel2.add(thirdSpinner, constraints);
        setConstraints(constraints, 0, 6, 1, 1, 40, 10, 0, 17);
        panel2.add(variableLabel4, constraints);
        setConstraints(constraints, 1, 6, 1, 1, 60, 0, 2, 17);
        panel2.add(fourthValueField, constraints);
        setConstraints(constraints, 1, 7, 1, 1, 0, 10, 0, 17);
        panel2.add(fourthSpinner, constraints);
        // panel3 holds the color and style choosers beside the variable label and its list.
        setConstraints(constraints, 0, 0, 1, 2, 25, 0, 0, 17);
        panel3.add(colorChooser, constraints);
        setConstraints(constraints, 1, 0, 1, 2, 25, 0, 0, 17);
        panel3.add(styleChooser, constraints);
        setConstraints(constraints, 2, 0, 1, 1, 25, 10, 0, 17);
        panel3.add(variableLabel5, constraints);
        setConstraints(constraints, 2, 1, 1, 1, 0, 30, 2, 17);
        panel3.add(pane1, constraints);
        setConstraints(constraints, 0, 0, 1, 1, 20, 10, 0, 17);
        panel.add(apparitionLabel1, constraints);
        setConstraints(constraints, 1, 0, 1, 1, 60, 0, 2, 17);
        panel.add(nameField, constraints);
        setConstraints(constraints, 0, 1, 1, 1, 0, 10, 0, 17);
        panel.add(apparitionLabel2, constraints);
        setConstraints(constraints, 1, 1, 1, 1, 0, 30, 1, 17);
        panel.add(pane, constraints);
        setConstraints(constraints, 0, 2, 2, 1, 0, 50, 1, 17);
        panel.add(panel2, constraints);
        setConstraints(constraints, 0, 3, 2, 1, 0, 20, 1, 17);
        panel.add(panel3, constraints);
        setConstraints(constraints, 2, 0, 1, 5, 40, 0, 2, 12);
        panel.add(panel1, constraints);
        setContentPane(panel);
        // Tab order follows this vector: name, comment, the four values, the variable list, then
        // OK and Cancel.
        Vector vector = new Vector<>(9);
        vector.add(nameField);
        vector.add(descriptionArea);
        vector.add(firstValueField);
        vector.add(secondValueField);
        vector.add(thirdValueField);
        vector.add(fourthValueField);
        vector.add(valueList);
        vector.add(okButton);
        vector.add(cancelButton);
        focusPolicy = new FocusOrder(vector);
        setFocusTraversalPolicy(focusPolicy);
        pack();
    }

    private void onOk() {
        String text = nameField.getText();
        // An empty title is refused with a message, and focus goes back to the name field.
        if (text.length() == 0) {
            showMessage(getString("ch115"));
            nameField.requestFocus();
            return;
        }
        if (!app.getActiveFrame().objects.isMacroNameAvailable(text, macro)) {
            showMessage(getString("ch116"));
            nameField.requestFocus();
            return;
        }
        CVariableBornee bornee = (CVariableBornee) valueList.getSelectedDynamicValue();
        // If any of the four fields has no valid value, none of the steps below runs, so nothing
        // is written and the dialog stays open.
        if (firstValueField.hasValidValue() && secondValueField.hasValidValue() && thirdValueField.hasValidValue() && fourthValueField.hasValidValue()) {
            // No value may depend on the variable chosen in the list; the values are checked in
            // order, and the first one that fails gets focus.
            if (firstValue.isDependentOn(bornee)) {
                showMessage(getString("ch126"));
                firstValueField.requestFocus();
                return;
            }
            if (secondValue.isDependentOn(bornee)) {
                showMessage(getString("ch126"));
                secondValueField.requestFocus();
                return;
            }
            if (thirdValue.isDependentOn(bornee)) {
                showMessage(getString("ch126"));
                thirdValueField.requestFocus();
                return;
            }
            if (fourthValue.isDependentOn(bornee)) {
                showMessage(getString("ch126"));
                fourthValueField.requestFocus();
                return;
            }
            Figure figure = app.getFigure();
            // Each value is evaluated in the figure's context so that the numeric checks below
            // compare current results.
            firstValue.evaluate(false, figure.context);
            secondValue.evaluate(false, figure.context);
            thirdValue.evaluate(false, figure.context);
            fourthValue.evaluate(false, figure.context);
            // inconsistent bounds, step or current value need the user's confirmation
            if (firstValue.value >= secondValue.value || thirdValue.value > secondValue.value - firstValue.value
                || fourthValue.value < firstValue.value || fourthValue.value > secondValue.value) {
                // E.g. minimum 0, maximum 10, step 2 and current 4 pass without a question; a step
                // of 12 (more than 10 - 0) or a current value of 11 (above 10) asks first, and a
                // refusal returns with focus on the minimum field.
                if (!app.confirm(getString("ch127"))) {
                    firstValueField.requestFocus();
                    return;
                }
            }
            // Every check has passed at this point, and all macro fields are written together, the
            // four working values included.
            macro.title = text;
            macro.comment = descriptionArea.getText();
            macro.color = colorChooser.getColor();
            macro.fillBg = styleChooser.isFillBg();
            macro.fontSize = styleChooser.getFontSize();
            macro.hAlign = styleChooser.getHAlign();
            macro.border = styleChooser.getFrameStyle();
            macro.variable = (CVariableBornee) valueList.getSelectedDynamicValue();
            macro.minimum = firstValue;
            macro.maximum = secondValue;
            macro.step = thirdValue;
            macro.currentValue = fourthValue;
            // The chosen color and font size are also copied to the opacity panel and to the
            // active frame's textSize.
            app.opacityPanel.setColor(macro.color);
            app.getActiveFrame().textSize = macro.fontSize;
            setConfirmed(true);
            dispose();
        }
    }

    /**
     * Closes without writing to the macro or setting the confirmed flag.
     */
    private void onCancel() {
        dispose();
    }
}
