/*
 * Builds and runs a modal dialog that creates a partial derivative object or edits an existing
 * one. The user picks a multi-variable function from a list of earlier figure objects. Each change
 * of that selection refills the variable list and shows the function's formula, and the chosen
 * variable is kept as its index in that list. On OK a new derivative is named, added, computed and
 * recorded in the figure's history. An edited one instead takes the new function and index, and is
 * rebuilt when either of them changed.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CDeriveePartielle;
import objets.CFoncNVar;
import objets.CListeObjets;

public class DerivativeDialog extends BaseDialog {
    /**
     * Read only when editing: it supplies the name, function and variable index shown in the
     * dialog, and onOk writes the new function and index back into it.
     */
    private CDeriveePartielle derivative;

    /**
     * True when an existing derivative is shown: the name field becomes read-only, the name check
     * in onOk is skipped and the function list is bounded by the derivative's own position.
     */
    private boolean editing;

    private SuiteListPanel functionList;

    private TextLabel derivativeLabel;

    private TextLabel variableLabel;

    private TextLabel infoLabel;

    private TextLabel valueLabel;

    private TextField nameField;

    private TextField expressionField;

    private ActionButton okButton;

    private ActionButton cancelButton;

    private JList variableJList;

    private DefaultListModel listModel;

    public DerivativeDialog(MainApp mainApp, CDeriveePartielle partielle, boolean isEditing) {
        super(getString("deriveePartielleDlg1"), true, mainApp);
        editing = isEditing;
        derivative = partielle;
        // The variable list and its model are built before initComponents, because selecting the
        // edited function there fires the selection listener, which calls refreshVariables and
        // fills this model.
        listModel = new DefaultListModel();
        variableJList = new JList();
        variableJList.setModel(listModel);
        initComponents();
        // Refilling selects variable 0; when editing, the stored variableIndex then replaces that
        // default.
        refreshVariables();
        if (editing) {
            variableJList.setSelectedIndex(derivative.variableIndex);
        } else {
            variableJList.setSelectedIndex(0);
        }
        getRootPane().setDefaultButton(okButton);
    }

    private void initComponents() {
        derivativeLabel = new TextLabel(app, getString("deriveeDlg2"), 4);
        derivativeLabel.setRequestFocusEnabled(false);
        variableLabel = new TextLabel(app, getString("deriveeDlg3"), 4);
        variableLabel.setRequestFocusEnabled(false);
        infoLabel = new TextLabel(app, getString("informationFonction"), 4);
        infoLabel.setRequestFocusEnabled(false);
        valueLabel = new TextLabel(app, getString("deriveePartielleDlg4"), 4);
        valueLabel.setRequestFocusEnabled(false);
        nameField = new TextField(app, 8);
        expressionField = new TextField(app);
        expressionField.setEditable(false);
        expressionField.setColumns(40);
        CListeObjets objects = app.getFigure().objects;
        int itemCount;
        if (editing) {
            // itemCount holds a last index, not a count: with the derivative at position 5 it is
            // 4, and for a new derivative it is size - 1, the last object of the figure.
            itemCount = objects.indexOf(derivative) - 1;
        } else {
            itemCount = objects.size() - 1;
        }
        functionList = new SuiteListPanel(app, objects, itemCount, 3225419776L, false, 6);
        functionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                DerivativeDialog.this.refreshVariables();
            }
        });
        if (editing) {
            nameField.setEditable(false);
            nameField.setText(derivative.getName());
            functionList.selectElement(derivative.function);
        }
        // 20 and 31 are the JScrollPane constants for a vertical scroll bar as needed and no
        // horizontal scroll bar.
        JScrollPane pane = new JScrollPane(functionList, 20, 31);
        // 0 is single selection, so onOk reads exactly one variable index.
        variableJList.setSelectionMode(0);
        okButton = new ActionButton(app, getString("btnOK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                DerivativeDialog.this.onOk();
            }
        });
        cancelButton = new ActionButton(app, getString("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                DerivativeDialog.this.onCancel();
            }
        });
        okButton.setMaximumSize(cancelButton.getPreferredSize());
        JPanel panel = new JPanel();
        JPanel panel1 = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel1.setLayout(new BoxLayout(panel1, 1));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.bottom = 5;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        setConstraints(constraints, 0, 0, 1, 1, 40, 20, 0, 17);
        panel.add(derivativeLabel, constraints);
        setConstraints(constraints, 1, 0, 1, 1, 40, 0, 0, 17);
        panel.add(nameField, constraints);
        setConstraints(constraints, 0, 1, 1, 1, 0, 50, 0, 17);
        panel.add(variableLabel, constraints);
        setConstraints(constraints, 1, 1, 1, 1, 0, 0, 1, 17);
        panel.add(pane, constraints);
        setConstraints(constraints, 0, 2, 1, 1, 0, 30, 0, 17);
        panel.add(valueLabel, constraints);
        setConstraints(constraints, 1, 2, 1, 1, 0, 30, 0, 17);
        panel.add(variableJList, constraints);
        setConstraints(constraints, 0, 3, 2, 1, 0, 30, 0, 17);
        panel.add(infoLabel, constraints);
        setConstraints(constraints, 0, 4, 2, 1, 0, 30, 0, 17);
        panel.add(expressionField, constraints);
        panel1.add(okButton);
        panel1.add(Box.createRigidArea(new java.awt.Dimension(0, 5)));
        panel1.add(cancelButton);
        setConstraints(constraints, 2, 0, 1, 2, 20, 0, 0, 11);
        panel.add(panel1, constraints);
        setContentPane(panel);
        pack();
    }

    /**
     * Leaves the variable list empty when no function is selected.
     */
    private void refreshVariables() {
        listModel.removeAllElements();
        // A null function stops the loop before argCount is read.
        CFoncNVar function = (CFoncNVar) functionList.getSelectedElement();
        for (int i = 0; function != null && i < function.argCount; i++) {
            // Each name is padded with one space on each side, e.g. x becomes " x ".
            String varName = new StringBuilder(" ").append(function.getVariableNames()[i]).append(" ").toString();
            listModel.add(i, varName);
        }
        // After each refill the first variable is selected; on an empty model JList ignores this
        // call.
        variableJList.setSelectedIndex(0);
        // With no function selected, the formula field keeps whatever text it showed before.
        if (functionList.getSelectedIndex() != -1) {
            String expression = function.getFormula();
            expressionField.setText(expression);
        }
        // Repacks so the dialog fits the new number of variables and the length of the formula.
        pack();
    }

    private void onOk() {
        Figure figure = app.getFigure();
        CListeObjets objects = figure.objects;
        String text = nameField.getText();
        // Only a new derivative needs a free name, since the name is read-only when editing; if
        // the name is taken the dialog stays open with focus on the name field.
        if (!editing && !objects.isNameAvailable(app, text)) {
            nameField.requestFocus();
            return;
        }
        CFoncNVar function = (CFoncNVar) functionList.getSelectedElement();
        if (editing) {
            CFoncNVar oldFunction = derivative.function;
            // The new function is assigned first, and the previous one is kept in oldFunction for
            // the comparison below.
            derivative.function = function;
            int currentIndex = derivative.variableIndex;
            int newIndex = variableJList.getSelectedIndex();
            // A rebuild happens when the variable index or the function changes.
            if (newIndex != currentIndex || function != oldFunction) {
                derivative.variableIndex = newIndex;
                derivative.rebuild();
            }
        } else {
            // The new object gets the typed name, the selected function and the selected variable
            // index.
            CDeriveePartielle partielle = new CDeriveePartielle(objects, null, false, text, function, variableJList.getSelectedIndex());
            app.addObject(partielle);
            // The object is computed only after it has been added, and the step is then recorded
            // in the figure's history under a localized label.
            partielle.compute(false, app.getActiveFrame().context);
            figure.history.record(getString("chaineOutil158"));
        }
        // Only this OK path sets the confirmed flag; onCancel disposes without it.
        setConfirmed(true);
        dispose();
    }

    public void onCancel() {
        dispose();
    }
}
