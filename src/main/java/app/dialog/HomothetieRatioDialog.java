package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import taldalix.MainApp;
import objets.CHomothetie;
import objets.CListeObjets;

/**
 * Boite de dialogue pour la création et la modification du rapport d'une homothétie
 */
public class HomothetieRatioDialog extends BaseDialog implements ActionListener{
    /**
     * The ratio field is built on the homothety's own ratio object. This dialog assigns nothing
     * else to the homothety.
     */
    private NonZeroField ratioField;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private ListButtonsPanel ratioValidator;
    private CHomothetie homothetie;
    private boolean editMode;

    /**
     * @param app Réference vers la fenêtre principale de l'application
     * @param homothetie L'homothétie à créer ou à modifier
     * @param editMode true si l'on édite une homothétie existante et à faux si on en crée une nouvelle
     */
    public HomothetieRatioDialog(MainApp app, CHomothetie homothetie, boolean editMode){
        super(getString("rapportHomothetieDlg1"),true, app);
        this.editMode=editMode;
        setResizable(false);
        this.homothetie=homothetie;
        TextLabel choixRapport=new TextLabel(mainApp,getString("rapportHomothetieDlg2"));
        ratioField=new NonZeroField(mainApp, this.homothetie.ratio, this.homothetie);
        // Only in edit mode is the current formula shown. A new homothety starts with an empty
        // field.
        if (this.editMode)
            ratioField.setText(this.homothetie.ratio.getFormula());
        cancelButton=new ActionButton(mainApp,getString("btnCancel"));
        okButton=new ActionButton(mainApp,getString("btnOK"));
        // Setting the preferred size makes OK the same size as Cancel in the button panel.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        int decalageBas;
        CListeObjets listeObjets=app.getActiveFrame().objects;
        // In edit mode only objects before the homothety are offered, so the ratio cannot depend
        // on the homothety itself or on later objects.
        if (this.editMode)
            //On ne tiendra compte que des objets situés avant dans la liste
            decalageBas=listeObjets.indexOf(this.homothetie)-1;
        else
            //On peut choisir n'importe quel objet de la liste
            decalageBas=listeObjets.size()-1;
        ratioValidator=new ListButtonsPanel(mainApp, ratioField,true,decalageBas,false);

        //Création du panneau principal
        JPanel panneauPrincipal=new JPanel();
        // on définit le gestionnaire de placement du panneau de la dialogue
        panneauPrincipal.setLayout(new GridBagLayout());

        //Création du panneau secondaire destiné à contenir les boutons OK et Annuler
        JPanel panneauPseudoBoutons = new JPanel();
        // on définit le gestionnaire de placement du panneau secondaire
        panneauPseudoBoutons.setLayout(new GridBagLayout());

        // gestionnaire de placement du panneau pour les champs
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.bottom=5;
        gbc.insets.top=5;
        gbc.insets.left=5;
        gbc.insets.right=5;

        // on met les labels dans la première ligne
        place(gbc,0,0,1,1,40,40,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panneauPrincipal.add(choixRapport,gbc);
        // on met le champ de saisie du rapport
        place(gbc,1,0,1,1,60,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
        // The bottom inset is zeroed so the validator row sits right under the field, then
        // restored to 5 for the rows below.
        gbc.insets.bottom=0;
        panneauPrincipal.add(ratioField,gbc);
        gbc.insets.bottom=5;
        //on place le panneau pour afficher la validité du rapport
        place (gbc,0,1,2,1,0,30,GridBagConstraints.NONE,GridBagConstraints.EAST);
        panneauPrincipal.add(ratioValidator,gbc);

        // on place les boutons OK et Annuler dans le panneau secondaire
        place(gbc,0,0,1,1,50,0,GridBagConstraints.NONE,GridBagConstraints.EAST);
        panneauPseudoBoutons.add(okButton,gbc);
        place(gbc,1,0,1,1,50,0,GridBagConstraints.NONE,GridBagConstraints.CENTER);
        panneauPseudoBoutons.add(cancelButton,gbc);

        // placement du panneau secondaire sur le panneau principal
        place(gbc,0,2,2,1,0,20,GridBagConstraints.NONE,GridBagConstraints.CENTER);
        panneauPrincipal.add(panneauPseudoBoutons,gbc);

        // panneau principal définit comme le contenu de la fenêtre
        setContentPane(panneauPrincipal);

        // on définit les réactions aux actions utilisateur
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e){
        // One listener serves both buttons, told apart by the event source. OK with an invalid
        // ratio leaves the dialog open with no result.
        if(e.getSource()==okButton) {
            // OK a été cliqué
            if (ratioField.hasValidValue()) // le champ de saisie du rapport est correct
            {
                // le résultat est valide
                setResult(true);
                dispose();
            }
        }
        else if(e.getSource()==cancelButton)
        {
            dispose();
        }
    }
}
