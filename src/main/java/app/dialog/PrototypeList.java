/*
 * Single-selection list of the document's prototype names, filled in the same order as
 * doc.prototypes. List index i therefore stands for prototype i, which lets both accessor methods
 * map between the selection and the prototype objects by index alone.
 */
package app.dialog;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CMathGrafDoc;
import objets.CPrototype;

public class PrototypeList extends JList {

    private CMathGrafDoc document;

    public PrototypeList(MainApp frame, CMathGrafDoc doc) {
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) frame.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
        document = doc;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Vector v = new Vector();
        for (int i = 0; i < doc.prototypes.size(); i++) {
            v.add(((CPrototype) doc.prototypes.get(i)).name);
        }
        setListData(v);
        setVisibleRowCount(6);
        // Selects the first prototype by default, so a selection already exists when the list is
        // shown.
        setSelectedIndex(0);
    }

    public CPrototype getSelectedPrototype() {
        return (CPrototype) document.prototypes.get(getSelectedIndex());
    }

    /**
     * Converts a prototype to a list row through its index in doc.prototypes.
     */
    public void setSelectedPrototype(CPrototype p) {
        setSelectedIndex(document.prototypes.indexOf(p));
    }
}
