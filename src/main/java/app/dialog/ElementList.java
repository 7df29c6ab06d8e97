/*
 * Shows, in a single-selection JList, the names of the figure's objects up to a given index.
 * Hidden objects are skipped unless allowed, and so are objects whose type shares no bit with a
 * mask. entries keeps the matching objects in the same order as the rows, so a selected row maps
 * back to its object.
 */
package app.dialog;

import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JList;

import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;
import app.drawing.FontFactory;

public class ElementList extends JList {
    private CListeObjets elements;

    private int maxIndex;

    private boolean showHidden;

    private boolean strictFilter;

    public Vector entries;

    public ElementList(MainApp mainApp, CListeObjets elements, int maxIndex, boolean showHidden, boolean strictFilter) {
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, 0, (double) mainApp.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
        entries = new Vector();
        setSelectionMode(0);
        this.elements = elements;
        this.maxIndex = maxIndex;
        this.showHidden = showHidden;
        this.strictFilter = strictFilter;
        refresh();
    }

    public CElementBase getSelectedElement() {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex == -1) {
            return null;
        } else {
            return (CElementBase) entries.get(selectedIndex);
        }
    }

    public void refresh() {
        entries.removeAllElements();
        Vector vector = new Vector();
        ListIterator listIterator = elements.listIterator();
        // maxIndex is inclusive, so maxIndex + 1 objects are read from the start; it must be below
        // the list size or next() throws NoSuchElementException, and -1 leaves the list empty.
        for (int i = 0; i <= maxIndex; i++) {
            CElementBase element = (CElementBase) listIterator.next();
            if (element.isHidden() && !showHidden)
                continue;
            // strictFilter chooses which of two masks the type is tested against; any shared bit
            // keeps the element.
            if ((element.getType() & (strictFilter ? 562949953421311L : 562949953421307L)) != 0) {
                vector.add(element.getName());
                entries.add(element);
            }
        }

        setListData(vector);
        setVisibleRowCount(10);
        // Selects the first row; with no rows JList ignores this call and getSelectedElement
        // returns null.
        setSelectedIndex(0);
    }

    /**
     * The new bound takes effect only at the next refresh().
     */
    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }
}
