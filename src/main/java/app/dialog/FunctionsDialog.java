/*
 * Modal dialog listing built-in function names, real or complex, with a text area showing the
 * description of the selected entry. Double-clicking an entry or confirming the dialog calls
 * insertFunction, which splices the name and a pair of parentheses into the target field at its
 * caret and returns focus there.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.drawing.FunctionNames;
import taldalix.MainApp;

/**
 * Choix d'une fonction prédéfinie, insérée avec ses parenthèses au curseur du champ cible.
 */
public class FunctionsDialog extends BaseDialog {

	private JTextField targetField;
	private String[] names;
	private JList list;

	/**
	 * @param real true pour les fonctions réelles, false pour les fonctions complexes
	 */
	public FunctionsDialog(MainApp app, JTextField targetField, boolean real) {
		super(getString("listeFonctions"), true, app);
		this.targetField = targetField;
		// The names and descriptions are picked from the same family so that index i in the list
		// finds its description at index i.
		names = real ? FunctionNames.FUNCTION_NAMES : FunctionNames.COMPLEX_FUNCTION_NAMES;
		final String[] infos = real ? FunctionNames.FUNCTION_INFO_NAMES : FunctionNames.COMPLEX_FUNCTION_INFO_NAMES;
		list = new JList(names);
		list.setFont(new TextLabel(app).getFont());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(10);
		final TextArea infoArea = new TextArea(app);
		infoArea.setEditable(false);
		infoArea.setRows(3);
		infoArea.setColumns(25);
		infoArea.setLineWrap(true);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (list.getSelectedIndex() != -1)
					infoArea.setText(infos[list.getSelectedIndex()]);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					insertFunction();
			}
		});
		// The selection listener is already registered, so selecting the first entry here fills
		// the description area as the dialog opens.
		list.setSelectedIndex(0);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(list), BorderLayout.CENTER);
		panel.add(new JScrollPane(infoArea), BorderLayout.SOUTH);
		setContent(panel, new Runnable() {
			public void run() {
				insertFunction();
			}
		});
	}

	/**
	 * Insère « nom() » au curseur, le curseur allant entre les parenthèses.
	 */
	private void insertFunction() {
		int i = list.getSelectedIndex();
		if (i == -1)
			return;
		int pos = targetField.getCaretPosition();
		String text = targetField.getText();
		// E.g. text "2*" with caret 2 and name "sin" becomes "2*sin()", and the caret moves to
		// 2+3+1 = 6, between the parentheses.
		targetField.setText(text.substring(0, pos) + names[i] + "()" + text.substring(pos));
		targetField.setCaretPosition(pos + names[i].length() + 1);
		// Focus is requested after the dialog closes, so typing resumes in the edited field.
		confirmAndClose();
		targetField.requestFocus();
	}
}
