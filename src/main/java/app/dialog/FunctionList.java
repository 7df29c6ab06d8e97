package app.dialog;

import java.awt.Font;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CFonc;
import objets.CListeObjets;
import objets.CValeurDynamique;

/**
 * Liste proposant les fonctions utilisables de la figure. C'est une liste
 * simple qui permet de choisir l'une des fonctions de la figure. L'index
 * maximal de balayage doit être fourni dans le constructeur, ainsi que
 * la liste des objets de la figure.
 */
public class FunctionList extends JList {
    // La liste des objets de la figure
    private CListeObjets objects;
    // L'index maximal dans la liste d'objets jusqu'auquel on pourra prendre un objet
    private int maxIndex;
    // La fonction en cours
    private CFonc currentFunction;
    // La liste des fonctions de la liste
    public Vector elements;

    /**
     * Lists the visible, available functions among objects 0 to maxIndex inclusive. maxIndex must
     * be below objects.size(), or the iterator throws NoSuchElementException.
     */
    public FunctionList(MainApp app, CListeObjets objects, int maxIndex,
            CFonc currentFunction) {
        setFont(FontFactory.createSansFont(MainApp.baseFontSize,
                Font.PLAIN,(double)app.fontSize/MainApp.baseFontSize+MainApp.getScaleFactor()));
        this.maxIndex = maxIndex;
        this.currentFunction = currentFunction;
        elements = new Vector();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.objects = objects;
        Vector stringElements = new Vector();
        ListIterator it = this.objects.listIterator();
        for (int i = 0; i<=this.maxIndex; i++)
        {
            CElementBase el = (CElementBase) it.next();
            // Ne pas ajouter les éléments cachés
            if (!el.isHidden()) {
                // Elements carrying this flag are cast to CFonc, so only CFonc instances may carry
                // it.
                if (el.isOfType(12582912L)) {
                    CFonc function = (CFonc) el;
                    // Vérifier la disponibilité de la fonction et qu'elle
                    // n'est pas déjà utilisée
                    boolean toAdd = function.isAvailable(0) &&
                        ((objects.countReferences(function) == 0) || function==currentFunction);
                    if (toAdd)
                    {
                        stringElements.add(((CValeurDynamique) el).getName());
                        // elements is parallel to the rows: row i is elements.get(i).
                        elements.add(el);
                    }
                }
            }
        }
        setListData(stringElements);
        setVisibleRowCount(10);
        // When no function qualifies, nothing is selected and getSelectedFunction returns null.
        setSelectedIndex(0);
    }
    /**
     * Renvoie la fonction sélectionnée dans la liste sous la forme d'une
     * instance de la classe CFonc
     *
     * @return la fonction sélectionnée dans la liste
     */
    public CFonc getSelectedFunction() {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex == -1)
            return null;
        else
            // Appeler le cast nécessaire pour que le compilateur de Java ne se braque pas !!!
            return (CFonc) elements.get(selectedIndex);
    }
    /**
     * Sélectionne la fonction de la liste.
     *
     * @param function la fonction sélectionnée dans la liste.
     */
    public void selectFunction(CFonc function) {
        int index = elements.indexOf(function);
        setSelectedIndex(index);
        ensureIndexIsVisible(index);
    }
}
