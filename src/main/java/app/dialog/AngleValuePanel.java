package app.dialog;

import javax.swing.JTextField;

import taldalix.MainApp;

/**
 * Panneau avec boutons pour la saisie des valeurs d'angles.
 */
public class AngleValuePanel extends ListButtonsPanel {

    /**
     * Constructeur.
     * @param mapp Frame propriétaire.
     * @param combo La combo box prévue pour la saisie
     * @param edit Transmis au panneau parent
     * @param index Index de l'élément courant
     * @param slash Transmis au panneau parent
     */
    public AngleValuePanel(MainApp mapp, AngleComboBox combo, boolean edit, int index, boolean slash) {
        // The combo box's editor component is the field the panel writes into. The cast assumes
        // that editor is a JTextField.
        super(mapp, (JTextField) combo.getEditor().getEditorComponent(), edit, index, slash);
    }

}
