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
 * Class for creating a list of elements
 */
public class ElementListView extends JList {
    private CListeObjets sourceList;
    private int maxIndex;
    private boolean includeHidden;
    /**
     * Parallel to the displayed strings: row i of the list shows visibleElements.get(i). Both are
     * rebuilt together in refresh().
     */
    public Vector visibleElements;

    /**
     * Creates a new ElementListView instance
     * @param mainApp The main application
     * @param sourceList The list of objects
     * @param maxIndex Only objects with this index or lower will be shown
     * @param includeHidden Are we including hidden elements
     */
    public ElementListView(MainApp mainApp, CListeObjets sourceList, int maxIndex, boolean includeHidden) {
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) mainApp.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
        // Must exist before refresh(), which clears it first.
        visibleElements = new Vector();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.sourceList = sourceList;
        this.maxIndex = maxIndex;
        this.includeHidden = includeHidden;
        // refresh() reads sourceList, maxIndex and includeHidden, so they are assigned just above.
        refresh();
        setVisibleRowCount(10);
    }

    /**
     * Sets the max index for the object list
     * @param newMaxIndex The new maximum index
     */
    public void setMaxIndex(int newMaxIndex) {
        // The displayed list does not change until refresh() is called.
        maxIndex = newMaxIndex;
    }

    /**
     * Refreshes the list display
     */
    public void refresh() {
        Vector v = new Vector(); // The vector used to display the list
        String str; // String used for stocking the name of the objects
        CElementBase el; // Current element

        visibleElements.removeAllElements();
        ListIterator iterator = sourceList.listIterator();
        // Walks indices 0 to maxIndex inclusive. maxIndex must be below the size of sourceList, or
        // next() throws NoSuchElementException. A value of -1 gives an empty list.
        for (int i = 0; i <= maxIndex; i++) {
            el = (CElementBase) iterator.next();
            if (el.isHidden() && !includeHidden ) continue;
            // Elements not matching the type mask are skipped
            if (!(el instanceof CValeurDynamique) || !el.isOfType(562949953421307L))
                continue;
            str = el.getName();
            // Invalid elements are still listed, with a marker appended to their name.
            if (!el.valid)
                str += " " + MainApp.getMessage("chinfo0");
            v.add(str);
            visibleElements.add(el);
        }
        setListData(v);
        // JList ignores an index beyond the model size, so an empty list ends with no selection.
        setSelectedIndex(0);
    }

    /**
     * Returns the element selected in the list
     * @return The selected element
     */
    public CElementBase getSelectedElement() { // Returns the element selected in the list
        int numDigits = getSelectedIndex();
        // Callers get null when nothing is selected.
        if (numDigits == -1) return null;
        return (CElementBase) visibleElements.get(numDigits);
    }

    /**
     * Selects an element of the list (none if it is not listed)
     * @param el The element to select
     */
    public void selectElement(CElementBase el) {
        int i = visibleElements.indexOf(el);
        setSelectedIndex(i);
        ensureIndexIsVisible(i);
    }
}
