/*
 * Modal dialog that creates or edits an indexed summation. The user gives it a name, picks an
 * element in one list and a dynamic value in another, and types lower and upper bound formulas.
 * initComponents builds working copies of both bounds, the two lists and a read-only description
 * area, and in edit mode it fills them from the summation. confirm checks the name only for a new
 * object. It then needs both bounds to validate and a selection in each list before it writes
 * everything into the summation, calls update, records a history entry when editing, and closes.
 * The element list's selection listener keeps the description area current through updateInfo.
 */
package app.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CSomme;
import objets.CValeurAssocieeAVariable;

/**
 * Dialog class used for creating and modifying value summation objects
 */
public class SommeIndiceeDialog extends BaseDialog {
    private boolean editMode;
    private CSomme sum;
    private TextLabel firstBoundLabel;
    private TextLabel secondBoundLabel;
    private TextLabel thirdBoundLabel;
    private TextLabel fourthBoundLabel;
    private TextLabel fifthBoundLabel;
    private TextLabel sixthBoundLabel;
    private TextLabel seventhBoundLabel;
    private TextField nameField;
    private ValueField lowerBoundField;
    private ValueField upperBoundField;
    private SuiteListPanel elementList;
    private DynamicValueList valueElementList;
    private TextArea infoArea;
    private ListButtonsPanel lowerBoundPanel;
    private ListButtonsPanel upperBoundPanel;
    private ActionButton cancelButton;
    private ActionButton okButton;
    /**
     * Working copies bound to the two bound fields. sum.lowerBound and sum.upperBound are replaced
     * by them only inside confirm, so cancelling leaves the summation's bound references as they
     * were.
     */
    private CValeurAssocieeAVariable lowerBoundAssoc;
    private CValeurAssocieeAVariable upperBoundAssoc;
    private FocusOrder focusPolicy;

    /**
     * Constructs a new SommeIndiceeDialog for the given parent frame, summation and edit mode.
     * @param parentFrame The frame that initiated the creation or modification of the summation via this dialog
     * @param editedSum The summation to be edited
     * @param isEditMode True if we are editing a summation
     */
    public SommeIndiceeDialog(MainApp parentFrame, CSomme editedSum, boolean isEditMode) {
        super(getString("sommeIndiceeDlg1"), true, parentFrame);
        sum = editedSum;
        editMode = isEditMode;
        // Must follow initComponents, which creates okButton. Before that call the field is still
        // null.
        initComponents();
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Initializes the dialog box components
     */
    private void initComponents() {
        // Built from the summation's current bounds, so typing in the fields does not reassign the
        // summation's own bound fields before confirm.
        lowerBoundAssoc = new CValeurAssocieeAVariable(sum.lowerBound);
        upperBoundAssoc = new CValeurAssocieeAVariable(sum.upperBound);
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
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        firstBoundLabel = new TextLabel(mainApp, getString("sommeIndiceeDlg2"), 4); //$NON-NLS-1$
        secondBoundLabel = new TextLabel(mainApp, getString("sommeIndiceeDlg3"), 4); //$NON-NLS-1$
        thirdBoundLabel = new TextLabel(mainApp, getString("sommeIndiceeDlg4"), 4); //$NON-NLS-1$
        fourthBoundLabel = new TextLabel(mainApp, getString("sommeIndiceeDlg5"), 4); //$NON-NLS-1$
        fifthBoundLabel = new TextLabel(mainApp, getString("sommeIndiceeDlg6"), 4); //$NON-NLS-1$
        sixthBoundLabel = new TextLabel(mainApp, getString("sommeIndiceeDlg7"), 4); //$NON-NLS-1$
        seventhBoundLabel = new TextLabel(mainApp, getString("sommeIndiceeDlg8"), 4); //$NON-NLS-1$
        nameField = new TextField(mainApp, 8);
        lowerBoundField = new ValueField(mainApp, lowerBoundAssoc, sum);
        lowerBoundField.setColumns(15);
        upperBoundField = new ValueField(mainApp, upperBoundAssoc, sum);
        upperBoundField.setColumns(15);
        CListeObjets objList = app.getActiveFrame().objects; // Useful object list
        int objectIndex;
        // Last usable object index, shared by both lists and both button panels. When editing,
        // only objects before the summation may be chosen, so a summation at index 5 limits them
        // to indices 0 to 4. A new summation may use the whole list.
        if (editMode) objectIndex = objList.indexOfElement(sum) - 1;
        else { objectIndex = objList.size() - 1; }
        elementList = new SuiteListPanel(app, objList, objectIndex, 1L, false, 10);
        // Every selection change in the element list refreshes the description area.
        elementList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateInfo();
            }
        });
        valueElementList = new DynamicValueList(app, objList, objectIndex, false);
        infoArea = new TextArea(mainApp);
        infoArea.setEditable(false);
        infoArea.setColumns(20);
        infoArea.setLineWrap(false);
        infoArea.setRows(4);
        // Pixel sizes are multiplied by the interface scale factor and truncated. With sf = 1.5
        // the description pane asks for 450 by 135 instead of 300 by 90. With 1.25 it asks for 375
        // by 112, since 112.5 is cut down.
        double sf = MainApp.getScaleFactor(); // The scale factor of the Swing interface
        JScrollPane sp = new JScrollPane(infoArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED); // Scroll pane for the information label
        sp.setPreferredSize(new Dimension((int)(300*sf), (int)(90*sf)));
        lowerBoundPanel = new ListButtonsPanel(mainApp, lowerBoundField, true, objectIndex, false);
        upperBoundPanel = new ListButtonsPanel(mainApp, upperBoundField, true, objectIndex, false);
        // When editing, the name cannot be changed, matching confirm, which checks name
        // availability only for new objects. The lists and bound fields are preloaded, so OK with
        // no changes writes back the same choices and formulas.
        if (editMode) { // If we are editing, fill in the information of the object
            nameField.setEditable(false);
            nameField.setText(sum.getName());
            elementList.selectElement(sum.element);
            valueElementList.selectValue(sum.valueElement);
            lowerBoundField.setText(sum.lowerBound.getFormula());
            upperBoundField.setText(sum.upperBound.getFormula());
        }
        JScrollPane spElement = new JScrollPane(elementList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane spValueElement = new JScrollPane(valueElementList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        JPanel fieldsPanel = new JPanel(); // Panel containing the fields for stocking the valeurs
        fieldsPanel.setLayout(new GridBagLayout());
        JPanel objectsPanel = new JPanel();
        objectsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.bottom = 5;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        // Four-column grid. Row 0 holds the title and OK. Row 1 holds the name and Cancel. Rows 2
        // and 3 put the element list and the value list side by side. Row 4 holds the two bound
        // fields, with their button panels in row 5. Rows 6 and 7 hold the description label and
        // its area, which spans all four columns.
        setConstraints(gbc, 0, 0, 3, 1, 0, 10,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(firstBoundLabel, gbc);
        setConstraints(gbc, 0, 1, 1, 1, 25, 10,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(secondBoundLabel, gbc);
        setConstraints(gbc, 1, 1, 1, 1, 25, 0, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        fieldsPanel.add(nameField, gbc);
        setConstraints(gbc, 0, 2, 2, 1, 0, 20,
                GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
        fieldsPanel.add(thirdBoundLabel, gbc);
        setConstraints(gbc, 0, 3, 2, 1, 0, 0, GridBagConstraints.BOTH,
                GridBagConstraints.WEST);
        fieldsPanel.add(spElement, gbc);
        setConstraints(gbc, 2, 2, 1, 1, 25, 10,
                GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
        fieldsPanel.add(fourthBoundLabel, gbc);
        setConstraints(gbc, 2, 3, 2, 1, 20, 0, GridBagConstraints.BOTH,
                GridBagConstraints.WEST);
        fieldsPanel.add(spValueElement, gbc);
        setConstraints(gbc, 0, 4, 1, 1, 0, 10,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(sixthBoundLabel, gbc);
        setConstraints(gbc, 1, 4, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.WEST);
        fieldsPanel.add(lowerBoundField, gbc);
        setConstraints(gbc, 1, 5, 1, 1, 0, 10,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(lowerBoundPanel, gbc);
        setConstraints(gbc, 2, 4, 1, 1, 0, 0,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(seventhBoundLabel, gbc);
        setConstraints(gbc, 3, 4, 1, 1, 0, 10,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        fieldsPanel.add(upperBoundField, gbc);
        setConstraints(gbc, 3, 5, 1, 1, 0, 10,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(upperBoundPanel, gbc);
        setConstraints(gbc, 0, 6, 3, 1, 0, 10,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldsPanel.add(fifthBoundLabel, gbc);
        setConstraints(gbc, 0, 7, 4, 1, 0, 20,
                GridBagConstraints.BOTH, GridBagConstraints.WEST);
        fieldsPanel.add(sp, gbc);
        setConstraints(gbc, 3, 0, 1, 1, 0, 0,
                GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
        fieldsPanel.add(okButton, gbc);
        setConstraints(gbc, 3, 1, 1, 1, 0, 0,
                GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
        fieldsPanel.add(cancelButton, gbc);
        setContentPane(fieldsPanel);
        // Tab order: name, element list, value list, lower bound, upper bound, OK, Cancel.
        Vector<Component> v = new Vector<Component>(7);
        v.add(nameField);
        v.add(elementList);
        v.add(valueElementList);
        v.add(lowerBoundField);
        v.add(upperBoundField);
        v.add(okButton);
        v.add(cancelButton);
        focusPolicy = new FocusOrder(v);
        setFocusTraversalPolicy(focusPolicy);
        pack();
        // Runs after the first pack so the initial selection's description appears. updateInfo
        // packs again to fit that text.
        updateInfo();
    }

    /**
     * Confirms the creation or modification of the summation
     */
    private void confirm() { // Confirms the creation or modification of the object
        Figure fen = mainApp.getActiveFrame(); // The parent frame
        CListeObjets liste = fen.objects; // Useful liste
        String str3;

        // Test if the name given to the calculation is valid
        str3 = nameField.getText();
        // A name that is not available puts focus back in the name field and keeps the dialog
        // open. Edit mode skips this check because the name is locked.
        if (!editMode && !liste.isNameAvailable(app, str3)) {
            nameField.requestFocus();
            return;
        }
        // If all the expressions entered are correct, we update the information of the object
        if (lowerBoundField.validateEntry() && upperBoundField.validateEntry()
                && elementList.getSelectedElement() != null
                && valueElementList.getSelectedDynamicValue() != null)
        {
            // Reached only when both bounds validate and both lists have a selection. The &&
            // short-circuits, so a failing lower bound skips the upper-bound check. Any failure
            // here leaves the dialog open without moving focus.
            sum.name = str3;
            sum.lowerBound = lowerBoundAssoc;
            sum.upperBound = upperBoundAssoc;
            sum.element = elementList.getSelectedElement();
            sum.valueElement = valueElementList.getSelectedDynamicValue();
            // Recomputes the summation from the newly assigned bounds, element and value before
            // the dialog closes.
            sum.update();
            // A history entry is recorded here only when an existing summation was edited.
            if (editMode) fen.history.record(getString("chaineOutil48"));
            setApproved(true);
            dispose();
        }
    }

    /**
     * Cancels the creation or modification of the summation
     */
    private void cancel() {
        // Closes without writing to the summation or calling setApproved.
        dispose();
    }

    /**
     * Updates the information text area for the currently selected item in the elementList
     */
    public void updateInfo() {
        // With no selection the area keeps its previous text.
        if (elementList.getSelectedIndex() == -1) return;
        infoArea.setText(elementList.getSelectedElement().getDescription()); // List of values
        // Moving the caret to 0 scrolls the description back to its top, and pack resizes the
        // dialog to the new text.
        infoArea.setCaretPosition(0);
        pack();
    }
}
