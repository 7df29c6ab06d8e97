package app.drawing;

import java.util.Vector;

import objets.CElementGraphique;
import objets.CPointAncetre;

/**
 * Elements found near the mouse by CListeObjets.hitTest, sorted by category. The category of an
 * element is the rank of the bit of its nature (8 for macros), one slot per bit.
 */
public class HitSet {

    /**
     * One slot per bit of a long nature.
     */
    public static final int SLOTS = 64;

    /**
     * Hits of one category.
     */
    public static class Entry {
        public int count;
        // First and last element hit
        public CElementGraphique element;
        public CElementGraphique alternative;
    }

    public Entry[] entries = new Entry[SLOTS];

    // Number of categories hit
    public byte kind;

    // Total number of elements hit
    public int count;

    // First point hit when anchors are considered
    public CPointAncetre anchor;

    // Designation per slot, null for a slot with no hit: the slot is the index chosen in ChoiceDialog
    public Vector candidates = new Vector();

    public HitSet() {
        for (int k = 0; k < SLOTS; k++)
            entries[k] = new Entry();
        clear();
    }

    public void clear() {
        for (int k = 0; k < SLOTS; k++) {
            entries[k].count = 0;
            entries[k].element = null;
            entries[k].alternative = null;
        }
        kind = 0;
        count = 0;
        anchor = null;
        candidates.clear();
        // setSize fills the cleared vector with SLOTS nulls, so set(k, ...) in add works for any
        // slot. After clear() alone the size is 0.
        candidates.setSize(SLOTS);
    }

    /**
     * Adds an element hit; with withAnchor a point becomes the anchor if there is none yet.
     */
    public void add(CElementGraphique el, boolean withAnchor) {
        // Rank of the lowest set bit: nature 4 goes to slot 2. A nature with several bits goes to
        // its lowest.
        int k = Long.numberOfTrailingZeros(el.getNature());
        Entry e = entries[k];
        // Only the first hit of a category sets element and its designation, and counts a new
        // kind.
        if (e.count == 0) {
            e.element = el;
            candidates.set(k, el.getDesignation());
            kind++;
        }
        // Overwritten on each hit, so it ends as the last element of the category.
        e.alternative = el;
        e.count++;
        count++;
        // Only the first point hit becomes the anchor; later points never replace it.
        if (withAnchor && (anchor == null) && (el instanceof CPointAncetre))
            anchor = (CPointAncetre) el;
    }
}
