/*
 * Mutable box for one CElementBase reference, null until setElement is called.
 */
package app.drawing;

import objets.CElementBase;

public class ElementHolder {

    private CElementBase element = null;

    public final CElementBase getElement() {
        return element;
    }

    public final void setElement(CElementBase element) {
        this.element = element;
    }
}
