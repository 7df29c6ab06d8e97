package app.dialog;

import java.awt.Font;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import taldalix.Figure;
import taldalix.MainApp;
import objets.CCalcul;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurDynamique;

/**
 * Liste n'affichant que les objets constructibles à partir de la liste des objets workList et des
 * constantes définies
 */
public class ObjectList2 extends JList {

	/**
	 * Frame propriétaire
	 */
	private MainApp frame;

	/**
	 * La liste des objets correspondant à la liste de noms suivante
	 */
	public Vector displayedElements;

	/**
	 * Constructeur
	 * 
	 * @param mapp Frame propriétaire
	 */
	public ObjectList2(MainApp mapp) {
		super();
		frame = mapp;
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) frame.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
		Figure f = frame.getActiveFrame();
		CListeObjets l = f.objects;

		/**
		 * La liste des objets constructibles à partir de la liste des constantes affichées et la liste des objets
		 * initiaux.
		 */
		CListeObjets importantObjectsList = new CListeObjets();
		// This list starts with the displayed constants followed by the initial objects. Both
		// passes below extend or test against it.
		importantObjectsList.addObjects(f.constants);
		importantObjectsList.addObjects(f.workList);

		displayedElements = new Vector();
		Vector displayedNames = new Vector();
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Construction de la liste des objets initiaux accessibles à partir de la liste des objets initiaux et
		// des constantes affichées. Pour y parvenir, on passe la liste des objets une première fois pour déterminer
		// les valeurs dynamiques calculées à partir des constantes. Puis on complète la liste des objets initiaux.
		ListIterator<CElementBase> it = l.listIterator();

		// k tracks elt's index, so the inner scans look only at objects after it, since only those
		// can depend on it.
		int k = -1;
		while (it.hasNext()) {
			k++;
			CElementBase elt = (CElementBase) it.next();

			if (elt.isOfType(1L)) {
				// Si elt est une valeur dynamique pas encore inclue, on parcourt les objets suivants pour
				// voir si l'on peut l'inclure.
				if (!importantObjectsList.contains(elt)) {
					CValeurDynamique vl = (CValeurDynamique) elt;
					for (int j = k + 1; j < l.size(); j++) {
						CElementBase elt2 = l.get(j);
						// A dynamic value joins the list when a later object depends on it and is
						// already available from the list.
						if (elt2.dependsOn(vl) && elt2.isValidIn(importantObjectsList)) {
							importantObjectsList.add(elt);
						}
					}
				}
			} else {
				// Calculs
				if (elt.isOfType(16129196038L)) {
					CCalcul ca = (CCalcul) elt;
					// Inactive calculations are never added.
					if (ca.isFree() && !importantObjectsList.contains(ca)) {
						for (int j = k + 1; j < l.size(); j++) {
							CElementBase elt2 = l.get(j);
							if (elt2.dependsOn(ca) && elt2.isValidIn(importantObjectsList))
								importantObjectsList.add(elt);
						}
					}
				}
			}
		}

		it = l.listIterator();
		while (it.hasNext()) {
			CElementBase elt = it.next();
			if (elt.isOfType(562949953421311L)) {
				// Hidden objects are skipped. A level-1 object is shown only if it is in the list.
				// Any other object is shown only if it can be defined from the list without being
				// in it.
				if (!elt.isHidden()) {
					if (elt.getLevel() == 1) {
						if (importantObjectsList.contains(elt)) {
							displayedElements.add(elt);
							displayedNames.add(elt.getName());
						}
					} else {
						if (elt.isValidIn(importantObjectsList) && !importantObjectsList.contains(elt)) {
							displayedElements.add(elt);
							displayedNames.add(elt.getName());
						}
					}
				}
			}
		}
		// displayedNames and displayedElements are filled in the same order, so row i of the list
		// is displayedElements.get(i).
		setListData(displayedNames);
		// On sélectionne les éléments faisant parti de la sélection de la figure
		ListIterator<CElementBase> it2 = displayedElements.listIterator();
		int i = 0;
		while (it2.hasNext()) {
			CElementBase eltEnCours = (CElementBase) it2.next();
			// Rows whose object is in the figure's selection start selected; multiple-interval
			// mode allows any set of rows.
			if (f.selected.contains(eltEnCours))
				addSelectionInterval(i, i);
			i++;
		}
	}

}
