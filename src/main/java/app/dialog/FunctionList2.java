package app.dialog;

import java.awt.Font;

import app.drawing.FontFactory;
import taldalix.MainApp;
import objets.CFonc;
import objets.CListeObjets;

/**
 * List of functions
 */
public class FunctionList2 extends SuiteListPanel {

    /**
     * Constructor
     *
     * @param frame The parent frame
     * @param liste The list of objects on which this list is based
     */
    public FunctionList2(MainApp frame, CListeObjets liste,
                         int oRepere, boolean checkRepere) {
        // setFont runs after the superclass constructor, so it replaces whatever font that
        // constructor set.
        super(frame, liste, oRepere, 12582912L, checkRepere, 6);
        setFont(FontFactory.createSansFont(MainApp.baseFontSize, Font.PLAIN, (double) frame.fontSize / MainApp.baseFontSize + MainApp.getScaleFactor()));
    }

    public CFonc getSelectedFunction() {
        // The cast assumes every selectable element is a CFonc. A null selection casts to null.
        return (CFonc) getSelectedElement();
    }
}
