/*
 * Modal dialog that creates or edits a bounded variable: its name, lower and upper bounds, step,
 * initial value and visibility flag. The constructor builds the widgets in initComponents and
 * prefills them from the variable when editMode is set. The OK button runs onOk, which checks the
 * name and every numeric field before writing anything to the variable. Only when every check
 * passes is the variable updated, setResult(true) called and the window disposed; in edit mode the
 * figure's history is also recorded and the figure repainted. Cancel only disposes the window.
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

import app.drawing.GraphicsConfig;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CVariableBornee;

// Dialogue de saisie ou d'édition d'une variable bornée
public class BoundedVariableDialog extends BaseDialog {
    /**
     * Variable being created or edited; it is written to only in onOk, after every check has
     * passed.
     */
    private CVariableBornee variable;
    /**
     * When true, the name field is read-only, the name availability check is skipped and the
     * variable's name is never reassigned.
     */
    private boolean editMode;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private TextLabel nameLabel;
    private TextLabel lowerLabel;
    private TextLabel upperLabel;
    private TextLabel stepLabel;
    private TextLabel initialLabel;
    private CheckBox visibleCheck;
    private TextField nameField;
    private NumberField2 lowerField;
    private NumberField2 upperField;
    private NumberField2 stepField;
    /**
     * Unlike the other widgets this field is public, so code outside the dialog can reach the
     * initial-value entry.
     */
    public NumberField2 initialField;

    public BoundedVariableDialog(MainApp frame, CVariableBornee var, boolean editMode) {
        super(text("variableDlg1"), true, frame);
        variable = var;
        this.editMode = editMode;
        initComponents();
        // Must come after initComponents, since okButton only exists once that has run; Enter then
        // triggers OK.
        getRootPane().setDefaultButton(okButton);
    }

    private void initComponents() {

        okButton = new ActionButton(app, text("btnOK"));
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onOk(evt);
                }// actionPerformed()
            }
        );
        cancelButton = new ActionButton(app, text("btnCancel"));
        cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onCancel(evt);
                }// actionPerformed()
            }// ActionListener
        );
        // In a Y_AXIS BoxLayout, capping OK's maximum size at Cancel's preferred size stops OK
        // from stretching wider than Cancel.
        okButton.setMaximumSize(cancelButton.getPreferredSize());

        nameLabel = new TextLabel(app, text("variableDlg2"), 4);
        nameLabel.setRequestFocusEnabled(false);
        lowerLabel = new TextLabel(app, text("variableDlg3"), 4);
        lowerLabel.setRequestFocusEnabled(false);
        upperLabel = new TextLabel(app, text("variableDlg4"), 4);
        upperLabel.setRequestFocusEnabled(false);
        stepLabel = new TextLabel(app, text("variableDlg5"), 4);
        stepLabel.setRequestFocusEnabled(false);
        initialLabel = new TextLabel(app, text("variableDlg6"), 4);
        initialLabel.setRequestFocusEnabled(false);
        nameField = new TextField(app);
        nameField.setColumns(8);
        lowerField = new NumberField2(app);
        upperField = new NumberField2(app);
        stepField = new NumberField2(app);
        initialField = new NumberField2(app);
        visibleCheck = new CheckBox(app, text("variableDlgCheck"));
        // Bounds and step are restored from their stored texts, so the user sees what was typed,
        // while the initial value is rebuilt from the numeric value with GraphicsConfig.format.
        if (editMode) {
            nameField.setText(variable.getName());
            nameField.setEditable(false);
            lowerField.setText(variable.minText);
            upperField.setText(variable.maxText);
            stepField.setText(variable.stepText);
            initialField.setText(GraphicsConfig.format(variable.value, 12));
            visibleCheck.setSelected(variable.visible);
        }
        JPanel contentPanel = new JPanel();
        JPanel fieldPanel = new JPanel();
        JPanel buttonsPanel = new JPanel();
        contentPanel.setLayout(new FlowLayout());
        fieldPanel.setLayout(new GridBagLayout());
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
        GridBagConstraints c = new GridBagConstraints();
        // The same constraints object is reused for every component, so these 5-pixel insets apply
        // to all of them.
        c.insets.bottom = 5;
        c.insets.top = 5;
        c.insets.left = 5;
        c.insets.right = 5;
        place(c, 0, 0, 1, 1, 30, 20, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldPanel.add(nameLabel, c);
        place(c, 1, 0, 1, 1, 70, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldPanel.add(nameField, c);
        place(c, 0, 1, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.EAST);
        fieldPanel.add(lowerLabel, c);
        place(c, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldPanel.add(lowerField, c);
        place(c, 0, 2, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.EAST);
        fieldPanel.add(upperLabel, c);
        place(c, 1, 2, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldPanel.add(upperField, c);
        place(c, 0, 3, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.EAST);
        fieldPanel.add(stepLabel, c);
        place(c, 1, 3, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldPanel.add(stepField, c);
        place(c, 0, 4, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.EAST);
        fieldPanel.add(initialLabel, c);
        place(c, 1, 4, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        fieldPanel.add(initialField, c);
        place(c, 0, 5, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.EAST);
        fieldPanel.add(visibleCheck, c);
        buttonsPanel.add(okButton);
        // Puts a fixed 5-pixel vertical gap between OK and Cancel.
        buttonsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonsPanel.add(cancelButton);
        contentPanel.add(fieldPanel);
        contentPanel.add(buttonsPanel);
        setContentPane(contentPanel);
        pack();
    }

    private void onCancel(ActionEvent evt) {
        dispose();
    }// onCancel

    /**
     * Checks run in a fixed order: the name, then checkValue on lower, upper, step and initial,
     * then the range rules. The first failure moves focus to the offending field and stops, so
     * nothing is written to the variable.
     */
    private void onOk(ActionEvent evt) {
        boolean change;
        String nom = nameField.getText();
        CListeObjets liste = app.getFigure().objects;
        // In edit mode the name cannot change, so only a new variable's name is checked against
        // the figure's object list.
        if (editMode || liste.isNameAvailable(app, nom)) {
            if (lowerField.checkValue()) {
                if (upperField.checkValue()) {
                    if (stepField.checkValue()) {
                        if (initialField.checkValue()) {
                            double min = lowerField.value;
                            double max = upperField.value;
                            double step = stepField.value;
                            double initial = initialField.value;
                            // With min = 0 and max = 10, the bounds pass; min = 5 and max = 5
                            // fails here with message variableDlg8.
                            if (!(min >= max)) {
                                // Step must lie in (0, max - min]: with bounds 0 and 10, a step of
                                // 0.5 passes, while 0 or 12 fails with variableDlg9.
                                if (!(step > (max - min)) && !(step <= 0)) {
                                    // Initial value must lie within [min, max]: with bounds 0 and
                                    // 10, 3 passes and 11 fails with variableDlg10.
                                    if (!(initial < min) && !(initial > max)) {
                                        // XOR is true only when the check box differs from the
                                        // stored flag. It must be read before variable.visible is
                                        // overwritten below.
                                        change = (variable.visible ^ visibleCheck.isSelected());
                                        if (!editMode)
                                            variable.name = nameField.getText();
                                        // Both the text and the parsed value are stored; the texts
                                        // prefill the fields the next time the variable is edited.
                                        variable.minText = lowerField.getText();
                                        variable.minValue = min;
                                        variable.maxText = upperField.getText();
                                        variable.maxValue = max;
                                        variable.stepText = stepField.getText();
                                        variable.step = step;
                                        variable.value = initial;
                                        variable.visible = visibleCheck
                                                .isSelected();
                                        Figure f = app.getFigure();
                                        // Only edits are recorded in the figure's history.
                                        if (editMode)
                                            f.history.record(text("chaineOutil48"));
                                        // Recalculation runs only for an edit that toggled
                                        // visibility; other edits skip it.
                                        if (editMode && change) {
                                            f.recalculate();
                                        }
                                        setResult(true);
                                        dispose();
                                        // Repaint follows dispose and happens only in edit mode.
                                        if (editMode) {
                                            f.repaintFigure();
                                        }// if (editMode)
                                    }// if (initial>=min)&&(initial<=max)
                                    else {
                                        showMessage(text("variableDlg10"));
                                        initialField.requestFocus();
                                    }
                                }// if (step<=(max-min))&&(step>0)
                                else {
                                    showMessage(text("variableDlg9"));
                                    stepField.requestFocus();
                                }
                            }// if (min<max)
                            else {
                                showMessage(text("variableDlg8"));
                                lowerField.requestFocus();
                            }
                        }// if (initialField.checkValue())
                        else
                            initialField.requestFocus();
                    }// if (stepField.checkValue())
                    else
                        stepField.requestFocus();
                }// if (upperField.checkValue())
                else
                    upperField.requestFocus();
            }// if (lowerField.checkValue())
            else
                lowerField.requestFocus();
        }// if (editMode || liste.isValidNewName(app, nom))
        else
            nameField.requestFocus();
    }// onOk()
}
