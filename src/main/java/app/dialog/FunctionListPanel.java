package app.dialog;

import java.util.Vector;

import javax.swing.ListModel;

import objets.CListeObjets;
import objets.CRepere;
import taldalix.MainApp;

/**
 * Liste des repères d'indice 0 à lastIndex ; -1 (objet créé, pas encore dans la liste) les propose tous.
 */
public class FunctionListPanel extends SuiteListPanel {

	public FunctionListPanel(MainApp app, CListeObjets list, int lastIndex) {
		super(app, list, (lastIndex == -1) ? list.size() - 1 : lastIndex, 67108864L, false, 6);
		// Les valeurs affichées ont la même nature que les repères : seuls les repères restent.
		ListModel model = getModel();
		Vector names = new Vector();
		for (int i = elements.size() - 1; i >= 0; i--)
			if (elements.get(i) instanceof CRepere) names.add(0, model.getElementAt(i));
			else elements.remove(i);
		setListData(names);
		setSelectedIndex(0);
	}

	public CRepere getSelectedElement() {
		return (CRepere) super.getSelectedElement();
	}
}
