package app.drawing;

import java.awt.Color;

/**
 * Noms de couleurs pour l'export TikZ.
 */
public class ColorNames {

    private static final Color[] COLORS = { Color.black, Color.white, Color.red, Color.green, Color.blue, Color.cyan,
            Color.magenta, Color.yellow };

    /**
     * NAMES[i] is the name of COLORS[i]. Both arrays must keep the same length and order.
     */
    private static final String[] NAMES = { "black", "white", "red", "green", "blue", "cyan", "magenta", "yellow" };

    /**
     * Nom xcolor de c s'il en a un, sinon son expression rgb, par exemple {rgb,255:red,0;green,128;blue,255}.
     */
    public static String nameOf(Color c) {
        for (int i = 0; i < COLORS.length; i++)
            if (COLORS[i].getRGB() == c.getRGB())
                return NAMES[i];
        return "{rgb,255:red," + c.getRed() + ";green," + c.getGreen() + ";blue," + c.getBlue() + "}";
    }
}
