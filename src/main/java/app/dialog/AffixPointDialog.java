/*
 * Modal dialog where the user types the affix expression of a point and picks, from a list built
 * from the active frame's objects, the frame (repere) it refers to. The constructor wires an
 * ExpressionInput bound to point.affix to a ListButtonsPanel and a FunctionListPanel, both bounded
 * by an index taken from the object list. The OK and Cancel buttons share the single
 * actionPerformed. The point is written to only after the field validates.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CPointParAffixe;

public class AffixPointDialog extends BaseDialog implements ActionListener {
	//~ Champs d'instance ------------------------------------------------------

	private FunctionListPanel pointList;
	private ExpressionInput coordinateField ;
	private ListButtonsPanel pointIndexSpinner;
	private ActionButton okButton, cancelButton;
	private FocusOrder focusPolicy;
	private CPointParAffixe point;
	private boolean editMode;

	//~ Constructeurs ----------------------------------------------------------

	/**
	 * Construit le dialogue. <BR>
	 * On y saisit l'affixe du point et on y choisit un repère.
	 *
	 * @param app
	 *          Référence à l'objet application.
	 * @param point
	 *          Le point défini par son affixe.
	 * @param editMode
	 *          <CODE>true</CODE> pour modifier un point existant.
	 */
	public AffixPointDialog(MainApp app,
			CPointParAffixe point, boolean editMode) {
		super(translate("AffixeDlg1"), true, app);
		// The object list is read once here; both index bounds computed below come from it.
		CListeObjets objects = app.getActiveFrame().objects;
		setResizable(false);
		this.point = point;
		this.editMode = editMode;
		TextLabel repereLabel = new TextLabel(app,translate("choixRepere"));
		TextLabel pointLabel = new TextLabel(app,translate("AffixeDlg3"));
		coordinateField  = new ExpressionInput(app, this.point.affix, this.point);
		// In create mode the field keeps the text the ExpressionInput constructor gives it; only
		// edit mode replaces it with the stored expression.
		if (this.editMode) {
			coordinateField.setText(this.point.affix.getExpression());
		}
		cancelButton = new ActionButton(app,translate("btnCancel"));
		okButton = new ActionButton(app,translate("btnOK"));
		// OK takes Cancel's preferred size so the two buttons line up with equal width.
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		int firstIndex;
		// Editing passes the index just before the point, e.g. a point at index 7 gives 6; a new
		// point in a list of 10 objects gives 9, the last index.
		if (this.editMode)
			firstIndex = objects.indexOf(this.point) - 1;
		else
			firstIndex = objects.size() - 1;
		// The buttons panel is tied to coordinateField, the component it works with.
		pointIndexSpinner = new ListButtonsPanel(app, coordinateField , false, firstIndex, false);
		int upperBound;
		// The list gets the point's own index when editing and the last index for a new point.
		if (editMode)
			upperBound = objects.indexOf(this.point);
		else
			upperBound = objects.size() - 1;
		pointList = new FunctionListPanel(app,
				app.getActiveFrame().objects,
				upperBound);
		// Only an existing point has a frame to preselect.
		if (editMode)
			pointList.selectElement(this.point.repere);
		pointList.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
		JScrollPane listPane = new JScrollPane(pointList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());
		// This single constraints object is reused by every setConstraints call, so these insets
		// hold for every cell of the grid.
		GridBagConstraints g = new GridBagConstraints();
		g.insets.bottom =2;
		g.insets.top =0;
		g.insets.left =5;
		g.insets.right =5;
		setConstraints(g, 0, 0, 1, 1, 40, 15,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		topPanel.add(pointLabel, g);
		setConstraints(g, 1, 0, 1, 1, 30, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		topPanel.add(coordinateField , g);
		setConstraints(g, 2, 0, 1, 1, 30, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		topPanel.add(okButton, g);
		setConstraints(g, 2, 1, 1, 1, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.WEST);
		topPanel.add(cancelButton, g);
		setConstraints(g, 1, 1, 1, 1, 0, 15,
				GridBagConstraints.NONE, GridBagConstraints.EAST);
		topPanel.add(pointIndexSpinner, g);
		setConstraints(g, 0, 3, 1, 1, 0, 15,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		topPanel.add(repereLabel, g);
		setConstraints(g, 1, 3, 1, 1, 0, 40,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		topPanel.add(listPane, g);
		// Tab cycles through the field, OK, the buttons panel and Cancel in that order; the frame
		// list is not part of the cycle.
		Vector focus = new Vector(4);
		focus.add(coordinateField );
		focus.add(okButton);
		focus.add(pointIndexSpinner);
		focus.add(cancelButton);
		focusPolicy = new FocusOrder(focus);
		setFocusTraversalPolicy(focusPolicy);
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setContentPane(topPanel);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// Pressing Enter fires okButton and so reaches actionPerformed like a click.
		getRootPane().setDefaultButton(okButton);
		// The whole text is selected so that typing replaces the expression at once.
		coordinateField .setSelectionStart(0);
		coordinateField .setSelectionEnd(coordinateField .getText().length());
		pack();
	}

	//~ Méthodes ---------------------------------------------------------------

	public void actionPerformed(ActionEvent evt) {
		// Both buttons send events to this same listener, so the source reference decides the
		// branch.
		if (evt.getSource() == okButton) {
			// Invalid input leaves the dialog open and point.repere untouched.
			if (coordinateField .checkValue()) {
				setResult(true);
				// Assigned only on acceptance, so Cancel keeps the previous frame.
				point.repere = pointList.getSelectedElement();
				dispose();
			}
		} else if (evt.getSource() == cancelButton) {
			// Cancel closes without setResult and without touching the point.
			dispose();
		}
	}
}
