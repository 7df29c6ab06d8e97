/*
 * Mutable box for one CValeurDynamique reference, null until setValue is called.
 */
package app.drawing;

import objets.CValeurDynamique;

public class DynamicValueHolder {

    private CValeurDynamique value = null;

    public final CValeurDynamique getValue() {
        return value;
    }

    public final void setValue(CValeurDynamique value) {
        this.value = value;
    }
}
