/*
 * Fills an EditorHolder, built with 5, with one option per FontFactory.ARROW_CHARS entry, in array
 * order.
 */
package app.dialog;

import app.drawing.FontFactory;

/**
 * Panneau proposant les caractères de FontFactory.ARROW_CHARS.
 */
public class OptionListPanel extends EditorHolder {
    public OptionListPanel() {
        super(5);
        for (int i = 0; i<FontFactory.ARROW_CHARS.length; i++)
            addOption(FontFactory.ARROW_CHARS[i]);
    }
}
