/*
 * Lets the user create or edit a real-part object, or an imaginary-part or argument object, by
 * naming it and choosing the value it applies to from a list of existing dynamic values. Each
 * selection change, and the end of buildUi, refreshes a read-only preview with the chosen value's
 * description. onOk stores the name when creating and the selected value in both modes, then marks
 * the dialog validated and closes it; cancel closes it without changes.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CArgument;
import objets.CListeObjets;
import objets.CPartieImaginaire;
import objets.CPartieReelle;
import objets.CValeurDynamique;

/// <summary>
/// Boîte de dialogue pour saisir ou modifier un objet partie réelle.
/// </summary>
public class RealPartDialog extends BaseDialog
{
    private boolean editing;
    private CPartieReelle realPart;
    private TextLabel nameLabel;
    private TextLabel formulaLabel;
    private TextLabel valueLabel;
    private TextField nameField;
    private TextArea previewArea;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private DynamicValueList3 objectList;

    public RealPartDialog(MainApp app, CPartieReelle realPart, boolean editing)
    {
        super(getMessage("partieReelleDlg1"), true, app);
        // The constructor also receives these kinds of object and swaps the title by runtime type.
        if (realPart instanceof CPartieImaginaire)
            setTitle(getMessage("menuCreerPartieImaginaire"));
        if (realPart instanceof CArgument)
            setTitle(getMessage("menuCreerArgument"));
        this.editing = editing;
        this.realPart = realPart;
        this.buildUi();
        this.getRootPane().setDefaultButton(this.okButton);
    }

    private void buildUi()
    {
        this.nameLabel = new TextLabel(this.app, getMessage("creerCalculDlg1"), 4);
        this.nameLabel.setRequestFocusEnabled(false);
        this.formulaLabel = new TextLabel(this.app, getMessage("partieReelleDlg3"), 4);
        this.formulaLabel.setRequestFocusEnabled(false);
        this.valueLabel = new TextLabel(this.app, getMessage("partieReelleDlg4"), 4);
        this.valueLabel.setRequestFocusEnabled(false);
        this.nameField = new TextField(this.app, 8);

        CListeObjets objects = this.app.getActiveFrame().objects;
        if (this.editing)
        {
            // The list is bounded one below the object's own index when editing, and at the last
            // index when creating.
            int index = objects.getIndex(this.realPart) - 1;
            this.objectList = new DynamicValueList3(this.app, objects, index, false);
        }
        else
        {
            int index = objects.size() - 1;
            this.objectList = new DynamicValueList3(this.app, objects, index, false);
        }
        this.objectList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updatePreview();
            }
        });
        // Vertical scroll bar as needed, horizontal never (ScrollPaneConstants 20 and 31).
        JScrollPane objectListPane = new JScrollPane(this.objectList, 20, 31);
        this.previewArea = new TextArea(this.app);
        this.previewArea.setEditable(false);
        this.previewArea.setColumns(20);
        // Without wrapping, long description lines scroll horizontally in the preview pane, whose
        // scroll bars both appear as needed.
        this.previewArea.setLineWrap(false);
        this.previewArea.setRows(4);

        JScrollPane previewPane;
        double scale = MainApp.getScaleFactor();
        previewPane = new JScrollPane(this.previewArea, 20, 30);
        // Preferred size scales with the display factor: at 1.5 the pane asks for 450 by 135
        // pixels.
        previewPane.setPreferredSize(new Dimension((int)(scale * 300D), (int)(scale * 90D)));
        this.okButton = new ActionButton(this.app, getMessage("btnOK"));
        this.okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOk();
            }
        });
        this.cancelButton = new ActionButton(this.app, getMessage("btnCancel"));
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        this.okButton.setMaximumSize(this.cancelButton.getPreferredSize());

        if (this.editing)
        {
            this.nameField.setText(this.realPart.getName());
            this.nameField.setEditable(false);
            // Restores the stored value as the list selection, so the preview built at the end of
            // buildUi describes it.
            this.objectList.selectValue(this.realPart.dynamicValue);
        }

        JPanel contentPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        contentPanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new BoxLayout(buttonPanel, 1));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.bottom = 5;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        setConstraints(gbc, 0, 0, 1, 1, 40, 10, 0, 17);
        contentPanel.add(this.nameLabel, gbc);
        setConstraints(gbc, 1, 0, 1, 1, 40, 0, 0, 17);
        contentPanel.add(this.nameField, gbc);
        setConstraints(gbc, 0, 1, 2, 1, 0, 10, 0, 17);
        contentPanel.add(this.formulaLabel, gbc);
        setConstraints(gbc, 0, 2, 2, 1, 0, 0, 1, 17);
        contentPanel.add(objectListPane, gbc);
        setConstraints(gbc, 0, 3, 2, 1, 0, 10, 0, 17);
        contentPanel.add(this.valueLabel, gbc);
        setConstraints(gbc, 0, 4, 3, 1, 0, 30, 0, 17);
        contentPanel.add(previewPane, gbc);
        buttonPanel.add(this.okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(this.cancelButton);
        setConstraints(gbc, 2, 0, 1, 2, 20, 0, 0, 11);
        contentPanel.add(buttonPanel, gbc);
        this.setContentPane(contentPanel);
        this.pack();
        // Runs after layout is complete, so the preview reflects the initial or restored selection
        // even if no selection event fired.
        this.updatePreview();
    }

    public void updatePreview()
    {
        // Reads the list's current choice directly, so it works both from the selection listener
        // and from buildUi.
        CValeurDynamique selDynamicValue = this.objectList.getSelectedDynamicValue();
        this.previewArea.setText(selDynamicValue.getDescription());
        this.previewArea.setCaretPosition(0);
        // Repacks so the dialog resizes to the new preview contents.
        this.pack();
    }

    private void onOk()
    {
        CListeObjets objects = this.app.getActiveFrame().objects;
        String name = this.nameField.getText();
        // Name availability matters only when creating; when editing the field is read-only and
        // the name is not reassigned.
        if (!this.editing && !objects.isNameAvailable(this.app, name))
        {
            this.nameField.requestFocus();
            return;
        }
        if (!this.editing)
            this.realPart.name = name;
        // The chosen value is written in both modes, replacing the previous one when editing.
        this.realPart.dynamicValue = this.objectList.getSelectedDynamicValue();
        // Validation is set only here; onCancel disposes without it.
        this.setValidated(true);
        this.dispose();
    }

    public void onCancel()
    {
        this.dispose();
    }
}
