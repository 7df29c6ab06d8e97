package app.dialog;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panneau de boutons qui insèrent chacun un caractère dans la zone de texte textArea.
 */
public class EditorHolder extends JPanel {

	/** Zone de texte où les caractères sont insérés. */
	public JTextArea textArea;

	/**
	 * @param columns nombre de boutons par ligne
	 */
	public EditorHolder(int columns) {
		// Zero rows lets the grid add as many rows as the buttons need.
		super(new GridLayout(0, columns));
	}

	public void addOption(char c) {
		// The button gets the holder rather than the area, and the character is also its label.
		add(new CharInsertButton(c, String.valueOf(c), this));
	}
}
