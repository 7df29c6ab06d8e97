/*
 * Creates or edits an indexed product (CProduit) from a name, an element picked in an index list,
 * a dynamic value, and first and last values typed as formulas. Both lists and both input helpers
 * take the same lastIndex. When editing, it stops just before the product's own position; when
 * creating, it covers the whole object list. confirm checks the name (on creation only) and both
 * value fields, then writes every field into the product and calls update. cancel closes without
 * writing anything, and a list selection change refreshes the read-only description of the chosen
 * element.
 */
package app.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.Figure;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CProduit;
import objets.CValeurAssocieeAVariable;

public class ProductIndexDialog extends BaseDialog {
	/**
	 * Le produit indicé créé ou modifié
	 */
	private CProduit product;
	private TextLabel productIntroMessage;
	private TextLabel productNameMessage;
	private TextLabel productIndexMessage;
	private TextLabel sumFirstValueMessage;
	private TextLabel productInformationMessage;
	private TextLabel sumSecondValueMessage;
	private TextLabel sumLastIndexMessage;
	private TextField productNameField;
	private ValueField sumFirstValueField;
	private ValueField sumLastValueField;
	private SuiteListPanel indexList;
	private DynamicValueList valueList;
	private TextArea descriptionArea;
	private ListButtonsPanel aideSaisieVariable1;
	private ListButtonsPanel aideSaisieVariable2;
	private ActionButton cancelButton;
	private ActionButton validateButton;
	/**
	 * Built in initComponents from the product's current first and last values; the value fields
	 * edit these objects, and they are assigned to the product only in confirm.
	 */
	private CValeurAssocieeAVariable sumFirstValue;
	private CValeurAssocieeAVariable sumLastValue;

	/**
	 * Indique si la boîte de dialogue est en création ou en modification d'un
	 * produit indicé
	 */
	private boolean editing;
	/**
	 * Holds the Tab order built at the end of initComponents and installed as the dialog's focus
	 * traversal policy.
	 */
	private FocusOrder focusPolicy;

	/**
	 * The constructor used for creating or editing a Product.
	 *
	 * @param theApp
	 *            The parent application
	 * @param product
	 *            The product to create or to edit
	 * @param editing
	 *            true if an existing product is edited
	 */
	public ProductIndexDialog(MainApp theApp, CProduit product,
			boolean editing) {
		super(BaseDialog.getString("produitIndiceDlg1"), true, theApp); //$NON-NLS-1$
		// Both fields must be set before initComponents, which reads the product's values and uses
		// editing to choose the list range and whether to fill the form.
		this.product = product;
		this.editing = editing;
		initComponents();
		getRootPane().setDefaultButton(validateButton);
	}

	/**
	 * Initializes the fields of this dialog
	 */
	private void initComponents() {
		sumFirstValue = new CValeurAssocieeAVariable(product.firstValue);
		sumLastValue = new CValeurAssocieeAVariable(product.lastValue);
		validateButton = new ActionButton(app, BaseDialog.getString("btnOK")); //$NON-NLS-1$
		validateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				confirm();
			}
		});
		cancelButton = new ActionButton(app, BaseDialog.getString("btnCancel")); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cancel();
			}
		});
		// Gives OK the same preferred size as Cancel so the two stacked buttons match.
		validateButton.setPreferredSize(cancelButton.getPreferredSize());
		productIntroMessage = new TextLabel(app, BaseDialog
				.getString("produitIndiceDlg2"), 4); //$NON-NLS-1$
		productNameMessage = new TextLabel(app, BaseDialog
				.getString("produitIndiceDlg3"), 4); //$NON-NLS-1$
		productIndexMessage = new TextLabel(app, BaseDialog
				.getString("produitIndiceDlg4"), 4); //$NON-NLS-1$
		sumFirstValueMessage = new TextLabel(app, BaseDialog
				.getString("sommeIndiceeDlg5"), //$NON-NLS-1$
				4);
		productInformationMessage = new TextLabel(app, BaseDialog
				.getString("produitIndiceDlg6"), 4); //$NON-NLS-1$
		sumSecondValueMessage = new TextLabel(app, BaseDialog
				.getString("sommeIndiceeDlg7"), 4); //$NON-NLS-1$
		sumLastIndexMessage = new TextLabel(app, BaseDialog
				.getString("sommeIndiceeDlg8"), 4); //$NON-NLS-1$
		productNameField = new TextField(app, 8);
		sumFirstValueField = new ValueField(app, sumFirstValue, product);
		sumFirstValueField.setColumns(15);
		sumLastValueField = new ValueField(app, sumLastValue, product);
		sumLastValueField.setColumns(15);
		CListeObjets theList = app.getActiveFrame().objects;
		int lastIndex;
		// When editing, the lists stop just before the product: if it sits at index 5, lastIndex
		// is 4 and only elements 0 to 4 are offered. When creating, every element is offered: a
		// list of size 6 gives lastIndex 5.
		if (editing)
			lastIndex = theList.indexOfElement(product) - 1;
		else
			lastIndex = theList.size() - 1;
		indexList = new SuiteListPanel(app, theList, lastIndex, 1L, false, 10);
		// Each change of the chosen index element refreshes the description area through
		// updateDescription.
		indexList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				updateDescription();
			}
		});
		descriptionArea = new TextArea(app);
		descriptionArea.setEditable(false);
		descriptionArea.setColumns(20);
		descriptionArea.setLineWrap(false);
		descriptionArea.setRows(4);
		// The description pane's 300 by 90 preferred size is scaled: a factor of 1.5 gives 450 by
		// 135.
		double coeff = MainApp.getScaleFactor();
		JScrollPane descriptionScrollPane = new JScrollPane(descriptionArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		descriptionScrollPane.setPreferredSize(new Dimension(
				(int) (300 * coeff), (int) (90 * coeff)));
		// The value list and both input helper panels receive the same lastIndex, so every choice
		// comes from the same range of objects.
		valueList = new DynamicValueList(app, theList, lastIndex, false);
		aideSaisieVariable1 = new ListButtonsPanel(app, sumFirstValueField, true, lastIndex, false);
		aideSaisieVariable2 = new ListButtonsPanel(app, sumLastValueField, true, lastIndex, false);

		// Si c'est une modification :
		// On remplit les champs du formulaire
		// On empêche la modification du nom du produit indicé
		if (editing) {
			// The name is locked when editing because confirm checks name availability only on
			// creation; the remaining calls restore the product's current choices and formulas
			// into the form.
			productNameField.setEditable(false);
			productNameField.setText(product.getName());
			indexList.selectElement(product.elements);
			valueList.selectValue(product.values);
			sumFirstValueField.setText(product.firstValue.getFormula());
			sumLastValueField.setText(product.lastValue.getFormula());
		}
		JScrollPane iScrollPane = new JScrollPane(indexList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		JScrollPane vScrollPane = new JScrollPane(valueList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Layout du panneau de dialogue
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets.bottom = 5;
		gridBagConstraints.insets.top = 5;
		gridBagConstraints.insets.left = 5;
		gridBagConstraints.insets.right = 5;
		// The grid uses columns 0 to 3: labels and lists on the left, the value list at column 2,
		// and OK and Cancel stacked at column 3, rows 0 and 1, anchored top right.
		setConstraints(gridBagConstraints, 0, 0, 3, 1, 0, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(productIntroMessage, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 1, 1, 1, 25, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(productNameMessage, gridBagConstraints);
		setConstraints(gridBagConstraints, 1, 1, 1, 1, 25, 0,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(productNameField, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 2, 2, 1, 0, 20,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
		mainPanel.add(productIndexMessage, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 3, 2, 1, 0, 0,
				GridBagConstraints.BOTH, GridBagConstraints.WEST);
		mainPanel.add(iScrollPane, gridBagConstraints);
		setConstraints(gridBagConstraints, 2, 2, 1, 1, 25, 10,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST);
		mainPanel.add(sumFirstValueMessage, gridBagConstraints);
		setConstraints(gridBagConstraints, 2, 3, 2, 1, 20, 0,
				GridBagConstraints.BOTH, GridBagConstraints.WEST);
		mainPanel.add(vScrollPane, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 4, 1, 1, 0, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(sumSecondValueMessage, gridBagConstraints);
		setConstraints(gridBagConstraints, 1, 4, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		mainPanel.add(sumFirstValueField, gridBagConstraints);
		setConstraints(gridBagConstraints, 1, 5, 1, 1, 0, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(aideSaisieVariable1, gridBagConstraints);
		setConstraints(gridBagConstraints, 2, 4, 1, 1, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(sumLastIndexMessage, gridBagConstraints);
		setConstraints(gridBagConstraints, 3, 4, 1, 1, 0, 10,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		mainPanel.add(sumLastValueField, gridBagConstraints);
		setConstraints(gridBagConstraints, 3, 5, 1, 1, 0, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(aideSaisieVariable2, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 6, 3, 1, 0, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(productInformationMessage, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 7, 4, 1, 0, 20,
				GridBagConstraints.BOTH, GridBagConstraints.WEST);
		mainPanel.add(descriptionScrollPane, gridBagConstraints);
		setConstraints(gridBagConstraints, 3, 0, 1, 1, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
		mainPanel.add(validateButton, gridBagConstraints);
		setConstraints(gridBagConstraints, 3, 1, 1, 1, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
		mainPanel.add(cancelButton, gridBagConstraints);
		this.setContentPane(mainPanel);

		// Tab order: name, index list, value list, first value, last value, OK, Cancel; the
		// capacity of 7 matches these seven entries.
		Vector<Component> order = new Vector<Component>(7);
		order.add(productNameField);
		order.add(indexList);
		order.add(valueList);
		order.add(sumFirstValueField);
		order.add(sumLastValueField);
		order.add(validateButton);
		order.add(cancelButton);
		focusPolicy = new FocusOrder(order);
		this.setFocusTraversalPolicy(focusPolicy);
		// Ajustage de la taille du dialogue
		pack();
		// Called after the first pack so the description matches the element selected at start,
		// such as the one restored when editing; it packs again only if something is selected.
		updateDescription();
	}

	/**
	 * The user has confirmed its input.
	 */
	private void confirm() {
		Figure f = app.getActiveFrame();
		CListeObjets theList = f.objects;
		String name = productNameField.getText();
		// On creation an unavailable name stops here: focus returns to the name field, nothing is
		// written and the dialog stays open.
		if (!editing)
			if (!theList.isNameAvailable(app, name)) {
				productNameField.requestFocus();
				return;
			}
		// If either value field is invalid, nothing is written and the dialog stays open; this
		// method shows no message of its own.
		if (sumFirstValueField.isValueValid() && sumLastValueField.isValueValid()) {
			// All fields are assigned before update so the product is recomputed from the new
			// name, bounds, element and value together.
			product.name = name;
			product.firstValue = sumFirstValue;
			product.lastValue = sumLastValue;
			product.elements = indexList.getSelectedElement();
			product.values = valueList.getSelectedDynamicValue();
			product.update();
			// The status bar message is set only when an existing product was changed.
			if (editing)
				f.statusBar.setMessage(BaseDialog.getString("chaineOutil48"));
			// Only this path marks the dialog confirmed; cancel disposes without doing so.
			setConfirmed(true);
			dispose();
		}
	}

	/**
	 * Closes the dialog without saving.
	 */
	private void cancel() {
		// Nothing is written to the product here; the edited sumFirstValue and sumLastValue
		// objects are simply dropped.
		dispose();
	}
	

	/**
	 * Does nothing when the index list has no selection (index -1); otherwise it shows the
	 * element's description from its first character and repacks to fit.
	 */
	public void updateDescription() {
		int i = indexList.getSelectedIndex();
		if (i != -1) {
			descriptionArea.setText(indexList.getSelectedElement().getDescription());
			descriptionArea.setCaretPosition(0);
			pack();
		}
	}
}
