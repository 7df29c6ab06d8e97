package app.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMacroBoucleAvecTrace;
import objets.CVariableBornee;

/**
 * Boîte de dialogue de définition d'une macro de boucle avec trace
 *
 */
public class MacroLoopDialog extends BaseDialog {
    /**
     * True when macroLoop already exists in the figure; it decides whether name, comment and
     * variable are preloaded and which index bounds the macro lists.
     */
    private boolean editing;
    private CMacroBoucleAvecTrace macroLoop;
    private TextLabel apparitionLabel1; ///< Label du nom de la macro
    private TextLabel apparitionLabel2; ///< Label de la description de la macro
    private TextLabel variableLabel1; ///< Label au-dessus de la description de la variable
    private TextLabel variableLabel2; ///< Label au-dessus de la liste des variables
    private SuggestionTextArea nameInput; ///< Nom de la macro

    private TextArea commentArea; ///< Description de la macro

    private OptionPanel selectionPanel; ///< Définition de la plage de variation

    private DynamicValueList3 objectList; ///< Liste des objets disponibles

    private TextArea descriptionArea; ///< Description de l'objet dans la liste
    private JScrollPane descriptionScroll; ///< Ascenseur pour la description
    private JScrollPane objectListScroll; ///< Ascenseur pour la liste des objets
    private CheckBox animationCheckBox;
    private ObjectListField startAnimationList; ///< Liste des macros disponibles pour animer avant la boucle
    private JScrollPane startAnimationScroll; ///< Ascenseur pour la frame des macros disponibles
    private ObjectListField endAnimationList; ///< Liste des macros disponibles pour animer après la boucle
    private JScrollPane endAnimationScroll; ///< Ascenseur pour la frame des macros disponibles
    private ApparitionChoice colorField; ///< Choix de la couleur de la macro
    private StyleChooser previewField; ///< Style du texte de la macro

    private ActionButton okButton; ///< Bouton de validation
    private ActionButton cancelButton; ///< Bouton d'annulation
    private FocusOrder focusPolicy; ///< Politique de sélection des composants

    /**
     * Crée la boîte de dialogue de définition d'une macro de boucle avec trace
     * @param parent Frame parente
     * @param macroLoop Macro à définir
     * @param editing Vrai si la macro existe déjà et est modifiée
     */
    public MacroLoopDialog(MainApp parent, CMacroBoucleAvecTrace macroLoop, boolean editing) {
        super(translate("macroBoucleAvecTraceDlg1"), true, parent);
        this.macroLoop = macroLoop;
        this.editing = editing;
        // Components must exist before okButton becomes the default button and before
        // updateDescription reads objectList and descriptionArea.
        buildComponents();
        getRootPane().setDefaultButton(okButton);
        updateDescription();
    }

    private void buildComponents() {

        // Labels
        apparitionLabel1 = new TextLabel(app, translate("macroApparitionDlg2"));
        apparitionLabel2 = new TextLabel(app, translate("macroApparitionDlg3"));
        variableLabel1 = new TextLabel(app, translate("macroIncrementationVariableDlg2"));
        variableLabel2 = new TextLabel(app, translate("macroIncrementationVariableDlg3"));

        nameInput = new SuggestionTextArea(this, app, 7);
        nameInput.setColumns(30);

        commentArea = new TextArea(app);
        commentArea.setColumns(20);
        commentArea.setLineWrap(false);
        commentArea.setRows(4);
        JScrollPane commentScrollPane = new JScrollPane(commentArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        double sf = MainApp.getScaleFactor();
        // A scale factor of 1.5 gives a 450 x 135 pane.
        commentScrollPane.setPreferredSize(new Dimension((int)(300*sf), (int)(90*sf)));
        
        this.animationCheckBox = new CheckBox(app, translate("animationVisible"));
        // The checkbox, loop count, macro lists, colour and increment panel start from macroLoop's
        // fields whether or not it is being edited; only name, comment and variable depend on
        // editing.
        animationCheckBox.setSelected(macroLoop.animated);

        /* Choix de la valeur de la boucle */
        this.selectionPanel = new OptionPanel(app, macroLoop.loopCount, true);

        /* Liste pour choisir la variable */
        CListeObjets listeObjets = app.getActiveFrame().objects;
        objectList = new VariableList(app, listeObjets, editing ? listeObjets.indexOf(macroLoop) - 1 : listeObjets.size() - 1, false);
        objectList.setVisibleRowCount(5);
        objectList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateDescription();
            }
        });
        objectListScroll = new JScrollPane(objectList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        /* Description d'un élément de la liste */
        descriptionArea = new TextArea(app);
        descriptionArea.setEditable(false);
        descriptionArea.setColumns(20);
        descriptionArea.setLineWrap(false);
        descriptionArea.setRows(4);
        descriptionScroll = new JScrollPane(descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        descriptionScroll.setPreferredSize(new Dimension(300, 120));

        /* Valeurs existantes en cas de modification */
        int num;
        if (editing) {
            nameInput.setText(macroLoop.title);
            commentArea.setText(macroLoop.comment);
            // Keeps the start of a long comment in view.
            commentArea.setCaretPosition(0);
            objectList.selectValue(macroLoop.loopVariable);
            // When editing, num is the position just before the macro; otherwise it is the last
            // index. Both macro lists receive the same num.
            num = listeObjets.indexOf(macroLoop) - 1;
        } else
            num = listeObjets.size() - 1;
        
        startAnimationList = new ObjectListField(app, listeObjets, num);
        startAnimationList.setSelectedMacro(macroLoop.startMacro);
        startAnimationScroll = new JScrollPane(startAnimationList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        startAnimationScroll.setBorder(BorderFactory.createTitledBorder(translate("macroBoucleAvecAnimationDlg2")));
        startAnimationScroll.setPreferredSize(new Dimension((int)(250*sf), (int)(100*sf)));

        endAnimationList = new ObjectListField(app, listeObjets, num);
        endAnimationList.setSelectedMacro(macroLoop.stepMacro);
        endAnimationScroll = new JScrollPane(endAnimationList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        endAnimationScroll.setBorder(BorderFactory.createTitledBorder(translate("macroBoucleAvecAnimationDlg3")));
        endAnimationScroll.setPreferredSize(new Dimension((int)(250*sf), (int)(100*sf)));
        
        if (editing) {
            nameInput.setText(macroLoop.title);
            commentArea.setText(macroLoop.comment);
        }

        // Boutons
        okButton = new ActionButton(app, translate("btnOK"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOk();
            }
        });

        cancelButton = new ActionButton(app, translate("btnCancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        // Caps OK at Cancel's preferred size so the vertical box does not make it wider than
        // Cancel.
        okButton.setMaximumSize(cancelButton.getPreferredSize());

        // Sélection de la couleur d'animation de la macro
        colorField = new ApparitionChoice(macroLoop.color);
        // Paramètres d'incrémentation de la macro
        previewField = new StyleChooser(app, macroLoop, false);

        // Organisation des différentes parties du dialogue
        JPanel mainPanel = new JPanel();
        JPanel optionPanel = new JPanel();
        JPanel loopVariablePanel = new JPanel();
        JPanel animationPanel = new JPanel();
        JPanel colorPreviewPanel = new JPanel();

        // Partie principale
        mainPanel.setLayout(new GridBagLayout());

        // Boutons OK et Annuler (à droite)
        optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));
        optionPanel.add(okButton);
        optionPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        optionPanel.add(cancelButton);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.bottom = 0;
        constraints.insets.top = 2;
        constraints.insets.left = 5;
        constraints.insets.right = 5;

        // Choix d'une variable et de sa plage de variation
        loopVariablePanel.setLayout(new GridBagLayout());
        setConstraints(constraints,0,0,1,1,30,20,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
        loopVariablePanel.add(variableLabel2, constraints);

        setConstraints(constraints,0,1,1,1,0,50,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
        loopVariablePanel.add(objectListScroll,constraints);

        setConstraints(constraints,1,0,1,1,40,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
        loopVariablePanel.add(variableLabel1, constraints);

        setConstraints(constraints,1,1,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
        loopVariablePanel.add(descriptionScroll,constraints);

        setConstraints(constraints, 2, 0, 1, 2, 30, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
        loopVariablePanel.add(selectionPanel, constraints);

        animationPanel.setLayout(new GridBagLayout());
        setConstraints(constraints,0,0,1,1,50,50,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
        animationPanel.add(startAnimationScroll, constraints);
        setConstraints(constraints,1,0,1,1,50,0,GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST);
        animationPanel.add(endAnimationScroll,constraints);
        
        colorPreviewPanel.add(colorField);
        colorPreviewPanel.add(previewField);

        // Installe le nom de la macro
        setConstraints(constraints, 0, 0, 1, 1, 20, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        mainPanel.add(apparitionLabel1, constraints);
        setConstraints(constraints, 1, 0, 1, 1, 60, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
        mainPanel.add(nameInput, constraints);
        setConstraints(constraints, 0, 1, 2, 1, 0, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
        mainPanel.add(apparitionLabel2, constraints);
        setConstraints(constraints, 0, 2, 2, 1, 0, 30, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        mainPanel.add(commentScrollPane, constraints);

        setConstraints(constraints, 0, 3, 2, 1, 0, 30, GridBagConstraints.NONE, GridBagConstraints.WEST);
        mainPanel.add(animationCheckBox, constraints);
        setConstraints(constraints, 0, 4, 2, 1, 0, 30, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        mainPanel.add(loopVariablePanel,constraints);
        setConstraints(constraints, 0, 5, 2, 1, 0, 30, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        mainPanel.add(animationPanel,constraints);
        setConstraints(constraints, 0, 6, 2, 1, 0, 30, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        mainPanel.add(colorPreviewPanel, constraints);

        setConstraints(constraints, 2, 0, 1, 2, 20, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
        mainPanel.add(optionPanel, constraints);

        setContentPane(mainPanel);

        // The order of this list is the order given to FocusOrder, which becomes the focus
        // traversal policy.
        Vector<Component>listControls = new Vector<Component>(10);
        listControls.add(this.nameInput);
        listControls.add(this.commentArea);
        listControls.add(this.animationCheckBox);
        listControls.add(this.objectList);
        listControls.add(this.startAnimationList);
        listControls.add(this.endAnimationList);
        listControls.add(this.colorField.combo);
        listControls.add(this.previewField.sizeField);
        listControls.add(this.okButton);
        listControls.add(this.cancelButton);
        
        // On définit la politique de sélection des composants
        focusPolicy = new FocusOrder(listControls);
        this.setFocusTraversalPolicy(focusPolicy);

        pack();
    }

    /**
     * Ferme la boîte de dialogue en installant la valeur saisie
     */
    public void onOk() {

        /* On vérifie que le nom est unique */
        String name = nameInput.getText();
        // An empty name is rejected before the validity check against the active figure's objects.
        if (name.length() == 0) {
            showWarning(translate("ch115"));
            nameInput.requestFocus();
            return;
        }
        if (!app.getActiveFrame().objects.isMacroNameAvailable(name, macroLoop)) {
            // Nom incorrect ou existe déjà
            showWarning(translate("ch116"));
            nameInput.requestFocus();
            return;
        }

        // macroLoop is written only after both name checks pass, so a rejected name leaves the
        // macro unchanged.
        macroLoop.title = name;

        /* Enregistre la description */
        macroLoop.comment = commentArea.getText();

        macroLoop.animated = this.animationCheckBox.isSelected();


        /* Enregistre la variable */
        macroLoop.loopVariable = (CVariableBornee) objectList.getSelectedDynamicValue();
        macroLoop.loopCount = selectionPanel.getSelected();
        
        /* Enregistre les macros de début et fin d'animation */
        macroLoop.startMacro = startAnimationList.getSelectedMacro();
        macroLoop.stepMacro = endAnimationList.getSelectedMacro();
        
        /* Enregistre la couleur de la macro */
        macroLoop.color = colorField.getColor();
        macroLoop.fillBg = previewField.isFillBg();
        macroLoop.fontSize = previewField.getFontSize();
        macroLoop.hAlign = previewField.getHAlign();
        macroLoop.border = previewField.getFrameStyle();
        // The macro's colour also becomes the application's current colour.
        app.opacityPanel.setColor(macroLoop.color);

        // Taille de texte par défaut des affichages suivants
        app.getActiveFrame().textSize = macroLoop.fontSize;

        // Only this path confirms the dialog; onCancel just disposes it.
        this.setConfirmed(true);
        dispose();
    }

    /**
     * Ferme la boîte de dialogue en annulant l'opération
     */
    public void onCancel() {
        dispose();
    }


    /** Affiche la description de la variable sélectionnée dans la liste */
    public void updateDescription() {
        // Called from the constructor and on every selection change, so a variable must always be
        // selected; pack() then resizes the dialog to fit the new description.
        descriptionArea.setText(objectList.getSelectedDynamicValue().getDescription());
        pack();
    }

}
