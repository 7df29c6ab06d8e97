package app.dialog;

import objets.CListeObjets;
import objets.CRepere;
import taldalix.MainApp;

/**
 * Liste des repères d'indice 0 à lastIndex ; -1 (objet créé, pas encore dans la liste) les propose tous.
 */
public class FunctionListPanel extends SuiteListPanel {

	public FunctionListPanel(MainApp app, CListeObjets list, int lastIndex) {
		super(app, list, (lastIndex == -1) ? list.size() - 1 : lastIndex, 67108864L, false, 6);
	}

	public CRepere getSelectedElement() {
		return (CRepere) super.getSelectedElement();
	}
}
