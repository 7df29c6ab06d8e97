/*
 * Modal dialog that enters or edits a similitude's angle and ratio. The constructor wraps the
 * similitude's current angle and ratio in new value objects, binds them to an angle combo box and
 * a ratio field, and puts value and function list buttons under each. onOk checks the angle, then
 * the ratio. Only if both pass does it assign the new value objects to the similitude; otherwise
 * focus returns to the entry that failed.
 */
package app.dialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import taldalix.MainApp;
import objets.CSimilitude;
import objets.CValeurAngle;
import objets.CValeurAssocieeAVariable;

// Dialogue de saisie ou de modification d'une similitude
public class SimilitudeDialog extends BaseDialog {
    private boolean editMode;

    private AngleComboBox angleCombo;
    private NonZeroField ratioField;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private CSimilitude similitude;
    /**
     * Built from the similitude's ratio and angle, these objects are what the widgets work on.
     * They replace the similitude's own values only in onOk.
     */
    private CValeurAssocieeAVariable ratioVariable;
    private CValeurAngle angleValue;
    private FocusOrder focusPolicy;
    private ListButtonsPanel valuesPanel;
    private AngleValuePanel angleValuePanel;

    public SimilitudeDialog(MainApp frame, CSimilitude sim, boolean editMode) {
        super(text("similitudeDlg1"), true, frame);
        this.editMode = editMode;
        setResizable(false);
        similitude = sim;
        ratioVariable = new CValeurAssocieeAVariable(similitude.ratio);
        angleValue = new CValeurAngle(similitude.angle);
        TextLabel angleLabel = new TextLabel(app, text("angle"));
        angleCombo = new AngleComboBox(app, angleValue, similitude, frame.getFigure().objects.angleUnit);
        TextLabel ratioLabel = new TextLabel(app, text("rapportHomothetieDlg2"));
        ratioField = new NonZeroField(app, ratioVariable, similitude);
        if (this.editMode) {
            // Edit mode shows the stored formulas; a new similitude starts with no angle selected
            // (index -1).
            angleCombo.setSelectedItem(similitude.angle.getFormula());
            ratioField.setText(similitude.ratio.getFormula());
        }
        else
            angleCombo.setSelectedIndex(-1);
        // Gestion des conteneurs dans la fenêtre
        okButton = new ActionButton(app, text("btnOK"));
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onOk(evt);
                }
            }
        );
        cancelButton = new ActionButton(app, text("btnCancel"));
        cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onCancel(evt);
                }
            }
        );
        // Index handed to both list panels: one before the similitude when editing, otherwise the
        // last index of the object list, for example 9 for ten objects.
        int objetEdite;
        if (editMode)
            objetEdite  = frame.getFigure().objects.getIndex(similitude) - 1;
        else
            objetEdite = frame.getFigure().objects.size() - 1;
        // The ratio panel serves ratioField and the angle panel serves the combo, both with
        // isFunctionMode true and flag false.
        valuesPanel = new ListButtonsPanel(frame,ratioField,true,objetEdite,false);
        angleValuePanel = new AngleValuePanel(frame,angleCombo,true,objetEdite,false);
        okButton.setPreferredSize(cancelButton.getMaximumSize());
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets.bottom = 5;
        c.insets.top = 5;
        c.insets.left = 5;
        c.insets.right = 5;
        place(c, 0, 0, 1, 1, 30, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
        contentPanel.add(angleLabel, c);
        place(c, 1, 0, 1, 1, 50, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        // The bottom inset is zeroed for the combo and for the ratio field, then restored to 5, so
        // each list-button panel sits close under its entry.
        c.insets.bottom = 0;
        contentPanel.add(angleCombo, c);
        c.insets.bottom = 5;
        place(c, 1, 1, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
        contentPanel.add(angleValuePanel, c);
        place(c, 0, 2, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
        contentPanel.add(ratioLabel, c);
        place(c, 1, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        c.insets.bottom = 0;
        contentPanel.add(ratioField, c);
        c.insets.bottom = 5;
        place(c, 1, 3, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
        contentPanel.add(valuesPanel, c);
        // OK and Cancel sit in column 2, beside the angle row and its list buttons.
        place(c, 2, 0, 1, 1, 50, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
        contentPanel.add(okButton, c);
        place(c, 2, 1, 1, 1, 50, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        contentPanel.add(cancelButton, c);
        setContentPane(contentPanel);
        getRootPane().setDefaultButton(okButton);
        // Définition de l'ordre de focus des éléments de la fenêtre
        Vector<Component> v = new Vector<Component>(4);
        // The combo's editor component is listed, so Tab lands in the editable angle text rather
        // than on the combo box itself.
        v.add(angleCombo.getEditor().getEditorComponent());
        v.add(ratioField);
        v.add(okButton);
        v.add(cancelButton);
        focusPolicy = new FocusOrder(v);
        setFocusTraversalPolicy(focusPolicy);
        pack();
    }

    private void onOk(ActionEvent evt) {
        // The angle is checked before the ratio. A failed check leaves the similitude untouched
        // and returns focus to that entry.
        if (angleCombo.checkAngle()) {
            if (ratioField.checkValue()) {
                similitude.angle = angleValue;
                similitude.ratio = ratioVariable;
                setResult(true);
                dispose();
            } else
                ratioField.requestFocus();
        } else
            angleCombo.requestFocus();
    }// onOk()

    private void onCancel(ActionEvent evt) {
        dispose();
    }// onCancel()
}
