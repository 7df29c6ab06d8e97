package app.dialog;

import java.awt.Font;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurDynamique;
import app.drawing.FontFactory;

/**
 * Class for displaying a list of dynamic values
 */
public class DynamicValueList extends JList {
	private CListeObjets objects;

	/**
	 * Last object index (inclusive) scanned when building the list.
	 */
	private int maxIndex;

	private boolean includeHidden;

	// List of values
	public Vector dynamicValues;

	/**
	 * Constructor
	 * 
	 * @param app           Application parent
	 * @param objects       List of objects
	 * @param index         Index of the last object considered
	 * @param includeHidden Indicates if the hidden objects must be taken into
	 *                      account
	 */
	public DynamicValueList(MainApp app, CListeObjets objects, int index, boolean includeHidden) {
		super();
		setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, ((double) app.fontSize / MainApp.baseFontSize) + MainApp.getScaleFactor()));
		dynamicValues = new Vector();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.objects = objects;
		this.maxIndex = index;
		this.includeHidden = includeHidden;

		// Builds the list as a vector of character strings
		Vector v = new Vector();
		int i;
		String s;
		CElementBase elt;
		ListIterator it = this.objects.listIterator();
		// Assumes the object list holds at least maxIndex + 1 elements; next() throws otherwise.
		for (i = 0; i <= maxIndex; i++) {
			elt = (CElementBase) it.next();
			if ((!elt.isHidden() || includeHidden) && (elt instanceof CValeurDynamique) && elt.isOfType(474976018759663L)) {
				// Retrieves the label of the dynamic value
				s = ((CValeurDynamique) elt).getName();

				// Possible error displayed
				if (!elt.valid)
					s += " " + MainApp.getMessage("chinfo0");

				// Labels and values are added together so each display row matches the value at
				// the same index.
				v.add(s);
				dynamicValues.add((CValeurDynamique) elt);
			}
		}
		setListData(v);
		setVisibleRowCount(10);
		// With no matching values this selects nothing and getSelectedDynamicValue returns null.
		setSelectedIndex(0);
	}

	/**
	 * Selects a dynamic value and makes it visible
	 */
	public void selectValue(CValeurDynamique x) {
		// A value not in the list gives -1, which clears the selection.
		int i = dynamicValues.indexOf(x);
		setSelectedIndex(i);
		ensureIndexIsVisible(i);
	}

	/**
	 * Returns the value selected
	 */
	public CValeurDynamique getSelectedDynamicValue() {
		int i = getSelectedIndex();
		if (i != -1)
			return (CValeurDynamique) dynamicValues.get(i);
		return null;
	}
}
