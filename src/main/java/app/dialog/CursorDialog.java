/*
 * Modal dialog for creating a cursor. It collects the scale (linear or logarithmic), the mode
 * (step or random), integer and fixed options, min and max expressions, a name, a step and a
 * speed. The constructor binds two CValeurAssocieeAVariable objects to the active frame's object
 * list, and build then creates the widgets, with the min and max ValueFields editing those two
 * objects. okPressed validates the name and both bounds before it marks the dialog confirmed and
 * disposes it. The public widgets and values keep the entered state after the dialog closes.
 */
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
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import app.drawing.LatexFormatter;
import taldalix.MainApp;
import objets.CListeObjets;
import objets.CValeurAssocieeAVariable;

/**
 * Cursor creation dialog box
 */
public class CursorDialog extends BaseDialog
{

	public RadioButton linearRadio;
	public RadioButton logRadio;
	private ButtonGroup linearGroup;
	public TextField nameField;
	public SuggestionTextArea stepField;
	public SuggestionTextArea speedField;
	private ActionButton okButton;
	private ActionButton cancelButton;
	private ListButtonsPanel maxSlider;
	private ListButtonsPanel minSlider;
	private ValueField maxField;
	private ValueField minField;
	private TextLabel maxLabel;
	private TextLabel minLabel;
	private TextLabel nameLabel;
	private TextLabel stepLabel;
	private TextLabel speedLabel;
	public CheckBox integerCheck;
	private FocusOrder focusPolicy;
	public RadioButton stepRadio;
	public RadioButton randomRadio;
	private ButtonGroup modeGroup;

	public CountSpinner hintPanel;

	public CheckBox fixedCheck;
	/**
	 * Bound to the active frame's object list in the constructor. minField and maxField edit them,
	 * and okPressed evaluates them to read the numeric bounds.
	 */
	public CValeurAssocieeAVariable minValue,maxValue;

	public CursorDialog(MainApp parent)
	{
		super(message("curseurDlg1"),true,parent);
		// These must exist before build runs, because the ValueFields created there are given
		// these two objects.
		final CListeObjets l=app.getActiveFrame().objects;
		minValue=new CValeurAssocieeAVariable(l);
		maxValue=new CValeurAssocieeAVariable(l);
		build();
		// Pressing Enter triggers okPressed through the OK button.
		getRootPane().setDefaultButton(okButton);
	}

	private void build()
	{
		// Radio buttons for the choice between linear or logarithmic scales
		linearRadio = new RadioButton(app,message("curseurDlg2"));
		// Linear scale is the default choice.
		linearRadio.setSelected(true);
		logRadio = new RadioButton(app,message("curseurDlg3"));
		linearGroup=new ButtonGroup();
		linearGroup.add(linearRadio);
		linearGroup.add(logRadio);

		stepRadio= new RadioButton(app,message("curseurDlg11"));
		randomRadio = new RadioButton(app,message("curseurDlg12"));
		modeGroup=new ButtonGroup();
		modeGroup.add(stepRadio);
		modeGroup.add(randomRadio);
		// Step mode is the default choice.
		stepRadio.setSelected(true);

		integerCheck = new CheckBox(app,message("curseurDlg4"),false);
		// Toggling integer mode shows or hides hintPanel through onChecked.
		integerCheck.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CursorDialog.this.onChecked();
			}
		});

		// Listener de l'OK button
		okButton = new ActionButton(app,message("btnOK"));
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CursorDialog.this.okPressed();
			}
		});

		// Listener de cancel button
		cancelButton = new ActionButton(app,message("btnCancel"));
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CursorDialog.this.cancelPressed();
			}
		});
		// Mise à la même taille que cancelButton
		okButton.setMaximumSize(cancelButton.getPreferredSize());

		// Labels identifiant les champs d'edit des min et max
		minLabel = new TextLabel(app,message("curseurDlg5"));
		maxLabel = new TextLabel(app,message("curseurDlg6"));
		// Labels pour le nom, le pas et la vitesse
		nameLabel = new TextLabel(app,message("curseurDlg7"));
		stepLabel = new TextLabel(app,message("curseurDlg8"));
		speedLabel = new TextLabel(app,message("curseurDlg9"));
		// Checkbox pour le fixage
		fixedCheck = new CheckBox(app,message("curseurDlg10"));
		fixedCheck.setSelected(true);

		// Champ d'édition du min en valeur expression
		minField=new ValueField(app,minValue,null);
		// Champ d'édition du max en valeur expression
		maxField =new ValueField(app,maxValue,null);
		// Last index of the object list, computed once when the dialog is built and passed to both
		// list-button panels.
		final int valuesCount=app.getActiveFrame().objects.size()-1;
		minSlider = new ListButtonsPanel(app,minField,true,valuesCount,false);
		maxSlider = new ListButtonsPanel(app,maxField,true,valuesCount,false);
		// Champ d'édition du nom
		nameField=new TextField(app,8);
		stepField=new SuggestionTextArea(this,app,7);
		speedField=new SuggestionTextArea(this,app,7);
		hintPanel=new CountSpinner(app,2);
		// On crée et remplit le panel principal
		final JPanel mainPane=(JPanel)getContentPane();

		// Le panel de droite et de gauche
		final JPanel leftPane =new JPanel();
		final JPanel rightPane=new JPanel();
		mainPane.setLayout(new GridBagLayout());
		rightPane.setLayout(new BoxLayout(rightPane,BoxLayout.Y_AXIS));
		leftPane.setLayout(new GridBagLayout());
		// One constraints object is shared by every add. Each place call overwrites its grid
		// fields, while the 5-pixel insets set here stay for every component in both leftPane and
		// mainPane.
		final GridBagConstraints con=new GridBagConstraints();
		con.insets.bottom=5;
		con.insets.top=5;
		con.insets.left=5;
		con.insets.right=5;
		place(con,0,0,1,1,30,10,0,GridBagConstraints.WEST);
		leftPane.add(minLabel,con);
		place(con,1,0,1,1,50,0,GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		leftPane.add(minField,con);
		place(con,1,1,1,1,0,10,0,GridBagConstraints.WEST);
		leftPane.add(minSlider,con);

		place(con,0,2,1,1,0,10,0,GridBagConstraints.WEST);
		leftPane.add(maxLabel,con);
		place(con,1,2,1,1,0,0,GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		leftPane.add(maxField,con);
		place(con,1,3,1,1,0,10,0,GridBagConstraints.WEST);
		leftPane.add(maxSlider,con);
		place(con,2,0,1,4,20,0,GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		// hintPanel sits in column 2 of leftPane over rows 0 to 3, beside the min and max
		// fields.
		leftPane.add(hintPanel,con);
		place(con,0,0,1,1,40,10,0,GridBagConstraints.WEST);
		mainPane.add(linearRadio,con);
		place(con,1,0,1,1,40,0,0,GridBagConstraints.WEST);
		mainPane.add(logRadio,con);
		place(con,0,1,1,1,40,10,0,GridBagConstraints.WEST);
		mainPane.add(stepRadio,con);
		place(con,1,1,1,1,40,0,0,GridBagConstraints.WEST);
		mainPane.add(randomRadio,con);

		place(con,0,2,2,1,0,0,0,GridBagConstraints.WEST);
		mainPane.add(integerCheck,con);
		place(con,0,3,2,1,0,0,0,GridBagConstraints.WEST);
		// leftPane spans two columns of mainPane in row 3, so the min and max block sits below the
		// option rows and the integer check.
		mainPane.add(leftPane,con);
		place(con,0,4,1,1,0,10,0,GridBagConstraints.WEST);
		mainPane.add(nameLabel,con);
		place(con,1,4,1,1,0,0,GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		mainPane.add(nameField,con);
		place(con,0,5,1,1,0,10,0,GridBagConstraints.WEST);
		mainPane.add(stepLabel,con);
		place(con,1,5,1,1,0,0,GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		mainPane.add(stepField,con);
		place(con,0,6,1,1,0,10,0,GridBagConstraints.WEST);
		mainPane.add(speedLabel,con);
		place(con,1,6,1,1,0,0,GridBagConstraints.HORIZONTAL,
				GridBagConstraints.WEST);
		mainPane.add(speedField,con);
		place(con,0,7,1,1,0,10,0,GridBagConstraints.WEST);
		mainPane.add(fixedCheck,con);
		rightPane.add(okButton);
		rightPane.add(Box.createRigidArea(new Dimension(0,5)));
		rightPane.add(cancelButton);
		// OK and cancel sit in a third column at the top, spanning the two radio rows.
		place(con,2,0,1,2,20,0,0,GridBagConstraints.NORTH);
		mainPane.add(rightPane,con);
		// These seven components are handed to FocusOrder in this sequence. The radio buttons,
		// check boxes, list-button panels and hintPanel are not in it.
		final Vector<Component> v=new Vector<>(7);
		v.add(minField);
		v.add(maxField);
		v.add(nameField);
		v.add(stepField);
		v.add(speedField);
		v.add(okButton);
		v.add(cancelButton);
		focusPolicy=new FocusOrder(v);
		setFocusTraversalPolicy(focusPolicy);
		pack();
	}

	/**
	 * Checks the name, the min and max fields and, for integer values, their
	 * bounds. On error the faulty field gets the focus, otherwise the dialog
	 * box is closed as confirmed.
	 */
	private void okPressed()
	{
		// The name is checked first, before any expression is evaluated. A taken name only moves
		// focus to nameField; no message is shown in this method, even if the bounds are also
		// invalid.
		if (!app.getActiveFrame().objects.isNameAvailable(app,nameField.getText()))
		{
			nameField.requestFocus();
			return;
		}
		LatexFormatter ftr=app.getActiveFrame().context;
		// checkValue must pass for both fields before evaluate is called, so the evaluations below
		// only run on expressions the fields accepted.
		if (!minField.checkValue())
		{
			minField.requestFocus();
			return;
		}
		if (!maxField.checkValue())
		{
			maxField.requestFocus();
			return;
		}

		// Each bound is read right after its own evaluate call, using the active frame's
		// formatter.
		minValue.evaluate(false,ftr);
		final double min=minValue.value;
		maxValue.evaluate(false,ftr);
		final double max=maxValue.value;

		// Equal bounds are rejected in every mode. Outside integer mode a reversed range such as
		// min 5, max 1 passes.
		if (min==max)
		{
			BaseDialog.showError(message("ch71"));
			minField.requestFocus();
			return;
		}
		// Integer mode also requires max above min and both bounds whole. For min 0 and max 2.5,
		// Math.floor(2.5) is 2, so max fails and maxField gets the focus.
		if (integerCheck.isSelected())
		{ // Si on vise des valeurs entières
			if (max<min)
			{
				BaseDialog.showError(message("ch71"));
				minField.requestFocus();
				return;
			}
			if (min!=Math.floor(min))
			{
				BaseDialog.showError(message("ch71"));
				minField.requestFocus();
				return;
			}
			if (max!=Math.floor(max))
			{
				BaseDialog.showError(message("ch71"));
				maxField.requestFocus();
				return;
			}
		}

		// Reached only when every check above has passed.
		setConfirmed(true);
		dispose();
	}

	/**
	 * Annuler
	 */
	private void cancelPressed()
	{
		dispose();
	}

	/**
	 * Shows hintPanel only while integer mode is off, then repacks so the dialog resizes to fit.
	 */
	private void onChecked()
	{
		if (integerCheck.isSelected()) hintPanel.setVisible(false); else hintPanel.setVisible(true);
		pack();
	}
}
