/*
 * Modal dialog that asks for the ratio of an inversion as a formula, and for where it goes in the
 * active figure's object list. The constructor builds the whole layout: a NonZeroField bound to
 * the inversion's ratio, a ListButtonsPanel that inserts into that field, and OK and Cancel
 * buttons. OK closes the dialog and marks it confirmed only when the field accepts its input.
 * Cancel disposes without calling setConfirmed.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import taldalix.MainApp;
import objets.CInversion;

/**
 * Boîte de dialogue servant à créer ou modifier une inversion.
 */
public class InversionDialog extends BaseDialog  {
    private NonZeroField formulaField;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private ListButtonsPanel positionChooser;
    private CInversion inversion;
    private boolean isEdit;
    public InversionDialog(MainApp app, CInversion inversion, boolean isEdit) {
        super(getString("rapportInversionDlg1"), true, app);
        this.isEdit = isEdit;
        setResizable(false);
        this.inversion = inversion;
        // Libellé
        TextLabel prompt = new TextLabel(app,
                getString("rapportHomothetieDlg2"),
                SwingConstants.LEFT);
        // La zone de texte pour le rapport.
        formulaField = new NonZeroField(app,this.inversion.ratio,this.inversion);
        // In edit mode the field is pre-filled with the existing ratio's formula. When creating,
        // it keeps whatever NonZeroField put in it.
        if (this.isEdit) this.formulaField.setText(this.inversion.ratio.getFormula());
        // Bouton OK
        okButton = new ActionButton(app,
                getString("btnOK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });
        cancelButton = new ActionButton(app,
                getString("btnCancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });
        // Pour avoir deux boutons de même taille
        Dimension size = cancelButton.getPreferredSize();
        // OK takes Cancel's preferred size, so the two buttons come out the same size.
        okButton.setPreferredSize(size);
        //
        // Panel servant à choisir la position
        int initialSelection;
        // When editing, this is the index just before the inversion; when creating, it is the last
        // index. For example, an inversion at index 7 gives 6, and a new one in a 10-object list
        // gives 9.
        if (this.isEdit)
            initialSelection = app.getActiveFrame().objects.indexOfElement(this.inversion) - 1;
        else initialSelection = app.getActiveFrame().objects.size() - 1;
        positionChooser = new ListButtonsPanel(app, formulaField, true, initialSelection,false);
        JPanel whitePanel = new JPanel();
        whitePanel.setLayout(new GridBagLayout());
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // Les marges
        constraints.insets.bottom = 5;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        placeGrid(constraints,0,0,1,1,40,40,GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        whitePanel.add(prompt,constraints);
        placeGrid(constraints,1,0,1,1,60,0,GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        // No bottom margin under the formula field. The margin is set back to 5 right after, for
        // the rows below.
        constraints.insets.bottom = 0;
        whitePanel.add(formulaField,constraints);
        constraints.insets.bottom = 5;
        placeGrid(constraints,0,1,2,1,0,30,GridBagConstraints.NONE,GridBagConstraints.EAST);
        whitePanel.add(positionChooser,constraints);
        // The same constraints object is reused. Coordinates restart at 0,0 because buttonPanel
        // has its own grid.
        placeGrid(constraints,0,0,1,1,50,0,GridBagConstraints.NONE,GridBagConstraints.EAST);
        buttonPanel.add(okButton,constraints);
        placeGrid(constraints,1,0,1,1,50,0,GridBagConstraints.NONE,GridBagConstraints.CENTER);
        buttonPanel.add(cancelButton,constraints);
        placeGrid(constraints,0,2,2,1,0,20,GridBagConstraints.NONE,GridBagConstraints.CENTER);
        whitePanel.add(buttonPanel,constraints);
        setContentPane(whitePanel);
        // Pressing Enter triggers OK, which goes through the same check.
        getRootPane().setDefaultButton(okButton);
        pack();
    }
    // Lors du clic sur le bouton Ok
    private void onOk(ActionEvent evt) {
        // If checkValue rejects the input, the dialog stays open and is not confirmed.
        if (formulaField.checkValue()) {
            setConfirmed(true);
            dispose();
        }
    }
    // Clic sur le bouton Annuler.
    private void onCancel(ActionEvent evt) {
        dispose();
    }
}
