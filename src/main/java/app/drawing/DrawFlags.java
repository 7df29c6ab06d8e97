/*
 * Single-bit drawing flags 1, 2 and 4, combined by OR into one int value.
 */
package app.drawing;

public class DrawFlags {

    public static final int FILL = 1;
    public static final int STROKE = 2;
    public static final int OUTLINE = 4;
    /**
     * FILL, STROKE and OUTLINE together.
     */
    public static final int FILL_AND_STROKE = 7;

 }
