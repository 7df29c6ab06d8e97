package app.dialog;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import objets.CElementBase;
import objets.CListeObjets;
import objets.CMacro;
import taldalix.MainApp;

/**
 * Liste des macros d'indice 0 à lastIndex, précédées d'une ligne « aucune » (macro null).
 * Le composant doit être inséré dans un JScrollPane.
 */
public class ObjectListField extends JList {

	/** Macros affichées ; la ligne 0 (aucune) correspond à null. */
	private Vector<CMacro> macros = new Vector<CMacro>();

	public ObjectListField(MainApp app, CListeObjets list, int lastIndex) {
		setFont(new TextLabel(app).getFont());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Vector<String> names = new Vector<String>();
		names.add(MainApp.getMessage("macroAucune"));
		// The null entry keeps both vectors aligned, so row i of the list is macros.get(i).
		macros.add(null);
		for (int i = 0; i <= lastIndex; i++) {
			CElementBase el = list.get(i);
			// The cast assumes that every element of this nature is a CMacro; hidden ones are left
			// out.
			if (!el.isHidden() && (el.getNature() == 256L)) {
				names.add(((CMacro) el).title);
				macros.add((CMacro) el);
			}
		}
		setListData(names);
		setVisibleRowCount(5);
		setSelectedIndex(0);
	}

	public CMacro getSelectedMacro() {
		int i = getSelectedIndex();
		return (i == -1) ? null : macros.get(i);
	}

	/** Sélectionne la macro (la ligne « aucune » si elle est null ou absente). */
	public void setSelectedMacro(CMacro macro) {
		// indexOf returns -1 for a missing macro, which max turns into row 0; null also finds row
		// 0.
		setSelectedIndex(Math.max(0, macros.indexOf(macro)));
	}
}
