package app.dialog;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextArea;

import app.drawing.FontFactory;
import taldalix.MainApp;

/**
 * Bouton pour l'insertion d'un caractère unicode spécial dans une fonction.
 */
public class CharInsertButton extends JButton implements ActionListener {

    // Zone de texte associée dans la boîte d'expression
    private EditorHolder editor;

    // Le code unicode
    private int charCode;

    // Le texte associé
    private String text;

    private static Insets compactMargin = new Insets(2, 2, 2, 2);

    private static Insets normalMargin = new Insets(4, 4, 4, 4);

    // Template qui initialise les dimensions du bouton
    private static final JButton sizeTemplate = new JButton("M");

    /**
     * Constructeur.
     *
     * @param _charCode Le code unicode du caractère.
     * @param _text     Le texte associé.
     * @param _editor   Le panel d'édition associé.
     */
    public CharInsertButton(int _charCode, String _text, EditorHolder _editor) {
	// The cast to char keeps only the low 16 bits of the code, so the label is a single UTF-16
	// unit.
	super(new String(Character.toString((char) _charCode)));
	setFont(FontFactory.createSerifFont(MainApp.baseFontSize, Font.PLAIN, MainApp.getScaleFactor()));
	// Every such button is at least as large as a one-letter "M" button.
	setMinimumSize(sizeTemplate.getPreferredSize());
	text = _text;
	editor = _editor;
	setMargin(MainApp.isLargeScreen() ? normalMargin : compactMargin);
	// The button cannot take focus, so the text area keeps its caret while the button is clicked.
	setFocusable(false);
	addActionListener(this);
	setFocusPainted(false);
    }

    /**
     * Code appelé lors d'un clic sur le bouton :
     * inserte le texte associé au bouton dans la zone de texte de editor.textArea, à l'endroit du caret.
     */
    public void actionPerformed(ActionEvent e) {
	JTextArea ta = (JTextArea) editor.textArea;
	int position = ta.getCaretPosition();
	String s = ta.getText();
	// The text is inserted at the caret by rebuilding the whole string.
	ta.setText(s.substring(0, position) + text + s.substring(position));
	ta.requestFocus();
	// The caret goes after the inserted text. For example, position 3 and a text of length 2 give
	// 5.
	ta.setCaretPosition(position + text.length());
	((BaseDialog) ta.getTopLevelAncestor()).updateView();
    }

}
