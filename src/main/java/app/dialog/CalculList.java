/*
 * Shows the names of elements from the start of a shared object list in a single-selection list,
 * and maps a selected row back to its element. The constructor and refresh keep each element that
 * is not hidden (or any element when includeAll is set) and whose type bits share a bit with the
 * level mask. They append its label to listModel and the element to calculs in the same step, so a
 * row index is also an index into calculs.
 */
package app.dialog;

import java.util.ListIterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CCalcul;
import objets.CElementBase;
import objets.CListeObjets;
import objets.CValeurDynamique;

/// <summary>
/// JList d'objets calculs autorisés pour une application suivant un critère.
/// </summary>
public class CalculList extends JList 
{
    private CListeObjets objects;
    private int limit;
    private boolean includeAll;
    public Vector calculs;
    private DefaultListModel listModel;

    public CalculList(MainApp app, CListeObjets objects, int limit, boolean includeAll, long level)
    {
        this.setFont(FontFactory.createSansFont(MainApp.baseFontSize, 0, (double)app.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
        this.calculs = new Vector();
        this.listModel = new DefaultListModel();
        this.setModel(this.listModel);
        this.setSelectionMode(0);
        this.objects = objects;
        this.limit = limit;
        this.includeAll = includeAll;
        ListIterator iterator = this.objects.listIterator();
        
        // The loop calls next() limit + 1 times, so the object list must hold at least limit + 1
        // elements or ListIterator.next throws NoSuchElementException; with limit 3, elements at
        // indices 0 to 3 are examined.
        for (int i = 0; i <= this.limit; ++i)
        {
            CElementBase element = (CElementBase)iterator.next();
            if ((!element.isHidden() || this.includeAll) && (element.getType() & level) != 0)
            {
                // Only values have a type, so every element passing the type test is a CValeurDynamique.
                String label = ((CValeurDynamique)element).getName();
                // Invalid elements stay in the list but get a message appended to their name.
                if (!element.valid)
                    label = label + " " + MainApp.getMessage("chinfo0");
                this.listModel.addElement(label);
                this.calculs.add(element);
            }
        }
        this.setVisibleRowCount(7);
        // Preselects the first row; on an empty list JList ignores this index and nothing is
        // selected.
        this.setSelectedIndex(0);
    }

    public void selectAndShow(CCalcul calcul)
    {
        int indexOf = this.calculs.indexOf(calcul);
        this.setSelectedIndex(indexOf);
        this.ensureIndexIsVisible(indexOf);
    }

    /// <summary>Retourne l'objet calcul sélectionné dans la liste.</summary>
    public CCalcul getSelectedCalcul()
    {
        int selectedIndex = this.getSelectedIndex();
        if (selectedIndex == -1)
            return null;
        return (CCalcul)this.calculs.get(selectedIndex);
    }

    /**
     * Rebuilds both collections with a new level mask and one excluded element; limit and
     * includeAll keep their constructor values.
     */
    public final void refresh(long level, CValeurDynamique excluded)
    {
        this.listModel.removeAllElements();
        this.calculs.removeAllElements();
        ListIterator iterator = this.objects.listIterator();
        for (int i = 0; i <= this.limit; ++i)
        {
            CElementBase element = (CElementBase)iterator.next();
            // The excluded element is always left out; includeAll brings back hidden ones.
            if (element != excluded && (!element.isHidden() || this.includeAll) && (element.getType() & level) != 0)
            {
                String label = ((CValeurDynamique)element).getName();
                if (!element.valid)
                    label = label + " " + MainApp.getMessage("chinfo0");
                this.listModel.addElement(label);
                this.calculs.add(element);
            }
        }
    }

    public void selectCalcul(CCalcul calcul)
    {
        for (int i = 0; i < this.calculs.size(); ++i)
        {
            // Compares by reference and stops at the first match; if the element is absent the
            // selection is left unchanged, and unlike selectAndShow the row is not scrolled into
            // view.
            if ((CValeurDynamique)this.calculs.get(i) == calcul)
            {
                this.setSelectedIndex(i);
                break;
            }
        }
    }
}
