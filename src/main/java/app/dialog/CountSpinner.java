/*
 * Panel listing the integers 0 to MAX. Each value sits at its own index, so the initial count is
 * selected by index and getValue() returns the selected index.
 */
package app.dialog;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import taldalix.MainApp;

/**
 * Choix d'un nombre de décimales, de 0 à MAX, dans une liste.
 */
public class CountSpinner extends JPanel {

	static final int MAX = 16;
	public JList list;

	public CountSpinner(MainApp app, int initial) {
		super(new BorderLayout());
		Integer[] counts = new Integer[MAX + 1];
		for (int i = 0; i <= MAX; i++)
			counts[i] = i;
		list = new JList(counts);
		list.setFont(new TextLabel(app).getFont());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(4);
		list.setSelectedIndex(initial);
		list.ensureIndexIsVisible(initial);
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	/**
	 * @return le nombre choisi (0 sans choix)
	 */
	public int getValue() {
		// With no selection getSelectedIndex() is -1, which the max turns into 0.
		return Math.max(list.getSelectedIndex(), 0);
	}
}
