/*
 * Modal dialog that edits an existing or new CEditeurFormule object. The constructor copies the
 * object's settings into widgets: its calculation (chosen from the active figure's list), display
 * name, a column count from 2 to 50, four check boxes, a custom text, and the colour and style
 * choosers. onOk writes every widget back into the same formula field, then refreshes the object's
 * text field and the figure. The custom check box controls whether the custom text field, its
 * label and the round and label check boxes are visible. Its listener and updateFieldVisibility
 * both apply that rule.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CEditeurFormule;
import objets.CListeObjets;

/**
 * Dialog editing the properties of a formula editor object.
 */
public class FormulaEditorDialog extends BaseDialog {

    /**
     * Set from the constructor's type flag; it chooses how selectedIndex is computed and whether
     * the edited object's current calculation is preselected in the list.
     */
    private boolean isEditMode;

    private CEditeurFormule formula;

    /**
     * Handed to CalculList. In edit mode it is one less than the edited object's position in the
     * figure's list, for example position 5 gives 4; otherwise it is the list's last index, or -1
     * for an empty list.
     */
    private int selectedIndex;

    private CalculList objectList;

    private ActionButton cancelButton;
    private ActionButton okButton;
    private SuggestionTextArea nameField;
    private ApparitionChoice colorChooser;
    private StyleChooser pointStyleChooser;
    private JList columnList;
    private FocusOrder focusPolicy;
    private CheckBox hideCheck;
    private CheckBox customCheck;
    private JTextField valueField;
    private TextLabel valueLabel;
    private CheckBox roundCheck;
    private CheckBox labelCheck;

    public FormulaEditorDialog(MainApp frame, CEditeurFormule editeur, boolean type) {
        super(getString("editeurFormuleDlg1"), true, frame);
        formula = editeur;
        isEditMode = type;

        Figure fen = mainApp.getActiveFrame();
        CListeObjets liste = fen.objects;
        if (isEditMode) {
            selectedIndex = liste.indexOfElement(editeur) - 1;
        } else {
            selectedIndex = liste.size() - 1;
        }

        // Build UI
        objectList = new CalculList(mainApp, liste, selectedIndex, false, 16129196034L);
        JScrollPane listScrollPane = new JScrollPane(objectList,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        okButton = new ActionButton(mainApp, getString("btnOK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk(e);
            }
        });

        cancelButton = new ActionButton(mainApp, getString("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });

        // Capping OK at Cancel's preferred size lets the two buttons share one width in the
        // vertical button panel.
        okButton.setMaximumSize(cancelButton.getPreferredSize());

        // A locked object keeps its calculation: with the list disabled, onOk skips copying the
        // selection back.
        if (editeur.locked) {
            objectList.setEnabled(false);
        }

        TextLabel label1 = new TextLabel(mainApp, getString("editeurFormuleDlg2"));
        TextLabel label2 = new TextLabel(mainApp, getString("affichageValeurDlg3"));
        TextLabel label3 = new TextLabel(mainApp, getString("editeurFormuleDlg3"));
        TextLabel label4 = new TextLabel(mainApp, getString("editeurFormuleDlg4"));
        hideCheck = new CheckBox(mainApp, getString("editeurFormuleDlg5"));
        customCheck = new CheckBox(mainApp, getString("editeurFormuleDlg6"));
        valueLabel = new TextLabel(mainApp, getString("editeurFormuleDlg7"));
        roundCheck = new CheckBox(mainApp, getString("editeurFormuleDlg8"));
        labelCheck = new CheckBox(mainApp, getString("editeurFormuleDlg9"));

        // The listener reads valueField, which is assigned further down; this works because it
        // only runs on a click after construction. pack() resizes the dialog to fit the fields
        // just shown or hidden.
        customCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean selected = customCheck.isSelected();
                valueField.setVisible(selected);
                valueLabel.setVisible(customCheck.isSelected());
                roundCheck.setVisible(selected);
                labelCheck.setVisible(selected);
                pack();
            }
        });

        nameField = new SuggestionTextArea(this, app, 7);
        nameField.setColumns(18);
        valueField = new JTextField();
        valueField.setColumns(18);

        columnList = new JList();
        // The size factor is the app's font size divided by the base size, plus the scale factor.
        // With fontSize equal to baseFontSize and a scale factor of 1, the factor is 2.0.
        columnList.setFont(FontFactory.createSansFont(
            MainApp.baseFontSize, Font.PLAIN,
            (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
        // Entry i of the list is the text of i + 2, so index and column count differ by 2. A
        // columnCount of 10 selects index 8, whose text is "10", and onOk adds 2 back.
        Vector columns = new Vector();
        for (int i = 2; i <= 50; i++) {
            columns.add(Integer.toString(i));
        }
        columnList.setListData(columns);
        columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        columnList.setLayoutOrientation(JList.VERTICAL);
        columnList.setVisibleRowCount(5);
        columnList.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        JScrollPane colScrollPane = new JScrollPane(columnList,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        columnList.setSelectedIndex(editeur.columnCount - 2);
        // Only five rows are visible, so the list scrolls to the preselected count; 30 columns
        // would otherwise be out of view.
        columnList.ensureIndexIsVisible(columnList.getSelectedIndex());

        // Set values
        hideCheck.setSelected(editeur.hideOption);
        customCheck.setSelected(editeur.customOption);
        nameField.setText(editeur.displayName);
        valueField.setText(editeur.customText);
        roundCheck.setSelected(editeur.roundOption);
        labelCheck.setSelected(editeur.labelOption);

        // In edit mode the list selects the calculation currently attached to the object.
        if (isEditMode) {
            objectList.selectCalcul(editeur.editedCalcul);
            updateFieldVisibility();
        }

        // Layout
        GridBagConstraints gbc = new GridBagConstraints();
        // gbc is reused for every cell, so these 5-pixel insets apply to all cells in mainPanel,
        // while setConstraints resets the other fields before each add.
        gbc.insets.bottom = 5;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(cancelButton);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        setConstraints(gbc, 0, 0, 1, 1, 20, 80, 0, GridBagConstraints.WEST);
        mainPanel.add(label1, gbc);
        setConstraints(gbc, 1, 0, 1, 1, 20, 0, 2, GridBagConstraints.WEST);
        mainPanel.add(listScrollPane, gbc);
        setConstraints(gbc, 2, 0, 1, 1, 20, 0, 2, GridBagConstraints.WEST);
        mainPanel.add(label3, gbc);
        setConstraints(gbc, 3, 0, 1, 1, 20, 0, 2, GridBagConstraints.WEST);
        mainPanel.add(colScrollPane, gbc);
        setConstraints(gbc, 4, 0, 1, 1, 20, 0, 2, GridBagConstraints.EAST);
        mainPanel.add(buttonPanel, gbc);

        setConstraints(gbc, 0, 1, 1, 1, 20, 20, 0, GridBagConstraints.WEST);
        mainPanel.add(label2, gbc);
        setConstraints(gbc, 1, 1, 1, 1, 80, 0, 0, GridBagConstraints.WEST);
        mainPanel.add(nameField, gbc);

        setConstraints(gbc, 1, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
        mainPanel.add(label4, gbc);
        setConstraints(gbc, 0, 3, 2, 1, 0, 10, 0, GridBagConstraints.WEST);
        mainPanel.add(hideCheck, gbc);
        setConstraints(gbc, 0, 4, 2, 1, 0, 0, 0, GridBagConstraints.WEST);
        mainPanel.add(customCheck, gbc);
        setConstraints(gbc, 0, 5, 1, 1, 0, 0, 0, GridBagConstraints.EAST);
        mainPanel.add(valueLabel, gbc);
        setConstraints(gbc, 1, 5, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
        mainPanel.add(valueField, gbc);
        setConstraints(gbc, 0, 6, 2, 1, 0, 0, 0, GridBagConstraints.WEST);
        mainPanel.add(roundCheck, gbc);
        setConstraints(gbc, 0, 7, 2, 1, 0, 0, 0, GridBagConstraints.WEST);
        mainPanel.add(labelCheck, gbc);

        // Both choosers start from the formula's current values; onOk later reads colour, frame
        // style, fill and font size back from them.
        colorChooser = new ApparitionChoice(formula.color);
        pointStyleChooser = new StyleChooser(mainApp, formula, false);
        JPanel stylePanel = new JPanel();
        stylePanel.setLayout(new FlowLayout());
        stylePanel.add(colorChooser);
        stylePanel.add(pointStyleChooser);

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        // With BoxLayout the BorderLayout constants have no effect; add order alone puts mainPanel
        // above stylePanel.
        contentPane.add(mainPanel, BorderLayout.NORTH);
        contentPane.add(stylePanel, BorderLayout.SOUTH);
        setContentPane(contentPane);

        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);

        // The traversal policy receives only these four components, in list, name, OK, Cancel
        // order.
        Vector focusComponents = new Vector(4);
        focusComponents.add(objectList);
        focusComponents.add(nameField);
        focusComponents.add(okButton);
        focusComponents.add(cancelButton);
        focusPolicy = new FocusOrder(focusComponents);
        setFocusTraversalPolicy(focusPolicy);

        // Visibility is synced before pack() so that hidden custom fields take no space in the
        // first packed size.
        updateFieldVisibility();
        pack();
        nameField.requestFocus();
    }

    /**
     * Copies every widget back into formula, resizes and refreshes its text field, and validates
     * the figure before closing.
     */
    private void onOk(ActionEvent e) {
        Figure figure = mainApp.getActiveFrame();

        if (objectList.isEnabled()) {
            formula.editedCalcul = objectList.getSelectedCalcul();
        }

        formula.displayName = nameField.getText();
        formula.color = colorChooser.getColor();
        formula.border = pointStyleChooser.getFrameStyle();
        formula.fillBg = pointStyleChooser.isFillBg();
        formula.fontSize = pointStyleChooser.getFontSize();
        // Reverses the index mapping: index 8 gives 10 columns.
        formula.columnCount = columnList.getSelectedIndex() + 2;
        formula.hideOption = hideCheck.isSelected();
        formula.customOption = customCheck.isSelected();
        formula.customText = valueField.getText();
        formula.roundOption = roundCheck.isSelected();
        formula.labelOption = labelCheck.isSelected();

        // The text field's column count is reset only when it differs from the chosen count.
        if (formula.columnCount != formula.textField.getColumns()) {
            formula.textField.setColumns(formula.columnCount);
        }
        formula.textField.updateContent();
        formula.textField.setForeground(formula.color);

        // The app's opacity panel colour and the figure's textSize take the values just chosen.
        mainApp.opacityPanel.setColor(formula.color);
        figure.textSize = formula.fontSize;

        // The display is updated before updateSize so the size is computed from refreshed content;
        // validate then lays out the figure again.
        formula.updateDisplay();
        formula.textField.updateSize();
        figure.validate();
        // Callers read this flag after the dialog closes, the way RepereModifyDialog checks
        // isValidated on its editor.
        setValidated(true);
        dispose();
    }

    /**
     * Closes without writing anything, so the formula and the validated flag stay as they were.
     */
    private void onCancel(ActionEvent e) {
        dispose();
    }

    /**
     * Applies the same visibility rule as the customCheck listener, but without pack(), because
     * callers pack afterwards.
     */
    private void updateFieldVisibility() {
        boolean isCustom = customCheck.isSelected();
        valueField.setVisible(isCustom);
        valueLabel.setVisible(isCustom);
        roundCheck.setVisible(isCustom);
        labelCheck.setVisible(isCustom);
    }
}
