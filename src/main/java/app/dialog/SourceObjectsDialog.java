/*
 * Lets the user build, in a modal dialog, the ordered list of source objects for a construction on
 * the active figure, which is held in the figure's work list. The left list (sourceList) offers
 * candidates and the right list (targetList) holds the chosen objects. Each insert or remove
 * action edits targetList and then calls sourceList.fillFrom with targetList and the figure's
 * constants, so the candidates follow the current choice. The up and down buttons only reorder
 * targetList. The figure is written to only by confirm on OK, which replaces the work list with
 * targetList's items in their order; Cancel just disposes the dialog.
 */
package app.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import taldalix.Figure;
import taldalix.MainApp;
import taldalix.ScaledIcon;
import objets.CElementBase;
import objets.CListeObjets;

/**
 * Boîte de dialogue pour la sélection des objets source pour une construction.
 */
public class SourceObjectsDialog extends BaseDialog {

	// Les différentes composantes de la boîte de dialogue
	private TextLabel sourceLabel;
	private TextLabel targetLabel;
	private ObjectList3 sourceList;
	private ObjectList3 targetList;
	private JScrollPane sourceScroll;
	private JScrollPane targetScroll;
	private ActionButton okButton;
	private ActionButton cancelButton;
	private ActionButton insertButton;
	private ActionButton insertEndButton;
	private ActionButton insertStartButton;
	private ActionButton removeButton;
	private ActionButton removeAllButton;
	private JButton upButton;
	private JButton downButton;
	private FocusOrder focusOrder;

	/**
	 * Constructeur de la boîte
	 */
	public SourceObjectsDialog(MainApp mapp) {
		// initComponents must run first because it creates both lists that fillFrom uses. The list
		// is filled before pack so the packed size accounts for its content.
		super(message("choixObjetsSourcesPourConstDlg1"), true, mapp);
		initComponents();
		getRootPane().setDefaultButton(okButton);
		sourceList.fillFrom(targetList, frame.getActiveFrame().constants);
		pack();
	}

	private void initComponents() {
		Figure f = frame.getActiveFrame();
		CListeObjets l = f.objects;
		sourceLabel = new TextLabel(frame, message("choixObjetsSourcesPourConstDlg2"));
		targetLabel = new TextLabel(frame, message("choixObjetsSourcesPourConstDlg3"));
		// l.size() - 1 is the index of the figure's last object, so an empty figure passes -1.
		sourceList = new ObjectList3(l, f.workList, l.size() - 1);
		// Only mouseClicked does anything; the other four handlers exist because MouseListener
		// requires them.
		sourceList.addMouseListener(new java.awt.event.MouseListener() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				handleDoubleClick(e);
			}

			public void mouseEntered(java.awt.event.MouseEvent e) {
			}

			public void mouseExited(java.awt.event.MouseEvent e) {
			}

			public void mousePressed(java.awt.event.MouseEvent e) {
			}

			public void mouseReleased(java.awt.event.MouseEvent e) {
			}
		});
		// With no horizontal scroll bar, entries wider than the pane are clipped rather than
		// scrolled.
		sourceScroll = new JScrollPane(sourceList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		targetList = new ObjectList3(frame, f.workList);
		targetScroll = new JScrollPane(targetList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		insertButton = new ActionButton(frame, message("btnInserer"));
		insertButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				insertAfterSelected();
			}
		});
		insertStartButton = new ActionButton(frame, message("btnInsererDebut"));
		insertStartButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				insertAtStart();
			}
		});
		insertEndButton = new ActionButton(frame, message("btnInsererFin"));
		insertEndButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				insertAtEnd();
			}
		});
		removeButton = new ActionButton(frame, message("btnRetirer"));
		removeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				removeSelected();
			}
		});
		removeAllButton = new ActionButton(frame, message("btnRetirerTout"));
		removeAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				removeAllItems();
			}
		});
		// Equalises button widths: remove takes remove-all's size, and the three insert buttons
		// take the larger of the insert-at-start and insert-at-end sizes. For example, widths 90
		// and 110 give all three a width of 110, and a tie keeps insertStart's size.
		removeButton.setPreferredSize(removeAllButton.getPreferredSize());
		Dimension d1 = insertStartButton.getPreferredSize();
		Dimension d2 = insertEndButton.getPreferredSize();
		if (d1.width >= d2.width) {
			insertEndButton.setPreferredSize(d1);
			insertButton.setPreferredSize(d1);
		} else {
			insertStartButton.setPreferredSize(d2);
			insertButton.setPreferredSize(d2);
		}
		okButton = new ActionButton(frame, message("btnOK"));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		cancelButton = new ActionButton(frame, message("btnCancel"));
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		okButton.setMaximumSize(cancelButton.getPreferredSize()); // Pour que les deux boutons soient de même
																	// taille
		// Création des boutons pour monter ou descendre un objet
		double scaleFactor = MainApp.getScaleFactor();
		upButton = new JButton(new ScaledIcon(scaleFactor, MainApp.class.getResource("images/Up16.gif")));
		upButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				moveUp();
			}
		});
		downButton = new JButton(new ScaledIcon(scaleFactor, MainApp.class.getResource("images/Down16.gif")));
		downButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				moveDown();
			}
		});
		// Création des panels
		JPanel cp = new JPanel();
		cp.setLayout(new GridBagLayout());
		JPanel okCancelPanel = new JPanel();
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
		okCancelPanel.setLayout(new BoxLayout(okCancelPanel, BoxLayout.Y_AXIS));
		okCancelPanel.add(okButton);
		okCancelPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		okCancelPanel.add(cancelButton);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets.bottom = 2;
		gbc.insets.top = 2;
		gbc.insets.left = 5;
		gbc.insets.right = 5;
		buttonsPanel.add(upButton);
		buttonsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		buttonsPanel.add(downButton);
		// Grid columns: 0 holds the source label, the source list and the three insert buttons; 1
		// holds the target label, the target list and the two remove buttons; 2 and 3 hold the
		// arrow panel and the OK/Cancel panel, each spanning the two top rows.
		placeAt(gbc, 0, 0, 1, 1, 50, 10, GridBagConstraints.NONE, GridBagConstraints.WEST);
		cp.add(sourceLabel, gbc);
		// Le scrollPane a une hauteur plus importante
		placeAt(gbc, 0, 1, 1, 1, 0, 50, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		cp.add(sourceScroll, gbc);
		placeAt(gbc, 1, 0, 1, 1, 50, 0, GridBagConstraints.NONE, GridBagConstraints.WEST);
		cp.add(targetLabel, gbc);
		placeAt(gbc, 1, 1, 1, 1, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST);
		cp.add(targetScroll, gbc);
		// Les différents boutons
		placeAt(gbc, 0, 2, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		cp.add(insertButton, gbc);
		placeAt(gbc, 0, 3, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		cp.add(insertStartButton, gbc);
		placeAt(gbc, 0, 4, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		cp.add(insertEndButton, gbc);
		placeAt(gbc, 1, 2, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		cp.add(removeButton, gbc);
		placeAt(gbc, 1, 3, 1, 1, 0, 20, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		cp.add(removeAllButton, gbc);
		// Les panels des boutons
		placeAt(gbc, 2, 0, 1, 2, 10, 0, GridBagConstraints.NONE, GridBagConstraints.CENTER);
		cp.add(buttonsPanel, gbc);
		placeAt(gbc, 3, 0, 1, 2, 20, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST);
		cp.add(okCancelPanel, gbc);
		setContentPane(cp);
		// Only these four components are handed to FocusOrder, in this order; the insert, remove
		// and arrow buttons are not in the vector.
		Vector v = new Vector<>(4);
		v.add(sourceList);
		v.add(targetList);
		v.add(okButton);
		v.add(cancelButton);
		focusOrder = new FocusOrder(v);
		setFocusTraversalPolicy(focusOrder);
	}

	/**
	 * Place l'élément sélectionné de la liste des objets sources.
	 */
	private void insertAfterSelected() {
		// A null selection means there is nothing to insert, so nothing changes. With no target
		// row selected (index -1) the element is appended; otherwise it goes in before the
		// selected target row.
		CElementBase elt = sourceList.getSelectedItem();
		if (elt != null) {
			if (targetList.getSelectedIndex() == -1)
				targetList.appendItem(elt);
			else
				targetList.insertBeforeSelected(elt);
			// Refilling after every insertion keeps sourceList's candidates consistent with what
			// targetList now holds.
			sourceList.fillFrom(targetList, frame.getActiveFrame().constants);
		}
	}

	/**
	 * Insère l'élément sélectionné en début de liste.
	 */
	private void insertAtStart() {
		CElementBase elt = sourceList.getSelectedItem();
		if (elt != null) {
			targetList.insertFirst(elt);
			sourceList.fillFrom(targetList, frame.getActiveFrame().constants);
		}
	}

	/**
	 * Insère l'élément sélectionné en fin de liste.
	 */
	private void insertAtEnd() {
		CElementBase elt = sourceList.getSelectedItem();
		if (elt != null) {
			targetList.appendItem(elt);
			sourceList.fillFrom(targetList, frame.getActiveFrame().constants);
		}
	}

	/**
	 * Retire l'élément sélectionné de la liste des objets sources.
	 */
	private void removeSelected() {
		// Removal acts on targetList's own selection, and sourceList is then rebuilt from the
		// shortened target list.
		targetList.removeSelected();
		sourceList.fillFrom(targetList, frame.getActiveFrame().constants);
	}

	/**
	 * Supprime tous les éléments de la liste des objets sources.
	 */
	private void removeAllItems() {
		// Emptying the target list and refilling sourceList gives the same candidate state as
		// starting from an empty choice.
		targetList.clearItems();
		sourceList.fillFrom(targetList, frame.getActiveFrame().constants);
	}

	/**
	 * Code appelé lors de la conformation.
	 */
	private void confirm() {
		Figure f = frame.getActiveFrame();
		// The work list is emptied and refilled from targetList.items in display order, so the
		// order chosen in the dialog becomes the work list's order. This runs only on OK, so
		// Cancel leaves the work list as it was.
		f.workList.removeAllObjects();
		int nb = targetList.items.size();
		for (int i = 0; i < nb; i++) {
			CElementBase elt = (CElementBase) targetList.items.get(i);
			f.workList.addObject(elt);
		}
		// The result is set to true only here; cancel disposes the dialog without setting it.
		setResult(true);
		dispose();
	}

	/**
	 * Code appelé lors de l'annulation.
	 */
	private void cancel() {
		dispose();
	}

	/**
	 * Déplace vers le haut l'objet sélectionné dans la liste des objets sources.
	 */
	private void moveUp() {
		// Only the order inside targetList changes, so sourceList is not refilled.
		targetList.moveUp();
	}

	/**
	 * Déplace vers le bas l'objet sélectionné dans la liste des objets sources.
	 */
	private void moveDown() {
		targetList.moveDown();
	}

	/**
	 * Lorsqu'un double-clic se produit sur sourceList.
	 * 
	 * @param e Événement correspondant
	 */
	public void handleDoubleClick(java.awt.event.MouseEvent e) {
		// getClickCount is 2 only on the second click of a double-click. A third quick click
		// reports 3 and does not insert again, and single clicks only select.
		if (e.getClickCount() == 2)
			insertAtEnd();
	}

}
