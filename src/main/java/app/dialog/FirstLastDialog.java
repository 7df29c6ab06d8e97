/*
 * Asks the user to choose between two options with a pair of radio buttons, next to a column
 * holding OK and Cancel. The button group makes the two radio buttons exclusive. OK disposes the
 * dialog and records a positive result through setResult, while Cancel only disposes it. After the
 * dialog closes, the caller reads isFirstSelected.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import taldalix.MainApp;

public class FirstLastDialog   extends BaseDialog
{
	private ActionButton cancelButton;
	private ActionButton okButton;
	private ButtonGroup radioGroup;
	private TextLabel firstLabel;
	private TextLabel lastLabel;
	private JPanel leftPanel;
	private JPanel buttonPanel;
	private JPanel mainPanel;
	private RadioButton lastRadio;
	private RadioButton firstRadio;
	public FirstLastDialog(MainApp app)
	  {
	   super(getString("ch103"), true, app);;
	   buildContent();
	   getRootPane().setDefaultButton(okButton);
	  }
	private void buildContent()
	{
		radioGroup = new ButtonGroup();
		firstLabel = new TextLabel(app,getString("premierDernierDlg1"));
		lastLabel = new TextLabel(app,getString("premierDernierDlg2"));
		firstRadio = new RadioButton(app,getString("premierDernierDlg3"));
		firstRadio.setSelected(true);
		lastRadio = new RadioButton(app,getString("premierDernierDlg4"));
		leftPanel = new JPanel();
		buttonPanel = new JPanel();
		mainPanel = new JPanel();
		okButton = new ActionButton(app,getString("btnOK"));		
		okButton.addActionListener(new ActionListener ()
				{public void actionPerformed(ActionEvent e) {onOk(e);} });
		cancelButton = new ActionButton(app,getString("btnCancel"));		
		cancelButton.addActionListener(new ActionListener ()
		{public void actionPerformed(ActionEvent e){onCancel(e);} });		
		// BoxLayout honours maximum sizes, so capping OK at Cancel's preferred size makes the two
		// stacked buttons the same width.
		okButton.setMaximumSize(cancelButton.getPreferredSize());
		radioGroup.add(firstRadio); radioGroup.add(lastRadio);
		leftPanel.setLayout(new BoxLayout(leftPanel,BoxLayout.Y_AXIS));
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.Y_AXIS));
		leftPanel.add(firstLabel);
		leftPanel.add(lastLabel);
		leftPanel.add(firstRadio);
		leftPanel.add(lastRadio);
		// This replaces the earlier selection of firstRadio because the group clears it, so the
		// dialog opens with the second option chosen.
		lastRadio.setSelected(true);
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0,5)));
		buttonPanel.add(cancelButton);
		mainPanel.setLayout(new FlowLayout());
		mainPanel.add(leftPanel);
		mainPanel.add(buttonPanel);
		setContentPane(mainPanel);
		pack();
	
	}
	private void onCancel(ActionEvent e) {dispose();}
	/**
	 * Only OK sets the result; Cancel leaves it untouched.
	 */
	private void onOk(ActionEvent e) {dispose(); setResult(true);}
	/**
	 * Read after the dialog has closed; true means the first option was chosen.
	 */
	public boolean isFirstSelected() {return firstRadio.isSelected();}
}
