package app.dialog;

import objets.CElementBase;
import objets.CListeObjets;
import objets.CRepere;
import taldalix.MainApp;

/**
 * Liste des repères d'indice 0 à lastIndex ; -1 (objet créé, pas encore dans la liste) les propose tous.
 */
public class FunctionListPanel extends SuiteListPanel {

	public FunctionListPanel(MainApp app, CListeObjets list, int lastIndex) {
		// -1 means the object is not in the list yet, so every index up to the last one is
		// offered.
		super(app, list, (lastIndex == -1) ? list.size() - 1 : lastIndex, 67108864L, false, 6);
	}

	// Les repères sont des objets graphiques : choisis par leur classe et non par un type de calcul.
	protected boolean accepts(CElementBase el, long mask) {
		// The mask is ignored here. Only the class decides.
		return el instanceof CRepere;
	}

	public CRepere getSelectedElement() {
		return (CRepere) super.getSelectedElement();
	}
}
