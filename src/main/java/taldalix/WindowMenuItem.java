/*
 * Menu item labelled with a figure's title; choosing it restores that figure from its icon and
 * selects it, and a vetoed change is ignored without any message.
 */
package taldalix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JMenuItem;

/**
 * Item du menu Fenêtre qui active la figure associée
 */
public class WindowMenuItem extends JMenuItem implements ActionListener {

	public Figure documentWindow;

	public WindowMenuItem(Figure figure) {
		super(figure.getTitle());
		documentWindow = figure;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			documentWindow.setIcon(false);
			documentWindow.setSelected(true);
		} catch (PropertyVetoException ex) {
		}
	}
}
