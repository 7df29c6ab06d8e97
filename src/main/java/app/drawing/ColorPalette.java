/*
 * Maps small integer indices to AWT colors through one static switch, where index 0 returns a
 * shared custom color that setCustomColor can change.
 */
package app.drawing;

import java.awt.Color;

public class ColorPalette {

    public static final int CUSTOM_COLOR_INDEX = 0;

    /**
     * Starts null, so colorAt(0) returns null until setCustomColor runs; being static, one value
     * is shared by every caller.
     */
    public static Color customColor;

    public static final void setCustomColor(Color color) {
        customColor = color;
    }

    /**
     * Indices 8 to 15 build a new Color object on each call, while 1 to 7 return the shared AWT
     * constants; any index outside 0 to 15, negatives included, falls back to black.
     */
    public static final Color colorAt(final int index) {
        switch (index) {
            case 0:
                return customColor;
            case 1:
                return Color.black;
            case 2:
                return Color.blue;
            case 3:
                return Color.green;
            case 4:
                return Color.red;
            case 5:
                return Color.cyan;
            case 6:
                return Color.magenta;
            case 7:
                return Color.yellow;
            case 8:
                return new Color(128, 128, 128);
            case 9:
                return new Color(0, 0, 127);
            case 10:
                return new Color(0, 127, 0);
            case 11:
                return new Color(127, 0, 0);
            case 12:
                return new Color(0, 127, 127);
            case 13:
                return new Color(127, 0, 127);
            case 14:
                return new Color(127, 127, 0);
            case 15:
                return new Color(65, 0, 0);
            default:
                return Color.black;
        }
    }
}
