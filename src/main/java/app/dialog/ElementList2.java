package app.dialog;

import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CElementBase;
import objets.CListeObjets;

/**
 * Une liste affichant les éléments d'une liste d'objets.
 */
public class ElementList2 extends JList {
    private CListeObjets objects;
    // True pour afficher les objets cachés dans la liste
    public boolean showHidden;
    /*
    Un vecteur contenant tous les éléments de la liste qui sont visibles.
     */
    public Vector visibleElements;
    private DefaultListModel listModel;
    /**
     * Fills the list from objects. showHidden is false here, so hidden elements appear only after
     * setting it and calling refresh.
     */
    public ElementList2(MainApp app, CListeObjets objects) {
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) app.fontSize/MainApp.baseFontSize+MainApp.getScaleFactor()));
        showHidden = false;
        // This vector is kept parallel to the displayed rows: row i shows the name of
        // visibleElements.get(i).
        visibleElements = new Vector();
        listModel = new DefaultListModel();
        this.setModel(listModel);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.objects = objects;
        Vector elements = new Vector();
        for (int i = 0; i < this.objects.size(); i++) {
            CElementBase el = this.objects.get(i);
            // Ne pas ajouter les éléments cachés à moins que l'on ait explicitement
            // demandé de les afficher
            if ((!el.isHidden()) || showHidden)
                // Ne faire apparaître que les éléments listés
                if (el.isListed()) {
                    String name = el.getName();
                    // Marquer les éléments cachés
                    if (el.isHidden())
                        name = "*" + name;
                    elements.add(name);
                    visibleElements.add(el);
                }
        }
        setListData(elements);
        setVisibleRowCount(15);
        // On an empty list JList ignores index 0 and nothing is selected, so getSelectedElement
        // returns null.
        setSelectedIndex(0);
    }
    /**
     * Recrée la liste des éléments visibles. Utile si les noms visibles
     * sont mis à jour.
     */
    public void refresh() {
        // Cleared and rebuilt in the same pass as the names, so rows and elements stay aligned.
        visibleElements.removeAllElements();
        Vector elements = new Vector();
        for (int i = 0; i < objects.size(); i++) {
            CElementBase el = objects.get(i);
            // Ne pas ajouter les éléments cachés à moins que l'on ait explicitement
            // demandé de les afficher
            if ((!el.isHidden()) || showHidden)
                // Ne faire apparaître que les éléments listés
                if (el.isListed()) {
                    String name = el.getName();
                    // Marquer les éléments cachés
                    if (el.isHidden())
                        name = "*" + name;
                    elements.add(name);
                    visibleElements.add(el);
                }
        }
        setListData(elements);
        setVisibleRowCount(15);
        setSelectedIndex(0);
    }
    /**
     * Renvoie l'objet sélectionné dans la liste
     */
    public final CElementBase getSelectedElement() {
        // -1 means no selection.
        int selectedIndex = getSelectedIndex();
        if (selectedIndex == -1)
            return null;
        else
            // Appeler le cast nécessaire pour que le compilateur de Java ne se braque pas !!!
            return (CElementBase) visibleElements.get(selectedIndex);
    }

    /**
     * Sélectionne element dans la liste et fait défiler la liste pour le
     * rendre visible.
     * @param element l'élément sélectionné
     */
    public final void selectElement(CElementBase element) {
        int i=0;
        for (i=0; i< visibleElements.size(); i++)
            if (visibleElements.get(i)==element) {
                setSelectedIndex(i);
                ensureIndexIsVisible(i);
                break;
            }
    }

}
