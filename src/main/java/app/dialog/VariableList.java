package app.dialog;

import java.util.Vector;

import objets.CElementBase;
import objets.CListeObjets;
import objets.CVariableBornee;
import taldalix.MainApp;

/**
 * Liste des variables bornées parmi les lastIndex + 1 premiers objets (boîtes des macros de
 * variable) ; la première est sélectionnée.
 */
public class VariableList extends DynamicValueList3 {

	public VariableList(MainApp app, CListeObjets list, int lastIndex, boolean includeHidden) {
		// -1 leaves the inherited list empty. names and values are then filled here in matching
		// order.
		super(app, list, -1, includeHidden);
		Vector<String> names = new Vector<String>();
		for (int i = 0; i <= lastIndex; i++) {
			// lastIndex must be below list.size().
			CElementBase e = list.get(i);
			if ((e instanceof CVariableBornee) && (!e.isHidden() || includeHidden)) {
				names.add(e.getName());
				values.add(e);
			}
		}
		setListData(names);
		setSelectedIndex(0);
	}
}
