/*
 * Panel with a combo box of palette colours 1 to 15, drawn as swatches; the given colour is
 * selected and is inserted first when it is not among them, and getColor() returns the current
 * choice.
 */
package app.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

import app.drawing.ColorPalette;
import taldalix.MainApp;

/**
 * Choix de la couleur d'un affichage parmi la palette (la couleur actuelle en tête si elle n'y
 * est pas).
 */
public class ApparitionChoice extends JPanel {

	public JComboBox combo = new JComboBox();

	public ApparitionChoice(Color color) {
		for (int i = 1; i <= 15; i++)
			combo.addItem(ColorPalette.colorAt(i));
		if (color != null) {
			// Searches from the end; i reaches -1 only when no item equals color, and that colour
			// is then inserted and selected at index 0.
			int i = combo.getItemCount() - 1;
			while ((i >= 0) && !color.equals(combo.getItemAt(i)))
				i--;
			if (i == -1)
				combo.insertItemAt(color, i = 0);
			combo.setSelectedIndex(i);
		}
		// Chaque couleur est montrée par une pastille.
		combo.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				// The cell text is a single space, so each cell shows only its background colour.
				super.getListCellRendererComponent(list, " ", index, selected, focus);
				setBackground((Color) value);
				setPreferredSize(new Dimension(60, 16));
				return this;
			}
		});
		add(combo);
		setBorder(BorderFactory.createTitledBorder(MainApp.getMessage("affichageCouleur")));
	}

	public Color getColor() {
		return (Color) combo.getSelectedItem();
	}
}
