/*
 * Modal dialog that edits a point's two coordinate formulas and the coordinate system the point
 * belongs to. The constructor wraps the point's current x and y values in separate
 * associated-value objects and binds one entry field to each. It also lists the coordinate systems
 * the point may use. Nothing is written to the point while the dialog is open. On OK,
 * actionPerformed validates both fields, copies the wrapped values and the selected system into
 * the point, and calls setApproved(true). Cancel only closes, so the approved state tells whether
 * the point was changed.
 */
package app.dialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CPointDansRepere;
import objets.CValeurAssocieeAVariable;

/**
 * Class for editing the coordinates of a point defined by coordinates
 */
public class PointCoordinatesDialog extends BaseDialog implements ActionListener {
    private boolean editMode;
    private CPointDansRepere point;
    private FunctionListPanel reperesList;
    private ValueField xField;
    private ValueField yField;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private ListButtonsPanel xFieldPanel;
    private ListButtonsPanel yFieldPanel;
    private CValeurAssocieeAVariable xAssoc;
    private CValeurAssocieeAVariable yAssoc;
    private FocusOrder focusPolicy;

    /**
     * Creates a new PointCoordinatesDialog for the given parent frame, point location parameters and edit mode.
     * @param parentFrame The parent frame for this dialog
     * @param editedPoint The point to be edited (or new blank point)
     * @param isEditMode True if we are editing a point
     */
    public PointCoordinatesDialog(MainApp parentFrame, CPointDansRepere editedPoint, boolean isEditMode) {
        super(getString("coordonneesDlg1"), true, parentFrame);
        CListeObjets liste = app.getActiveFrame().objects; // Useful liste
        setResizable(false);
        point = editedPoint;
        editMode = isEditMode;
        // Working copies for the two fields. point.xValue and point.yValue are replaced by them
        // only after OK succeeds.
        xAssoc =new CValeurAssocieeAVariable(point.xValue);
        yAssoc =new CValeurAssocieeAVariable(point.yValue);
        TextLabel label1 = new TextLabel(mainApp, getString("choixRepere")); //$NON-NLS-1$
        TextLabel label2 = new TextLabel(mainApp, getString("coordonneesDlg3")); //$NON-NLS-1$
        TextLabel label3 = new TextLabel(mainApp, getString("coordonneesDlg4")); //$NON-NLS-1$
        xField = new ValueField(mainApp, xAssoc, point);
        // In edit mode each field starts with the existing formula, so OK with no changes keeps
        // the old coordinates.
        if (editMode) xField.setText(point.xValue.getFormula());
        yField = new ValueField(mainApp, yAssoc, point);
        if (editMode) yField.setText(point.yValue.getFormula());
        cancelButton = new ActionButton(mainApp, getString("btnCancel")); //$NON-NLS-1$
        okButton = new ActionButton(mainApp, getString("btnOK")); //$NON-NLS-1$
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        int numDigits; // Index of the last object usable in the formulas
        // Last object index the formulas may use. When editing, only objects before the point
        // count, so a point at index 7 may use indices 0 to 6 and never itself. A new point may
        // use the whole list, so a size of 7 gives 6.
        if (editMode) numDigits = liste.indexOfElement(point) - 1;
        else numDigits = liste.size() - 1;
        xFieldPanel = new ListButtonsPanel(mainApp, xField, true, numDigits, false);
        yFieldPanel = new ListButtonsPanel(mainApp, yField, true, numDigits, false);
        int nReference; // Index of the current point
        // The point's own index, or -1 for a new point, passed to the coordinate system list.
        if (editMode) nReference = liste.indexOfElement(point);
        else nReference = -1;
        reperesList = new FunctionListPanel(app, app.getActiveFrame().objects, nReference);
        // Preselects the point's current system, so OK without touching the list keeps it.
        if (editMode) reperesList.selectElement(point.repere);
        reperesList.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        JScrollPane sp = new JScrollPane(reperesList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets.bottom = 2;
        gc.insets.top = 0;
        gc.insets.left = 5;
        gc.insets.right = 5;
        // Grid: column 0 holds the labels; column 1 holds the x and y fields, each with its button
        // panel in the row below; column 2 holds OK above Cancel; row 4 holds the system label and
        // its scroll pane.
        setConstraints(gc, 0, 0, 1, 1, 40, 15, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        panel.add(label2, gc);
        setConstraints(gc, 1, 0, 1, 1, 30, 0, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        panel.add(xField, gc);
        setConstraints(gc, 2, 0, 1, 1, 30, 0, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        panel.add(okButton, gc);
        setConstraints(gc, 1, 1, 1, 1, 0, 15, GridBagConstraints.NONE,
                GridBagConstraints.EAST);
        panel.add(xFieldPanel, gc);
        setConstraints(gc, 0, 2, 1, 1, 0, 15,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        panel.add(label3, gc);
        setConstraints(gc, 1, 2, 1, 1, 30, 0, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        panel.add(yField, gc);
        setConstraints(gc, 2, 1, 1, 1, 30, 0, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        panel.add(cancelButton, gc);
        setConstraints(gc, 1, 3, 1, 1, 0, 15, GridBagConstraints.NONE,
                GridBagConstraints.EAST);
        panel.add(yFieldPanel, gc);
        setConstraints(gc, 0, 4, 1, 1, 0, 15,
                GridBagConstraints.NONE, GridBagConstraints.WEST);
        panel.add(label1, gc);
        setConstraints(gc, 1, 4, 1, 1, 0, 40, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        panel.add(sp, gc);
        // Tab order runs x field, y field, OK, both button panels, then Cancel. The system list is
        // not part of it.
        Vector<Component> v = new Vector<Component>(6);
        v.add(xField);
        v.add(yField);
        v.add(okButton);
        v.add(xFieldPanel);
        v.add(yFieldPanel);
        v.add(cancelButton);
        focusPolicy = new FocusOrder(v);
        setFocusTraversalPolicy(focusPolicy);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setContentPane(panel);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // Enter in a field acts as OK and goes through the same validation.
        getRootPane().setDefaultButton(okButton);
        // The whole x text is selected, so the first keystroke replaces the formula instead of
        // appending to it.
        xField.setSelectionStart(0);
        xField.setSelectionEnd(xField.getText().length());
        pack();
    }

    /**
     * The method invoked when an action is performed in the dialog box
     * @param evt The action event to be processed
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == okButton) {
            // The && short-circuits, so y is not checked when x fails. On any failure the dialog
            // stays open and the point is untouched.
            if (xField.validateEntry() && yField.validateEntry() )
            {
                setApproved(true);
                point.xValue = xAssoc;
                point.yValue = yAssoc;
                point.repere = reperesList.getSelectedElement();
                dispose();
            }
        }
        else if (evt.getSource() == cancelButton) {
            // Closes without calling setApproved or writing to the point.
            dispose();
        }
    }
}
