/*
 * Modal dialog that edits a CMacroTraceAuto: it shows fields for a title, a multi-line comment, a
 * step count, a trace mode, a colour and a text style, each seeded from the macro. The constructor
 * stores the macro and the fillFromMacro flag before buildLayout runs, because the layout reads
 * both; the macro must therefore be non-null. OK validates the title and the step count, then
 * writes every field back into the macro and also pushes its colour and text size to the
 * application. Cancel only closes the dialog, so the macro keeps its previous values.
 */
package app.dialog;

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

import taldalix.MainApp;
import objets.CMacroTraceAuto;

public class MacroTraceAutoDialog extends BaseDialog {

    /**
     * When true, buildLayout copies the macro's title and comment into the text fields; when false
     * those two fields are left as their constructors create them, while every other control is
     * still seeded from the macro.
     */
    private boolean fillFromMacro;
    private CMacroTraceAuto macro;
    private TextLabel apparitionLabel, secondLabel;
    private SuggestionTextArea nameField;
    private TextArea descriptionArea;
    private OptionPanel2 optionPanel;
    private OptionPanel visibilityPanel;
    private ApparitionChoice styleChooser;
    private StyleChooser traceChooser;
    private ActionButton okButton, cancelButton;
    private FocusOrder focusPolicy;

    /**
     * Fields are assigned before buildLayout because the layout reads macro.stepCount, traceMode
     * and color and hands the macro itself to the StyleChooser.
     */
    public MacroTraceAutoDialog(MainApp frame, CMacroTraceAuto m, boolean fillFromMacro) {
        super(translate("macroTraceAutoParPointLieDlg1"), true, frame);
        this.macro = m;
        this.fillFromMacro = fillFromMacro;
        buildLayout();
        getRootPane().setDefaultButton(okButton);
    }

    private void buildLayout() {

        apparitionLabel = new TextLabel(app, translate("macroApparitionDlg2"));
        secondLabel = new TextLabel(app, translate("macroApparitionDlg3"));

        nameField = new SuggestionTextArea(this, app, 7);
        nameField.setColumns(30);

        descriptionArea = new TextArea(app);
        descriptionArea.setColumns(20);
        descriptionArea.setLineWrap(false);
        descriptionArea.setRows(4);

        JScrollPane scrollDescription = new JScrollPane(descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        double cf = MainApp.getScaleFactor();
        // The description's preferred size grows with the scale factor; with cf = 1.5 it becomes
        // 450 by 135 pixels.
        scrollDescription.setPreferredSize(new Dimension((int) (300 * cf), (int) (90 * cf)));

        optionPanel = new OptionPanel2(mainApp, macro.stepCount);
        visibilityPanel = new OptionPanel(mainApp, macro.traceMode, true);

        if (fillFromMacro) {
            nameField.setText(macro.title);
            descriptionArea.setText(macro.comment);
            // Moves the caret back to the start after setText, so the scroll pane shows the first
            // line of a long comment.
            descriptionArea.setCaretPosition(0);
        }

        okButton = new ActionButton(mainApp, translate("btnOK"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOk();
            }
        });
        cancelButton = new ActionButton(mainApp, translate("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });

        // In the vertical BoxLayout column, OK can stretch only to its maximum size, so capping it
        // at Cancel's preferred size keeps it from growing past Cancel.
        okButton.setMaximumSize(cancelButton.getPreferredSize());

        styleChooser = new ApparitionChoice(macro.color);
        traceChooser = new StyleChooser(mainApp, macro, false);

        JPanel cp = new JPanel();
        JPanel panelControl = new JPanel();
        JPanel p2 = new JPanel();
        JPanel p3 = new JPanel();

        cp.setLayout(new GridBagLayout());
        panelControl.setLayout(new BoxLayout(panelControl, BoxLayout.Y_AXIS));
        panelControl.add(okButton);
        panelControl.add(Box.createRigidArea(new Dimension(0, 5)));
        panelControl.add(cancelButton);


        // The same constraints object is reused for every cell: each placeComponent call sets a
        // new position and span, while these insets carry over unchanged.
        GridBagConstraints cons = new GridBagConstraints();
        cons.insets.bottom = 0;
        cons.insets.top = 2;
        cons.insets.left = 5;
        cons.insets.right = 5;

        placeComponent(cons, 0, 0, 1, 1, 20, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        cp.add(apparitionLabel, cons);
        placeComponent(cons, 1, 0, 1, 1, 60, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        cp.add(nameField, cons);
        placeComponent(cons, 0, 1, 2, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        cp.add(secondLabel, cons);
        placeComponent(cons, 0, 2, 2, 1, 0, 30, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        cp.add(scrollDescription, cons);
        p2.add(optionPanel);
        p2.add(visibilityPanel);
        placeComponent(cons, 0, 3, 3, 1, 0, 30, GridBagConstraints.NONE, GridBagConstraints.WEST);
        cp.add(p2, cons);

        p3.add(styleChooser);
        p3.add(traceChooser);
        placeComponent(cons, 0, 4, 2, 1, 0, 30, GridBagConstraints.NONE, GridBagConstraints.WEST);
        cp.add(p3, cons);

        // The button column sits in grid column 2 and spans rows 0 and 1, to the right of the name
        // and description.
        placeComponent(cons, 2, 0, 1, 2, 20, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        cp.add(panelControl, cons);

        setContentPane(cp);

        // Lists the eight focusable controls in the order they are handed to FocusOrder, which
        // becomes this dialog's focus traversal policy.
        Vector v = new Vector(8);
        v.add(nameField);
        v.add(descriptionArea);
        v.add(optionPanel.field);
        v.add(visibilityPanel.field);
        v.add(styleChooser.combo);
        v.add(traceChooser.sizeField);
        v.add(okButton);
        v.add(cancelButton);

        focusPolicy = new FocusOrder(v);
        setFocusTraversalPolicy(focusPolicy);
        pack();
    }

    /**
     * The checks run in order: empty name, then name availability in the active frame's object
     * list, then the step count. Any failure returns early before a single field is written,
     * leaving the macro unchanged and the dialog open.
     */
    private void onOk() {
        String s = nameField.getText();
        // Name field empty ?
        if (s.length() == 0) {
            showError(translate("ch115"));
            nameField.requestFocus();
            return;
        }
        // Name accepted by the object list ?
        if (!mainApp.getActiveFrame().objects.isMacroNameAvailable(s, macro)) {
            showError(translate("ch116"));
            nameField.requestFocus();
            return;
        }
        // Option panel entry valid ?
        if (!optionPanel.checkValue()) {
            // No message is shown here; the dialog simply stays open.
            return;
        }
        // Reached only after all three checks pass; the macro is updated field by field from the
        // controls.
        macro.title = s;
        macro.comment = descriptionArea.getText();
        macro.stepCount = optionPanel.value;
        macro.traceMode = visibilityPanel.getSelected();
        macro.color = styleChooser.getColor();
        macro.fillBg = traceChooser.isFillBg();
        macro.fontSize = traceChooser.getFontSize();
        macro.hAlign = traceChooser.getHAlign();
        macro.border = traceChooser.getFrameStyle();
        // The chosen colour and text size also become the defaults of the application and
        // the active frame; both outlast this dialog.
        mainApp.opacityPanel.setColor(macro.color);
        mainApp.getActiveFrame().textSize = macro.fontSize;
        setConfirmed(true);
        dispose();
    }

    /**
     * Closes without touching the macro; confirmed stays unset.
     */
    private void onCancel() {
        dispose();
    }
}
