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
import objets.CListeObjets;
import objets.CModule;

/**
 * Dialogue pour la création d'un objet de module
 */
public class ModuleDialog extends BaseDialog {
    private boolean editMode;
    private CModule module;
    private TextLabel creationLabel;
    private TextLabel moduleNameLabel;
    private TextLabel realPartLabel;
    private TextField moduleNameField;
    private TextArea detailArea;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private DynamicValueList3 objectSelectionList;

    /**
     * @param app Référence vers la fenêtre principale de l'application
     * @param module Le module à créer ou à modifier
     * @param editMode true si l'on est en train d'éditer un module existant et à faux sinon
     */
    public ModuleDialog(MainApp app, CModule module, boolean editMode){
        super(getString("moduleDlg1"),true, app);
        this.editMode = editMode;
        this.module = module;
        initComponents();
        getRootPane().setDefaultButton(okButton);
    }

    private void initComponents(){
        // le label donnant le titre
        creationLabel =new TextLabel(mainApp,getString("creerCalculDlg1"), 4);
        // Clicking a label does not take focus from the input fields.
        creationLabel.setRequestFocusEnabled(false);

        moduleNameLabel=new TextLabel(mainApp,getString("moduleDlg3"), 4);
        moduleNameLabel.setRequestFocusEnabled(false);

        realPartLabel=new TextLabel(mainApp,getString("partieReelleDlg4"), 4);
        realPartLabel.setRequestFocusEnabled(false);

        moduleNameField=new TextField(mainApp,8);

        CListeObjets listeObjets=app.getActiveFrame().objects;
        // In edit mode the list stops just before the module, so the module cannot pick itself or
        // a later object. In creation the whole list is offered.
        if (editMode){
            int lastObject=listeObjets.indexOf(module)-1;
            objectSelectionList=new DynamicValueList3(mainApp, listeObjets, lastObject,false);
        }
        else{
            int lastObject=listeObjets.size()-1;
            objectSelectionList=new DynamicValueList3(mainApp, listeObjets, lastObject,false);
        }
        objectSelectionList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                refreshDetail();
            }
        });
        JScrollPane ajoutScroll=new JScrollPane(objectSelectionList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        detailArea=new TextArea(mainApp);
        detailArea.setEditable(false);
        detailArea.setColumns(20);
        detailArea.setLineWrap(false);
        detailArea.setRows(4);
        double scale=MainApp.getScaleFactor();
        JScrollPane detailScroll=new JScrollPane(detailArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        detailScroll.setPreferredSize(new Dimension((int)(300*scale),(int)(90*scale)));

        okButton=new ActionButton(mainApp,getString("btnOK"));
        okButton.addActionListener(new ActionListener() {
            //Le bouton OK
            @Override
            public void actionPerformed(ActionEvent e) {
                confirm();
            }
        });
        cancelButton=new ActionButton(mainApp,getString("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            //Le bouton Annuler
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        // The buttons are stacked in a vertical BoxLayout. Capping OK's maximum size at Cancel's
        // preferred size gives them matching widths.
        okButton.setMaximumSize(cancelButton.getPreferredSize());

        if (editMode) {
            moduleNameField.setText(module.getName());
            // In edit mode the name cannot be changed, and confirm neither checks it nor writes
            // it.
            moduleNameField.setEditable(false);
            // This preselects the module's current value. The selection listener is already
            // attached, so refreshDetail runs here too.
            objectSelectionList.selectValue(module.dynamicValue);
        }
        JPanel panneauPrincipal=new JPanel();

        //Panneau contenant les boutons d'action
        JPanel panneauBBoutons=new JPanel();
        // on définit le gestionnaire de placement du panneau de la dialogue
        panneauPrincipal.setLayout(new GridBagLayout());
        panneauBBoutons.setLayout(new BoxLayout(panneauBBoutons,BoxLayout.Y_AXIS));

        // gestionnaire de placement du GridBag du panneau principal
        final GridBagConstraints gbc=new GridBagConstraints();
        gbc.insets.bottom=5;
        gbc.insets.top=5;
        gbc.insets.left=5;
        gbc.insets.right=5;

        // le label donnant le titre
        place(gbc,0,0,1,1,40,10,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panneauPrincipal.add(creationLabel,gbc);

        // le champ de saisie du nom du module
        place(gbc,1,0,1,1,40,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panneauPrincipal.add(moduleNameField,gbc);

        // le label de la liste des objets
        place(gbc,0,1,2,1,0,10,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panneauPrincipal.add(moduleNameLabel,gbc);

        // le panneau déroulant contenant la liste des objets
        place(gbc,0,2,2,1,0,0,GridBagConstraints.BOTH,GridBagConstraints.WEST);
        panneauPrincipal.add(ajoutScroll,gbc);

        // le label associé à la description
        place(gbc,0,3,2,1,0,10,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panneauPrincipal.add(realPartLabel,gbc);
        // on met la liste des définitions
        place(gbc,0,4,3,1,0,30,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panneauPrincipal.add(detailScroll,gbc);

        // on place les boutons OK et Annuler dans le panneau secondaire
        panneauBBoutons.add(okButton);
        panneauBBoutons.add(Box.createRigidArea(new Dimension(0,5)));
        panneauBBoutons.add(cancelButton);
        // The buttons span rows 0 and 1 and are anchored at the top of that area.
        place(gbc,2,0,1,2,20,0,GridBagConstraints.NONE,GridBagConstraints.NORTH);
        panneauPrincipal.add(panneauBBoutons,gbc);

        // panneau principal définit comme le contenu de la fenêtre
        setContentPane(panneauPrincipal);
        pack();
        // refreshDetail runs after the first pack and packs again, so the window grows to fit the
        // selected object's description.
        refreshDetail();
    }

    /**
     * Affiche la description de l'objet sélectionné
     */
    public void refreshDetail(){
        // The selected value is dereferenced directly, so the list must always have a selection
        // when this runs.
        detailArea.setText(objectSelectionList.getSelectedDynamicValue().getDescription());
        detailArea.setCaretPosition(0);
        this.pack();
    }

    private void confirm(){
        CListeObjets listeObjets=app.getActiveFrame().objects;
        String nomModule=moduleNameField.getText();
        if (!editMode){
            // A name that is not available keeps the dialog open and returns focus to the name
            // field.
            if (!listeObjets.isNameAvailable(mainApp, nomModule)){
                moduleNameField.requestFocus();
                return;
            }
        }
        if (!editMode)
            module.name=nomModule;
        // The selected value is assigned in both modes, while the name is set only when creating.
        module.dynamicValue=objectSelectionList.getSelectedDynamicValue();
        // le résultat est valide
        setResult(true);
        dispose();
    }

    public void cancel(){
        dispose();
    }
}
