package app.drawing;

import java.awt.Graphics2D;

import objets.CListeObjets;
import app.drawing.GraphicsConfig;

/**
 * Static helpers that draw an arrow head at a line end. Head size follows the display thickness
 * coefficient, capped at 2.25. Unless the list has fixed thickness, it also follows the line
 * thickness.
 */
public abstract class ArrowDrawer {

    public static final int KIND_TRIANGLE = 0;
    public static final int KIND_CIRCLE = 1;
    public static final int KIND_DIAMOND = 2;
    public static final int KIND_SQUARE = 3;

    /**** Methode getArrowWidth
     * ArrowWidth<br>
     * The arrow width is coeff*epaisseur where epaisseur is the line thickness<br>
     * @param type type of the arrow (KIND_TRIANGLE, KIND_CIRCLE, KIND_DIAMOND or KIND_SQUARE)
     * @param pointers object containing the thickness of the line to draw
     */
    public static final int getArrowWidth(
            int type, CListeObjets pointers) {
        double coeffepaisseur = pointers.display.thicknessCoeff;
        // Caps the scale so arrow heads stop growing. With fixed thickness and a coefficient of 3,
        // a triangle is (int)(2.25 * 9) = 20 wide and a circle is (int)(2.25 * 6) = 13 wide.
        if (coeffepaisseur>2.25) coeffepaisseur = 2.25;
        if (pointers.fixedThickness) {
            switch (type) {
                case KIND_TRIANGLE:
                case KIND_DIAMOND:
                    return (int) (coeffepaisseur * 9);
                case KIND_SQUARE:
                case KIND_CIRCLE:
                    return (int) (coeffepaisseur * 6);
                // Unknown kinds get the circle and square size.
                default:
                    return (int) (coeffepaisseur * 6);
            }
        }
        else {
            // With line thickness 2 and coefficient 1, a triangle is 18 wide and a square 12. The
            // cast truncates the fraction.
            double  epaisseur = pointers.lineThickness*coeffepaisseur;
            switch (type) {
                case KIND_TRIANGLE:
                case KIND_DIAMOND:
                    return (int) (epaisseur * 9);
                case KIND_SQUARE:
                case KIND_CIRCLE:
                    return (int) (epaisseur * 6);
                default:
                    return (int) (epaisseur * 6);
            }
    }   }


    /**** Methode getArrowLength
     * ArrowLength<br>
     * The arrow length is coeff*epaisseur where epaisseur is the line thickness<br>
     * @param type type of the arrow (KIND_TRIANGLE, KIND_CIRCLE, KIND_DIAMOND or KIND_SQUARE)
     * @param pointers object containing the thickness of the line to draw
     */
    public static final int getArrowLength(
            int type,CListeObjets pointers) {
        double coeffepaisseur = pointers.display.thicknessCoeff;
        // Same cap as getArrowWidth. Lengths are 8 and 5 times the scale, against 9 and 6 for
        // widths.
        if (coeffepaisseur>2.25) coeffepaisseur = 2.25;
        if (pointers.fixedThickness) {
            switch (type) {
                case KIND_TRIANGLE:
                case KIND_DIAMOND:
                    return (int) (coeffepaisseur * 8);
                case KIND_SQUARE:
                case KIND_CIRCLE:
                    return (int) (coeffepaisseur * 5);
                default:
                    return (int) (coeffepaisseur * 5);
            }
        }
        else {
            double  epaisseur = pointers.lineThickness*coeffepaisseur;
            switch (type) {
                case KIND_TRIANGLE:
                case KIND_DIAMOND:
                    return(int)(epaisseur*8);
                case KIND_SQUARE:
                case KIND_CIRCLE:
                    return(int)(epaisseur*5);
                default:
                    return(int)(epaisseur*5);
        }   }   }


    /**** Methode drawArrow
     * Trace une fleche.
     *
     * @param g target graphics context
     * @param xEnd x of the other end of the line
     * @param yEnd y of the other end of the line
     * @param xTip x of the arrow tip
     * @param yTip y of the arrow tip
     * @param type type of the arrow (KIND_TRIANGLE, KIND_CIRCLE, KIND_DIAMOND or KIND_SQUARE)
     * @param pointeurs object containing the thickness of the line to draw
     */
    public static final void drawArrow(
            Graphics2D g,
            double xEnd, double yEnd,
            double xTip, double yTip,
            int type,
            CListeObjets pointeurs) {
        int x[] = new int[3]; // Arrow coordinates for polygons
        int ycot[] = new int[3]; // Arrow coordinates for polygons
        Vector2D v = new Vector2D();
        Vector2D v2 = new Vector2D();
        Vector2D v3 = new Vector2D();
        // drawArrow sizes the head from the width, while drawArrowAtVector uses the length.
        double largeurdd = getArrowWidth(type, pointeurs);
        // The tip and the other end must differ. A zero vector makes scaleTo divide by zero, and
        // the resulting NaN coordinates round to 0.
        v.setFromCoords(xTip, yTip, xEnd, yEnd); // Vector representing the line (opposite direction)
        v.scaleTo(largeurdd, v2); // Vector along v with the arrow width as length
        // Rotates v2 by the angle with sine 0.5 and cosine COS_30 to get one barb. The second barb
        // below uses the opposite angle.
        v3.x = v2.x * GraphicsConfig.COS_30 - v2.y * 0.5;
        v3.y = v2.x * 0.5 + v2.y * GraphicsConfig.COS_30;
        // Dessin de la fleche
        x[1] = (int) Math.round(xTip);
        ycot[1] = (int) Math.round(yTip);
        x[0] = (int) Math.round(xTip + v3.x);
        ycot[0] = (int) Math.round(yTip + v3.y);
        v3.x = v2.x * GraphicsConfig.COS_30 + v2.y * 0.5; // Other side of the arrow head
        v3.y = -v2.x * 0.5 + v2.y * GraphicsConfig.COS_30; // Other side of the arrow head
        x[2] = (int) Math.round(xTip + v3.x);
        ycot[2] = (int) Math.round(yTip + v3.y);
        // Triangle and circle give a filled three-point head, and diamond and square an open V.
        // Any other kind draws nothing.
        switch (type) {
            case KIND_TRIANGLE:
            case KIND_CIRCLE:
                g.drawPolygon(x, ycot, 3); // Background and border
                g.fillPolygon(x, ycot, 3);
                break;
            case KIND_DIAMOND:
            case KIND_SQUARE:
                g.drawPolyline(x, ycot, 3);
        }
     }


    /**** Methode drawArrowAtVector
     * Trace une fleche au bout d'un vecteur de la longueur adaptee a l'epaisseur de la ligne
     *
     * @param g target graphics context
     * @param xEnd x of the arrow tip
     * @param yEnd y of the arrow tip
     * @param v direction vector from the tip toward the other end of the line
     * @param type type of the arrow (KIND_TRIANGLE, KIND_CIRCLE, KIND_DIAMOND or KIND_SQUARE)
     * @param pointeurs object containing the thickness of the line to draw
     */
    public static final void drawArrowAtVector(
            Graphics2D g,
            double xEnd, double yEnd,
            Vector2D v,
            int type,
            CListeObjets pointeurs) {
        int x[] = new int[3]; // Arrow coordinates for polygons
        int ycot[] = new int[3]; // Arrow coordinates for polygons
        Vector2D v2 = new Vector2D();
        Vector2D v3 = new Vector2D();
        // v need not have unit length, since it is rescaled to the arrow length, but it must not
        // be zero.
        v.scaleTo(getArrowLength(type, pointeurs), v2);
        v3.x = v2.x * GraphicsConfig.COS_30 - v2.y * 0.5;
        v3.y = v2.x * 0.5 + v2.y * GraphicsConfig.COS_30;
        // Dessine la fleche
        x[1] = (int) Math.round(xEnd);
        ycot[1] = (int) Math.round(yEnd);
        x[0] = (int) Math.round(xEnd + v3.x);
        ycot[0] = (int) Math.round(yEnd + v3.y);
        v3.x = v2.x * GraphicsConfig.COS_30 + v2.y * 0.5; // Other side of the arrow head
        v3.y = -v2.x * 0.5 + v2.y * GraphicsConfig.COS_30; // Other side of the arrow head
        x[2] = (int) Math.round(xEnd + v3.x);
        ycot[2] = (int) Math.round(yEnd + v3.y);
        switch (type) {
            case KIND_TRIANGLE:
            case KIND_CIRCLE:
                g.drawPolygon(x, ycot, 3); // Background and border
                g.fillPolygon(x, ycot, 3);
                break;
            case KIND_DIAMOND:
            case KIND_SQUARE:
                g.drawPolyline(x, ycot, 3);
        }
    }
}
