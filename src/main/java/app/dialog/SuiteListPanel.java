package app.dialog;

import java.awt.Font;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import objets.CElementBase;
import objets.CListeObjets;
import taldalix.MainApp;

/**
 * Liste des valeurs d'indice 0 à lastIndex dont le type de calcul correspond au masque
 * (les objets graphiques ont des natures aux mêmes bits et n'y sont pas).
 * La ligne i de la liste montre elements.get(i).
 */
public class SuiteListPanel extends JList {

	/**
	 * Row i of the JList shows the name of elements.get(i); both are filled in the same step, so
	 * their indices stay aligned.
	 */
	public Vector elements = new Vector();

	/**
	 * @param lastIndex indice du dernier objet proposé (-1 : liste vide)
	 * @param mask masque de type des valeurs proposées
	 * @param includeHidden true pour proposer aussi les objets cachés
	 * @param rows nombre de lignes visibles
	 */
	public SuiteListPanel(MainApp app, CListeObjets list, int lastIndex, long mask, boolean includeHidden, int rows) {
		// The cast makes the ratio fractional: a size of 15 over a base of 12 gives 1.25, not 1.
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Vector names = new Vector();
		// The list must hold at least lastIndex + 1 objects, because next() is called once per
		// index.
		ListIterator it = list.listIterator();
		for (int i = 0; i <= lastIndex; i++) {
			CElementBase el = (CElementBase) it.next();
			if ((!el.isHidden() || includeHidden) && accepts(el, mask)) {
				String name = el.getName();
				// Les objets qui n'existent pas sont proposés avec une mention.
				if (!el.valid)
					name += " " + MainApp.getMessage("chinfo0");
				names.add(name);
				elements.add(el);
			}
		}
		setListData(names);
		setVisibleRowCount(rows);
		// On an empty list nothing gets selected, and getSelectedElement then returns null.
		setSelectedIndex(0);
	}

	/**
	 * One shared bit is enough: a mask of 1 accepts every type whose lowest bit is set.
	 */
	protected boolean accepts(CElementBase el, long mask) {
		return (el.getType() & mask) != 0;
	}

	public CElementBase getSelectedElement() {
		int i = getSelectedIndex();
		return (i == -1) ? null : (CElementBase) elements.get(i);
	}

	/**
	 * Sélectionne l'objet (aucun s'il n'est pas proposé).
	 */
	public void selectElement(CElementBase el) {
		int i = elements.indexOf(el);
		setSelectedIndex(i);
		ensureIndexIsVisible(i);
	}
}
