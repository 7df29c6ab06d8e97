/*
 * Integer codes for text alignment: left is 0, center 1, right 2.
 */
package app.drawing;

public class AlignMode {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

 }
