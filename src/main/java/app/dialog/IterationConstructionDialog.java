/*
 * Modal dialog that collects the settings for building a construction repeatedly from a prototype:
 * the prototype, an iteration count, a start value, one of three modes and whether to keep the
 * result selected. build lays out the prototype list, two integer fields, three radio buttons and
 * a check box. okPressed parses and checks these against the chosen prototype and the active
 * frame's object list. mode and keepSelected are set only once every check passes. iterations and
 * startValue are assigned as they are parsed, so they can hold values from a rejected attempt.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import taldalix.MainApp;
import objets.CListeObjets;
import objets.CPrototype;

public class IterationConstructionDialog extends BaseDialog
{

	private CheckBox selectedCheck;
	private JFormattedTextField startField;
	private JFormattedTextField iterationsField;
	private RadioButton altRadio;
	private RadioButton iterationRadio;
	private RadioButton recursionRadio;
	private TextLabel resultLabel;
	private TextLabel iterationLabel;
	private TextLabel macroLabel;
	private ActionButton cancelButton;
	private ActionButton okButton;
	public int startValue;
	/**
	 * Set by okPressed: 0 for recursionRadio, 1 for iterationRadio, 2 for altRadio.
	 */
	public int mode;
	public int iterations;
	public boolean keepSelected;
	public PrototypeList prototypeChooser;
	private JScrollPane scrollPane;

	public IterationConstructionDialog(MainApp parent)
	{
		super(message("iterationConstructionDlg1"),true,parent);
		build();
		// Requests focus for the iteration count before the dialog is shown.
		iterationsField.requestFocus();
		getRootPane().setDefaultButton(okButton);
	}

	private void build()
	{
		okButton = new ActionButton(app,message("btnOK"));
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				IterationConstructionDialog.this.okPressed(e);
			}
		});
		cancelButton = new ActionButton(app,message("btnCancel"));
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				IterationConstructionDialog.this.cancelPressed(e);
			}
		});
		// Mise à la même taille que cancelButton
		okButton.setMaximumSize(cancelButton.getPreferredSize());

		macroLabel = new TextLabel(app,message("macroConstructionIterativeDlg2"));
		macroLabel.setRequestFocusEnabled(false);
		iterationLabel = new TextLabel(app,message("iterationConstructionDlg2"));
		iterationLabel.setRequestFocusEnabled(false);
		resultLabel = new TextLabel(app,message("iterationConstructionDlg4"));
		resultLabel.setRequestFocusEnabled(false);

		prototypeChooser=new PrototypeList(app,app.getActiveFrame().document);
		scrollPane=new JScrollPane(prototypeChooser,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// One format is shared by both fields: integer-only parsing and no grouping separators, so
		// the displayed text stays readable by Integer.parseInt in okPressed.
		final NumberFormat format=NumberFormat.getInstance();
		format.setParseIntegerOnly(true);
		format.setGroupingUsed(false);
		iterationsField=new JFormattedTextField(format);
		iterationsField.setColumns(4);
		startField=new JFormattedTextField(format);
		startField.setColumns(2);
		// The start value defaults to 0. The iteration count starts empty, so pressing OK without
		// typing a count fails parsing.
		startField.setText("0");

		recursionRadio = new RadioButton(app,message("recursionConstructionDlg5"));
		iterationRadio = new RadioButton(app,message("iterationConstructionDlg6"));
		altRadio = new RadioButton(app,message("iterationConstructionDlg7"));
		recursionRadio.setSelected(true);
		final ButtonGroup group=new ButtonGroup();
		group.add(recursionRadio);
		group.add(iterationRadio);
		group.add(altRadio);

		selectedCheck=new CheckBox(app,message("iterationConstructionDlg5"));
		selectedCheck.setSelected(true);

		final JPanel leftPane=new JPanel();
		final JPanel mainPane=new JPanel();
		final JPanel rightPane=new JPanel();
		leftPane.setLayout(new FlowLayout());
		mainPane.setLayout(new GridBagLayout());
		rightPane.setLayout(new BoxLayout(rightPane,BoxLayout.Y_AXIS));
		final GridBagConstraints con=new GridBagConstraints();
		con.insets.bottom=0;
		con.insets.top=0;
		con.insets.left=5;
		con.insets.right=5;

		place(con,0,0,1,1,50,20,0,GridBagConstraints.WEST);
		mainPane.add(macroLabel,con);
		place(con,1,0,1,1,20,0,0,GridBagConstraints.WEST);
		mainPane.add(scrollPane,con);
		place(con,0,1,1,1,50,20,0,GridBagConstraints.WEST);
		mainPane.add(iterationLabel,con);
		place(con,1,1,1,1,20,0,0,GridBagConstraints.WEST);
		mainPane.add(iterationsField,con);
		// From row 2 onward every component gets a 5-pixel bottom inset, because con is reused.
		con.insets.bottom=5;
		place(con,0,2,1,1,50,20,0,GridBagConstraints.WEST);
		mainPane.add(resultLabel,con);
		place(con,1,2,1,1,20,0,0,GridBagConstraints.WEST);
		mainPane.add(startField,con);
		place(con,0,3,2,1,20,0,0,GridBagConstraints.WEST);
		mainPane.add(recursionRadio,con);
		place(con,0,4,2,1,20,0,0,GridBagConstraints.WEST);
		mainPane.add(iterationRadio,con);
		place(con,0,5,2,1,20,0,0,GridBagConstraints.WEST);
		mainPane.add(altRadio,con);
		place(con,0,6,2,1,0,20,0,GridBagConstraints.WEST);
		mainPane.add(selectedCheck,con);

		rightPane.add(okButton);
		rightPane.add(Box.createRigidArea(new Dimension(0,5)));
		rightPane.add(cancelButton);
		leftPane.add(mainPane);
		leftPane.add(rightPane);
		setContentPane(leftPane);
		pack();
	}

	/**
	 * OK
	 */
	private void okPressed(ActionEvent e)
	{
		final CListeObjets l=app.getActiveFrame().objects;
		try
		{
			// The raw text is parsed, not the field's committed value; empty or non-numeric text
			// lands in the catch.
			iterations=Integer.parseInt(iterationsField.getText());
		}
		catch (final NumberFormatException exc)
		{
			warn(message("ch71"));
			iterationsField.requestFocus();
			return;
		}
		// At least two iterations are required; 1 or 0 is refused like unparseable text.
		if (iterations<2)
		{
			warn(message("ch71"));
			iterationsField.requestFocus();
			return;
		}
		try
		{
			startValue=Integer.parseInt(startField.getText());
		}
		catch (final NumberFormatException exc)
		{
			warn(message("ch71"));
			startField.requestFocus();
			return;
		}
		if (startValue<0)
		{
			warn(message("ch71"));
			startField.requestFocus();
			return;
		}

		final CPrototype proto=prototypeChooser.getSelectedPrototype();
		// An empty string from checkErrors means no errors. Otherwise the returned text is shown
		// under the general message and the dialog stays open.
		final String s=proto.checkErrors(l);
		if (s.length()!=0)
		{
			app.showMessage(message("ch142")+"\n"+s);
			return;
		}
		// The prototype must accept startValue as a count, or the dialog stays open.
		if (!proto.acceptsCount(startValue))
		{
			app.showMessage(message("ch197"));
			return;
		}
		// Caps the work at size minus fixedCount minus startValue, multiplied by iterations. With
		// size 10, fixedCount 3 and startValue 2 there are 5 per iteration: 8000 iterations gives
		// 40000 and passes, while 8001 gives 40005 and is refused. The double cast keeps the
		// product from overflowing int.
		if ((double)(proto.size()-proto.fixedCount-startValue)*iterations>40000.0)
		{
			app.showMessage(message("ch198"));
			return;
		}
		keepSelected=selectedCheck.isSelected();
		// The radio group guarantees exactly one is selected, so the final else covers altRadio.
		if (recursionRadio.isSelected())
		{
			mode=0;
		}
		else if (iterationRadio.isSelected())
		{
			mode=1;
		}
		else
		{
			mode=2;
		}
		setConfirmed(true);
		dispose();
	}

	/**
	 * Annuler
	 */
	private void cancelPressed(ActionEvent e)
	{
		dispose();
	}
}
