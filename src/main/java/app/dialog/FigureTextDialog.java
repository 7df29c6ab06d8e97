/*
 * Shows the text attached to the active figure's document in a modal dialog, either as an editable
 * area or read-only, as chosen by the constructor flag. The text is read once from
 * document.figureText when the dialog is built. In edit mode OK writes the area's text back to the
 * document, marks the dialog confirmed, closes it and repaints the figure. Cancel, or Close in
 * read-only mode, only closes and repaints, so the document text is left as it was.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import taldalix.MainApp;

public class FigureTextDialog extends BaseDialog {
	private TextLabel messageLabel;
	private TextArea textArea;
	private JScrollPane scrollPane;
	private ActionButton okButton;
	private ActionButton closeButton;
	/**
	 * Édition du texte associé à la figure ou Visualisation
	 */
	private boolean editing;

	public FigureTextDialog(MainApp theApp, boolean edition) {
		super(BaseDialog.getString("texteFigureDlg1"), //$NON-NLS-1$
				true, theApp);
		// The flag must be stored before initComponents, because that method reads it to choose
		// the label, the kind of text area, the second button's caption and whether OK is shown.
		editing = edition;
		initComponents();
		getRootPane().setDefaultButton(okButton);
		textArea.requestFocus();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		if (editing)
			messageLabel = new TextLabel(app, BaseDialog
					.getString("texteFigureDlg2")); //$NON-NLS-1$
		else
			messageLabel = new TextLabel(app, BaseDialog
					.getString("texteFigureDlg1")); //$NON-NLS-1$
		// In edit mode the area is a SuggestionTextArea; in read-only mode it is a plain TextArea
		// that is made non-editable just below.
		if (editing)
			textArea = new SuggestionTextArea(this, app, 7);
		else
			textArea = new TextArea(app);
		textArea.setRows(18);
		textArea.setColumns(55);
		// The text is copied from the active frame at build time, so later changes to the document
		// while the dialog is open are not shown.
		textArea.setText(app.getActiveFrame().document.figureText);
		if (!editing)
			textArea.setEditable(false);
		scrollPane = new JScrollPane(textArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		okButton = new ActionButton(app, BaseDialog.getString("btnOK"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				saveText();
			}
		});
		if (editing)
			closeButton = new ActionButton(app, BaseDialog
					.getString("btnCancel")); //$NON-NLS-1$
		else
			closeButton = new ActionButton(app, BaseDialog
					.getString("btnFermer")); //$NON-NLS-1$
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				closeDialog();
			}
		});
		// The two buttons sit in a vertical BoxLayout column, which honours maximum sizes; capping
		// OK at Close's preferred size keeps them the same width.
		okButton.setMaximumSize(closeButton.getPreferredSize());
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets.top = 4;
		gridBagConstraints.insets.bottom = 4;
		gridBagConstraints.insets.left = 5;
		gridBagConstraints.insets.right = 5;
		setConstraints(gridBagConstraints, 0, 0, 1, 1, 80, 10,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(messageLabel, gridBagConstraints);
		setConstraints(gridBagConstraints, 0, 1, 1, 1, 0, 90,
				GridBagConstraints.NONE, GridBagConstraints.WEST);
		mainPanel.add(scrollPane, gridBagConstraints);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		// OK is only added in edit mode, so the read-only dialog offers Close alone.
		if (editing)
			buttonPanel.add(okButton);
		buttonPanel.add(closeButton);
		setConstraints(gridBagConstraints, 2, 0, 1, 4, 20, 50,
				GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
		mainPanel.add(buttonPanel, gridBagConstraints);

		setContentPane(mainPanel);
		pack();
	}

	// Enregistre les modifications du texte
	private void saveText() {
		// The text is stored before dispose and the repaint comes last, so the redrawn figure
		// shows the new text.
		app.getActiveFrame().document.figureText = textArea.getText();
		setConfirmed(true);
		dispose();
		app.getActiveFrame().repaintFigure();
	}

	// Ferme la boîte de dialogue
	private void closeDialog() {
		dispose();
		app.getActiveFrame().repaintFigure();
	}
}
