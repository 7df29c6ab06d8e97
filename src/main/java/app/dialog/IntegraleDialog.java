package app.dialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CFonc;
import objets.CIntegrale;
import objets.CListeObjets;
import objets.CValeurAssocieeAVariable;

/**
 * Boite de dialogue pour la création ou la modification d'une intégrale
 */
public class IntegraleDialog extends BaseDialog {
    private CIntegrale integrale;
    private boolean editMode;
    private TextField nameInputField;
    private FunctionList2 objectList;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private ValueField lowerBoundField;
    private ValueField upperBoundField;
    private IntRangeField stepField;
    private CValeurAssocieeAVariable lowerBoundValue;
    private CValeurAssocieeAVariable upperBoundValue;
    private CValeurAssocieeAVariable stepValue;
    private ListButtonsPanel lowerBoundValidator;
    private ListButtonsPanel upperBoundValidator;
    private ListButtonsPanel stepValidator;

    private TextArea descriptionArea;
    private FocusOrder focusOrder;

    /**
     * @param app     Référence vers la fenêtre principale de l'application
     * @param integrale L'intégrale à créer ou modifier
     * @param editMode true si l'on modifie une intégrale existante et false si l'on en crée une nouvelle
     */
    public IntegraleDialog(MainApp app, CIntegrale integrale, boolean editMode) {
        // The dialog is modal. Its result is set to true only by a successful confirm.
        super(getString("integraleDlg1"), true, app);

        this.integrale = integrale;
        this.editMode = editMode;
        setResizable(false);
        final TextLabel creerNom = new TextLabel(mainApp, getString("integraleDlg2"), 2);
        final TextLabel choixFonction = new TextLabel(mainApp, getString("integraleDlg2Bis"), 2);
        final TextLabel nomIntegrale = new TextLabel(mainApp, getString("integraleDlg3"), 2);
        final TextLabel choixFonc = new TextLabel(mainApp, getString("integraleDlg4"), 2);
        final TextLabel lowerBoundLabel = new TextLabel(mainApp, getString("integraleDlg5"), 2);
        final TextLabel upperBoundLabel = new TextLabel(mainApp, getString("integraleDlg6"), 2);
        final TextLabel stepLabel = new TextLabel(mainApp, getString("integraleDlg7"), 2);
        final TextLabel description = new TextLabel(mainApp, getString("integraleDlg8"), 2);

        nameInputField = new TextField(app);
        descriptionArea = new TextArea(mainApp);
        descriptionArea.setEditable(false);
        descriptionArea.setColumns(40);
        descriptionArea.setRows(1);
        JScrollPane ajoutZoneTextScroll = new JScrollPane(descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        CListeObjets listeObjets = app.getActiveFrame().objects;

        // The three fields edit new value objects built from the integral's current bounds and
        // step count. The integral's own fields are reassigned to them only in confirm.
        lowerBoundValue = new CValeurAssocieeAVariable(this.integrale.borneInf);
        upperBoundValue = new CValeurAssocieeAVariable(this.integrale.borneSup);
        stepValue = new CValeurAssocieeAVariable(this.integrale.nbIntervalles);
        lowerBoundField = new ValueField(mainApp, lowerBoundValue, this.integrale);
        upperBoundField = new ValueField(mainApp, upperBoundValue, this.integrale);
        stepField = new IntRangeField(mainApp, stepValue, this.integrale);

        int lastObject;
        // In edit mode the bound is the index just before the integral, so neither the function
        // nor the bounds can refer to the integral or to anything after it. If the integral stood
        // at index 0, the bound would be -1.
        if (this.editMode)//L'intégrale ne peut dépendre d'elle-même
            //On ne tiendra compte que des objets situés avant dans la liste
            lastObject = listeObjets.indexOf(this.integrale) - 1;
        else //On peut choisir n'importe quel objet de la liste
            lastObject = listeObjets.size() - 1;
        // This same bound is also given to the three ListButtonsPanel validators below, so every
        // choice in the dialog follows the same cut-off.
        objectList = new FunctionList2(mainApp, listeObjets, lastObject, false);
        objectList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                refreshDescription();
            }
        });
        if (this.editMode) {
            //On sélectionne la fonction associée à l'intégrale
            objectList.selectElement(this.integrale.fonc);
            //On affecte le nom de l'intégrale:
            nameInputField.setText(this.integrale.getName());
            lowerBoundField.setText(this.integrale.borneInf.getFormula());
            upperBoundField.setText(this.integrale.borneSup.getFormula());
            stepField.setText(this.integrale.nbIntervalles.getFormula());
        } else {
            //Par défaut, intégration en 20 points
            stepField.setText("20");
        }
        JScrollPane functionScroll = new JScrollPane(objectList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // un bouton de validation
        okButton = new ActionButton(mainApp, getString("btnOK"));
        okButton.addActionListener(new ActionListener() {
            //Le bouton OK
            @Override
            public void actionPerformed(ActionEvent e) {
                confirm();
            }
        });

        cancelButton = new ActionButton(mainApp, getString("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            //Le bouton Annuler
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        //Redimension du bouton OK pour qu'il ait la même taille que celui de cancelButton
        okButton.setPreferredSize(cancelButton.getMaximumSize());

        // Each validator panel is linked to one field and is placed directly under it.
        lowerBoundValidator = new ListButtonsPanel(mainApp, lowerBoundField, true, lastObject, false);
        upperBoundValidator = new ListButtonsPanel(mainApp, upperBoundField, true, lastObject, false);
        stepValidator = new ListButtonsPanel(mainApp, stepField, true, lastObject, false);

        //Création du panneau principal
        JPanel panneauPrincipal = new JPanel();
        // on définit le gestionnaire de placement du panneau principal
        panneauPrincipal.setLayout(new GridBagLayout());

        // contraintes de placement du panneau principal
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.bottom = 2;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        place(gbc, 0, 0, 4, 1, 100, 5, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(creerNom, gbc);

        place(gbc, 0, 1, 4, 1, 100, 5, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(choixFonction, gbc);
        // le label de la valeur de nom de l'intégrale
        place(gbc, 0, 2, 1, 1, 25, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(nomIntegrale, gbc);
        // on met le champ de saisie du nom de l'intégrale
        place(gbc, 1, 2, 1, 1, 50, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        panneauPrincipal.add(nameInputField, gbc);
        // on met le bouton OK
        place(gbc, 3, 2, 1, 1, 25, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
        panneauPrincipal.add(okButton, gbc);
        // le label du panneau déroulant de liste des fonctions
        place(gbc, 0, 3, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(choixFonc, gbc);
        // le panneau déroulant contenant la liste des fonctions
        place(gbc, 1, 3, 1, 7, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        panneauPrincipal.add(functionScroll, gbc);

        // on met le bouton annuler
        place(gbc, 3, 3, 1, 1, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST);
        panneauPrincipal.add(cancelButton, gbc);
        // le label associé au champ de saisie de la borne inférieure
        place(gbc, 2, 4, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(lowerBoundLabel, gbc);
        // le champ de saisie de la borne inférieure
        place(gbc, 3, 4, 1, 1, 0, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        panneauPrincipal.add(lowerBoundField, gbc);
        // The top inset is dropped to 0 so the validator sits flush under its field. It is put
        // back to 5 before the next labelled row.
        gbc.insets.top = 0;
        place(gbc, 3, 5, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(lowerBoundValidator, gbc);
        gbc.insets.top = 5;
        // le label associé au champ de saisie de la borne supérieure
        place(gbc, 2, 6, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(upperBoundLabel, gbc);
        // le champ de saisie de la borne supérieure
        place(gbc, 3, 6, 1, 1, 0, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        panneauPrincipal.add(upperBoundField, gbc);
        gbc.insets.top = 0;
        place(gbc, 3, 7, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(upperBoundValidator, gbc);
        gbc.insets.top = 5;
        // le label associé au nombre de points d'intégration
        place(gbc, 2, 8, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(stepLabel, gbc);
        // le champ de saisie du nombre de points d'intégration
        place(gbc, 3, 8, 1, 1, 0, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        panneauPrincipal.add(stepField, gbc);
        gbc.insets.top = 0;
        place(gbc, 3, 9, 1, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(stepValidator, gbc);
        gbc.insets.top = 5;

        // on met le label description
        place(gbc, 0, 10, 2, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        panneauPrincipal.add(description, gbc);
        // on met la liste des définitions

        place(gbc, 0, 11, 4, 1, 0, 10, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        panneauPrincipal.add(ajoutZoneTextScroll, gbc);

        // This fills the description before the first pack. It needs objectList to have a selected
        // function at this point.
        refreshDescription();
        setContentPane(panneauPrincipal);

        // The vector's order is the Tab order, starting with the name field and ending with the
        // buttons.
        Vector<Component> v = new Vector<>(7);
        v.add(nameInputField);
        v.add(objectList);
        v.add(lowerBoundField);
        v.add(upperBoundField);
        v.add(stepField);
        v.add(okButton);
        v.add(cancelButton);
        focusOrder = new FocusOrder(v);
        setFocusTraversalPolicy(focusOrder);

        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * Annule la saisie
     */
    public void cancel() {
        dispose();
    }

    /**
     * Lance le transfert des données saisies dans la dialogue vers l'intégrale associée
     */
    public void confirm() {
        CListeObjets listeObjets = app.getActiveFrame().objects;
        String nomIntegrale = nameInputField.getText();
        // The name is checked and assigned only when creating. In edit mode the text of the name
        // field is ignored.
        if (!editMode) {
            if (!listeObjets.isNameAvailable(mainApp, nomIntegrale)) {
                nameInputField.requestFocus();
                return;
            }
        }
        // If any of the three fields is invalid, the dialog stays open and the integral is not
        // modified.
        if (lowerBoundField.hasValidValue() && upperBoundField.hasValidValue() && stepField.hasValidValue()) {
            setResult(true);
            if (!editMode)
                //Si l'on ne modifie pas, on nomme l'intégrale
                integrale.setName(nomIntegrale);
            //On affecte les bornes, le nombre de points et la fonction
            integrale.borneInf = lowerBoundValue;
            integrale.borneSup = upperBoundValue;
            integrale.nbIntervalles = stepValue;
            // Whatever function is selected at this moment becomes the integral's function.
            integrale.fonc = objectList.getSelectedFunction();
            dispose();
        }
    }

    /**
     * Affiche la définition de la fonction sélectionnée dans objectList
     */
    public void refreshDescription() {
        // The result is dereferenced without a check, so the list is expected to always have a
        // selection.
        CFonc fct = objectList.getSelectedFunction();
        //On remplace le contenu de la description sans réinitialiser ses attributs
        descriptionArea.setText(fct.getDescription());
        // The caret is put back to 0 so a long definition is shown from its start.
        descriptionArea.setCaretPosition(0);
        this.pack();
    }
}
