/*
 * Modal dialog that collects graduation steps and counts plus a selected object, then builds axis
 * graduations in the active figure. buildLayout creates the fields, each bound to a
 * CValeurAssocieeAVariable, and lays them out. It must run before the constructor requests focus
 * on a field. On OK, each value becomes a new named CCalcul added to the figure, unless it is
 * already a CResultatValeur, whose dynamic value is reused. These values and the selected object
 * fill the sources of a prototype loaded from a .mgc resource, which is then implemented into the
 * object list. repereMode selects the variant: three values with one prototype, or four values
 * including an x step with another.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalcul;
import objets.CElementGenerique;
import objets.CImplementationProto;
import objets.CListeObjets;
import objets.CPrototype;
import objets.CResultatValeur;
import objets.CValeurAssocieeAVariable;
import objets.CValeurDynamique;

/**
 * Creates graduations on the axes of a coordinate system by implementing a prototype.
 */
public class GraduationDialog extends BaseDialog  {

	    /** true if the x step is not asked for. */
	    private boolean repereMode;

	    /** Labels of the input fields. */
	    private TextLabel labelOrigin;
	    private TextLabel labelGradX;
	    private TextLabel labelGradY;
	    private TextLabel labelNbGradY;
	    private TextLabel labelRepere;

	    /**
	     * Step fields use PositiveValueField and count fields use plain ValueField.
	     */
	    private PositiveValueField gradXField;
	    private PositiveValueField gradYField;
	    private ValueField nbGradXField;
	    private ValueField nbGradYField;

	    /**
	     * Each holder is bound to one input field; onOk reads its calcul to decide whether to
	     * create a new calculation or reuse an existing value.
	     */
	    private CValeurAssocieeAVariable gradXValue;
	    private CValeurAssocieeAVariable gradYValue;
	    private CValeurAssocieeAVariable nbGradXValue;
	    private CValeurAssocieeAVariable nbGradYValue;

	    /**
	     * Each button panel is attached to one field and given the object list's last index.
	     */
	    private  ListButtonsPanel gradXSpinner;
	    private  ListButtonsPanel nbGradXSpinner;
	    private  ListButtonsPanel gradYSpinner;
	    private  ListButtonsPanel nbGradYSpinner;

	    /**
	     * The element selected here becomes source 0 of the prototype in both variants.
	     */
	    private FunctionListPanel objectList;

	    private ActionButton okButton;
	    private ActionButton cancelButton;

	    /**
	     * Graduation
	     * @param frame Parent frame
	     * @param repere true if the x step is not asked for.
	     */
	    public GraduationDialog(MainApp frame, boolean repere) {
	        super(getString("graduationDlg1"), true, frame);
	        
	        // The flag must be set before buildLayout, because the layout omits the x step rows
	        // when it is true.
	        repereMode = repere;
	        buildLayout();
	        
	        // Give focus to the first input field shown
	        if (repereMode) {
	            // In repereMode the x step field is never added to the layout, so focus goes to
	            // the x count field instead.
	            nbGradXField.requestFocus();
	        } else {
	            gradXField.requestFocus();
	        }
	        // Enter triggers OK.
	        getRootPane().setDefaultButton(okButton);
	    }

	    /**
	     * Create the UI for the dialog.
	     */
	    public void buildLayout() {
	        setResizable(false);
	        // The same object list feeds the selection panel, the value holders and the maxIndex
	        // bound, so all refer to the active figure.
	        CListeObjets liste = this.app.getActiveFrame().objects;
	        objectList = new FunctionListPanel(mainApp, liste, -1);
	        objectList.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
	        JScrollPane scrollPane2 = new JScrollPane(objectList,
	                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	        // Create objects calculation values
	        gradXValue = new CValeurAssocieeAVariable(liste, 1.0);
	        gradYValue = new CValeurAssocieeAVariable(liste, 1.0);
	        // Steps default to 1 and counts to 20, matching the texts put in the fields below.
	        nbGradXValue = new CValeurAssocieeAVariable(liste, 20.0);
	        nbGradYValue = new CValeurAssocieeAVariable(liste, 20.0);

	        okButton = new ActionButton(mainApp, getString("btnOK"));
	        okButton.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e) {
	                onOk();
	            }
	        });

	        cancelButton = new ActionButton(mainApp, getString("btnCancel"));
	        cancelButton.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e) {
	                onCancel();
	            }
	        });

	        okButton.setMaximumSize(cancelButton.getPreferredSize());
	        labelOrigin = new TextLabel(mainApp, getString("graduationDlg2"));
	        labelGradX = new TextLabel(mainApp, getString("graduationDlg3"));
	        labelGradY = new TextLabel(mainApp, getString("graduationDlg4"));
	        labelNbGradY = new TextLabel(mainApp, getString("graduationDlg5"));
	        labelRepere = new TextLabel(mainApp, getString("choixRepereDlg2"));

	        // Create formatting for input numbers which accepts only integer
	        NumberFormat df = NumberFormat.getInstance();
	        df.setParseIntegerOnly(true);
	        df.setGroupingUsed(false);

	        // User input field
	        gradXField = new PositiveValueField(mainApp, gradXValue, null);
	        // Each field's text mirrors its holder's initial value so the fields open consistent
	        // with the holders.
	        gradXField.setText("1");
	        gradYField = new PositiveValueField(mainApp, gradYValue, null);
	        gradYField.setText("1");
	        nbGradXField = new ValueField(app, nbGradXValue, null);
	        nbGradXField.setText("20");
	        nbGradYField = new ValueField(app, nbGradYValue, null);
	        nbGradYField.setText("20");

	        // This is the last index of the object list; an empty list gives -1.
	        int maxIndex = liste.size() - 1;

	        // Button panels attached to the input fields
	        gradXSpinner = new ListButtonsPanel(mainApp, gradXField, true, maxIndex, false);
	        nbGradXSpinner = new ListButtonsPanel(mainApp, nbGradXField, true, maxIndex, false);
	        gradYSpinner = new ListButtonsPanel(mainApp, gradYField, true, maxIndex, false);
	        nbGradYSpinner = new ListButtonsPanel(mainApp, nbGradYField, true, maxIndex, false);

	        JPanel buttonPanel;
	        buttonPanel = new JPanel();
	        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
	        buttonPanel.add(okButton);
	        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
	        buttonPanel.add(cancelButton);

	        //Initialise the layout for the dialog
	        getContentPane().setLayout(new GridBagLayout());
	        GridBagConstraints constraints = new GridBagConstraints();

	        // The insets set here persist across every setConstraints call, giving each cell a
	        // 5-pixel margin.
	        constraints.insets.bottom = 5;
	        constraints.insets.top = 5;
	        constraints.insets.left = 5;
	        constraints.insets.right = 5;

	        // Initialize the line in which to write the next cell
	        int lineNum = 0;

	        // The x step rows are only shown when repereMode is false
	        if (!repereMode) {
	            lineNum += 2;
	            setConstraints(constraints, 0, lineNum - 2, 1, 1, 50, 10,
	                    0, GridBagConstraints.WEST);
	            getContentPane().add(labelOrigin, constraints);
	            setConstraints(constraints, 1, lineNum - 2, 1, 1, 30, 10,
	                    0, GridBagConstraints.WEST);
	            getContentPane().add(gradXField, constraints);
	            setConstraints(constraints, 1, lineNum - 1, 1, 1, 0, 10,
	                    0, GridBagConstraints.WEST);
	            getContentPane().add(gradXSpinner, constraints);
	        }

	        // Number of x graduations
	        setConstraints(constraints, 0, lineNum, 1, 1, 50, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(labelGradX, constraints);
	        setConstraints(constraints, 1, lineNum++, 1, 1, 30, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(nbGradXField, constraints);
	        setConstraints(constraints, 1, lineNum++, 1, 1, 0, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(nbGradXSpinner, constraints);

	        // y step
	        setConstraints(constraints, 0, lineNum, 1, 1, 50, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(labelGradY, constraints);
	        setConstraints(constraints, 1, lineNum++, 1, 1, 30, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(gradYField, constraints);
	        setConstraints(constraints, 1, lineNum++, 1, 1, 0, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(gradYSpinner, constraints);

	        // Number of y graduations
	        setConstraints(constraints, 0, lineNum, 1, 1, 50, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(labelNbGradY, constraints);
	        setConstraints(constraints, 1, lineNum++, 1, 1, 30, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(nbGradYField, constraints);
	        setConstraints(constraints, 1, lineNum++, 1, 1, 0, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(nbGradYSpinner, constraints);

	        // Add button panel with OK and Cancel
	        setConstraints(constraints, 2, 0, 1, 3, 30, 30,
	                0, GridBagConstraints.WEST);
	        // The button panel and the object list sit in a third column, independent of lineNum.
	        getContentPane().add(buttonPanel, constraints);

	        // Label of the coordinate system list
	        setConstraints(constraints, 2, 3, 1, 1, 30, 10,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(labelRepere, constraints);

	        // Add the list of objects
	        setConstraints(constraints, 2, 4, 1, 2, 30, 30,
	                0, GridBagConstraints.WEST);
	        getContentPane().add(scrollPane2, constraints);

	        pack();
	    }

	    /**
	     * Handle OK button click.
	     * Creates the graduation based on the input values.
	     */
	    public void onOk() {
	        // An invalid field gets focus and onOk returns early, leaving the dialog open. No
	        // calculation is created, because all checks come before any addObject call.
	        Figure fen = this.mainApp.getActiveFrame();
	        CListeObjets liste = fen.objects;
	        CValeurDynamique stepNumberXCalc;
	        CValeurDynamique yStepCalc;
	        CValeurDynamique yNumbersCalc;
	        CValeurDynamique xStepCalc;
	        CValeurDynamique stepNumberYCalc;

	        if (repereMode) {
	            // Check the inputs
	            if (!nbGradXField.isValueValid()) {
	                nbGradXField.requestFocus();
	                return;
	            }
	            if (!gradYField.isValueValid()) {
	                gradYField.requestFocus();
	                return;
	            }
	            if (!nbGradYField.isValueValid()) {
	                nbGradYField.requestFocus();
	                return;
	            }

	            // A new calculation is created unless the input is a CResultatValeur
	            if (nbGradXValue.calcul.getClass() != CResultatValeur.class) {
	                // Calculation with a generated name
	                String nom = liste.generateName("nbgradx",false);
	                // The new calculation takes a generated name from the "nbgradx" prefix and the
	                // formula text of the entered value. addObject puts it in the figure, so the
	                // prototype receives a named object from the list.
	                CCalcul calcul = new CCalcul(liste, null, false, nom, nbGradXValue.calcul.getFormula(null),
	                        nbGradXValue.calcul);
	                mainApp.addObject(calcul);
	                stepNumberXCalc = calcul;
	            } else {
	                // A CResultatValeur already holds a dynamic value, which is reused instead of
	                // creating a calculation. The test compares exact classes, so a subclass would
	                // still get a new CCalcul.
	                stepNumberXCalc = ((CResultatValeur) nbGradXValue.calcul).dynamicValue;
	            }

	            if (gradYValue.calcul.getClass() != CResultatValeur.class) {
	                // Calculation with a generated name
	                String nom = liste.generateName("grady",false);
	                CCalcul calcul = new CCalcul(liste, null, false, nom, gradYValue.calcul.getFormula(null),
	                        gradYValue.calcul);
	                mainApp.addObject(calcul);
	                yStepCalc = calcul;
	            } else {
	                yStepCalc = ((CResultatValeur) gradYValue.calcul).dynamicValue;
	            }

	            if (nbGradYValue.calcul.getClass() != CResultatValeur.class) {
	                // Calculation with a generated name
	                String nom = liste.generateName("nbgrady", false);
	                CCalcul calcul = new CCalcul(liste, null, false, nom, nbGradYValue.calcul.getFormula(null),
	                        nbGradYValue.calcul);
	                mainApp.addObject(calcul);
	                yNumbersCalc = calcul;
	            } else {
	                yNumbersCalc = ((CResultatValeur) nbGradYValue.calcul).dynamicValue;
	            }

	            // Creation of a prototype instance of the graduation
	            CPrototype proto;

	            // Large screens load the HD resource and other screens load the standard one; only
	            // the file differs.
	            if (MainApp.isLargeScreen()) {
	                // We use the HD version
	                proto = this.mainApp.loadPrototype("GraduationReperePourTrigoAvecPasHD.mgc");
	            }
	            else {
	                proto =this.mainApp.loadPrototype("GraduationReperePourTrigoAvecPas.mgc");
	            }
	            // Sources are set by position: 0 the selected object, 1 the x count, 2 the y step,
	            // 3 the y count. Reordering them would pair values with the wrong prototype
	            // elements.
	            CElementGenerique elem = (CElementGenerique) proto.get(0);
	            elem.source = objectList.getSelectedElement();
	            elem = (CElementGenerique) proto.get(1);
	            elem.source = stepNumberXCalc;
	            elem = (CElementGenerique) proto.get(2);
	            elem.source = yStepCalc;
	            elem = (CElementGenerique) proto.get(3);
	            elem.source = yNumbersCalc;
	            // Implementing the prototype adds its objects to the figure's list; recalculating
	            // afterwards gives them values.
	            CImplementationProto aProto = new CImplementationProto(liste, proto);
	            aProto.implement(liste, proto, fen, 0);
	            this.app.getActiveFrame().recalculate();
	        } else {
	            // Check the inputs
	            if (!gradXField.isValueValid()) {
	                gradXField.requestFocus();
	                return;
	            }
	            if (!nbGradXField.isValueValid()) {
	                nbGradXField.requestFocus();
	                return;
	            }
	            if (!gradYField.isValueValid()) {
	                gradYField.requestFocus();
	                return;
	            }
	            if (!nbGradYField.isValueValid()) {
	                nbGradYField.requestFocus();
	                return;
	            }

	            // A new calculation is created unless the input is a CResultatValeur
	            if (gradXValue.calcul.getClass() != CResultatValeur.class) {
	                // Calculation with a generated name
	                String nom = liste.generateName("gradx",false);
	                // The x step, asked for only in this variant, is turned into a calculation
	                // named from the "gradx" prefix, with the same reuse rule as the other values.
	                CCalcul calcul = new CCalcul(liste, null, false, nom, gradXValue.calcul.getFormula(null),
	                        gradXValue.calcul);
	                mainApp.addObject(calcul);
	                xStepCalc = calcul;
	            } else {
	                xStepCalc = ((CResultatValeur) gradXValue.calcul).dynamicValue;
	            }

	            if (nbGradXValue.calcul.getClass() != CResultatValeur.class) {
	                // Calculation with a generated name
	                String nom = liste.generateName("nbgradx",false);
	                CCalcul calcul = new CCalcul(liste, null, false, nom, nbGradXValue.calcul.getFormula(null),
	                        nbGradXValue.calcul);
	                mainApp.addObject(calcul);
	                stepNumberXCalc = calcul;
	            } else {
	                stepNumberXCalc = ((CResultatValeur) nbGradXValue.calcul).dynamicValue;
	            }

	            if (gradYValue.calcul.getClass() != CResultatValeur.class) {
	                // Calculation with a generated name
	                String nom =  liste.generateName("grady",false);
	                CCalcul calcul = new CCalcul(liste, null, false, nom, gradYValue.calcul.getFormula(null),
	                        gradYValue.calcul);
	                mainApp.addObject(calcul);
	                yStepCalc = calcul;
	            } else {
	                yStepCalc = ((CResultatValeur) gradYValue.calcul).dynamicValue;
	            }

	            if (nbGradYValue.calcul.getClass() != CResultatValeur.class) {
	                // Calculation with a generated name
	                String nom = liste.generateName("nbgrady",false);
	                CCalcul calcul = new CCalcul(liste, null, false, nom, nbGradYValue.calcul.getFormula(null),
	                        nbGradYValue.calcul);
	                mainApp.addObject(calcul);
	                yNumbersCalc = calcul;
	            } else {
	                yNumbersCalc = ((CResultatValeur) nbGradYValue.calcul).dynamicValue;
	            }

	            // Creation of a prototype instance of the graduation
	            CPrototype proto;
	            if (MainApp.isLargeScreen()) {
	                // We use the HD version
	                proto = this.mainApp.loadPrototype("GraduationAxesRepereAvecPasHD.mgc");
	            }
	            else {
	                proto = this.mainApp.loadPrototype("GraduationAxesRepereAvecPas.mgc");
	            }
	            // This prototype takes five sources in the order selected object, x step, x count,
	            // y step, y count.
	            CElementGenerique elem = (CElementGenerique) proto.get(0);
	            elem.source = objectList.getSelectedElement();
	            elem = (CElementGenerique) proto.get(1);
	            elem.source = xStepCalc;
	            elem = (CElementGenerique) proto.get(2);
	            elem.source = stepNumberXCalc;
	            elem = (CElementGenerique) proto.get(3);
	            elem.source = yStepCalc;
	            elem = (CElementGenerique) proto.get(4);
	            elem.source = yNumbersCalc;
	            CImplementationProto aProto = new CImplementationProto(liste, proto);
	            aProto.implement(liste, proto, fen, 0);
	            // Only this variant shows a status message and calls finishConstruction after
	            // recalculating.
	            fen.statusBar.setMessage(getString("chaineOutil154"));
	            fen.recalculate();
	            this.mainApp.finishConstruction();
	        }
	        // Reached only when every check passed and the prototype was implemented.
	        setValidated(true);
	        dispose();
	    }

	    /**
	     * Handle Cancel button click.
	     * Closes the dialog without making any changes.
	     */
	    public void onCancel() {
	        // Calculations are created only in onOk, so cancelling adds nothing to the figure.
	        dispose();
	    }
}
