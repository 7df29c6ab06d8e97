/*
 * Modal dialog that edits a comment's text while showing the result on a separate preview comment.
 * Every change to the document copies the text into the preview, recomputes it in the active
 * figure's context and repaints. The preview's text at opening is saved, and if the window closes
 * without confirmation the preview gets it back. OK copies the text into the edited comment;
 * subclasses can supply another title and another code-insertion dialog.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import objets.CCommentaire;
import taldalix.Figure;
import taldalix.MainApp;

/**
 * Texte d'un commentaire (codes de valeurs dynamiques compris). L'objet preview est redessiné
 * à chaque modification ; sans validation il reprend son texte d'origine.
 */
public class TextDialog extends BaseDialog {

	private CCommentaire comment;
	private CCommentaire preview;
	private String originalText;
	protected SuggestionTextArea textArea;

	public TextDialog(MainApp app, CCommentaire comment, boolean editMode, CCommentaire preview) {
		this(getString("designationComentaire"), app, comment, editMode, preview);
	}

	protected TextDialog(String title, MainApp app, CCommentaire comment, boolean editMode, CCommentaire preview) {
		super(title, true, app);
		this.comment = comment;
		this.preview = preview;
		originalText = preview.text;
		textArea = new SuggestionTextArea(this, app, 7);
		textArea.setRows(8);
		textArea.setColumns(40);
		if (editMode)
			textArea.setText(comment.text);
		// The listener is added after the edit-mode text is set, so opening does not change the
		// preview; only later edits do.
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				updateView();
			}

			public void removeUpdate(DocumentEvent e) {
				updateView();
			}

			public void changedUpdate(DocumentEvent e) {
				updateView();
			}
		});
		// final so that the anonymous button listener can capture it.
		final int last = lastIndexBefore(comment);
		ActionButton codeButton = new ActionButton(app, getString("btnInsererCode"));
		codeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DynamicValueDialog d = createCodeDialog(last);
				d.setLocationRelativeTo(TextDialog.this);
				d.setVisible(true);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// windowClosed also fires after OK; isConfirmed tells the two cases apart, so a
				// confirmed edit keeps the new preview text.
				if (!isConfirmed()) {
					TextDialog.this.preview.setText(originalText);
					refreshPreview();
				}
			}
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		panel.add(codeButton, BorderLayout.SOUTH);
		setContent(panel, new Runnable() {
			public void run() {
				TextDialog.this.comment.setText(textArea.getText());
				confirmAndClose();
			}
		});
	}

	/**
	 * Le texte a changé : l'aperçu le montre.
	 */
	public void updateView() {
		preview.setText(textArea.getText());
		refreshPreview();
	}

	private void refreshPreview() {
		Figure fig = app.getActiveFrame();
		// compute runs before the repaints so that the drawing shows the values of the new text.
		preview.compute(false, fig.context);
		fig.repaintFigure();
		fig.canvas.repaint();
	}

	/**
	 * Boîte d'insertion d'un code de valeur dynamique dans le texte (#Val(nom) pour un commentaire).
	 */
	protected DynamicValueDialog createCodeDialog(int last) {
		return new DynamicValueDialog(app, last, textArea);
	}
}
