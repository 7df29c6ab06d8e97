/*
 * Mutable width and height pair with an inclusive bounds test measured from the origin; copyFrom
 * and setSize always overwrite both fields together.
 */
package app.drawing;

public class LatexFormatter {

    public int width;

    public int height;

    public LatexFormatter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Edges count as inside, so (width, height) passes, while any negative coordinate fails.
     */
    public final boolean contains(double x, double y) {
        return x >= 0 && x <= width
                && y >= 0 && y <= height;
    }

    public void copyFrom(LatexFormatter other) {
        width = other.width;
        height = other.height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
