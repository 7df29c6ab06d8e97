/*
 * Creates or edits a macro incrementation variable: its title, its comment text, the object it is
 * linked to, and its colour and text style. The constructor builds the widgets, makes OK the
 * default button and shows the description of the list entry selected at the start. The list of
 * candidate objects calls updateDescription on each selection change, which refreshes the
 * read-only description and repacks the dialog. onOk validates the title, copies each field back
 * into the variable, records the colour and text size as new defaults and confirms, while onCancel
 * only disposes.
 */
package app.dialog;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CMacroIncrementationVariable;

/**
 * Class for creating and editing a macro incrementation variable
 */
public class MacroIncrementationDialog extends BaseDialog {
	private boolean editMode;
	private CMacroIncrementationVariable variable;
	private TextLabel apparitionLabel;
	private TextLabel apparitionConditionLabel;
	private TextLabel incrementLabel;
	private TextLabel incrementConditionLabel;
	private SuggestionTextArea nameField;
	private TextArea valueField;
	private DynamicValueList3 objectList;
	private JScrollPane objectListScroll;
	private TextArea descriptionArea;
	private JScrollPane descriptionScroll;
	private ApparitionChoice apparitionChoice;
	private StyleChooser incrementPanel;
	private ActionButton okButton;
	private ActionButton cancelButton;
	private FocusOrder focusPolicy;

	/**
	 * Constructor
	 * 
	 * @param app        Application parent
	 * @param variable   Macro incrementation variable
	 * @param editMode   Edit mode
	 */
	public MacroIncrementationDialog(MainApp app, CMacroIncrementationVariable variable,
		boolean editMode) {
		super(translate("macroIncrementationVariableDlg1"), true, app);
		this.variable = variable;
		this.editMode = editMode;
		buildUi();

		// Update the description of the selected object
		getRootPane().setDefaultButton(okButton);
		// Must run after buildUi, since it reads the list's selected entry; the list listener only
		// fires on later changes.
		updateDescription();
	}

	/**
	 * Interface building
	 */
	private void buildUi() {
		apparitionLabel = new TextLabel(app, translate("macroApparitionDlg2"));
		apparitionConditionLabel = new TextLabel(app, translate("macroApparitionDlg3"));
		incrementLabel = new TextLabel(app, translate("macroIncrementationVariableDlg2"));
		incrementConditionLabel = new TextLabel(app, translate("macroIncrementationVariableDlg3"));
		nameField = new SuggestionTextArea(this, app, 7);
		nameField.setColumns(30);
		valueField = new TextArea(app);
		valueField.setColumns(20);
		valueField.setLineWrap(false);
		valueField.setRows(4);
		JScrollPane valueFieldScroll = new JScrollPane(valueField,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		double d = MainApp.getScaleFactor();
		valueFieldScroll.setPreferredSize(new Dimension((int) (300 * d), (int) (90 * d)));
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
		okButton.setMaximumSize(cancelButton.getPreferredSize());
		// Both choosers start from the variable's current colour and style.
		apparitionChoice = new ApparitionChoice(variable.color);
		incrementPanel = new StyleChooser(app, variable, false);
		// A current figure is required; the list covers its objects before the macro (all of them
		// when creating) with hidden ones left out.
		CListeObjets objets = app.getActiveFrame().objects;
		// Last index passed: in edit mode it is the object just before the variable, so a variable
		// at position 8 limits the list to indexes 0 to 7; when creating, it is the last object of
		// the figure.
		objectList = new VariableList(app, objets, editMode ? objets.indexOf(variable) - 1 : objets.size() - 1, false);
		objectList.setVisibleRowCount(5);
		objectList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateDescription();
			}
		});
		objectListScroll = new JScrollPane(objectList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		descriptionArea = new TextArea(app);
		descriptionArea.setEditable(false);
		descriptionArea.setColumns(20);
		descriptionArea.setLineWrap(false);
		descriptionArea.setRows(4);
		descriptionScroll = new JScrollPane(descriptionArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The description pane has the same scaled size as the comment field, 300 by 90 pixels at
		// scale factor 1.
		descriptionScroll.setPreferredSize(new Dimension((int) (300 * d), (int) (90 * d)));
		if (editMode) {
			nameField.setText(variable.title);
			valueField.setText(variable.comment);
			// The caret is set to 0 so a long comment shows from its start.
			valueField.setCaretPosition(0);
			// In edit mode the list starts on the object held in variable.
			objectList.selectValue(variable.variable);
		}

		// Layout
		JPanel centerPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JPanel listPanel = new JPanel();
		JPanel choicePanel = new JPanel();
		centerPanel.setLayout(new GridBagLayout());
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonPanel.add(cancelButton);
		GridBagConstraints c = new GridBagConstraints();
		c.insets.bottom = 0;
		c.insets.top = 2;
		c.insets.left = 5;
		c.insets.right = 5;
		listPanel.setLayout(new GridBagLayout());
		// listPanel is a 2 by 2 grid: the condition label and the object list in column 0, the
		// increment label and the description in column 1.
		setConstraints(c, 0, 0, 1, 1, 50, 20, GridBagConstraints.HORIZONTAL,
			GridBagConstraints.WEST);
		listPanel.add(incrementConditionLabel, c);
		setConstraints(c, 0, 1, 1, 1, 50, 80, GridBagConstraints.HORIZONTAL,
			GridBagConstraints.WEST);
		listPanel.add(objectListScroll, c);
		setConstraints(c, 1, 0, 1, 1, 50, 0, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		listPanel.add(incrementLabel, c);
		setConstraints(c, 1, 1, 1, 1, 0, 0, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		listPanel.add(descriptionScroll, c);
		// The same constraints object is reused for centerPanel; each setConstraints call sets the
		// cell before the next add, and the insets set above carry over.
		setConstraints(c, 0, 0, 1, 1, 20, 10, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		centerPanel.add(apparitionLabel, c);
		setConstraints(c, 1, 0, 1, 1, 60, 0, GridBagConstraints.HORIZONTAL,
			GridBagConstraints.WEST);
		centerPanel.add(nameField, c);
		setConstraints(c, 0, 1, 2, 1, 0, 10, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		centerPanel.add(apparitionConditionLabel, c);
		setConstraints(c, 0, 2, 2, 1, 0, 30, GridBagConstraints.BOTH,
			GridBagConstraints.WEST);
		centerPanel.add(valueFieldScroll, c);
		setConstraints(c, 0, 3, 2, 1, 0, 30, GridBagConstraints.BOTH,
			GridBagConstraints.WEST);
		centerPanel.add(listPanel, c);
		choicePanel.add(apparitionChoice);
		choicePanel.add(incrementPanel);
		setConstraints(c, 0, 4, 2, 1, 0, 30, GridBagConstraints.NONE,
			GridBagConstraints.WEST);
		centerPanel.add(choicePanel, c);
		// The buttons occupy a third column that spans the first two rows, beside the title and
		// the condition label.
		setConstraints(c, 2, 0, 1, 2, 20, 0, GridBagConstraints.BOTH,
			GridBagConstraints.WEST);
		centerPanel.add(buttonPanel, c);
		setContentPane(centerPanel);

		// Focus traversal order
		Vector order = new Vector(7);
		order.add(nameField);
		order.add(valueField);
		order.add(objectList);
		// combo and sizeField are the focusable parts of the two choosers.
		order.add(apparitionChoice.combo);
		order.add(incrementPanel.sizeField);
		order.add(okButton);
		order.add(cancelButton);
		focusPolicy = new FocusOrder(order);
		setFocusTraversalPolicy(focusPolicy);

		// Resizes the dialog box
		pack();
	}

	/**
	 * OK button
	 */
	public void onOk() {
		// Some value verification
		String name = nameField.getText();
		// An empty title is refused and focus returns to the name field.
		if (name.length() == 0) {
			showMessage(translate("ch115"));
			nameField.requestFocus();
			return;
		}
		// The figure's object list decides whether the name is free; the variable being edited is
		// passed along with the name.
		if (!app.getActiveFrame().objects.isMacroNameAvailable(name, variable)) {
			showMessage(translate("ch116"));
			nameField.requestFocus();
			return;
		}

		// Modifies the values of the macro incrementation variable
		variable.title = name;
		variable.comment = valueField.getText();
		// The selected list entry is stored as the linked object, cast to CVariableBornee.
		variable.variable = (objets.CVariableBornee) objectList.getSelectedDynamicValue();
		variable.color = apparitionChoice.getColor();
		variable.fillBg = incrementPanel.isFillBg();
		// Style values are read from the chooser; the font size is then also saved as the figure's
		// text size below.
		variable.fontSize = incrementPanel.getFontSize();
		variable.hAlign = incrementPanel.getHAlign();
		variable.border = incrementPanel.getFrameStyle();

		// The colour is stored in the application
		app.opacityPanel.setColor(variable.color);

		// The text size is stored in the current figure
		app.getActiveFrame().textSize = variable.fontSize;

		// If the creation is validated, the return value becomes true
		setConfirmed(true);
		dispose();
	}

	/**
	 * Cancel Button
	 */
	public void onCancel() {
		// Closes without writing any field into the variable.
		dispose();
	}

	/**
	 * Displays the description of the currently selected object
	 */
	public void updateDescription() {
		// Reads the current selection, so the list must hold a selected entry; pack then resizes
		// the dialog to fit the new text.
		descriptionArea.setText(objectList.getSelectedDynamicValue().getDescription());
		descriptionArea.setCaretPosition(0);
		pack();
	}
}
