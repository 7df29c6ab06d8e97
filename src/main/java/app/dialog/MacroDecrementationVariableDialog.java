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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMacroDecrementationVariable;

/**
 * Boite de dialogue pour créer/modifier une macro de décrémentation de variable
 */
public class MacroDecrementationVariableDialog extends BaseDialog {
    /**
     * Only when editMode is true are the fields filled from the macro; in both modes the macro is
     * written only in confirm.
     */
    private boolean editMode;
    private CMacroDecrementationVariable macro;
    private TextLabel apparitionLabel2;
    private TextLabel apparitionLabel3;
    private TextLabel incrementationLabel2;
    private TextLabel incrementationLabel3;
    private SuggestionTextArea variableNameField;
    private TextArea commentArea;
    private DynamicValueList3 valueList;
    private JScrollPane valueListScroll;
    private TextArea detailArea;
    private JScrollPane detailScroll;
    private ApparitionChoice expressionChooser;
    private StyleChooser optionsPanel;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private FocusOrder focusOrder;

    /**
     * @param app Référence vers la fenêtre principale de l'application
     * @param macro Macro de décrémentation à créer ou à modifier
     * @param editMode Indique s'il s'agit d'éditer une macro existante ou de créer une nouvelle macro
     */
    public MacroDecrementationVariableDialog(MainApp app, CMacroDecrementationVariable macro, boolean editMode){
        // The dialog is modal, so the caller gets control back only after confirm or cancel has
        // disposed it.
        super(getString("macroDecrementationVariableDlg1"), true, app);
        this.macro=macro;
        this.editMode=editMode;
        initComponents();
        getRootPane().setDefaultButton(okButton);
        // This must run after initComponents, because it reads valueList and writes detailArea,
        // which are both built there.
        refreshDetail();
    }

    private void initComponents() {
        apparitionLabel2=new TextLabel(mainApp,getString("macroApparitionDlg2"));
        apparitionLabel3=new TextLabel(mainApp,getString("macroApparitionDlg3"));
        incrementationLabel2=new TextLabel(mainApp,getString("macroIncrementationVariableDlg2"));
        incrementationLabel3=new TextLabel(mainApp,getString("macroIncrementationVariableDlg3"));


        variableNameField=new SuggestionTextArea(this, app,7);
        variableNameField.setColumns(30);

        commentArea=new TextArea(mainApp);
        commentArea.setColumns(20);
        commentArea.setLineWrap(false);
        commentArea.setRows(4);
        JScrollPane commentScroll=new JScrollPane(commentArea,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        double scale=MainApp.getScaleFactor();
        commentScroll.setPreferredSize(new Dimension((int)(300*scale),(int)(90*scale)));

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
        // Both buttons sit in a vertical BoxLayout, which stretches a component only up to its
        // maximum size. This makes OK as wide as Cancel.
        okButton.setMaximumSize(cancelButton.getPreferredSize());

        expressionChooser=new ApparitionChoice(macro.color);
        optionsPanel=new StyleChooser(mainApp,macro,false);

        CListeObjets listeObjets=app.getActiveFrame().objects;
        // The bound is the last index of the object list, or when editing the index just before
        // the macro, so the macro never refers to a later object.
        valueList=new VariableList(app, listeObjets, editMode ? listeObjets.indexOf(macro)-1 : listeObjets.size()-1, false);
        valueList.setVisibleRowCount(5);
        valueList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // This runs on every selection change, including changes made by setValues in edit
                // mode.
                refreshDetail();
            }
        });
        valueListScroll=new JScrollPane(valueList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        detailArea=new TextArea(mainApp);
        detailArea.setEditable(false);
        detailArea.setColumns(20);
        detailArea.setLineWrap(false);
        detailArea.setRows(4);
        detailScroll=new JScrollPane(detailArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        detailScroll.setPreferredSize(new Dimension((int)(300*scale),(int)(90*scale)));
        //Remplissage des champs si le dialogue est appelé en mode modification
        if (editMode){
            variableNameField.setText(macro.title);
            commentArea.setText(macro.comment);
            // Putting the caret at 0 shows a long comment from its first line instead of from its
            // end.
            commentArea.setCaretPosition(0);
            valueList.selectValue(macro.variable);
        }

        JPanel panel=new JPanel();
        JPanel panelBBoutons=new JPanel();
        //Panel contenant la liste des valeurs, sa description et les labels associés
        JPanel panelIncrementation=new JPanel();
        //Panneau contenant le choix d'apparition et les options d'incrémentation
        JPanel panelApparition=new JPanel();
        // on définit le gestionnaire de placement du panneau
        panel.setLayout(new GridBagLayout());
        panelBBoutons.setLayout(new BoxLayout(panelBBoutons,BoxLayout.Y_AXIS));

        panelBBoutons.add(okButton);
        panelBBoutons.add(Box.createRigidArea(new Dimension(0,5)));
        panelBBoutons.add(cancelButton);

        GridBagConstraints gbc=new GridBagConstraints();
        // One constraints object serves both panels. place resets the grid fields on each call,
        // but these insets stay in effect for every later placement.
        gbc.insets.bottom=0;
        gbc.insets.top=2;
        gbc.insets.left=5;
        gbc.insets.right=5;

        /**
         * Création du panneau contenant les labels en haut
         * et, en-dessous, la liste des valeurs et sa description
         */
        panelIncrementation.setLayout(new GridBagLayout());

        // le label situé en haut à gauche
        place (gbc,0,0,1,1,50,20,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
        panelIncrementation.add(incrementationLabel3,gbc);
        // le panneau déroulant contenant la liste des valeurs
        place (gbc,0,1,1,1,50,80,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
        panelIncrementation.add(valueListScroll,gbc);

        // le label situé en haut à droite
        place (gbc,1,0,1,1,50,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panelIncrementation.add(incrementationLabel2,gbc);
        // le panneau contenant la description de la valeur sélectionnée
        place(gbc,1,1,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panelIncrementation.add(detailScroll,gbc);
        /**
         * Placement sur le panneau du libellé du nm de la macro et du champ de saisie du nom
         */
        place(gbc,0,0,1,1,20,10,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panel.add(apparitionLabel2,gbc);
        place(gbc,1,0,1,1,60,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
        panel.add(variableNameField,gbc);

        /**
         * Placement sur le panneau du libellé du comment de la macro et du champ de saisie du comment
         */
        place(gbc,0,1,2,1,0,10,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panel.add(apparitionLabel3,gbc);
        place(gbc,0,2,2,1,0,30,GridBagConstraints.BOTH,GridBagConstraints.WEST);
        panel.add(commentScroll,gbc);
        /**
         * Placement sur le panneau de panelIncrementation
         */
        place(gbc,0,3,2,1,0,30,GridBagConstraints.BOTH,GridBagConstraints.WEST);
        panel.add(panelIncrementation,gbc);
        /**
         * Placement sur le panneau de panelApparition
         */
        panelApparition.add(expressionChooser);
        panelApparition.add(optionsPanel);
        place(gbc,0,4,2,1,0,30,GridBagConstraints.NONE,GridBagConstraints.WEST);
        panel.add(panelApparition,gbc);
        // The button column sits at gridx 2, beside the name and comment rows, which span only
        // columns 0 and 1.
        place(gbc,2,0,1,2,20,0,GridBagConstraints.BOTH,GridBagConstraints.WEST);
        panel.add(panelBBoutons,gbc);
        // panneau défini comme le contenu de la fenêtre
        setContentPane(panel);

        // The vector's order is the Tab order. Its capacity of 7 matches the seven components
        // added.
        Vector<Component> v=new Vector<>(7);
        v.add(variableNameField);
        v.add(commentArea);
        v.add(valueList);
        v.add(expressionChooser.combo);
        v.add(optionsPanel.sizeField);
        v.add(okButton);
        v.add(cancelButton);
        focusOrder=new FocusOrder(v);
        setFocusTraversalPolicy(focusOrder);
        // pack runs after setContentPane so the size is computed from the final content.
        // refreshDetail packs again later.
        pack();

    }

    /**
     * Lance la recopie des paramètres de la boite de dialogue vers la macro associée
     * sauf si le nom est vide ou s'il existe déjà une macro avec le même nom
     */
    public void confirm() {
        String nomMacro=variableNameField.getText();
        // Only an empty string is rejected here. A name made of spaces passes this check.
        if (nomMacro.length()==0){
            showMessage(getString("ch115"));
            variableNameField.requestFocus();
            return;
        }

        //On vérifie qu'il n'y a pas déjà une macro portant le même nom
        if (!app.getActiveFrame().objects.isMacroNameAvailable(nomMacro, macro)){
            showMessage(getString("ch116"));
            variableNameField.requestFocus();
            return;
        }
        //On recopie toutes les informations de la boite de dialogue dans la macro
        macro.title=nomMacro;
        macro.comment=commentArea.getText();
        macro.variable=(objets.CVariableBornee) valueList.getSelectedDynamicValue();
        macro.color=expressionChooser.getColor();
        macro.fillBg=optionsPanel.isFillBg();
        macro.fontSize=optionsPanel.getFontSize();
        macro.hAlign=optionsPanel.getHAlign();
        macro.border=optionsPanel.getFrameStyle();
        // The chosen colour and text size are also stored on the application and on the
        // active frame.
        mainApp.opacityPanel.setColor(macro.color);
        mainApp.getActiveFrame().textSize=macro.fontSize;
        // on indique que le résultat est valide
        setResult(true);
        dispose();
    }

    /**
     * Annule la saisie
     */
    public void cancel() {
        dispose();
    }

    /**
     * Affiche la description de la valeur sélectionnée
     */
    public void refreshDetail() {
        // getValues() is dereferenced directly, so the list must always return a value. pack lets
        // the window follow the length of the description.
        detailArea.setText(valueList.getSelectedDynamicValue().getDescription());
        pack();
    }
}
