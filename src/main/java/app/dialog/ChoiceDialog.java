/*
 * Modal list of the names of the non-null candidates. A double-click or OK runs choose(), which
 * maps the selected row back to its position in the vector and closes the dialog as confirmed.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import taldalix.MainApp;

/**
 * Choix d'un objet parmi plusieurs désignés au même endroit. Les cases nulles du vecteur
 * ne sont pas proposées ; selectedIndex est l'indice dans le vecteur de l'objet choisi.
 */
public class ChoiceDialog extends BaseDialog {

	public int selectedIndex = -1;
	/**
	 * Maps each row to its vector position: candidates [A, null, B] give rows A and B with indexes
	 * [0, 2], so picking B sets selectedIndex to 2.
	 */
	private Vector<Integer> indexes = new Vector<Integer>();
	private JList list;

	public ChoiceDialog(MainApp app, Vector candidates) {
		super(getString("designationAPreciser"), true, app);
		Vector names = new Vector();
		for (int i = 0; i < candidates.size(); i++)
			if (candidates.get(i) != null) {
				names.add(candidates.get(i).toString());
				indexes.add(i);
			}
		list = new JList(names);
		list.setFont(new TextLabel(app).getFont());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first row starts selected so that OK works without a click.
		list.setSelectedIndex(0);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					choose();
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(createButtons(new Runnable() {
			public void run() {
				choose();
			}
		}), BorderLayout.SOUTH);
		pack();
	}

	private void choose() {
		int i = list.getSelectedIndex();
		// With no row selected the dialog stays open and selectedIndex keeps -1.
		if (i == -1)
			return;
		selectedIndex = indexes.get(i);
		confirmAndClose();
	}
}
