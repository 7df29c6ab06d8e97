/*
 * Modal, non-resizable dialog that sets the abscissa formula of a CPointParAbscisse, in creation
 * or edit mode. The formula field edits a separate CValeurAssocieeAVariable built from the point's
 * current abscissa, and a ListButtonsPanel is tied to that field. Only when OK is pressed and the
 * field's validateEntry succeeds is point.abscissa replaced by this value; Cancel or a rejected
 * entry leaves the point as it was.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CPointParAbscisse;
import objets.CValeurAssocieeAVariable;

/**
 * Dialog used to create or modify a point defined by its abscissa
 */
public class PointAbscissaDialog extends BaseDialog implements ActionListener {

    /**
     * true if the dialog is in edit mode, false if in creation mode
     */
    private boolean editMode;
    /**
     * Contains the formula for the abscissa
     */
    private ValueField abscissaField;
    /**
     * OK button
     */
    private ActionButton okButton;
    /**
     * Cancel button
     */

    private ActionButton cancelButton;

    /**
     * Point to be edited
     */
    private CPointParAbscisse point;
    /**
     * Copy of the value of the point, given back to the point on OK
     */
    private CValeurAssocieeAVariable variable;
    /**
     * Selector linked to abscissaField
     */
    private ListButtonsPanel pointChooser;

    /**
     * The edit flag changes two things: the index handed to the chooser and whether the current
     * formula is shown in the field.
     */
    public PointAbscissaDialog(MainApp frame, CPointParAbscisse point, boolean edit) {
        super(translate("abscisseDlg1"), true, frame);
        setResizable(false);
        this.point = point;
        editMode = edit;
        variable = new CValeurAssocieeAVariable(point.abscissa);

        TextLabel label1 = new TextLabel(frame, translate("abscisseDlg2"));

        abscissaField = new ValueField(app, variable, this.point);

        cancelButton = new ActionButton(mainApp, translate("btnCancel"));
        okButton = new ActionButton(mainApp, translate("btnOK"));
        okButton.setMaximumSize(cancelButton.getPreferredSize());

        CListeObjets liste = mainApp.getActiveFrame().objects;
        // In edit mode the index is the point's own position minus one, in creation mode the last
        // index of the list. For example, with 10 objects and the point at index 6, edit mode
        // gives 5 and creation mode gives 9.
        int oRepere = editMode ? liste.indexOf(this.point) - 1 : liste.size() - 1;
        pointChooser = new ListButtonsPanel(app, abscissaField, true, oRepere, false);

        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        JPanel p3 = new JPanel();
        p3.setLayout(new GridBagLayout());

        GridBagConstraints cons = new GridBagConstraints();
        cons.insets.bottom = 5;
        cons.insets.top = 5;
        cons.insets.left = 5;
        cons.insets.right = 5;

        placeComponent(cons, 0, 0, 1, 1, 40, 40, GridBagConstraints.NONE, GridBagConstraints.WEST);
        p.add(label1, cons);
        placeComponent(cons, 1, 0, 1, 1, 60, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        // The bottom inset is zeroed only for the formula field and restored just below, because
        // the constraints object is reused for later components.
        cons.insets.bottom = 0;
        p.add(abscissaField, cons);

        cons.insets.bottom = 5;

        placeComponent(cons, 0, 1, 2, 1, 0, 30, GridBagConstraints.NONE, GridBagConstraints.EAST);
        p.add(pointChooser, cons);


        // Coordinates restart at (0,0) because these cells belong to the separate button panel p3,
        // which has its own grid.
        placeComponent(cons, 0, 0, 1, 1, 50, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
        p3.add(okButton, cons);
        placeComponent(cons, 1, 0, 1, 1, 50, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
        p3.add(cancelButton, cons);
        placeComponent(cons, 0, 2, 2, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.CENTER);
        p.add(p3, cons);
        setContentPane(p);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getRootPane().setDefaultButton(okButton);
        pack();

        // In creation mode the field keeps whatever text ValueField starts with.
        if (editMode) {
            abscissaField.setText(this.point.abscissa.getFormula());
        }
    }

    /**
     * A single listener serves both buttons and dispatches on the event source. If validation
     * fails, the dialog stays open and the point's abscissa is not reassigned.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            if (abscissaField.validateEntry()) {
                point.abscissa = variable;
                setConfirmed(true);
                dispose();
            }
        } else if (e.getSource() == cancelButton) {
            dispose();
        }
    }
}
