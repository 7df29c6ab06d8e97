/*
 * Links a source graphic element to a target, with an index and a visibility flag.
 */
package app.drawing;

import objets.CElementGraphique;

public class ElementLink {

    public CElementGraphique source;
    public CElementGraphique target;
    public int index;
    public boolean visible;

    public ElementLink() {
    }

}
