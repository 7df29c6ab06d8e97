package app.dialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import taldalix.MainApp;
import objets.CElementGraphique;

/**
 * Class for object information dialog box
 */
public class InfoDialog extends BaseDialog {
	private CElementGraphique elt;
	private ActionButton okButton;
	private TextArea textArea;

	/**
	 * Constructor
	 * 
	 * @param app Application parent
	 * @param elt Object
	 */
	public InfoDialog(MainApp app, CElementGraphique elt) {
		super(translate("htmlInfoDlg1"), true, app);
		this.elt = elt;
		buildUi();

		// Displays the object information
		String s = this.elt.getDescription();
		
		// Note ch164 is only added when the element both has this flag and is marked flagged.
		if (this.elt.isOfType(8781060636671L) && this.elt.flagged)
			s += "\n" + translate("ch164");

		// If the element is not valid, a message is added
		if (!this.elt.valid && this.elt.getCount() == 0)
			s += "\n" + translate("ch18");

		// Possible mention in the event the object is hidden
		if (this.elt.isHidden())
			s += "\n" + translate("ch159");
		else if (this.elt.deleted)
			s += "\n" + translate("ch160");

		// The html index of the object is displayed
		s += "\n" + translate("N°html") + " " + this.elt.htmlIndex;
		textArea.setText(s);
		// Moves the caret to the start so the text area opens scrolled to the top.
		textArea.setCaretPosition(0);
	}

	/**
	 * Builds the dialog box
	 */
	private void buildUi() {
		okButton = new ActionButton(app, translate("btnOK"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOk(e);
			}
		});
		JScrollPane infoScrollPane = new JScrollPane();
		textArea = new TextArea(app);
		textArea.setColumns(20);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setRows(5);
		textArea.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		infoScrollPane.setViewportView(textArea);
		double d = MainApp.getScaleFactor();
		infoScrollPane.setPreferredSize(new Dimension((int) (350 * d), (int) (120 * d)));
		setModal(true);
		setResizable(false);
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		// The scroll pane holding the text area is added, so the scroll pane's preferred
		// size applies to this layout.
		p.add(infoScrollPane);
		p.add(okButton);
		setContentPane(p);
		pack();
	}

	/**
	 * OK button
	 */
	private void onOk(ActionEvent e) {
		// The dialog box is closed
		dispose();
		// Repaints once the dialog is gone so the figure is drawn without it.
		app.getActiveFrame().repaintFigure();
	}
}
