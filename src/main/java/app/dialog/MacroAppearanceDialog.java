/*
 * Modal dialog that edits a macro's appearance: title, comment, visibility, colour and text style.
 * initComponents feeds the macro's colour and style into the choosers in every mode, but fills in
 * title, comment and visibility only in edit mode, so a non-null macro is needed either way. onOk
 * rejects an empty or unavailable title, then copies every widget value back into the macro and
 * reports success. Cancel only disposes the window.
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

import taldalix.MainApp;
import objets.CMacroApparition;

public class MacroAppearanceDialog extends BaseDialog {
    private boolean editMode;

    private CMacroApparition macro;
    private TextLabel nameLabel;
    private TextLabel descriptionLabel;
    private CheckBox visibleCheck;
    private SuggestionTextArea nameField;
    private TextArea descriptionArea;
    private ApparitionChoice imageChooser;
    private StyleChooser styleChooser;
    private ActionButton okButton;
    private ActionButton cancelButton;
    /**
     * Tab order, installed at the end of initComponents.
     */
    private FocusOrder focusPolicy;

    public MacroAppearanceDialog(MainApp frame, CMacroApparition o, boolean editMode) {
        super(text("macroApparitionDlg1"), true, frame);
        macro = o;
        this.editMode = editMode;
        initComponents();
        // Must follow initComponents, because okButton is created there; Enter then triggers OK.
        getRootPane().setDefaultButton(okButton);
    }// Fin du constructeur

    public void initComponents() {
        nameLabel = new TextLabel(app, text("macroApparitionDlg2"));
        descriptionLabel = new TextLabel(app, text("macroApparitionDlg3"));
        visibleCheck = new CheckBox(app, text("macroApparitionDlg4"));
        nameField = new SuggestionTextArea(this, app, 7);
        nameField.setColumns(30);
        descriptionArea = new TextArea(app);
        descriptionArea.setColumns(20);
        descriptionArea.setLineWrap(false);
        descriptionArea.setRows(4);
        JScrollPane descriptionScrollPane = new JScrollPane(descriptionArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The scroll area's size follows the global scale factor: with a factor of 1.5 it is 450
        // by 135 pixels.
        double offset = MainApp.getScaleFactor();
        descriptionScrollPane.setPreferredSize(new Dimension((int)(300*offset),(int)(90*offset)));
        if (editMode) {
            visibleCheck.setSelected(macro.visible);
            nameField.setText(macro.title);
            descriptionArea.setText(macro.comment);
            // Moves the caret back to the start, so the loaded comment is shown from its
            // beginning.
            descriptionArea.setCaretPosition(0);
        }
        okButton = new ActionButton(app, text("btnOK"));
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onOk();
                }// actionPerformed()
            }
        );
        cancelButton = new ActionButton(app, text("btnCancel"));
        cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onCancel();
                }// actionPerformed()
            }
        );
        // In the vertical BoxLayout, capping OK at Cancel's preferred size keeps OK from growing
        // wider than Cancel.
        okButton.setMaximumSize(cancelButton.getPreferredSize());
        // Both choosers read from the macro even when creating, so the macro must already carry a
        // colour and style.
        imageChooser = new ApparitionChoice(macro.color);
        styleChooser = new StyleChooser(app, macro, false);
        JPanel contentPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        JPanel apparitionPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(cancelButton);
        GridBagConstraints c = new GridBagConstraints();
        c.insets.bottom = 5;
        c.insets.top = 5;
        c.insets.left = 5;
        c.insets.right = 5;
        place(c, 0, 0, 1, 1, 20, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        contentPanel.add(nameLabel, c);
        place(c, 1, 0, 1, 1, 60, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        contentPanel.add(nameField, c);
        place(c, 0, 1, 2, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        contentPanel.add(visibleCheck, c);
        place(c, 0, 2, 2, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        contentPanel.add(descriptionLabel, c);
        place(c, 0, 3, 2, 1, 0, 40, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        contentPanel.add(descriptionScrollPane, c);
        apparitionPanel.add(imageChooser);
        apparitionPanel.add(styleChooser);
        place(c, 0, 4, 2, 1, 0, 40, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        contentPanel.add(apparitionPanel, c);
        place(c, 2, 0, 1, 2, 20, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        contentPanel.add(buttonPanel, c);
        setContentPane(contentPanel);
        // Tab visits name, visibility, description, image combo, style size field, then OK and
        // Cancel. The inner fields of the choosers are listed rather than the chooser panels
        // themselves.
        Vector<Component> v = new Vector<Component>(7);
        v.add((Component) nameField);
        v.add((Component) visibleCheck);
        v.add((Component) descriptionArea);
        v.add((Component) imageChooser.combo); // La zone des images
        v.add((Component) styleChooser.sizeField);// La zone des styles;
        v.add((Component) okButton);
        v.add((Component) cancelButton);
        focusPolicy = new FocusOrder(v);
        setFocusTraversalPolicy(focusPolicy);
        pack();
    }// initComponents()

    private void onOk() {
        String nom = nameField.getText();
        // An empty title is refused with ch115 before the availability check runs.
        if (nom.length() == 0) {
            showMessage(text("ch115"));
            nameField.requestFocus();
            return;
        }// if (nom.length()==0)
        // Availability is checked with isMacroNameAvailable, passing this macro; on failure ch116
        // is shown and nothing is written.
        if (!app.getFigure().objects.isMacroNameAvailable(nom, macro)) {
            showMessage(text("ch116"));
            nameField.requestFocus();
            return;
        }// if (!app.getFigure().objects.isMacroNameAvailable(nom, macro))
        // From here every widget value overwrites the macro. Only OK calls setResult(true).
        macro.title = nom;
        macro.comment = descriptionArea.getText();
        macro.visible = visibleCheck.isSelected();
        macro.color = imageChooser.getColor();
        macro.fillBg = styleChooser.isFillBg();
        macro.fontSize = styleChooser.getFontSize();
        macro.hAlign = styleChooser.getHAlign();
        macro.border = styleChooser.getFrameStyle();
        // The chosen colour and text size are copied to the application and the figure, so
        // they serve as defaults for what comes next.
        app.opacityPanel.setColor(macro.color);
        app.getActiveFrame().textSize = macro.fontSize;
        setResult(true);
        dispose();
    }// onOk()

    private void onCancel() {
        dispose();
    }// onCancel()
}// Fin de la classe MacroAppearanceDialog
