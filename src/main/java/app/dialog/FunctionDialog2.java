package app.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import app.drawing.ErrorPosition;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalculBase;
import objets.CCourbeFonction;
import objets.CFonc;
import objets.CListeObjets;

/**
 * Boîte de dialogue servant à créer ou modifier une fonction.
 */
public class FunctionDialog2 extends BaseDialog  {
    /**
     * The function being created or edited; onOk writes the entered name, calculation and text
     * into it.
     */
    private CFonc function;
    private boolean isEdit;
    private ActionButton okButton;
    private TextLabel nameLabel;
    private TextLabel expressionLabel;
    private TextField expressionArea;
    private TextField nameField;
    private TextField displayField;
    private ListButtonsPanel positionChooser;
    // Pour le tracé d'une courbe de la fonction
    public CheckBox curveCheck;
    public FunctionListPanel objectList;
    private JScrollPane objectScroll;
    // Libellés et champ du nombre de points pour le tracé de la courbe de la fonction
    private TextLabel pointCountLabel;
    private TextLabel curveLabel;
    private NumberField pointCountField;

    // Le nombre de points de la courbe saisi par l'utilisateur
    public int pointCount;
    // Vaut true si la création d'une courbe est proposée et choisie
    public boolean curveEnabled;
    // La courbe demandée, dans le repère choisi : l'appelant l'ajoute après la fonction
    public CCourbeFonction curve;
    /**
     * Builds the dialog for a new function or, when isEdit is true, for one already in the
     * figure's object list.
     */
    public FunctionDialog2(MainApp app, CFonc function, boolean isEdit) {
        super(getString("fonctionDialog1"), true, app);
        if (function.hasComplexValue())
            setTitle(getString("menuCreerFonctionComplexe"));
        this.function = function;
        this.isEdit = isEdit;
        initComponents();
        // This must come after initComponents, which creates okButton; Enter then triggers OK.
        getRootPane().setDefaultButton(okButton);
    }
    private void initComponents() {
        // Boutons
        okButton = new ActionButton(app,   getString("btnOK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });
        ActionButton cancelButton = new ActionButton(app,
                getString("btnCancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });
        // Pour avoir deux boutons de même taille
        Dimension size = cancelButton.getPreferredSize();
        // BoxLayout stretches components up to their maximum size, so capping OK at Cancel's
        // preferred size keeps the stacked buttons the same width.
        okButton.setMaximumSize(size);
        // Libellés pour le nom de la fonction et le nom affiché
        nameLabel = new TextLabel(app, getString("fonctionDialog2"),
                SwingConstants.RIGHT);
        nameLabel.setRequestFocusEnabled(false);
        TextLabel displayLabel = new TextLabel(app, getString("fonctionDialog3"),
                SwingConstants.RIGHT);
        displayLabel.setRequestFocusEnabled(false);
        expressionLabel = new TextLabel(app, getString("fonctionDialog4"),
                SwingConstants.RIGHT);
        expressionLabel.setRequestFocusEnabled(false);
        // Zones contenant les textes à saisir
        expressionArea = new TextField(app, 30);
        expressionArea.setAutoscrolls(true);
        displayField = new TextField(app, 8);
        nameField = new TextField(app, 8);
        // Panel servant à choisir la position d'insertion de la fonction.
        // Le composant est créé dans tous les cas, même en modification de
        // fonction.
        int initialSelection;
        // This is the selection index for the position chooser: the element just before the edited
        // function, or the last element for a new one. A function at index 5 gives 4.
        if (isEdit)
            initialSelection = app.getActiveFrame().objects.indexOfElement(
                    function) - 1;
        else
            initialSelection = app.getActiveFrame().objects.size() - 1;
            positionChooser = new ListButtonsPanel(app,
                    expressionArea, true, initialSelection, false);
        // En modification de fonction, remplir les champs et rendre le champ
        // du nom affiché non modifiable
        if (isEdit) {
            // The name field text is also the variable of the expression (see onOk), so the same
            // name is used to turn the calculation back into text.
            nameField.setText(function.expression);
            String[] var = new String[1];
            var[0] = function.expression;
            expressionArea.setText(function.calculation.getFormula(var));
            displayField.setText(function.getName());
            // The display name is fixed once created: onOk skips its check and never rewrites
            // display when editing.
            displayField.setEditable(false);
        }
        // On va avoir deux panels, un pour les cases à saisir, un pour les boutons
        // et le panel des options si nécessaire
        JPanel whitePanel = new JPanel();
        JPanel entryPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        // Définir les layouts
        whitePanel.setLayout(new FlowLayout());
        entryPanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.bottom = 5;
        constraints.insets.top = 5;
        constraints.insets.left = 5;
        constraints.insets.right = 5;
        // Libellé pour le nom affiché de la fonction
        placeGrid(constraints, 0, 0, 1, 1, 20, 20, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        entryPanel.add(nameLabel, constraints);
        // Champ destiné à contenir le nom affiché de la fonction
        placeGrid(constraints, 1, 0, 2, 1, 60, 0, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.WEST);
        // The bottom inset stays 0 for the next two rows until it is reset to 5 before the
        // position chooser.
        constraints.insets.bottom = 0;
        entryPanel.add(displayField, constraints);
        // Libellé pour le nom de la fonction
        placeGrid(constraints, 0, 1, 1, 1, 0, 20, GridBagConstraints.NONE,
                GridBagConstraints.EAST);
        entryPanel.add(displayLabel, constraints);
        // Champ destiné à contenir le nom de la fonction
        placeGrid(constraints, 1, 1, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.WEST);
        entryPanel.add(nameField, constraints);
        // Libellé pour l'expression de la fonction
        placeGrid(constraints, 0, 2, 1, 1, 0, 20, GridBagConstraints.NONE,
                GridBagConstraints.EAST);
        entryPanel.add(expressionLabel, constraints);
        // Zone de texte contenant l'expression de la fonction
        placeGrid(constraints, 1, 2, 2, 1, 0, 0, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.WEST);
        entryPanel.add(expressionArea, constraints);
        // Panel servant à positionner la fonction dans la liste
        constraints.insets.bottom = 5;
        placeGrid(constraints, 1, 3, 1, 1, 30, 20, GridBagConstraints.NONE,
                GridBagConstraints.WEST);
        entryPanel.add(positionChooser, constraints);
        // Boutons
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(cancelButton);
        // Afficher éventuellement les éléments permettant de proposer ou non
        // la création d'une courbe associée à la fonction
        CListeObjets liste = app.getActiveFrame().objects;
        // The curve option is offered only when creating, and only if the figure holds at least
        // one object with this flag.
        curveEnabled = !isEdit && !function.hasComplexValue() && (liste.countOfKind(67108864L) > 0);
        if (curveEnabled) {
            // Case à cocher pour proposer ou non la création d'une courbe associée
            // à la fonction
            curveCheck = new CheckBox(app, getString(
                    "CourbeFonctionDlg15"));
            // It is checked by default, so the curve fields start visible and curveEnabled stays
            // true unless the user unchecks it.
            curveCheck.setSelected(true);
            curveCheck.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    updateCurveFields();
                }
            });
            // Liste des objets de la figure
            objectList = new FunctionListPanel(app, liste, liste.size()-1);
            objectScroll = new JScrollPane(objectList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            // Libellés
            pointCountLabel = new TextLabel(app,
                    getString("ch32"));
            curveLabel = new TextLabel(app,
                    getString("CourbeFonctionDlg14"));
            NumberFormat nf = NumberFormat.getInstance();
            nf.setParseIntegerOnly(true);
            // Without grouping, the formatter does not insert separators, which Integer.parseInt
            // in onOk would reject.
            nf.setGroupingUsed(false);
            pointCountField = new NumberField(app, nf);
            pointCountField.setColumns(4);
            // The default count lies inside the 4 to 5000 range accepted by onOk.
            pointCountField.setText("500");
            JPanel packPanel = new JPanel();
            packPanel.add(curveCheck);
            packPanel.add(pointCountLabel);
            packPanel.add(objectScroll);
            packPanel.add(curveLabel);
            packPanel.add(pointCountField);
            placeGrid(constraints, 0, 4, 4, 1, 30, 20, GridBagConstraints.NONE,
                    GridBagConstraints.WEST);
            entryPanel.add(packPanel, constraints);
        }
        whitePanel.add(entryPanel);
        whitePanel.add(buttonPanel);
        setContentPane(whitePanel);
        pack();
    }
    private void onOk(ActionEvent evt) {
        Figure frame = app.getActiveFrame();
        CListeObjets liste = frame.objects;
        String displayString = displayField.getText();
        String nameString = nameField.getText();
        // S'il s'agit d'une edition, on n'a pas besoin de vérifier que le nom affiché n'existe pas !!
        if (! isEdit && !liste.isNameAvailable(app, displayString)) {
            displayField.requestFocus();
            return;
        }
        if (!liste.isNameAvailable(app, nameString)) {
            nameField.requestFocus();
            return;
        }
        // L'utilisateur ne doit pas fournir un nom reduit à la fonction indentique
        // au nom affiché.
        if (displayString.equalsIgnoreCase(nameString)) {
            showError(
                    getString("ch92"));
            nameField.requestFocus();
            return;
        }
        String s = expressionArea.getText();
        int initialSelection;
        if (isEdit)
            initialSelection = liste.indexOfElement(function)-1;
        else initialSelection = liste.size()-1;
        ErrorPosition errPos = new ErrorPosition();
        String[] var=new String[1];
        var[0]=nameString;
        // The name is the expression variable; errPos receives the position used below to place
        // the caret.
        if (function.hasComplexValue() ? CCalculBase.isValidSyntax(liste, s, errPos, initialSelection,var) : CCalculBase.checkSyntax(liste, s, errPos, initialSelection,var)) {
            // The whole text is parsed, from index 0 to the last character.
            CCalculBase calculation = function.hasComplexValue() ? CCalculBase.create(s, liste, 0, s.length() - 1,var) : CCalculBase.parse(s, liste, 0, s.length() - 1,var);
            function.calculation = calculation;
            function.expression = nameString;
            function.variableNames = var;
            function.formula = calculation.getFormula(var);
            if (isEdit) {
                frame.statusBar.setMessage(getString("chaineOutil48"));
            } else {
                // At this point calculation, name and resultText are already stored on the
                // function, so a refused point count returns with them changed.
                if (curveEnabled) {
                    // Tester si le nombre de points est correct
                    try {
                        pointCount = Integer.parseInt(pointCountField.getText());
                    }
                    catch (NumberFormatException nfe)
                    {
                        showError(getString("ch71"));
                        pointCountField.requestFocus();
                        return;
                    }
                    // The accepted range is 4 to 5000 inclusive; 3 and 5001 are refused.
                    if ((pointCount < 4) || (pointCount > 5000)) {
                        showError(getString("ch71"));
                        pointCountField.requestFocus();
                        return;
                    }
                }
                // display is assigned only on creation.
                function.name = displayString;
                if (curveEnabled)
                    curve = new CCourbeFonction(liste, null, false, app.getCurrentColor(), false,
                            app.getCurrentLineStyle(), objectList.getSelectedElement(), function, pointCount);
            }
        } else {
            showError(getString("ch5"));
            expressionArea.setCaretPosition(errPos.getPosition());
            expressionArea.requestFocus();
            return;
        }
        // This is reached only after every check has passed.
        setConfirmed(true);
        dispose();
    }
    private void onCancel(ActionEvent evt) {
        dispose();
    }
    private void updateCurveFields() {
        // Unchecking sets curveEnabled to false, so onOk then skips the point count check; the
        // check box itself stays visible.
        curveEnabled = curveCheck.isSelected();
        pointCountLabel.setVisible(curveEnabled);
        curveLabel.setVisible(curveEnabled);
        objectScroll.setVisible(curveEnabled);
        pointCountField.setVisible(curveEnabled);
        // Repacking resizes the dialog to the fields now shown or hidden.
        pack();
    }
}
