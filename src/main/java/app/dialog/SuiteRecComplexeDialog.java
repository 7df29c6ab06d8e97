/*
 * Modal dialog that creates or edits a complex-valued recursive sequence. The user gives it a
 * name, chooses a complex function in a list, and enters a complex expression and an integer-range
 * variable. initComponents builds working copies of the value and the variable, binds them to an
 * expression editor and a range field, and in edit mode fills everything from the sequence.
 * confirm checks the name for a new sequence and requires a selected function. It then validates
 * both entries before copying the working copies and the chosen function into the sequence.
 * updateInfo shows the selected function's description in a read-only area.
 */
package app.dialog;

import java.awt.Component;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CFoncComplexe;
import objets.CListeObjets;
import objets.CSuiteRecComplexe;
import objets.CValeurAssocieeAVariable;
import objets.CValeurAssocieeComp;

/**
 * Dialog class used for creating and modifying complex-valued recursive sequences
 */
public class SuiteRecComplexeDialog extends BaseDialog {
    private boolean editMode;
    private CSuiteRecComplexe suite;
    private TextLabel firstTermLabel;
    private TextLabel secondTermLabel;
    private TextLabel functionInfoLabel;
    private TextLabel thirdTermLabel;
    private TextLabel fourthTermLabel;
    private TextLabel fifthTermLabel;
    private TextField nameField;
    private TextArea infoArea;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private ListButtonsPanel valueField;
    private ExpressionInput valueEditor;
    private IntRangeField2 variableEditor;
    private SuiteListPanel suiteList;
    private ListButtonsPanel variableField;
    /**
     * Working copies edited by valueEditor and variableEditor. suite.complexValue and
     * suite.variable are replaced by them only in confirm.
     */
    private CValeurAssocieeComp valueAssoc;
    private CValeurAssocieeAVariable variableAssoc;
    private FocusOrder focusPolicy;

    /**
     * Constructs a new SuiteRecComplexeDialog for the given parent frame, sequence and edit mode.
     * @param parentFrame The parent frame
     * @param editedSuite The sequence to be edited (or new blank sequence)
     * @param isEditMode True if we are editing a sequence
     */
    public SuiteRecComplexeDialog(MainApp parentFrame, CSuiteRecComplexe editedSuite, boolean isEditMode) {
        super(getString("suiteRecComplexeDlg1"), true, parentFrame);
        suite = editedSuite;
        editMode = isEditMode;
        initComponents();
        // Must follow initComponents, which creates okButton.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Initialize the components of the dialog window
     */
    private void initComponents() {
        firstTermLabel = new TextLabel(mainApp, getString("suiteRecReelleDlg2"), 4); //$NON-NLS-1$
        // Turning off request-focus on each label stops a mouse click from moving focus onto it.
        firstTermLabel.setRequestFocusEnabled(false);
        secondTermLabel = new TextLabel(mainApp, getString("suiteRecReelleDlg3"), 4); //$NON-NLS-1$
        secondTermLabel.setRequestFocusEnabled(false);
        functionInfoLabel = new TextLabel(mainApp, getString("informationFonction"), 4); //$NON-NLS-1$
        functionInfoLabel.setRequestFocusEnabled(false);
        thirdTermLabel = new TextLabel(mainApp, getString("suiteRecReelleDlg4"), 4); //$NON-NLS-1$
        thirdTermLabel.setRequestFocusEnabled(false);
        fourthTermLabel = new TextLabel(mainApp, getString("suiteRecReelleDlg5"), 4); //$NON-NLS-1$
        fourthTermLabel.setRequestFocusEnabled(false);
        fifthTermLabel = new TextLabel(mainApp, getString("suiteRecReelleDlg6"), 4); //$NON-NLS-1$
        fifthTermLabel.setRequestFocusEnabled(false);
        nameField = new TextField(mainApp, 8);
        infoArea = new TextArea(mainApp);
        infoArea.setEditable(false);
        infoArea.setColumns(30);
        infoArea.setRows(1);
        JScrollPane sp = new JScrollPane(infoArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        int numDigits;
        CListeObjets liste = app.getActiveFrame().objects; // Useful object list
        // When editing, the copies start from the sequence's current value and variable, and the
        // function list and button panels are limited to objects before the sequence: a sequence
        // at index 9 allows indices 0 to 8. A new sequence gets copies built from the object list
        // and may use all of it.
        if (editMode) {
            numDigits = liste.indexOfElement(suite) - 1;
            suiteList = new SuiteListPanel(mainApp, liste, numDigits,
                    16777216L, false, 10);
            valueAssoc = new CValeurAssocieeComp(suite.complexValue);
            variableAssoc = new CValeurAssocieeAVariable(suite.variable);
        } else {
            numDigits = liste.size() - 1;
            suiteList = new SuiteListPanel(mainApp, liste, numDigits,
                    16777216L, false, 10);
            valueAssoc = new CValeurAssocieeComp(liste);
            variableAssoc = new CValeurAssocieeAVariable(liste);
        }
        valueEditor = new ExpressionInput(mainApp, valueAssoc, suite);
        variableEditor = new IntRangeField2(mainApp, variableAssoc, suite);
        // Every change of the selected function refreshes the description area.
        suiteList.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        updateInfo();
                    }
                });
        // If we are editing a sequence, fill in its information
        if (editMode) {
            nameField.setEditable(false);
            nameField.setText(suite.getName());
            suiteList.selectElement(suite.function);
            valueEditor.setText(suite.complexValue.getExpression());
            variableEditor.setText(suite.variable.getFormula());
        }
        JScrollPane spVar = new JScrollPane(suiteList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);    // Scroll pane containing the function list
        // Both button panels share the same index limit as the function list.
        valueField = new ListButtonsPanel(mainApp, valueEditor, false, numDigits, false);
        variableField = new ListButtonsPanel(mainApp, variableEditor, true, numDigits, false);
        okButton = new ActionButton(mainApp, getString("btnOK")); //$NON-NLS-1$
        okButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        confirm();
                    }
                });
        cancelButton = new ActionButton(mainApp, getString("btnCancel")); //$NON-NLS-1$
        cancelButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cancel();
                    }
                });
        // A vertical BoxLayout stretches components toward their maximum size. Capping OK at
        // Cancel's preferred size keeps OK no wider than Cancel's natural width.
        okButton.setMaximumSize(cancelButton.getPreferredSize());
        JPanel fieldsPanel = new JPanel();
        JPanel buttonsPanel = new JPanel();
        fieldsPanel.setLayout(new GridBagLayout());
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets.bottom = 5;
        gc.insets.top = 5;
        gc.insets.left = 5;
        gc.insets.right = 5;
        // Column 0 holds the labels and column 1 the inputs. The description area, expression
        // editor and variable editor span into column 2 from row 2 down. The button stack sits in
        // column 2 across rows 0 and 1, anchored to the top.
        setConstraints(gc, 0, 0, 1, 1, 30, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(firstTermLabel, gc);
        setConstraints(gc, 1, 0, 1, 1, 50, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(nameField, gc);
        setConstraints(gc, 0, 1, 1, 1, 0, 40, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(secondTermLabel, gc);
        setConstraints(gc, 1, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        fieldsPanel.add(spVar, gc);
        setConstraints(gc, 0, 2, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(functionInfoLabel, gc);
        setConstraints(gc, 1, 2, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(sp, gc);
        setConstraints(gc, 0, 3, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(thirdTermLabel, gc);
        setConstraints(gc, 1, 3, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(valueEditor, gc);
        setConstraints(gc, 1, 4, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(valueField, gc);
        setConstraints(gc, 0, 5, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(fourthTermLabel, gc);
        setConstraints(gc, 1, 5, 2, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(variableEditor, gc);
        setConstraints(gc, 0, 6, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(fifthTermLabel, gc);
        setConstraints(gc, 1, 6, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(variableField, gc);
        buttonsPanel.add(okButton);
        // Fixed 5-pixel vertical gap between OK and Cancel.
        buttonsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonsPanel.add(cancelButton);
        setConstraints(gc, 2, 0, 1, 2, 20, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
        fieldsPanel.add(buttonsPanel, gc);
        setContentPane(fieldsPanel);
        // Tab order: name, function list, expression, variable, OK, Cancel.
        Vector<Component> v = new Vector<Component>(6);
        v.add(nameField);
        v.add(suiteList);
        v.add(valueEditor);
        v.add(variableEditor);
        v.add(okButton);
        v.add(cancelButton);
        focusPolicy = new FocusOrder(v);
        setFocusTraversalPolicy(focusPolicy);
        // updateInfo packs by itself only when a function is selected. The pack that follows sizes
        // the dialog when nothing is selected.
        updateInfo();
        pack();
    }

    /**
     * Cancels the creation or modification of the sequence
     */
    private void cancel() {
        // Closes without writing to the sequence or calling setApproved.
        dispose();
    }

    /**
     * Confirms the creation or modification of the sequence
     */
    private void confirm() {
        CListeObjets liste = app.getActiveFrame().objects; // Useful liste
        String str3;

        // Check that the name of the sequence is valid and not already used
        str3 = nameField.getText();
        // An unavailable name sends focus back to the name field and keeps the dialog open. This
        // check is skipped in edit mode, where the name is locked.
        if (!editMode && !liste.isNameAvailable(app, str3)) {
            nameField.requestFocus();
            return;
        }
        // A function must be selected in the list
        if (suiteList.getSelectedIndex() == -1) {
            // With no function chosen, focus moves to the list and neither entry is validated.
            suiteList.requestFocus();
            return;
        }
        // If all the expressions entered are correct, we update the information of the object
        if (valueEditor.validateEntry() && variableEditor.validateEntry()) {
            // Reached only when both entries validate. The && skips the variable check if the
            // expression fails, and any failure leaves the dialog open with the sequence
            // unchanged.
            suite.name = str3;
            suite.complexValue = valueAssoc;
            suite.variable = variableAssoc;
            suite.function = (CFoncComplexe) suiteList.getSelectedElement();
            setApproved(true);
            dispose();
        }
    }

    /**
     * Updates the info label for the function selected in the list
     */
    public void updateInfo() {
        // With no selection the area keeps its text and the dialog keeps its size. Otherwise the
        // selected function's description is shown from its start and the dialog is packed around
        // it.
        if (suiteList.getSelectedIndex() != -1) {
            infoArea.setText(((CFoncComplexe) suiteList.getSelectedElement()).getDescription());
            infoArea.setCaretPosition(0);
            pack();
        }
    }
}
