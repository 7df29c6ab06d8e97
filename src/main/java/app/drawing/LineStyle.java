package app.drawing;

/**
 * Style de trait : style 0 continu, 1 pointillé, 2 tirets, 3 à 5 tirets et points (voir StrokeFactory) ;
 * thickness est l'épaisseur en pixels.
 */
public class LineStyle {

    /**
     * DEFAULT and MASKED are shared instances with public mutable fields. Changing their fields
     * changes every user.
     */
    public static final LineStyle DEFAULT = new LineStyle(0, 1);

    /**
     * Trait d'un objet masqué : pointillé fin.
     */
    public static final LineStyle MASKED = new LineStyle(1, 1);

    public int style;
    public int thickness;

    public LineStyle(int style, int thickness) {
        this.style = style;
        this.thickness = thickness;
    }
}
