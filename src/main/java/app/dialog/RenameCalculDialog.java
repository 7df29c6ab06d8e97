/*
 * Renames a calculation chosen from a list of dynamic values built from the active frame's
 * objects, using calculIndex as the list's index argument. Choosing an entry fills the read-only
 * description and puts the current name into the name field. Renaming checks that the new name is
 * available, renames the value in the object list and on the value itself, recomputes the objects
 * that depend on it, records the change in the history, refreshes the list and repaints. The
 * dialog stays open after a rename so more can be done; only Close disposes it.
 */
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
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CValeurDynamique;
import objets.CVariableBornee;

/**
 * La boîte de dialogue pour renommer un calcul
 */
public class RenameCalculDialog extends BaseDialog {
	/**
	 * Passed to DynamicValueList2 when the list is built; it is not read anywhere else here.
	 */
	int calculIndex;
	private TextLabel labelCalcul;
	private TextLabel labelOldName;
	private TextLabel labelNewName;
	private TextLabel labelDescription;
	private ActionButton closeButton;
	private ActionButton renameButton;
	private DynamicValueList2 calculList;
	private JScrollPane calculListScroll;
	private TextField nameField; // Nouveau nom du calcul
	private TextArea descriptionArea;
	private JScrollPane descriptionScroll;

	public RenameCalculDialog(MainApp theApp, int index) {
		super(BaseDialog.getString("renommerCalculDlg1"), true, theApp); //$NON-NLS-1$
		calculIndex = index;
		initComponents();
		getRootPane().setDefaultButton(renameButton);
		// Called once after initComponents so the name field and description are filled for the
		// entry selected when the dialog opens.
		updateSelection();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		CListeObjets theList = app.getActiveFrame().objects;
		labelCalcul = new TextLabel(app, BaseDialog
				.getString("renommerCalculDlg2")); //$NON-NLS-1$
		labelOldName = new TextLabel(app, BaseDialog
				.getString("renommerCalculDlg3")); //$NON-NLS-1$
		labelNewName = new TextLabel(app, BaseDialog
				.getString("renommerCalculDlg4")); //$NON-NLS-1$
		labelDescription = new TextLabel(app, BaseDialog
				.getString("renommerCalculDlg5")); //$NON-NLS-1$
		closeButton = new ActionButton(app, BaseDialog.getString("btnFermer"));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				closeDialog();
			}
		});
		renameButton = new ActionButton(app, BaseDialog
				.getString("btnRenommer")); //$NON-NLS-1$
		renameButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				renameCalcul();
			}
		});
		// The buttons share a vertical BoxLayout column, which honours maximum sizes; capping
		// Close at Rename's preferred size keeps them the same width.
		closeButton.setMaximumSize(renameButton.getPreferredSize());
		calculList = new DynamicValueList2(app, theList, calculIndex, false);
		calculListScroll = new JScrollPane(calculList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Every selection change refills the description and name field through updateSelection.
		calculList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				updateSelection();
			}
		});
		nameField = new TextField(app, 8);
		descriptionArea = new TextArea(app);
		descriptionScroll = new JScrollPane(descriptionArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		descriptionArea.setEditable(false);
		descriptionArea.setColumns(20);
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(false);
		descriptionArea.setRows(4);
		// The description pane's 450 by 90 preferred size is scaled: a factor of 2 gives 900 by
		// 180.
		double coeff = MainApp.getScaleFactor();
		descriptionScroll.setPreferredSize(new Dimension((int) (450 * coeff),
				(int) (90 * coeff)));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		// Despite its name, this column holds both name labels, the name field and the two
		// buttons, with 5-pixel rigid gaps between the groups.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(labelOldName);
		buttonPanel.add(labelNewName);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonPanel.add(nameField);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonPanel.add(renameButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonPanel.add(closeButton);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets.bottom = 5;
		gridBagConstraints.insets.top = 5;
		gridBagConstraints.insets.left = 5;
		gridBagConstraints.insets.right = 5;
		setConstraints(gridBagConstraints, 0, 0, 1, 1, 50, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(labelCalcul, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 1, 1, 1, 0, 50,
				GridBagConstraints.BOTH, GridBagConstraints.WEST);
		mainPanel.add(calculListScroll, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 2, 2, 1, 0, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(labelDescription, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 3, 2, 1, 0, 30,
				GridBagConstraints.BOTH, GridBagConstraints.WEST);
		mainPanel.add(descriptionScroll, gridBagConstraints);
		setConstraints(gridBagConstraints, 1, 0, 1, 3, 50, 0,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(buttonPanel, gridBagConstraints);
		setContentPane(mainPanel);
		// Ajustage de la taille du dialogue
		pack();
	}

	/**
	 * Ferme la boîte de dialogue sans renommer le calcul
	 */
	private void closeDialog() {
		dispose();
	}

	// Renomme le calcul sélectionné
	private void renameCalcul() {
		CListeObjets theList = app.getActiveFrame().objects;
		String name = nameField.getText();
		// An unavailable name stops here with focus on the field; nothing has been changed yet.
		if (!theList.isNameAvailable(app, name)) {
			nameField.requestFocus();
			return;
		}
		CValeurDynamique val = calculList.getSelectedDynamicValue();
		app.getActiveFrame().statusBar.setMessage(BaseDialog
				.getString("chaineOutil142"));
		// renameElement receives the old name, so it must run before setName; in the reverse order
		// it would be passed the new name twice.
		theList.renameElement(val.getName(), name, val);
		val.setName(name);
		// The objects that use the value are computed again, so the texts that show it follow.
		theList.updateDependents(val, false, app.getActiveFrame().context);
		// The history entry is recorded only after the rename and the recomputation, then the list
		// is refreshed so it shows the new name.
		app.getActiveFrame().history.record(BaseDialog.getString("chaineOutil142"));
		calculList.refresh();
		app.getActiveFrame().repaintFigure();
	}

	// Fonction appelée lorsque l'utilisateur sélectionne une expression
	// numérique de la liste
	public void updateSelection() {
		// With no selection (index -1) the fields keep their previous contents; otherwise the
		// current name is put in the field and focused so it can be typed over, and the dialog
		// repacks for the new description.
		int idx = calculList.getSelectedIndex();
		if (idx != -1) {
			CValeurDynamique val = (CValeurDynamique) calculList.items.get(idx);
			descriptionArea.setText(val.getDescription());
			descriptionArea.setCaretPosition(0);
			nameField.setText(val.getName());
			nameField.requestFocus();
			pack();
		}
	}
}
