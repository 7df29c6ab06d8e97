package app.dialog;

import java.awt.Font;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurDynamique;

/**
 * List of the dynamic values found among the first lastIndex + 1 items. Row i of the list always
 * matches values.get(i).
 */
public class DynamicValueList3 extends JList {
	/**
	 * The list of items to use to retrieve the dynamic values.
	 */
	private CListeObjets items;
	/**
	 * The index of the last element of the list to consider.
	 */
	private int lastIndex;

	/**
	 * A flag : true if we must take into account hidden values.
	 */
	private boolean includeHidden;

	/**
	 * The vector retrieved.
	 */
	public Vector values;

	/**
	 * The constructor initializing the fields.
	 *
	 * @param theApp
	 *            The parent application
	 * @param theList
	 *            The list of items to fetch the dynamic values on
	 * @param lastIndex
	 *            The index of the last element of the list to consider
	 * @param bHidden
	 *            Do we account for the hidden values ?
	 */
	public DynamicValueList3(MainApp theApp, CListeObjets theList,
			int lastIndex, boolean bHidden) {
		// Font factor is fontIndex / baseFontSize plus the scale factor. The double cast avoids
		// integer division. With fontIndex 0 the factor is the scale factor alone.
		this.setFont(FontFactory.createSansFont(MainApp.baseFontSize,
				Font.PLAIN, (double) theApp.fontSize / MainApp.baseFontSize
						+ MainApp.getScaleFactor()));

		values = new Vector();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		items = theList;
		this.lastIndex = lastIndex;
		includeHidden = bHidden;
		Vector v = new Vector();
		ListIterator li = items.listIterator();
		CValeurDynamique val;
		CElementBase elementCourant;
		// Visits items 0 to lastIndex inclusive, so lastIndex must be below items.size() or next()
		// throws. A lastIndex of -1 gives an empty list.
		for (int i = 0; i <= this.lastIndex; i++) {
			elementCourant = (CElementBase) li.next();
			if (!elementCourant.isHidden() || includeHidden) {
				// Graphic objects (comments, loci) share these bits as their nature.
				if (elementCourant.isOfType(35651584L) && (elementCourant instanceof CValeurDynamique)) {
					val = (CValeurDynamique) elementCourant;
					String name = val.getName();
					// Unnamed values get a suffix appended to their name.
					if ((elementCourant).getName().isEmpty())
						name = name + " " + MainApp.getMessage("chinfo0"); //$NON-NLS-1$
					v.add(name);
					// Must be added together with the name above so list rows and values stay
					// aligned.
					values.add(val);
				}
			}
		}
		setListData(v);
		setVisibleRowCount(10);
		// On an empty list JList ignores this index. Nothing is selected and
		// getSelectedDynamicValue returns null.
		setSelectedIndex(0); // La première expression numérique est
		// sélectionnée par défaut.
	}

	/**
	 * The selected value.
	 *
	 * @return The selected value.
	 */
	public CValeurDynamique getSelectedDynamicValue() {
		int i = getSelectedIndex();
		if (i != -1) {
			return (CValeurDynamique) values.get(i);
		}
		return null;
	}

	/**
	 * Sets a value as selected.
	 *
	 * @param val
	 *            The value to set as selected.
	 */
	public void selectValue(CValeurDynamique val) {
		int i = values.indexOf(val);
		setSelectedIndex(i);
		ensureIndexIsVisible(i);
	}
}
